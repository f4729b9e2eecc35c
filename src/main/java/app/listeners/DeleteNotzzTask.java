/*
 * Deletes a post on a background thread, then on the main thread updates caches, cancels the
 * caller's progress dialog and closes the page. The service callback hands its result to
 * doInBackground through a one-element array, which is read after a fixed wait.
 */
package app.listeners;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import quarador.android.a883.R;

import app.analytics.CommonHelper;

import data.feed.service.FeedService;

import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes one post by id in the background, reports success when it was deleted, then closes the page.
 */
public class DeleteNotzzTask extends AsyncTask<Long, Void, Boolean> {
    public final NotzzSinglePageActivity activity;
    public final ProgressDialog progressDialog;

    public DeleteNotzzTask(NotzzSinglePageActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public Boolean doInBackground(Long... ids) {
        // A one-element array lets the lambda store a result, because captured locals must be
        // effectively final; the value starts as false.
        boolean[] responseBool = new boolean[1];
        FeedService.deletePost(ids[0], (String response) -> {
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a non-null "response" equal to true counts as deleted:
                    // {"response":true} gives true. A null or missing key gives false through
                    // isNull, and malformed JSON gives false through the catch.
                    responseBool[0] = !jsonObject.isNull("response") && jsonObject.getBoolean("response");
                } catch (JSONException e) {
                    e.printStackTrace();
                    responseBool[0] = false;
                }
            } else {
                responseBool[0] = false;
            }
        });
        try {
            // The result returned is whatever the callback has written by the end of this 3-second
            // wait; if the callback has not run by then, the task reports false.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return responseBool[0];
    }

    @Override
    public void onPostExecute(Boolean isDeleted) {
        super.onPostExecute(isDeleted);
        // The toast and the cache removal run only when deletion succeeded.
        if (Boolean.TRUE.equals(isDeleted)) {
            CommonHelper.makeToastFromResource(SysApplication.instance, R.string.DeletedSuccessFully, Toast.LENGTH_SHORT).show();
            // The manager is reset before the post is removed from it, and the notzz list is
            // flagged to reload its data.
            SysApplication.instance.getDalbeViaManager().reset();
            SysApplication.instance.getDalbeViaManager().removePost(activity.feedPost);
            NotzzFragment.needReloadNotzzData = true;
        }
        // The dialog is cancelled and the page is finished whether or not the deletion succeeded.
        progressDialog.cancel();
        activity.finish();
    }
}
