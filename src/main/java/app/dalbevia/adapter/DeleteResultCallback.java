/*
 * Logs the outcome of a delete request at debug level, ignoring its CommentAdapter argument and
 * keeping no state.
 */
package app.dalbevia.adapter;

import app.api.ApiCallback;

import timber.log.Timber;

public class DeleteResultCallback implements ApiCallback {

    public DeleteResultCallback(CommentAdapter commentAdapter) {

    }

    @Override
    public void onError(Object o) {
        Timber.d("delete failed, %s", new Object[]{o});
    }

    @Override
    public void onSuccess(Object o) {
        Timber.d("delete success", new Object[0]);
    }
}
