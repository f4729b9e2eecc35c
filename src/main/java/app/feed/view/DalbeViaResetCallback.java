/*
 * Applies a fetched list of per-post superstar lists to the feed, storing on each post the current
 * user's own star count. When the fragment is resumed and has an adapter, it updates visible rows
 * in place, or asks for a rebind otherwise. If not, it writes the counts into the media manager's
 * stored feed and replaces it. Afterwards it hides the wait cursor unless the list fragment is
 * paused. It also runs the fragment's pending completion callback once and then clears it.
 */
package app.feed.view;

import android.util.LongSparseArray;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiCallback;
import app.dalbevia.adapter.DalbeViaAdapter;
import app.logging.CompletionListener;
import app.model.FanFeed;

import io.swagger.client.dalbevia.model.DalbeViaSuperstar;
import io.swagger.client.dalbevia.model.DalbeViaSuperstarList;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.DalbeViaListFragment;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;

import timber.log.Timber;

public class DalbeViaResetCallback implements ApiCallback {
    public final DalbeViaListFragment fragment;

    public DalbeViaResetCallback(DalbeViaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Object o) {
        // On error the completion callback is neither called nor cleared, so it stays pending for
        // a later success.
        SysApplication.instance.broadcastWaitCursor(false);
    }

    @Override
    public void onSuccess(Object o) {
        // The array maps a post id to the user's star count, and only posts where the user appears
        // get an entry.
        LongSparseArray<Integer> result = new LongSparseArray<>();
        // This cast is unchecked, so a payload that is not a list of DalbeViaSuperstarList fails
        // with ClassCastException.
        for (DalbeViaSuperstarList superstar : (List<DalbeViaSuperstarList>) o) {
            for (DalbeViaSuperstar myProfile : superstar.getSuperstarList()) {
                // Only the first entry matching the logged-in user is kept for each post.
                if (myProfile.getMemberAppProfileId() == SysApplication.userId) {
                    result.put(superstar.getPostId(), myProfile.getSuperstar());
                    break;
                }
            }
        }
        DalbeViaListFragment fragment = this.fragment;
        DalbeViaAdapter dalbeViaAdapter;
        // The live path needs both a resumed fragment and an attached adapter. Anything else falls
        // through to the stored feed.
        if (fragment.isResumed() && (dalbeViaAdapter = fragment.adapter) != null) {
            int uploadCount = dalbeViaAdapter.getUploadCount();
            int itemCount = dalbeViaAdapter.getItemCount();
            // Positions below the upload count are skipped. For example, with an upload count of 2
            // and an item count of 10, positions 2 to 9 are visited.
            for (int i = uploadCount; i < itemCount; i++) {
                Object item = dalbeViaAdapter.getItem(i);
                if (item instanceof FanFeed) {
                    FanFeed post = (FanFeed) item;
                    // A post with no entry for the user is set to 0, which clears any earlier
                    // count.
                    post.myStarCount = result.get(post.id, 0);
                    // A holder that is bound right now is updated directly. Otherwise
                    // notifyItemChanged rebinds that row at its next layout.
                    RecyclerView.ViewHolder existingHolder = dalbeViaAdapter.recyclerView.findViewHolderForAdapterPosition(i);
                    if (existingHolder instanceof DalbeViaHolder) {
                        DalbeViaHolder holder = (DalbeViaHolder) existingHolder;
                        holder.bindMyProfile(post.myStarCount);
                        holder.bindActionButtons(SysApplication.instance.isArtistAndLoggedIn(), post.getShareUrl());
                        String valString = "resetMyStars - position: " + i + ", postId: " + post.id;
                        Object[] arg = new Object[]{};
                        Timber.d(valString, arg);
                    } else {
                        dalbeViaAdapter.notifyItemChanged(i);
                        String valString2 = "resetMyStars - position: " + i + ", postId: " + post.id + "(notifyItemChanged)";
                        Object[] arg2 = new Object[]{};
                        Timber.d(valString2, arg2);
                    }
                }
            }
        } else {
            // While not resumed, the counts go into the media manager's list and replaceFeed
            // stores it back.
            List<FanFeed> list = SysApplication.instance.getMediaManager().getFeedItems();
            if (list != null) {
                for (FanFeed post2 : list) {
                    post2.myStarCount = result.get(post2.id, 0);
                }
                SysApplication.instance.getMediaManager().replaceFeed(list);
            }
        }
        // isOnPause is static, so the cursor stays shown while any list fragment is paused.
        if (!DalbeViaListFragment.isOnPause) {
            SysApplication.instance.broadcastWaitCursor(false);
        }
        CompletionListener callback = this.fragment.callback;
        if (callback != null) {
            callback.onComplete();
            // The callback is cleared after it runs, so each callback set on the fragment fires at
            // most once.
            this.fragment.callback = null;
        }
    }
}
