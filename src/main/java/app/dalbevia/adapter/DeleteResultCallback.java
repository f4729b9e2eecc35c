package app.dalbevia.adapter;

import app.api.ApiCallback;

import u.a.a;

/**
 * Only logs the result of a delete. The adapter passed in is not kept.
 */
public class DeleteResultCallback implements ApiCallback {

    public DeleteResultCallback(CommentAdapter commentAdapter) {

    }

    @Override
    public void onError(Object o) {
        a.d.a("delete failed, %s", new Object[]{o});
    }

    @Override
    public void onSuccess(Object o) {
        a.d.a("delete success", new Object[0]);
    }
}
