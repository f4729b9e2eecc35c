/*
 * Shows pending upload tasks and feed posts in one RecyclerView. Upload rows come first and have
 * view type 1, and posts follow, offset by the upload count. The fragment's list events arrive
 * through onPostListEvent, which replaces or extends the post list and sends the matching notify
 * call, while shownPostCount tracks how many posts the view has been told of. Attach and detach
 * callbacks maintain attachedPositions, so the card at position 0 is reported as viewed at most
 * once per attachment, after a 1.5 second delay. Updates aimed at one post find it by id, then
 * rebind its on-screen holder directly or fall back to notifyItemChanged.
 */
package app.dalbevia.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventParams;
import app.analytics.SessionPhase;
import app.analytics.UploadResult;
import app.analytics2.AnalyticsManager;
import app.dalbevia.callback.DalbeViaMediaHolder;
import app.model.FanFeed;
import app.model.SuperStarBean;
import app.dalbevia.UploadData;
import app.video.VideoItem;
import app.video.VideoProvider;

import quarador.android.a883.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.DalbeViaListFragment;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;
import mobi.quarador.music.standard.service.DalbeViaUploadService;
import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;

public class DalbeViaAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> implements VideoProvider {

    /**
     * Stays null until the first list event, and getPostCount treats null as an empty list.
     */
    public List<FanFeed> posts;
    public DalbeViaListFragment fragment;
    public Context context;
    public List<UploadData> uploadTasks = new ArrayList<>();
    /**
     * Keyed by adapter position: true while a card is attached and not yet reported, false once
     * reportPostViewed has fired for it.
     */
    public LongSparseArray<Boolean> attachedPositions = new LongSparseArray<>();
    public Handler handler;
    public RecyclerView recyclerView;
    /** Post count the view was last told of: the view model appends to the same list in place. */
    private int shownPostCount;

    public DalbeViaAdapter(Context context, Handler handler,
                          DalbeViaListFragment fragment) {
        this.fragment = fragment;
        this.context = context;
        this.handler = handler;
    }

    /**
     * Stores the post's adapter position (upload rows included) and selection in the media
     * manager, then asks the fragment to reload after 1.5 seconds; a null or unknown post does
     * nothing.
     */
    public void updatePost(FanFeed dalbevia) {
        int position = findPositionById(dalbevia == null ? -1 : dalbevia.id);
        if (position < 0) return;

        SysApplication.instance.getMediaManager().setPosition(position);
        SysApplication.instance.getMediaManager().selectItem(dalbevia);
        if (handler != null) handler.postDelayed(() -> fragment.onRefresh(), 1500);
    }

    /**
     * The view type picks the list: type 0 reads posts and type 1 reads upload tasks, and either
     * getter returns null for an index outside its list.
     */
    public Object getItem(int position) {
        int type = getItemViewType(position);
        if (type == 0) return getPost(position);
        if (type == 1) return getUploadTask(position);
        return null;
    }

    public final int getPostCount() {
        return posts == null ? 0 : posts.size();
    }

    public void refreshFragment() {
        fragment.onRefresh();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        attachedPositions.put(position, true);
        timber.log.Timber.v("onViewAttachedToWindow , Position: " + position);

        // Only on the SocialMedia page, outside the initial data load, and only when a handler was
        // supplied.
        if ("SocialMedia".equalsIgnoreCase(MainActivity.currentPageName) && !fragment.initDataLoading && handler != null) {
            // Only the first card schedules a view report.
            if (position == 0) {
                handler.postDelayed(() -> {
                    boolean isPlayablePost = false;
                    // Report the post as viewed 1.5 seconds after it's shown
                    VideoRecyclerView recyclerView = fragment.getRecyclerView();
                    if (recyclerView != null) {
                        RecyclerView.LayoutManager layoutManager = fragment.getRecyclerView().getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                            // The card counts as playable when it is the first completely visible
                            // item, or else the first visible item.
                            isPlayablePost = position == linearManager.findFirstCompletelyVisibleItemPosition() ||
                                    (position == linearManager.findFirstVisibleItemPosition() && position == linearManager.findFirstVisibleItemPosition());
                        }
                    }

                    // initDataLoading is checked again because a load may have started during the
                    // delay.
                    if (isPlayablePost && !fragment.initDataLoading) {
                        reportPostViewed(position);
                    }
                }, 1500);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int pos = holder.getAdapterPosition();
        // Removing the entry makes a pending delayed report find no true value and skip.
        attachedPositions.remove(pos);
    }

    public final UploadData getUploadTask(int position) {
        return position < 0 || position >= getUploadCount() ? null : uploadTasks.get(position);
    }

    public final int getUploadCount() {
        return uploadTasks.size();
    }

    public void reportPostViewed(final int position) {
        // The flag is true only from attach until the first report, so repeated calls log nothing
        // until the card is attached again.
        if (!attachedPositions.get(position, false)) return;

        attachedPositions.put(position, false); // prevent double-firing
        FanFeed dalbevia = getPost(position);
        if (dalbevia == null) return;

        AnalyticsManager analyticsManager = SysApplication.instance.getAnalyticsClient();
        EventParams params = new EventParams();
        params.setMedia(dalbevia);
        analyticsManager.logEvent(
                "FanPostView",
                params);
    }

    /**
     * Updates the card showing the given post.
     */
    public void notifyPostChanged(FanFeed dalbevia) {
        int position = findPositionById(dalbevia == null ? -1 : dalbevia.id);
        timber.log.Timber.d("notifyItemChanged - position: " + position);
        if (position >= 0) notifyItemChanged(position);
    }

    /**
     * Returns the position of the dalbevia with the given id.
     */
    public final int findPositionById(long postId) {
        // Negative ids, including the -1 passed for a null post, never match.
        if (postId < 0) return -1;

        int uploadCount = getUploadCount();
        int itemCount = getItemCount();
        // The scan starts past the upload rows because they never hold a FanFeed; for example,
        // with 2 uploads, the post at list index 3 is found at position 5.
        for (int i = uploadCount; i < itemCount; i++) {
            Object item = getItem(i);
            if (item instanceof FanFeed && postId == ((FanFeed) item).id) {
                return i;
            }
        }

        return -1;
    }

    // ---------------------------------------------VIDEO HELPER---------------------------------

    //region: video_helper
    @Override
    public VideoItem getVideoAt(int position) {
        // Takes an adapter position, so an upload row yields null.
        return getPost(position);
    }

    //endregion

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        if (type == 1) { // upload task
            View v = LayoutInflater.from(context).inflate(R.layout.post_progress_item, parent, false);
            return new DalbeViaMediaHolder(v);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dalbevia_item, parent, false);
        return new DalbeViaHolder(this, view);
    }

    @Override
    public int getItemViewType(int position) {
        int uploadCount = getUploadCount();
        // With 2 uploads, positions 0 and 1 are upload rows and position 2 is the first post.
        return position < uploadCount ? 1 : 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that later updates can look up holders that are currently on screen.
        this.recyclerView = recyclerView;
    }

    @Override
    public long getItemId(int position) {
        Object item = getItem(position);
        // Upload rows all report id 0.
        return item instanceof FanFeed ? ((FanFeed) item).id : 0;
    }

    @Override
    public int getItemCount() {
        int uploadCount = getUploadCount();
        int postCount = getPostCount();
        return uploadCount + postCount;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof DalbeViaHolder) {
            ((DalbeViaHolder) viewHolder).bindPost(getPost(position));
        } else if (viewHolder instanceof DalbeViaMediaHolder) {
            final DalbeViaMediaHolder holder = (DalbeViaMediaHolder) viewHolder;
            final UploadData uploadTask = getUploadTask(position);
            // A position outside the upload list leaves the holder unbound.
            if (uploadTask == null) return;

            holder.bind(uploadTask);
            holder.setRetryListener(view -> {
                DalbeViaUploadService.Companion.retryUpload(context, uploadTask.id);
            });
            holder.setCancelListener(view -> {

                // analytics for the cancel event
                AnalyticsManager analyticsManager = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setMediaDetails(uploadTask.detail);
                params.setUploadStatus(UploadResult.cancel);
                // A cancelled task that had failed is logged as pending; any other status is
                // logged as uploading.
                params.setCancelFrom(uploadTask.status == UploadData.UploadStatus.FAIL ? SessionPhase.pending : SessionPhase.uploading);
                analyticsManager.logEvent("FanPreviewPostStatus",params);

                // The task is only marked CANCEL and handed to the sync manager; the row is not
                // removed here.
                uploadTask.setStatus(UploadData.UploadStatus.CANCEL);
                SysApplication.instance.getSyncManager().addOrUpdateUpload(uploadTask);
            });
        }
    }

    // Get models ---

    public final FanFeed getPost(int position) {
        // Subtracts the upload rows: with 1 upload, position 3 maps to list index 2.
        int index = position - getUploadCount();
        return index < 0 || index >= getPostCount() ? null : posts.get(index);
    }

    /**
     * Action codes: 0 and 1 replace the list, 2 appends, 3 rebinds the selected post, 4 removes
     * the stored position, and 5 refreshes the selected post's counts.
     */
    public void onPostListEvent(List<FanFeed> posts, int action) {
        switch (action) {
            case 0:
            case 1: // replace the whole list
                this.posts = posts;
                shownPostCount = getPostCount();
                notifyDataSetChanged();
                break;

            case 2: // more posts appended
                // The view model appends to the list this adapter already holds, so the old end
                // is the post count last announced, and the range covers the added posts.
                int oldPostCount = shownPostCount;
                this.posts = posts;
                shownPostCount = getPostCount();
                // With 1 upload, 10 posts shown and 15 now in the list, 5 rows are inserted
                // starting at position 11.
                notifyItemRangeInserted(getUploadCount() + oldPostCount, shownPostCount - oldPostCount);
                break;
            case 3:
                // Rebinds the card of the media manager's selected post, if it is listed.
                notifyPostChanged(SysApplication.instance.getMediaManager().getSelectedItem());
                break;
            case 4: // post removed
                // The stored position is the adapter position set by updatePost, where -1 means
                // none; the shown count is then resynced to the list size.
                if (SysApplication.instance.getMediaManager().getPosition() != -1)
                    notifyItemRemoved(SysApplication.instance.getMediaManager().getPosition());
                shownPostCount = getPostCount();

                break;
            case 5:
                FanFeed dalbeVia = SysApplication.instance.getMediaManager().getSelectedItem();
                if (dalbeVia != null) {
                    // Only the counts are rebound when the card is on screen; otherwise the whole
                    // item is redrawn.
                    int index = findPositionById(dalbeVia.id);
                    if (index >= 0) {
                        RecyclerView.ViewHolder holder =
                                recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(index);
                        if (holder instanceof DalbeViaHolder) {
                            ((DalbeViaHolder) holder).bindPostCounts(dalbeVia);
                        } else {
                            notifyItemChanged(index);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Updates the card of the post with the given id.
     */
    public void updatePostById(long postId) {
        // Comments are rebound straight onto the visible holder; otherwise the item is marked
        // changed, and the loop ends at the first post with a matching id.
        if (postId < 0) return;

        int uploadCount = getUploadCount();
        int itemCount = getItemCount();
        for (int i = uploadCount; i < itemCount; i++) {
            Object item = getItem(i);
            if (item instanceof FanFeed) {
                final FanFeed post = (FanFeed) item;
                if (post.id == postId) {
                    // Bind directly when the holder is attached
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (holder instanceof DalbeViaHolder) {
                        ((DalbeViaHolder) holder).bindComments(post.getComments());
                    } else {
                        timber.log.Timber.w("notifyPostChanged - holder not attached: " + postId);
                        notifyItemChanged(i);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Results are keyed by post id, and posts with no entry are left as they are.
     */
    public void updateCommentPreviews(LongSparseArray<List<SuperStarBean>> results) {
        if (results == null) return;

        int uploadCount = getUploadCount();
        int itemCount = getItemCount();
        for (int i = uploadCount; i < itemCount; i++) {
            Object item = getItem(i);
            if (item instanceof FanFeed) {
                final FanFeed post = (FanFeed) item;
                final List<SuperStarBean> comments = results.get(post.id);
                if (comments != null) {
                    // The model is updated before binding, so a later full rebind also shows the
                    // loaded super stars.
                    post.superStars = comments;
                    post.superStarsLoaded = true;
                    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                    if (holder instanceof DalbeViaHolder) {
                        ((DalbeViaHolder) holder).bindFanStars(post.getSuperStars());
                    } else {
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }

}
