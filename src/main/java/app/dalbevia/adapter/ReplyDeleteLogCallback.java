/*
 * Logs only whether a reply delete succeeded or failed, at debug level, and changes nothing else;
 * the adapter passed to the constructor is not kept.
 */
package app.dalbevia.adapter;

import app.api.ApiCallback;

/**
 * The delete-reply result is only logged; the row has already been removed locally whether the
 * delete succeeds or fails.
 */
public class ReplyDeleteLogCallback implements ApiCallback {
    public ReplyDeleteLogCallback(ReplyListAdapter adapter) {
    }

    @Override
    public void onError(Object error) {
        timber.log.Timber.d("delete failed");
    }

    @Override
    public void onSuccess(Object result) {
        timber.log.Timber.d("delete success");
    }
}
