package app.feed.view;

import app.api.ApiCallback;

import io.swagger.client.inbox.model.InboxGetMessagesResponse;
import io.swagger.client.inbox.model.InboxMessage;

import java.util.Iterator;
import java.util.List;

import mobi.quarador.music.standard.mainView.ActionFragment;

import util.log.AppLogger;

/**
 * Appends an older page of inbox messages to ActionFragment and moves its load-more footer to the
 * resulting state.
 */
public class InboxLoadCallback implements ApiCallback {
    public final ActionFragment fragment;

    public InboxLoadCallback(ActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        // state 0: load more is disabled
        if (fragment.loadMoreFooter.state == 0) {
            AppLogger.tree.debug("loadMoreData: STATE_DISABLED");
            return;
        }

        if (result instanceof InboxGetMessagesResponse) {
            final List<InboxMessage> loadedInboxMessages =
                    ((InboxGetMessagesResponse) result).getData();

            // Empty data from server. Mark status as exceed end
            if (loadedInboxMessages == null || loadedInboxMessages.size() <= 0) {
                // stop loader, show more exceed end. Nothing to load
                fragment.setLoadMoreState(2);
                return;
            }

            final int itemCount = fragment.messages.size();
            // Messages are assumed to be in descending id order. Leading items with ids at or
            // above the last shown id are already displayed: with last id 50, a response 52, 50,
            // 49, 47 keeps 49 and 47. Only the leading run is dropped.
            if (itemCount > 0) {
                // Remove duplicate feedItems
                final long lastFeedItemId =
                        fragment.messages.get(itemCount - 1).getMessageId();

                // Drop leading items whose messageId is not lower than
                // the id value of the latest element in feedItems list
                final Iterator<InboxMessage> iterator = loadedInboxMessages.iterator();
                InboxMessage postItem;
                while (iterator.hasNext()) {
                    postItem = iterator.next();
                    if (postItem.getMessageId() >= lastFeedItemId) {
                        iterator.remove();
                    } else {
                        break;
                    }
                }
            }

            // New unique data is available
            final int responseItemCount = loadedInboxMessages.size();
            if (responseItemCount > 0) {
                fragment.messages.addAll(loadedInboxMessages);

                // Adapter may be null
                if (fragment.adapter != null) {
                    // The insert begins at the old size because the new items go after the
                    // existing ones.
                    fragment.adapter.notifyItemRangeInserted(itemCount, responseItemCount);
                }
            }

            // stop loader and show more idle
            fragment.setLoadMoreState(3);
        } else {
            // An unexpected result type is treated like a failure and shows retry.
            onError(null);
        }
    }

    @Override
    public void onError(Object error) {
        // stop loader and mark as show more retry
        fragment.setLoadMoreState(4);
    }
}
