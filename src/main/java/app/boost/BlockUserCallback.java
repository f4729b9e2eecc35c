/*
 * Last step of the block-user chain: it reports the result of locking the membership user to the
 * first caller's callback, which it reaches through parent.parent. A failure also shows a short
 * Toast, and success is only logged.
 */
package app.boost;

import android.widget.Toast;

import app.api.ApiCallback;

import mobi.quarador.music.standard.application.SysApplication;

public class BlockUserCallback implements ApiCallback {
    public final DeleteDalbeViaCommentsCallback parent;

    public BlockUserCallback(DeleteDalbeViaCommentsCallback parent_) {
        this.parent = parent_;
    }

    @Override
    public void onError(Object data) {
        Toast.makeText(SysApplication.instance.getCurrentActivity(), "blockUser FAILED", Toast.LENGTH_SHORT).show();
        this.parent.parent.callback.onError(data);
    }

    @Override
    public void onSuccess(Object data) {
        timber.log.Timber.d("blockUser successfully", new Object[0]);
        this.parent.parent.callback.onSuccess(data);
    }
}
