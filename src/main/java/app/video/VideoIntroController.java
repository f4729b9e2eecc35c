/*
 * Plays a short video intro on top of a host layout and reports when it is over through
 * IntroListener. showVideoIntro inflates the intro view and arms a five-second timeout. It then
 * reads the intro URI from a string resource named after the short package name and places a video
 * view from the VideoPlayerManager singleton in the layout. When the player reports prepared, the
 * timeout is removed and the controls fade in before playback starts. Completion, error, skip or
 * timeout each end the intro.
 */
package app.video;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import quarador.android.a883.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.video.EscapeVideoView;

public class VideoIntroController {

    public interface IntroListener {
        void onStart();

        void onIntroFinished();
    }

    public Activity activity;
    public AspectRatioFrameLayout videoLayout;
    public EscapeVideoView videoView;
    public String videoUri;
    public TextView skipButton;
    public ImageView muteButton;
    public View introView;
    /**
     * Set once the player reports prepared; onResume and showVideoIntro both read it.
     */
    public boolean prepared;
    /**
     * Copy of the new mute state, taken at each tap on the mute button.
     */
    public boolean muted;

    public IntroListener listener;

    /**
     * A Handler with no arguments binds to the looper of the thread that creates this controller,
     * and the timeout runs on that thread.
     */
    public Handler handler = new Handler();

    // Ends the intro when the video has not been prepared in time
    public Runnable introTimeout = () -> {
        // The listeners are detached first, so a late prepare, completion or error cannot call
        // back after the timeout has already ended the intro.
        if (videoView != null) {
            videoView.setOnPreparedListener(null);
            videoView.setOnCompletionListener(null);
            videoView.setOnErrorListener(null);
        }

        listener.onIntroFinished();
    };

    public VideoIntroController(Activity activity, IntroListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** The intro pauses with its screen. */
    public void onPause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /** A prepared intro goes on playing when its screen comes back. */
    public void onResume() {
        if (videoView != null && prepared) {
            videoView.start();
        }
    }

    public void showVideoIntro(RelativeLayout layout) {
        int resId = 0;
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.video_intro, null);

        // The timeout is armed only while no preparation has been seen, so a call after prepare
        // does not schedule it.
        if (!prepared) {
            handler.postDelayed(introTimeout, 5000);
        }

        // When a video view already exists, set-up is skipped, but the newly inflated view is
        // still added to the layout below.
        if (videoView != null) {
            timber.log.Timber.v("videoView is already exist, return set-up video intro", new Object[0]);
        } else {
            // getIdentifier returns 0 when the app package has no string named "intro_" plus the
            // short package name, and that case ends the intro at once.
            String resName = "intro_" + SysApplication.shortPackName;
            String packName = SysApplication.instance.getAppPackageName();
            resId = activity.getResources().getIdentifier(resName, "string", packName);

            timber.log.Timber.d("resId = " + resId, new Object[0]);
            if (resId != 0) {
                // onStart fires only when an intro resource exists, before any view is wired up.
                listener.onStart();

                videoUri = activity.getString(resId);
                timber.log.Timber.d("getVideoView(), videoUri = " + videoUri, new Object[0]);

                introView = view.findViewById(R.id.vBg);

                muteButton = (ImageView) view.findViewById(R.id.ivMute);
                // The toggle starts from the manager's current mute state rather than this field,
                // so it stays in step with mutes set elsewhere, and the icon follows the new
                // state.
                muteButton.setOnClickListener(view1 -> {muted = !VideoPlayerManager.getInstance().muted;
                    VideoPlayerManager.getInstance().setMuted(muted);
                    muteButton.setBackgroundResource((muted ? R.drawable.ico_player_mute : R.drawable.ico_player_unmute));});

                skipButton = (TextView) view.findViewById(R.id.tvSkip);
                skipButton.setOnClickListener(view1 -> {
                    // Skipping stops the shared player and then ends the intro.
                    VideoPlayerManager.getInstance().stopVideo();
                    listener.onIntroFinished();
                });

                videoLayout = (AspectRatioFrameLayout) view.findViewById(R.id.video_layout);

                // The views found above must be in place first, because the prepared callback set
                // up inside uses them.
                getAndAddVideoView(videoLayout);
            } else {
                // Removing the pending timeout keeps onIntroFinished from being called a second
                // time by the timer.
                handler.removeCallbacks(introTimeout);
                listener.onIntroFinished();
            }
        }

        // The inflated view is added in every case, including when no intro resource exists.
        layout.addView(view);
    }

    private void getAndAddVideoView(FrameLayout videoLayout) {
        timber.log.Timber.d("getAndAddVideoView", new Object[0]);
        // The video view must exist before addVideoView can place it, which fixes the order of
        // these two calls.
        getVideoView();

        addVideoView(videoLayout);
    }

    private void getVideoView() {
        timber.log.Timber.d("getVideoView", new Object[0]);

        // The manager needs the application context before it can build controls for the view.
        VideoPlayerManager.getInstance().setAppContext(activity.getApplicationContext());
        VideoPlayerManager.getInstance().fillContainer = true;

        // createVideoView releases any view the manager held before, so the intro takes over the
        // shared player.
        videoView = VideoPlayerManager.getInstance().createVideoView();
        if (videoView != null) {
            videoView.setOnPreparedListener(() -> {
                timber.log.Timber.d("onPrepared", new Object[0]);
                handler.removeCallbacks(introTimeout);
                prepared = true;

                // All four views become visible and fade from transparent to opaque over two
                // seconds; fillAfter keeps them at the final opacity.
                introView.setVisibility(View.VISIBLE);
                muteButton.setVisibility(View.VISIBLE);
                skipButton.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.VISIBLE);

                AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setDuration(2000);
                animation.setFillAfter(true);

                introView.setAlpha(1f);
                introView.setAnimation(animation);

                muteButton.setAlpha(1f);
                muteButton.setAnimation(animation);

                skipButton.setAlpha(1f);
                skipButton.setAnimation(animation);

                videoLayout.setAlpha(1f);
                videoLayout.setAnimation(animation);

                animation.start();

                videoView.start();
                timber.log.Timber.v("getVideoView() = videoView.start()", new Object[0]);
            });
            videoView.setOnCompletionListener(() -> {
                timber.log.Timber.d("onCompletion", new Object[0]);
                listener.onIntroFinished();
            });
            videoView.setOnErrorListener((e) -> {
                timber.log.Timber.d("onError", new Object[0]);
                handler.removeCallbacks(introTimeout);
                listener.onIntroFinished();
                return false;
            });

            // Setting the URI starts loading, so the listeners above must already be attached to
            // catch a quick prepare or error.
            videoView.setVideoURI(Uri.parse(videoUri));
        }
    }

    private void addVideoView(FrameLayout container) {
        timber.log.Timber.d("addVideoView", new Object[0]);

        if (videoView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) videoView.getParent();
        // The view is moved only when it is not already in this container. A view still attached
        // elsewhere is removed from that parent first, because a view can have only one parent.
        if (parent == null || parent != container) {
            if (parent != null) {
                parent.removeView(videoView);
            }
            container.addView(videoView);
        }

        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        if (manager != null) {
            // Controls are built but kept hidden, and the manager is pointed at this controller's
            // activity.
            manager.setControlsEnabled(true);
            manager.setControlBarVisible(false);
            manager.activity = activity;
        }
    }
}
