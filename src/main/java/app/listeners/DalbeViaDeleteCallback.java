/*
 * Handles the result of a delete request on the single-post screen. On success it replaces the
 * article text with a deleted-message placeholder, passes the post to the media manager and shows
 * a toast. Both outcomes clear the loading state.
 */
package app.listeners;

import app.api.ApiCallback;
import app.mention.MentionManager;

import app.analytics.CommonHelper;

import quarador.android.a883.R;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class DalbeViaDeleteCallback implements ApiCallback {
    public final DalbeViaSingleActivity activity;

    public DalbeViaDeleteCallback(DalbeViaSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Object obj) {
        DalbeViaSingleActivity.callSetLoading(this.activity, false);
    }

    @Override
    public void onSuccess(Object obj) {
        // The placeholder goes to MentionManager.buildMessage as a one-element JSON segment array
        // together with the author name.
        this.activity.tvArticle.setText(MentionManager.getInstance().buildMessage(this.activity.feedPost.authorName, "[{\"t\":0,\"w\":\"[This message is deleted]\"}]"));
        SysApplication.instance.getMediaManager().selectItem(this.activity.feedPost);
        CommonHelper.makeToastFromResource(SysApplication.instance, R.string.DeletedSuccessFully, 0).show();
        DalbeViaSingleActivity.callSetLoading(this.activity, false);
    }
}
