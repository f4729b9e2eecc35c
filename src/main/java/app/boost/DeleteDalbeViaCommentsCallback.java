/*
 * Second step of the block-user chain. Once the user's DalbeVia comments are deleted, it locks the
 * membership user with the reason held by its parent and hands on a BlockUserCallback for the last
 * step. A failure is logged, shown as a Toast and passed straight to the first caller's callback,
 * so the lock step never runs.
 */
package app.boost;

import android.widget.Toast;

import app.api.ApiCallback;

import mobi.quarador.music.standard.application.SysApplication;

public class DeleteDalbeViaCommentsCallback implements ApiCallback {
    public final DeleteBlockUserCallback parent;

    public DeleteDalbeViaCommentsCallback(DeleteBlockUserCallback parent_) {
        this.parent = parent_;
    }

    @Override
    public void onError(Object data) {
        timber.log.Timber.e("deleteAllDalbeViaComments failed, %s", new Object[]{data});
        Toast.makeText(SysApplication.instance.getCurrentActivity(), "deleteAllDalbeViaComments FAILED", Toast.LENGTH_SHORT).show();
        this.parent.callback.onError(data);
    }

    @Override
    public void onSuccess(Object data) {
        timber.log.Timber.d("deleteAllDalbeViaComments successfully", new Object[0]);
        FeedUtils.lockMembershipUser(this.parent.userId,
            this.parent.blockReason, new BlockUserCallback(this));
    }
}
