/*
 * A header-and-footer RecyclerView that autoplays one video from its visible rows. A scroll
 * listener calls playVideo when scrolling slows, stops, or settles to idle. playVideo scans the
 * visible adapter positions through the VideoProvider interface and picks the first row with a
 * video image URL, a VideoViewHolder and a video layout on screen. It then moves the VideoView
 * that VideoPlayerManager holds for that feed into the row's layout. The isPlaying flag blocks
 * re-entry while a call runs, and currentHolder keeps the chosen row for the player's listeners.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.video.VideoItem;
import app.video.VideoPlayerManager;
import app.video.VideoProvider;
import app.video.VideoViewHolder;

import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.video.EscapeVideoView;

public class VideoRecyclerView extends HeaderAndFooterRecyclerView {

    /**
     * Reused buffer for getLocationInWindow; index 1 holds the window y of the candidate video
     * layout.
     */
    public int[] windowLocation = new int[2];

    /**
     * Row whose video layout receives the player view. It is set when a candidate is found and
     * cleared when none qualifies.
     */
    public VideoViewHolder currentHolder;
    /**
     * True only while playVideo runs; every return path inside it resets it to false.
     */
    public boolean isPlaying = false;

    public long lastScrollTime = 0;
    public int scrollCount = 0;

    public VideoRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public VideoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public VideoRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollListener();
    }

    public final void initScrollListener() {
        addOnScrollListener(new OnScrollListener() {
            @Override public void onScrolled(RecyclerView rV, int dX, int dY) {
                long now = System.currentTimeMillis();
                long moveTime = now - lastScrollTime;
                lastScrollTime = now;
                // Playback starts on the third or later scroll callback when speed is under 1
                // px/ms. For example, dY 12 over 20 ms gives 0.6 and plays, while dY 40 over 20 ms
                // gives 2.0 and does not. scrollCount resets only when playback is triggered.
                if (++scrollCount >= 3 && Math.abs(dY) / (double)moveTime < 1.0) {
                    // slowly
                    scrollCount = 0;
                    playVideo();
                } else if (dY == 0 &&
                        SysApplication.instance.getCurrentActivity() instanceof MainActivity) {
                    // stop during scroll
                    scrollCount = 0;
                    playVideo();
                }
            }

            @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll state change first closes an open Zoomy zoom in the current activity.
                com.ablanco.zoomy.Zoomy.dismissZoom(SysApplication.instance.getCurrentActivity());
                if (newState == SCROLL_STATE_IDLE) {
                    if (SysApplication.instance.getCurrentActivity() instanceof MainActivity) {
                        Handler handler = new Handler();
                        // The Handler binds to the calling thread's looper. The 200 ms delay lets
                        // the list settle before visible positions are read.
                        handler.postDelayed(() -> playVideo(), 200); // play when scroll stop
                    }
                }
            }
        });
    }

    public void playVideo() {
        if (isPlaying) return;
        isPlaying = true;

        RecyclerView.Adapter adapter = getAdapter();
        // Playback is also skipped when SysApplication.switchVideoPlayOnStart is false.
        if (adapter == null || !SysApplication.switchVideoPlayOnStart) {
            timber.log.Timber.v("playVideo(): adapter is null");
            isPlaying = false;
            return;
        }

        if (!(adapter instanceof VideoProvider)) {
            timber.log.Timber.v("playVideo(): adapter not IVideoAdapter");
            isPlaying = false;
            return;
        }
        VideoProvider videoAdapter = (VideoProvider)adapter;

        // The layout manager must be a LinearLayoutManager. Both positions are inclusive: first 3
        // and last 6 give gap 4, and offsets 3 to 6 are scanned.
        int startPosition = ((LinearLayoutManager)getLayoutManager()).findFirstVisibleItemPosition();
        int endPosition = ((LinearLayoutManager)getLayoutManager()).findLastVisibleItemPosition();
        int gap = endPosition - startPosition + 1;

        timber.log.Timber.v("playVideo - gap: " + gap + ", startPosition: " + startPosition +
                ", endPosition: " + endPosition);

        VideoItem playVideo = null;
        for (int index = 0; index < gap; index++) {
            int offset = startPosition + index;
            VideoItem videoItem = videoAdapter.getVideoAt(offset);
            // check video feed
            boolean v1 = videoItem != null && !TextUtils.isEmpty(videoItem.getImageUrl());
            boolean v2 = false;
            RecyclerView.ViewHolder viewHolder = findViewHolderForAdapterPosition(offset);
            if (viewHolder != null && viewHolder instanceof VideoViewHolder) v2 = true;

            if (v1 && v2) {
                VideoViewHolder holder = (VideoViewHolder)viewHolder;
                if (holder.getVideoLayout() != null) {
                    holder.getVideoLayout().getLocationInWindow(windowLocation);
                    timber.log.Timber.v("playVideo - offset: " + offset + ", locationY: " + windowLocation[1]);
                    // A non-negative y means the top of the video layout is not above the window's
                    // top edge. The first such row wins.
                    if (windowLocation[1] >= 0) {
                        playVideo = videoItem;
                        currentHolder = holder;
                        break;
                    }
                }
            }
        }

        if (playVideo == null) {
            // With no candidate, feedId -1 marks that nothing is playing, so a later match cannot
            // be mistaken for the current video.
            VideoPlayerManager.getInstance().feedId = -1;
            if (VideoPlayerManager.getInstance().videoView != null
                    && VideoPlayerManager.getInstance().videoView.isPlaying()) {
                VideoPlayerManager.getInstance().stopVideo();
            }
            currentHolder = null;
            isPlaying = false;
            return;
        }
        long feedId = playVideo.getVideoId();
        long playId = VideoPlayerManager.getInstance().feedId;
        String url = playVideo.getVideoUrl();

        // same video already playing
        if (feedId == playId) {
            VideoPlayerManager.getInstance().resumeVideoIfNeeded();
            isPlaying = false;
            return;
        }

        if (TextUtils.isEmpty(url)) {
            isPlaying = false;
            return;
        }

        String logging = "playVideo - url: " + url + ", feedId: " + feedId + ", playId: " + playId;
        timber.log.Timber.d(logging);

        // set channel name
        VideoPlayerManager.getInstance().liveChannelName = playVideo.getTitle();

        EscapeVideoView newVideoView = VideoPlayerManager.getInstance().getVideoViewForFeed(feedId);
        if (newVideoView != null) {
            // A view may have only one parent, and addView throws IllegalStateException otherwise.
            // So the view is first detached from its previous row.
            ViewGroup oldParent = (ViewGroup)newVideoView.getParent();
            if (oldParent != null) {
                oldParent.removeView(newVideoView);
            }

            currentHolder.getVideoLayout().addView(newVideoView);

            newVideoView.setVideoURI(Uri.parse(url));
            VideoPlayerManager.getInstance().currentUrl = url;

            newVideoView.setOnPreparedListener(new com.devbrackets.android.exomedia.listener.OnPreparedListener() {
                @Override public void onPrepared() {
                    // The listener reads currentHolder when preparation finishes. That may be a
                    // newer row than the one chosen here.
                    VideoPlayerManager.getInstance().wasPlaying = true;

                    // muted
                    newVideoView.setVolume(0.0f);

                    if (currentHolder != null) {
                        newVideoView.attachHolder(false, currentHolder);
                    }
                    VideoPlayerManager.getInstance().resumeVideoIfNeeded();
                }
            });

            newVideoView.setOnErrorListener(new com.devbrackets.android.exomedia.listener.OnErrorListener() {
                @Override public boolean onError(Exception exception) {
                    // hide the video layout on error
                    if (currentHolder != null && currentHolder.getVideoLayout() != null) {
                        currentHolder.getVideoLayout().setVisibility(GONE);
                    }
                    return false;
                }
            });
        }
        isPlaying = false;
    }
}
