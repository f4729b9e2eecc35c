/*
 * Drives a RecyclerView feed whose adapter positions start with pendingPosts, uploads in progress
 * or failed, and continue with items, a mixed list of feed posts and native ads. getItemAt turns
 * an adapter position into one of these objects by subtracting the pending count, so every notify
 * call for items adds getPendingCount() to the list index. setItems(List) reads the
 * PostFeedViewModel state to rebuild, append, remove or update rows, and setItems(List, int)
 * slices new posts and places ads by the AdRule. insertNativeAds fills ad slots later. Attach,
 * detach and reportVisibleItem together log each shown row once.
 */
package app.dalbevia.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;

import network.remote.api.AdConfigHolder;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics.SessionPhase;
import app.analytics.UploadResult;
import app.analytics2.AnalyticsManager;
import app.boost.BoostManager2;
import app.boost.FeedUtils;
import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.config.AdRule;
import app.event.DataSetChangedEvent;
import app.events.EventType;
import app.dalbevia.callback.DalbeViaMediaHolder;
import app.dalbevia.callback.NativeAdViewHolder;
import app.dalbevia.PostFeedViewModel;
import app.dalbevia.UploadData;
import app.model.FeedPostItem;
import app.model.SuperStarBean;
import core.common.text.format.PostStarCounts;
import app.video.VideoItem;
import app.video.VideoPlayerManager;
import app.video.VideoProvider;

import quarador.android.a883.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import util.log.AppLogger;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.mainView.viewHolder.NotzzListViewHolder;
import mobi.quarador.music.standard.service.FeedUploadService;

import org.greenrobot.eventbus.EventBus;

public class FeedAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements VideoProvider {

    /**
     * Posts and NativeAd objects in display order; index i sits at adapter position
     * getPendingCount() + i.
     */
    public final List<Object> items = new ArrayList<>();

    /**
     * 업로드중/실패한 타래들.
     */
    public List<UploadData> pendingPosts = new ArrayList<>();

    /**
     * Asked whether a position is still visible before a delayed view report is logged.
     */
    public NotzzFragment fragment;
    /**
     * Kept across showBoostMenu calls; a new popup is built only when none exists or the current
     * one is not showing.
     */
    public PopupWindow popupWindow;
    public FragmentActivity activity;
    /**
     * Posts the delayed visibility report for position 0; when null, no report is scheduled.
     */
    public Handler handler;
    /**
     * Screen width minus 40 dp, in pixels; animateGoButtons also uses it as the upper bound of the
     * window y range in which go buttons take the end color.
     */
    public int itemWidth;

    /** 피드 타래가 최초로 bind 된 위치. */
    public int firstBindPosition = -1;

    /**
     * headerOffset은 RecyclerView 상에서 아이템을 위로 스크롤시
     * ActionBar와 탭, 스테이터스 바의 높이를 넘어 걸치게 될 때 처리를 위한 변수
     */
    public int headerOffset;
    /**
     * Keyed by adapter position: set true when a row attaches, flipped to false after
     * reportVisibleItem logs it and removed on detach, so a row is logged at most once per
     * attachment.
     */
    public LongSparseArray<Boolean> visibleItems = new LongSparseArray<>();
    /**
     * Size of the full post list passed to the last setItems(List, int) call; the append case
     * starts slicing there.
     */
    public int feedSize;    // 불러온 피드의 개수

    /**
     * Null until onAttachedToRecyclerView runs; used to find bound view holders and the first
     * visible row.
     */
    public RecyclerView recyclerView;

    public FeedAdapter(final FragmentActivity activity, final Handler handler, final NotzzFragment fragment) {

        itemWidth = SysApplication.instance.getScreenWidth() - SysApplication.instance.convertDpToPx(40);
        int extraHeight = SysApplication.instance.convertDpToPx(113);

        int statusBarHeight = 0;
        // headerOffset ends as 113 dp plus the status bar height in pixels; the status bar term
        // stays 0 when the platform dimen status_bar_height is not found (identifier 0).
        int resourceId = SysApplication.instance.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = SysApplication.instance.getResources().getDimensionPixelSize(resourceId);
        }
        extraHeight += statusBarHeight;

        headerOffset = extraHeight;

        this.activity = activity;
        this.handler = handler;
        this.fragment = fragment;
    }

    /**
     * Returns a fresh list built from addItems from startPosition to its end, and stores the list
     * size in feedSize; a null list returns an empty list and leaves feedSize unchanged. For free
     * users with an AdRule and Appodeal native ads initialized, an ad goes before post i when i
     * equals the rule's start or lies a multiple of the interval past it. With start 3 and
     * interval 5, ads precede posts 3, 8 and 13. A slot whose ad is not loaded is only logged and
     * skipped.
     */
    public final List<Object> setItems(final List<FeedPostItem> addItems, final int startPosition) {
        if (addItems == null) {
            return new ArrayList<>();
        }

        feedSize = addItems.size();

        final AdRule adRule = AdConfigHolder.instance.getAdRule();
        AppLogger.info("mergeAd - feedSize: " + feedSize + ", " + adRule);
        if (SysApplication.instance.isFreeUser() &&
                adRule != null &&
                Appodeal.isInitialized(Appodeal.NATIVE)) {
            final List<Object> list = new ArrayList<>();
            final int startPositionAd = adRule.getStartPosition();
            final int intervalAd = adRule.getInterval();
            for (int i = startPosition; i < feedSize; i++) {
                final boolean isAdPosition = startPositionAd >= 0 && i >= startPositionAd &&
                        (i == startPositionAd || (intervalAd > 0 && ((i - startPositionAd)) % intervalAd == 0));
                if (isAdPosition) {
                    // Get native ad
                    final NativeAd nativeAd = getNativeAd();
                    if (nativeAd != null) {
                        list.add(nativeAd);
                    } else {
                        AppLogger.error("onNative ad is null");
                    }
                }
                list.add(addItems.get(i));
            }
            return list;
        } else {
            // Without ads the slice is copied; subList throws IndexOutOfBoundsException when
            // startPosition exceeds the list size, while the ad branch above just adds nothing.
            return new ArrayList<>(addItems.subList(startPosition, feedSize));
        }
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * Takes at most one ad from Appodeal's loaded native ads; returns null when none is ready, and
     * callers then leave the slot without an ad.
     */
    public final NativeAd getNativeAd() {
        final List<NativeAd> list = Appodeal.getNativeAds(1);
        return list.isEmpty() ? null : list.get(0);
    }

    public void reportVisibleItem(final int position) {
        // Logs a FeedPostView event only while this position's flag is true, then clears it, so
        // repeated calls during one attachment log once. The position is an adapter position, so
        // pending upload rows reach the last branch and are only written to the debug log.
        if (visibleItems.get(position, false)) {
            visibleItems.put(position, false);

            final Object item = getItemAt(position);
            if (item instanceof FeedPostItem) {
                final AnalyticsManager manager = SysApplication.instance.getAnalyticsClient();
                final EventParams eventParams = new EventParams();
                eventParams.setPostDetails((FeedPostItem)item);
                manager.logEvent("FeedPostView", eventParams);
            } else if (item instanceof NativeAd) {
                // Ads carry no post details, so fixed values mark the event as type ad with lock
                // false and constraint type NONE.
                final AnalyticsManager manager = SysApplication.instance.getAnalyticsClient();
                final EventParams eventParams = new EventParams();
                eventParams.setPostId("ad");
                eventParams.setLock(false);
                eventParams.setType("ad");
                eventParams.setProperty("constraintType", "NONE");
                manager.logEvent("FeedPostView", eventParams);
            } else {
                AppLogger.debug("item not feed/ad");
            }
        }
    }

    /**
     * 광고를 삽입.
     */
    public void insertNativeAds() {
        // Fills ad slots in items once native ads can be fetched, holding the adapter's monitor. A
        // slot is index i with i == start or i % (interval + 1) == start: with start 2 and
        // interval 4 the slots are 2, 7 and 12, each ad followed by four posts. Slots that already
        // hold a NativeAd are skipped, and a negative start yields no slots.
        final AdRule adRule = AdConfigHolder.instance.getAdRule();

        if (SysApplication.instance.isFreeUser() &&
                adRule != null) {
            synchronized (this) {
                AppLogger.info("onNativeLoaded - synchronized");
                final int startPosition = adRule.getStartPosition();
                final int interval = adRule.getInterval();
                for (int i = Math.max(0, startPosition); i < items.size(); i++) {
                    if (!(i == startPosition || (interval > 0 && ((i) % (interval + 1)) == startPosition))) {
                        continue;
                    }
                    if (items.get(i) instanceof NativeAd) {
                        continue;
                    }

                    // When no ad is available the slot keeps its post and the loop moves on by
                    // one.
                    final NativeAd nativeAd = getNativeAd();
                    if (nativeAd != null) {
                        items.add(i, nativeAd);
                        // These notifications add the pending upload count to the list index.
                        notifyItemInserted(getPendingCount() + i);
                        // Every row after the new ad shifts down by one, so the whole tail is also
                        // marked changed.
                        notifyItemRangeChanged(getPendingCount() + i, items.size() - i);

                        // scroll to top.
                        if (i == 0 &&
                                recyclerView != null &&
                                ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition() < 1) {
                            // Posted only when the ad landed at index 0 and the list shows its
                            // first row; a list scrolled further down gets no event.
                            EventBus.getDefault().post(new DataSetChangedEvent(EventType.scrollToTop));
                        }

                        // Skips the interval posts that follow the ad; the loop's own increment
                        // then lands on the next slot, e.g. from 2 to 6 and then 7.
                        i += interval;
                    }
                }
            }
        }
    }

    /**
     * Shows and bounces, or hides, the tap-here label on every bound post row according to
     * SysApplication.isTapHere(). Post rows without a bound NotzzListViewHolder are notified as
     * changed so they rebind. recyclerView must already be attached, because it is used without a
     * null check.
     */
    public void updateTapHereVisibility() {
        boolean bTapHere = SysApplication.instance.isTapHere();
        int count = items.size();
        for ( int i = 0; i < count; ++i ) {
            Object item = items.get(i);
            if ( item instanceof FeedPostItem ) {
                RecyclerView.ViewHolder view = recyclerView.findViewHolderForAdapterPosition(getPendingCount() + i);
                if ( view instanceof NotzzListViewHolder ) {
                    NotzzListViewHolder holder = (NotzzListViewHolder)view;
                    if ( bTapHere ) {
                        holder.tvTapHere.setVisibility(View.VISIBLE);
                        bounceUp(holder.tvTapHere);
                    } else
                        holder.tvTapHere.setVisibility(View.GONE);
                } else
                    notifyItemChanged(getPendingCount() + i);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Pending uploads are counted ahead of items: two pending uploads and ten items give
        // twelve rows.
        return getPendingCount() + items.size();
    }

    @Override
    public long getItemId(int position) {
        // Only posts have a real id; pending uploads and ads report 0, which setItems(List) skips
        // when matching the selected post.
        Object item = getItemAt(position);
        if (item instanceof FeedPostItem) {
            return ((FeedPostItem) item).getPostId();
        }
        return 0;
    }

    // 0: feed post, 1: pending upload, 3: native ad
    @Override
    public int getItemViewType(int position) {
        // A position past the end also gets null from getItemAt and so throws here; any other
        // object type falls back to the post type 0.
        Object item = getItemAt(position);
        if (item == null) {
            throw new IllegalStateException("Null object added");
        } else if (item instanceof FeedPostItem) {
            return 0;
        } else if (item instanceof NativeAd) {
            return 3;
        } else if (item instanceof UploadData) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NotzzListViewHolder) {
            NotzzListViewHolder listViewHolder = (NotzzListViewHolder) holder;

            // Only the first post row ever bound records its position and notifies SysApplication;
            // later binds leave firstBindPosition unchanged.
            if (firstBindPosition == -1) {
                firstBindPosition = position;
                SysApplication.instance.onFirstFeedBound();
            }

            final Object item = getItemAt(position);
            if (item instanceof FeedPostItem) {
                listViewHolder.bindPost((FeedPostItem) item, position);
            }
        } else if (holder instanceof NativeAdViewHolder) {
            final NativeAdViewHolder adViewHolder = (NativeAdViewHolder)holder;
            // This maps the adapter position past pending uploads before reading items.
            final Object item = getItemAt(position);
            final NativeAd nativeAd;
            if (item instanceof NativeAd) {
                nativeAd = (NativeAd)item;
            } else {
                nativeAd = null;
            }
            // A position that does not hold an ad is bound with null.
            adViewHolder.bind(nativeAd);
        } else  if (holder instanceof DalbeViaMediaHolder) {
            DalbeViaMediaHolder pendingPostHolder = (DalbeViaMediaHolder)holder;
            // Pending rows come first, so the adapter position is the index into pendingPosts; an
            // out-of-range position gives null and the row is left unbound.
            UploadData uploadData = getPendingPost(position);
            if (uploadData != null) {
                pendingPostHolder.bind(uploadData);
                // Retry hands this upload's id to FeedUploadService.
                pendingPostHolder.setRetryListener(v -> FeedUploadService.Companion.startRetry(activity, uploadData.id));
                pendingPostHolder.setCancelListener(v -> {
                    final AnalyticsManager analyticsManager = SysApplication.instance.getAnalyticsClient();
                    final EventParams eventParams = new EventParams();
                    eventParams.setUploadInfo(uploadData.detail);
                    eventParams.setUploadStatus(UploadResult.cancel);
                    // Cancel records where it happened: a failed upload counts as cancelled from
                    // pending, any other status as cancelled while uploading.
                    eventParams.setCancelFrom(uploadData.status == UploadData.UploadStatus.FAIL ?
                            SessionPhase.pending : SessionPhase.uploading);
                    analyticsManager.logEvent("CreationPostStatus", eventParams);


                    // After logging, the upload is marked cancelled and removed from the cache
                    // manager.
                    uploadData.setStatus(UploadData.UploadStatus.CANCEL);
                    SysApplication.instance.getCacheManager().removeItem(uploadData);
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Builds holders for the view types from getItemViewType; post holders also receive this
        // adapter, and any other type throws RuntimeException.
        switch (viewType) {
            case 0:
            return new NotzzListViewHolder(this, LayoutInflater.from(activity).inflate(R.layout.feed_item, parent, false));
            case 3:
                return new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_item, parent, false));
        case 1:
            return new DalbeViaMediaHolder(LayoutInflater.from(activity).inflate(R.layout.post_progress_item, parent, false));
        }

        throw new RuntimeException("there is no type that matches the type " +
                viewType + " + make sure your using types correctly");
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        final int position = holder.getAdapterPosition();
        final long feedId = getItemId(position);

        // The row is marked visible before the page checks below, so the flag is set even when the
        // feed page is hidden or paused.
        visibleItems.put(position, true);

        AppLogger.debug("onViewAttachedToWindow , Position: " + position + ", feedId: " + feedId);

        // Nothing is scheduled unless the current page is named Notzz and NotzzFragment is not
        // paused.
        if (!"Notzz".equalsIgnoreCase(MainActivity.currentPageName) || NotzzFragment.isOnPause) {
            return;
        }

        // Only position 0 gets an automatic report: after 1500 ms it is logged if the fragment
        // still sees it and the page is not paused. A null handler skips this.
        if (handler != null && position == 0) {
            handler.postDelayed(() -> {
                if (fragment.isVisiblePosition(position) && !NotzzFragment.isOnPause) {
                    reportVisibleItem(position);
                }
            }, 1500);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        final int position = holder.getAdapterPosition();
        // With the flag removed, a delayed report that fires after detach logs nothing for this
        // row.
        visibleItems.remove(position);

        AppLogger.debug("onViewDetachedFromWindow , Position: " + position);
    }

    public final UploadData getPendingPost(final int position) {
        // Returns null for any position outside the pending uploads, negative ones included.
        if (position < 0 || position >= getPendingCount()) {
            return null;
        }
        return pendingPosts.get(position);
    }

    public Object getItemAt(final int position) {
        // 펜딩 위치를 먼저 계산.
        final int pendingCount = getPendingCount();
        if (position < pendingCount) {
            return getPendingPost(position);
        }

        // Positions after the pending rows index items: with 2 pending uploads, position 5 reads
        // items[3]. Positions past the end return null.
        final int itemPosition = position - pendingCount;
        if (itemPosition >= 0 && itemPosition < items.size()) {
            return items.get(itemPosition);
        }

        return null;
    }

    public final int getPendingCount() {
        return pendingPosts.size();
    }

    @Override
    public VideoItem getVideoAt(final int position) {
        final Object item = getItemAt(position);
        return item instanceof VideoItem ? (VideoItem)item : null;
    }

    public void setItems(final List<FeedPostItem> addItems) {
        // Applies the change described by the PostFeedViewModel's state, then resets the view
        // model so the same state is not applied twice. Only the rebuild and append states use
        // addItems.
        PostFeedViewModel feedViewModel = SysApplication.instance.getDalbeViaManager();
        final int viewModelState = feedViewModel.getState();
        AppLogger.info("viewModel.getNotifyListType(): %s", viewModelState);
        switch (viewModelState) {
            case 4:
            case 5: {
                FeedPostItem selectedPost = feedViewModel.getSelectedPost_m().getValue();
                // States 4 and 5 replace the selected post in items with the view model's copy;
                // nothing changes when no post is selected or no id matches.
                if (selectedPost == null) {
                    break;
                }
                // Matches the post by id across adapter positions. items.set then uses that
                // position less the pending upload count.
                for (int index = 0; index < getItemCount(); index++) {
                    if (getItemId(index) == 0) {
                        continue;
                    }
                    if (selectedPost.getPostId().equals(getItemId(index))) {
                        items.set(index - getPendingCount(), selectedPost);
                        // State 5 refreshes only the starboard of a bound row in place and falls
                        // back to notifyItemChanged when no holder is bound; state 4 always
                        // notifies the row as changed.
                        if (viewModelState == 5) {
                            if (index >= 0 && index <= getItemCount()) {
                                RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(index);
                                if (holder instanceof NotzzListViewHolder) {
                                    NotzzListViewHolder viewHolder = (NotzzListViewHolder)holder;
                                    viewHolder.bindStarboard(selectedPost);
                                } else {
                                    notifyItemChanged(index);
                                }
                            }
                        } else {
                            notifyItemChanged(index);
                        }
                        break;
                    }
                }
                break;
            }
            case 3: {
                // 삭제된 아이템 제거
                int removePosition = feedViewModel.getPosition();
                // A negative position from the view model sends no notification; otherwise that
                // row is reported removed and rows from there on as changed.
                if (removePosition >= 0) {
                    notifyItemRemoved(removePosition);
                    notifyItemRangeChanged(removePosition, getItemCount());
                }
                break;
            }
            case 2: {
                // 마지막 아이템 다음에 추가.
                if (addItems == null || addItems.size() == 0) {
                    break;
                }
                // startPosition is an adapter position that includes pending rows, so the inserted
                // range starts right after the last existing row.
                int startPosition = getItemCount();
                AppLogger.debug("addItems - startPosition = " + startPosition);

                // addItems holds the whole loaded list, so slicing from the previous feedSize adds
                // only new posts: with 20 posts before and 30 now, posts 20 to 29 are appended,
                // plus any ads whose slots fall among them.
                final int beforeSize = feedSize;
                AppLogger.debug("addItems - beforeSize: " + beforeSize + ", AddItem.size: " + addItems.size());
                // 광고 처리
                List<Object> list = setItems(addItems, beforeSize);

                items.addAll(list);
                notifyItemRangeInserted(startPosition, list.size());
                break;
            }
            case 1: {
                // Item 초기화 후 추가
                List<Object> list = setItems(addItems, 0);
                // The rebuilt list replaces items entirely, so earlier ads are dropped and
                // setItems places ads again from index 0.
                items.clear();
                items.addAll(list);
                notifyDataSetChanged();
                AppLogger.info("playVideo - setItemList, notifyDataSetChanged(), playId: " + VideoPlayerManager.getInstance().feedId);
                break;
            }
            default:
                notifyDataSetChanged();
                break;
        }
        // Runs for every state, the default full refresh included.
        feedViewModel.reset();
    }

    /**
     * For each post row between the two adapter positions, inclusive, whose deep link passes
     * FeedUtils.isEscapeOrHttpUrl and whose holder is bound, animates the go button background
     * over 300 ms. The target is the end color when the button's window y lies strictly between
     * headerOffset and itemWidth, otherwise the start color: with headerOffset 400 and itemWidth
     * 1040, y 600 picks the end color and y 300 the start color.
     */
    public void animateGoButtons(int firstPosition, int lastPosition) {
        for (int j = firstPosition; j <= lastPosition; j++) {
            Object item = getItemAt(j);
            if (item instanceof FeedPostItem) {
                if (FeedUtils.isEscapeOrHttpUrl(((FeedPostItem) item).getDeepLink())) {
                    RecyclerView.ViewHolder holder = recyclerView == null ? null : recyclerView.findViewHolderForAdapterPosition(j);
                    if (holder instanceof NotzzListViewHolder) {
                        NotzzListViewHolder viewHolder = (NotzzListViewHolder) holder;
                        final TextView tvGo = viewHolder.tvGo;
                        int[] locations = new int[2];
                        tvGo.getLocationInWindow(locations);
                        int endColor;
                        if (locations[1] > headerOffset && locations[1] < itemWidth) {
                            endColor = ContextCompat.getColor(activity, R.color.color_go_end);
                        }
                        else {
                            endColor = ContextCompat.getColor(activity, R.color.color_go_start);
                        }
                        int startColor = ContextCompat.getColor(activity, R.color.color_go_start);
                        // Starting from the current background color lets a button already
                        // mid-change continue from where it is instead of jumping back.
                        if (tvGo.getBackground() instanceof ColorDrawable) {
                            startColor = ((ColorDrawable)tvGo.getBackground()).getColor();
                        }
                        ValueAnimator colorAnim = ObjectAnimator.ofInt(tvGo, "backgroundColor",
                                startColor, endColor);
                        colorAnim.setDuration(300);
                        // ArgbEvaluator blends each color channel separately; plain interpolation
                        // of packed ARGB ints would pass through unrelated colors.
                        colorAnim.setEvaluator(new ArgbEvaluator());
                        colorAnim.start();
                    }
                }
            }
        }
    }

    /**
     * Rebinds the post's starboard and opens the boost menu; when bFirst is set, the first-like
     * flag is cleared and the menu opens through the explain popup instead. The wait cursor is
     * turned off on every call, even when holder or post is null.
     */
    public void showBoostMenuIfLoaded(NotzzListViewHolder holder, FeedPostItem feedPostItem, boolean bFirst) {
        if (holder != null && feedPostItem != null) {
            holder.bindStarboard(feedPostItem);

            if (bFirst) {
                SysApplication.instance.setFirstLike(false);
                if (activity != null && !activity.isFinishing()) {
                    // The menu opens only from the explain popup's click; no popup is shown when
                    // the activity is missing or finishing.
                    FeedUtils.createBoostExplainPopup(activity, v -> {
                        showBoostMenu(holder, feedPostItem);
                    });
                }
            } else
                showBoostMenu(holder, feedPostItem);
        }
        SysApplication.instance.broadcastWaitCursor(false);
    }

    public void showBoostMenu(NotzzListViewHolder holder, FeedPostItem feedPostItem) {
        // Returns before touching the popup when there is no live activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // A popup that is still showing is reused and rebound; otherwise a new one replaces it.
        if (popupWindow == null || !popupWindow.isShowing()) {
            // create the popup window
            popupWindow = FeedUtils.createBoostOptionPopup(activity);
        }

        // 현재의 스타 = 0 으로 초기화
        int meValue = 0;
        // meValue stays 0 when the post has no me data; the same value becomes the state's rank in
        // getOrCreateState.
        if (feedPostItem.getMe() != null) {
            // 별 상태 초기화
            meValue = PostStarCounts.getMyStarCount(feedPostItem);
        }

        final long postId = feedPostItem.getPostId();
        // additionalStars and heightFirst each gate a listener: a value of 0 or less passes null
        // for that option to bindPopupButtons.
        final int additionalStars = FeedUtils.calcBoostTopStars(FeedUtils.getFirstSuperstar(feedPostItem), SysApplication.userId, meValue);
        final int heightFirst = FeedUtils.getBoostTier();
        final SuperStarBean state = getOrCreateState(postId, meValue);
        BoostManager2.getInstance().bindPopupButtons(
                activity,
                state,
                popupWindow,
                additionalStars,
                additionalStars > 0 ? new EventListener() {
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> arg) {
                        // onCallApiStart and onClick show the wait cursor; failure, purchase
                        // success, the no-credit dialog and cancel hide it.
                        switch (event) {
                            case onCallApiStart:
                                SysApplication.instance.broadcastWaitCursor(true);
                                break;

                            case onShowConfirmDialog:
                                break;

                            case onFail:
                                // With no credit the menu is opened again, then the case falls
                                // through to hide the wait cursor.
                                if(arg != null && arg.containsKey("isNoCredit")) {
                                    showBoostMenu(holder, feedPostItem);
                                }
                            case onIAPSuccess:
                            case onShowNoCreditDialog:
                            case onCancel:

                                SysApplication.instance.broadcastWaitCursor(false);
                                break;

                            case onClick:
                                SysApplication.instance.getAnalyticsClient().logEvent("FeedPostBoostMenuItemTap", arg);
                                SysApplication.instance.broadcastWaitCursor(true);
                                break;
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        // After a boost the row's starboard is rebound and the menu is shown again
                        // through showBoostMenuIfLoaded, followed by a toast.
                        showBoostMenuIfLoaded(holder, feedPostItem, false);
                        CommonHelper.makeToastFromResource(SysApplication.instance, R.string.boost_completed_to_first, Toast.LENGTH_SHORT).show();
                    }
                } : null,
                heightFirst,
                heightFirst > 0 ? new EventListener() {
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> arg) {
                        switch (event) {
                            case onCallApiStart:
                                SysApplication.instance.broadcastWaitCursor(true);
                                break;

                            case onShowConfirmDialog:
                                break;

                            case onFail:
                                if(arg != null && arg.containsKey("isNoCredit")) {
                                    showBoostMenu(holder, feedPostItem);
                                }
                            case onIAPSuccess:
                            case onShowNoCreditDialog:
                            case onCancel:
                                SysApplication.instance.broadcastWaitCursor(false);
                                break;

                            case onClick:
                                SysApplication.instance.getAnalyticsClient().logEvent("FeedPostBoostMenuItemTap", arg);
                                SysApplication.instance.broadcastWaitCursor(true);
                                break;
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Same flow as the first listener; only the completion message differs.
                        showBoostMenuIfLoaded(holder, feedPostItem, false);
                        CommonHelper.makeToastFromResource(SysApplication.instance, R.string.boost_completed, Toast.LENGTH_SHORT).show();
                    }
                } : null,
                new EventListener() {
                    @Override
                    public void onEvent(UiEvent event, HashMap<String, Object> arg) {
                        switch (event) {
                            case onCallApiStart:
                                SysApplication.instance.broadcastWaitCursor(true);
                                break;

                            case onShowConfirmDialog:
                                break;

                            case onFail:
                                if(arg != null && arg.containsKey("isNoCredit")) {
                                    showBoostMenu(holder, feedPostItem);
                                }
                            case onIAPSuccess:
                            case onShowNoCreditDialog:
                            case onCancel:
                                SysApplication.instance.broadcastWaitCursor(false);
                                break;

                            case onClick:
                                SysApplication.instance.getAnalyticsClient().logEvent("FeedPostBoostMenuItemTap", arg);
                                SysApplication.instance.broadcastWaitCursor(true);
                                break;

                            // Only this third listener, which is always passed, also logs
                            // long-press releases.
                            case onReleaseLongPress:
                                SysApplication.instance.getAnalyticsClient().logEvent("FeedPostBoostMenuItemPress", arg);
                                break;
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        showBoostMenuIfLoaded(holder, feedPostItem, false);
                        // A progress of 1 uses the add-one message; any other count is formatted
                        // into the add-N message together with the CurrencySuperstar string.
                        if (progress == 1) {
                            CommonHelper.makeToastFromResource(SysApplication.instance, R.string.boost_completed_add_one, Toast.LENGTH_SHORT).show();
                        } else {
                            String s = String.format(SysApplication.instance.getString(R.string.boost_completed_add_N), String.valueOf(progress),
                                    SysApplication.instance.getString(R.string.CurrencySuperstar));
                            CommonHelper.makeCustomToast(SysApplication.instance, s, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        final View view = popupWindow.getContentView();
        // show the popup window
        // which view you pass in doesn't matter, it is only used for the window tolken
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Returns the cached SuperStarBean for key (0, postId, current user), creating, initialising
     * and caching one when absent. rank is overwritten on every call with starRank, so the cached
     * state carries the latest count passed in.
     */
    public SuperStarBean getOrCreateState(long postId, int starRank) {
        SuperStarBean state = SysApplication.instance.getFeedItem(0, postId, SysApplication.userId);
        if (state == null) {
            state = new SuperStarBean();
            state.postId = postId;
            state.userId = SysApplication.userId;
            state.init();
            SysApplication.instance.putFeedItem(0, postId, SysApplication.userId, state);
        }
        state.rank = starRank;
        return state;
    }

    /**
     * bounceUp and bounceDown start each other from onAnimationEnd, moving the view 25 px up and
     * back down every 300 ms. Each pair nets to zero, and this code has no stop condition.
     */
    public final void bounceUp(final View view) {
        view.animate().translationYBy(-25)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bounceDown(view);
                    }
                });
    }

    public final void bounceDown(final View view) {
        view.animate().translationYBy(25)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bounceUp(view);
                    }
                });
    }
}
