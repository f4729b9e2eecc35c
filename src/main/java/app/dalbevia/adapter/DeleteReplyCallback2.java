package app.dalbevia.adapter;

import app.api.ApiCallback;

/**
 * The delete-reply result is only logged; the row has already been removed locally whether the
 * delete succeeds or fails.
 */
public class DeleteReplyCallback2 implements ApiCallback {
    public DeleteReplyCallback2(ReplyListAdapter paramReplyListAdapter) {
    }

    @Override
    public void onError(Object paramObject) {
        Object[] arrayOfObject = new Object[0];
        timber.log.Timber.d("delete failed", arrayOfObject);
    }

    @Override
    public void onSuccess(Object paramObject) {
        Object[] arrayOfObject = new Object[0];
        timber.log.Timber.d("delete success", arrayOfObject);
    }
}
