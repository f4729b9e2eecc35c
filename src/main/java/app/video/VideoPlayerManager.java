/*
 * Process-wide holder of one video player view, its controls, audio focus and a live-channel
 * subscription. Callers get the view from createVideoView, getVideoView or getVideoViewForFeed,
 * each of which releases the previous view, and place it in their own layout. setVideoSize then
 * resizes the enclosing AspectRatioFrameLayout and may post a VideoSizeChangeEvent. Unmuting
 * requests audio focus; the inner listener mutes on focus loss and unmutes on regain, and the
 * ducked flag marks a focus-caused mute. release stops playback and clears the singleton.
 */
package app.video;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import app.events.VideoSizeChangeEvent;

import quarador.android.a883.R;

import java.util.Collections;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.video.BasicVideoControls;
import mobi.quarador.music.standard.video.EscapeExoVideoView;
import mobi.quarador.music.standard.video.EscapeVideoView;
import mobi.quarador.music.standard.video.VideoControlsCustom;

import network.remote.api.AdConfigHolder;

public class VideoPlayerManager {

    /**
     * Created lazily by getInstance and set back to null by release.
     */
    public static VideoPlayerManager instance;
    /**
     * Id of the feed whose video the current view shows; -1 marks none, and in that case
     * getVideoViewForFeed carries the playback position over.
     */
    public long feedId;
    public Context appContext;
    public EscapeVideoView videoView;
    /**
     * When true, resizeContainer makes the container match its parent instead of using a computed
     * height.
     */
    public boolean fillContainer;
    /**
     * Used only when not filling: false sizes the video container and the blur view, and true
     * sizes only the blur view.
     */
    public boolean adjustHeight;
    public int videoHeight;
    public int videoWidth;
    public BasicVideoControls controls;
    public boolean subscribed;
    public Activity activity;
    /**
     * Set by requestAudioFocus; regaining focus restores sound only when this is true.
     */
    public boolean needToRequestAudio;
    public String currentUrl;
    public String liveChannelName;
    public EscapeExoVideoView exoVideoView;
    public boolean pendingPlay;
    public boolean wasPlaying;

    public AudioFocusListener audioFocusListener = new AudioFocusListener();
    /**
     * Last focus change seen by the listener; requestAudioFocus skips the system call while this
     * is FOCUSED.
     */
    public FocusState focusState = FocusState.NONE;

    public enum FocusState {
        NONE,
        NO_FOCUS_NO_DUCK,
        NO_FOCUS_CAN_DUCK,
        FOCUSED
    }

    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {
            timber.log.Timber.d("onAudioFocusChange - focusChange: " + focusChange, new Object[0]);

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    focusState = FocusState.FOCUSED;
                    timber.log.Timber.d("audioFocusGained - needToRequestAudio: " + isNeedToRequestAudio(), new Object[0]);

                    // Sound comes back only if a focus loss caused the mute (ducked) and the
                    // player is still playing; a mute with no focus loss behind it is left as it
                    // is.
                    if (isNeedToRequestAudio()) {
                        if (ducked) {
                            if (getPlayerView().isPlaying()) {
                                setMuted(false);
                            }
                            ducked = false;
                        }
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    focusState = FocusState.NO_FOCUS_NO_DUCK;
                    // Full and transient losses share one path; canDuck is only logged, so every
                    // loss mutes the same way.
                    audioFocusLost(false);
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    focusState = FocusState.NO_FOCUS_CAN_DUCK;
                    audioFocusLost(true);
                    break;
                default:
                    break;
            }
        }

        public final void audioFocusLost(boolean canDuck) {
            timber.log.Timber.d("audioFocusLost - canDuck: " + canDuck, new Object[0]);
            // The player is muted only while it is playing, and ducked records that the mute came
            // from a focus loss, so a later gain can undo it.
            if (videoView != null && videoView.isPlaying()) {
                VideoPlayerManager.this.setMuted(true);
                ducked = true;
            }
        }
    }

    public boolean muted;

    public static VideoPlayerManager getInstance() {
        // The null check is repeated under the class lock, so two threads that both see null do
        // not each create a manager.
        if (instance == null) {
            synchronized (VideoPlayerManager.class) {
                if (instance == null) {
                    instance = new VideoPlayerManager();
                }

            }
        }
        return instance;
    }

    public static VideoPlayerManager getSharedInstance() {
        return getInstance();
    }

    public void setFullscreen(boolean fullscreen) {
        if (controls != null) {
            controls.setFullscreenIcon(fullscreen);
        }
    }

    public void setMuted(boolean muted) {
        // The view's volume is set to 0 or 1, the controls show the same state, and any unmute
        // asks for audio focus. On a focus regain the state is already FOCUSED, so that request
        // makes no new system call.
        this.muted = muted;
        if (videoView != null) {
            videoView.setVolume(this.muted ? 0.0F : 1.0F);
        }
        if (controls != null) {
            controls.setMuted(muted);
        }
        if (!muted) {
            requestAudioFocus();
        }
    }

    public void setNeedToRequestAudio(boolean set) {
        timber.log.Timber.d("setNeedToRequestAudio - set: " + set, new Object[0]);
        this.needToRequestAudio = set;
    }

    public void requestAudioFocus() {
        needToRequestAudio = true;

        if (focusState != FocusState.FOCUSED) {
            // appContext must have been set through setAppContext before this runs.
            AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                // Asks for lasting focus on the music stream; the state becomes FOCUSED only when
                // the listener later receives a gain.
                int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    timber.log.Timber.d("AUDIOFOCUS_GAIN granted", new Object[0]);
                }
            }
        }
    }

    public EscapeVideoView getVideoView() {
        long currentPosition = 0;
        timber.log.Timber.d("getVideoView - currentPosition: " + currentPosition, new Object[0]);

        // The new view always starts at position 0.
        videoView = createVideoView();
        if (videoView != null) {
            videoView.seekTo(currentPosition);
        }
        return videoView;
    }

    public boolean isPortraitVideo() {
        // Square clips count as portrait: 720x720 gives true and 1280x720 gives false.
        return videoWidth <= videoHeight;
    }

    public void resetPlayback() {
        feedId = -1;
        stopVideo();
    }

    public void release() {
        timber.log.Timber.d("release", new Object[0]);
        // Playback is stopped and the view released before the singleton is dropped; a caller
        // still holding this object keeps its remaining fields.
        resetPlayback();
        if (videoView != null) {
            wasPlaying = false;
            videoView.release();
        }

        feedId = -1;
        instance = null;
    }

    public void unsubscribePubNubChannel() {

        // Runs only after a subscribe, and the flag is cleared even when the channel name is
        // empty.
        if (subscribed) {
            String channelName = liveChannelName;
            if (TextUtils.isEmpty(channelName)) {
                timber.log.Timber.d("unsubPubNubChannel - channelName is empty", new Object[0]);
            } else {
                AdConfigHolder.unsubscribeChannels(Collections.singletonList(channelName));
            }
            subscribed = false;
        }
    }

    public boolean ducked = false;

    public VideoPlayerManager() {
    }

    public EscapeVideoView createVideoView() {
        timber.log.Timber.d("createVideoView", new Object[0]);

        if (videoView != null) {
            // wasPlaying is cleared along with the release, so resumeVideoIfNeeded does not
            // restart a released view.
            wasPlaying = false;
            videoView.release();
        }

        try {
            // The view is built on the application context. If construction throws, the error is
            // logged and the field keeps its earlier value, which is returned.
            videoView = new EscapeVideoView(SysApplication.instance.getApplicationContext());
            exoVideoView = videoView.getExoVideoView();

            // The view stays alive when detached so it can move between containers. Its default
            // completion listener restarts playback in a loop, and callers such as the intro
            // replace it.
            videoView.setReleaseOnDetachFromWindow(false);
            videoView.setOnCompletionListener(() -> {
                videoView.restart();
            });
        } catch (Exception e) {
            timber.log.Timber.d(e, "createVideoView - ex: ", new Object[0]);
        }

        return videoView;
    }

    public void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public void subscribePubNubChannel() {
        // subscribed is set even when no PubNub client is available, so no new attempt is made
        // until unsubscribePubNubChannel clears the flag.
        if (!TextUtils.isEmpty(liveChannelName) && !subscribed) {
            String liveChannelName = this.liveChannelName;
            if (TextUtils.isEmpty(liveChannelName)) {
                timber.log.Timber.w("subPubNubLiveChannel - channelName is empty!!!", new Object[0]);
            } else {
                com.pubnub.api.PubNub pubnub = AdConfigHolder.getPubNub();
                if (pubnub == null) {
                    timber.log.Timber.w("subPubNubLiveChannel - pubnub is null!!!", new Object[0]);
                } else {
                    timber.log.Timber.d("subPubNubLiveChannel - liveChannelName:" + liveChannelName, new Object[0]);

                    com.pubnub.api.builder.SubscribeBuilder subscribeBuilder = pubnub.subscribe();
                    subscribeBuilder.channels(Collections.singletonList(liveChannelName));
                    // Presence events are requested along with messages for the live channel.
                    subscribeBuilder.withPresence();
                    subscribeBuilder.execute();
                }
            }
            subscribed = true;
        }
    }

    /**
     * A new view is built only when the feed id changes. The current position is carried over only
     * when feedId was -1 and a view existed. Switching from feed 5 to feed 7 therefore starts at
     * 0, and asking again for feed 7 returns the same view.
     */
    public synchronized EscapeVideoView getVideoViewForFeed(long newFeedId) {
        timber.log.Timber.d("getVideoView - newFeedId: " + newFeedId + ", feedId: " + feedId, new Object[0]);

        if (newFeedId != feedId) {
            long currentPosition = 0;
            if (feedId == -1 && videoView != null) {
                currentPosition = videoView.getCurrentPosition();
            }

            feedId = newFeedId;
            timber.log.Timber.d("getVideoView - currentPosition: " + currentPosition, new Object[0]);

            videoView = createVideoView();
            if (videoView != null) {
                videoView.seekTo(currentPosition);
            }
        }
        return videoView;
    }

    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void stopVideo() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    public boolean isNeedToRequestAudio() {
        return needToRequestAudio;
    }

    public void abandonAudioFocus(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int result = audioManager.abandonAudioFocus(audioFocusListener);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    timber.log.Timber.d("AUDIOFOCUS abandon granted", new Object[0]);
                }
            }
        } catch (Exception e) {
            timber.log.Timber.d(e, "throwAudioFocus", new Object[0]);
        }
    }

    public void setControlsEnabled(boolean enabled) {
        if (videoView == null) return;

        try {
            if (enabled) {
                // Each enable builds fresh controls on appContext and syncs them with the view's
                // playing state and duration; disabling detaches the controls from the view but
                // leaves the controls field set.
                controls = new VideoControlsCustom(appContext);
                videoView.setControls(controls);

                controls.updatePlaybackState(videoView.isPlaying());
                controls.setDuration(videoView.getDuration());
            } else {
                videoView.setControls(null);
            }
        } catch (Exception e) {
            timber.log.Timber.d(e, "setControlBar", new Object[0]);
        }
    }

    public void setControlBarVisible(boolean visible) {
        if (controls != null) {
            if (visible) {
                controls.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the bar's space in the layout while hiding it.
                controls.setVisibility(View.INVISIBLE);
            }
        }
    }

    public EscapeVideoView getPlayerView() {
        return videoView;
    }

    public void resumeVideoIfNeeded() {
        // Restarts only a view that was playing, and only when one of the two MainActivity flags
        // is set.
        if (videoView != null && wasPlaying && (MainActivity.unusedFlagU || MainActivity.unusedFlagV)) {
            videoView.start();
        }
    }

    public void setVideoSize(int w, int h) {
        timber.log.Timber.d("setVideoSize - w: " + w + ", h: " + h, new Object[0]);

        // The size is stored before resizing, because resizeContainer and isPortraitVideo read
        // these fields.
        videoWidth = w;
        videoHeight = h;
        resizeContainer(videoView);
    }

    public final void resizeContainer(EscapeVideoView vv) {
        timber.log.Timber.d("resizeContainer - vv: " + vv, new Object[0]);

        // Only a view that sits directly in an AspectRatioFrameLayout is resized; otherwise
        // nothing changes.
        if (!(vv.getParent() instanceof AspectRatioFrameLayout)) return;

        AspectRatioFrameLayout parent = (AspectRatioFrameLayout) vv.getParent();
        if (parent == null) return;

        ViewGroup.LayoutParams layout = parent.getLayoutParams();

        timber.log.Timber.d("VideoSize - clipW: " + videoWidth + ", clipH: " + videoHeight, new Object[0]);
        int clipWidth = videoWidth;
        int clipHeight = videoHeight;

        float screenWidth = parent.getMeasuredWidth();
        int screenHeight = parent.getMeasuredHeight();

        // scale the container height by the shorter side of the clip
        if (clipWidth != 0) {
            // Example: a container 1080 px wide and a 1920x1080 clip give a shorter side of 1080
            // and a height of 1080/1920*1080 = 607. A 720x1280 clip gives 1080/720*720 = 1080. A
            // clip width of 0 keeps the measured height.
            float viewHeight = clipWidth < clipHeight ? clipWidth : clipHeight;
            screenHeight = (int) (screenWidth / clipWidth * viewHeight);
        }

        if (isPortraitVideo() || clipWidth == clipHeight) {
            // Portrait and square clips are set to crop to fill; landscape clips keep the view's
            // current scale type.
            videoView.setScaleType(ScaleType.CENTER_CROP);
        }

        View blurView = null;
        ViewParent parentView = parent.getParent();
        if (parentView instanceof View) {
            // The blur view is looked up through the container's parent, so it is found among the
            // container's siblings and their children.
            blurView = ((View) parentView).findViewById(R.id.blur_video);
        }

        if (fillContainer) {
            // Filling ignores the computed height and posts no size event.
            layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layout.height = ViewGroup.LayoutParams.MATCH_PARENT;
            parent.setLayoutParams(layout);
        } else {
            if (!adjustHeight) {
                layout.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layout.height = screenHeight;
                parent.setLayoutParams(layout);

                if (blurView != null) {
                    // The blur view receives the same LayoutParams object as the container, so
                    // both end up with the same width and height.
                    blurView.setLayoutParams(layout);
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new VideoSizeChangeEvent(layout.width,
                        layout.height));
            } else {
                // With adjustHeight the video container is left as it is, and only a blur view, if
                // one exists, gets the computed height; without a blur view no event is posted.
                if (blurView != null) {
                    ViewGroup.LayoutParams blurLayout = blurView.getLayoutParams();
                    blurLayout.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    blurLayout.height = screenHeight;
                    blurView.setLayoutParams(blurLayout);

                    org.greenrobot.eventbus.EventBus.getDefault().post(new VideoSizeChangeEvent(blurLayout.width,
                            blurLayout.height));
                }
            }
        }
    }
}
