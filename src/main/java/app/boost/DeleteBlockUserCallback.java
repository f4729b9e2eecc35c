/*
 * First step of the chain that FeedUtils.blockUserAndDeleteComments starts, after the server
 * deletes the blocked user's comments. On success it starts deleting all of the user's DalbeVia
 * comments and passes itself along, so later steps can read userId, blockReason and callback. On
 * failure it logs, shows a Toast and ends the chain through callback.onError.
 */
package app.boost;

import android.widget.Toast;

import app.api.ApiCallback;
import network.remote.api.AdConfigHolder;

import mobi.quarador.music.standard.application.SysApplication;

public final class DeleteBlockUserCallback implements ApiCallback {
    public final long userId;
    public final String blockReason;
    public final ApiCallback callback;

    public DeleteBlockUserCallback(long userId_, String blockReason, ApiCallback callback) {
        this.userId = userId_;
        this.blockReason = blockReason;
        this.callback = callback;
    }

    @Override
    public void onError(Object data) {
        timber.log.Timber.e("Feed_deleteBlockUserComment failed, %s", new Object[]{data});
        Toast.makeText(SysApplication.instance.getCurrentActivity(), "Feed_deleteBlockUserComment FAILED", Toast.LENGTH_SHORT).show();
        callback.onError(data);
    }

    @Override
    public void onSuccess(Object data) {
        timber.log.Timber.d("Feed_deleteBlockUserComment successfully", new Object[0]);

        // The next step keeps a reference to this object, which is how the final callback and the
        // block reason reach the last step.
        AdConfigHolder.deleteAllDalbeViaComments(userId, new DeleteDalbeViaCommentsCallback(this));
    }
}
