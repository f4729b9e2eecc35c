package app.feed.view;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiCallback;

import io.swagger.client.inbox.model.InboxGetMessagesResponse;
import io.swagger.client.inbox.model.InboxMessage;

import java.util.Iterator;
import java.util.List;

import mobi.quarador.music.standard.mainView.BoostFragment;

import timber.log.Timber;

/**
 * Appends the next page of inbox messages to the fragment's list, skipping any already shown.
 */
public class LoadMoreCallback implements ApiCallback {
    public final BoostFragment fragment;

    public LoadMoreCallback(BoostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Object o) {
        Object[] arg = new Object[1];
        arg[0] = o;
        Timber.e("loadMordData() - onError: %s", arg);
        // The same page is requested again on retry.
        fragment.offset -= 20;
        fragment.loadMoreFooter.setState(4);
    }

    @Override
    public void onSuccess(Object o) {
        // State 0 is logged as STATE_DISABLED; a response arriving then is dropped without
        // touching the list.
        if (fragment.loadMoreFooter.state == 0) {
            Object[] arg2 = new Object[]{};
            Timber.d("loadMoreData: STATE_DISABLED", arg2);
            return;
        }
        Object[] arg4 = new Object[]{};
        Timber.d("loadMordData() - onSuccess: ", arg4);
        if (!(o instanceof InboxGetMessagesResponse)) {
            // An unexpected response type is treated as a failure, so the footer goes to state 4.
            onError(null);
            return;
        }
        List<InboxMessage> list = ((InboxGetMessagesResponse) o).getData();
        // An empty page sets state 2 and stops.
        if (list.size() <= 0) {
            fragment.loadMoreFooter.setState(2);
            return;
        }
        int existingCount = fragment.messages.size();
        if (existingCount > 0) {
            long lastExistMessageId = fragment.messages.get(existingCount - 1).getMessageId();
            // Drop leading messages that are not older than the last one already shown
            Iterator<InboxMessage> it = list.iterator();
            // Assumes pages are ordered by descending message id. Only the leading run of ids >=
            // the last shown id is removed; e.g. last shown 100, page 102,100,99 keeps 99.
            while (it.hasNext() && it.next().getMessageId() >= lastExistMessageId) {
                it.remove();
            }
        }
        int itemCount = list.size();
        if (itemCount > 0) {
            fragment.messages.addAll(list);
            RecyclerView.Adapter postAdapter = fragment.adapter;
            if (postAdapter != null) {
                // Insert range starts at the old size, e.g. 10 existing plus 3 new notifies
                // positions 10-12.
                postAdapter.notifyItemRangeInserted(existingCount, itemCount);
            }
        }
        // State 3 is set even when every message was a duplicate and nothing was added.
        fragment.loadMoreFooter.setState(3);
    }
}
