/*
 * Downloads the official forum configuration behind an animated progress window, then plays a
 * promo video and opens MainActivity. Once the download view is first laid out, the window is
 * shown and startDownload starts OfficialDownloadConfigService with the stored forum id. The
 * service reports progress through local broadcasts, which processReceiver stores in
 * reportedProgress. animateProgress then moves the shown bar toward that value one point at a
 * time. Reaching 90 triggers the post-download step, and 100 triggers the promo. All the shared
 * fields are read and written on the main thread, because the Handler posts and the local
 * broadcasts are delivered there.
 */
package mobi.quarador.music.standard.officialApp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import lib.ui.base.BaseActivity;
import app.official.config.DenyIconChangeListener;
import app.official.config.IconChangeListener;
import app.official.config.IconResetListener;
import app.video.VideoIntroController;
import app.video.VideoPlayerManager;
import app.config.ForumConfigManager;

import quarador.android.a883.R;

import io.swagger.client.forum.model.ForumConfig;

import app.analytics.CommonHelper;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.extendobject.ProgressWindow;
import mobi.quarador.music.standard.video.EscapeVideoView;

import kotlin.jvm.internal.Intrinsics;

/**
 * The retry buttons, the dialog listeners and the video callbacks all call back into this
 * activity's public fields and methods, so those members act as its working state rather than as
 * configuration.
 */
public final class OfficialDownloadActivity extends BaseActivity {
    /**
     * Tells whether an animation tick is scheduled. When it is true, a new report has to restart
     * the loop. When it is false, the running loop will pick up the report by itself.
     */
    public boolean animationIdle = true;
    public String forumId;
    /**
     * Blocks a second service start while a download is in flight. Any broadcast, success or
     * failure, clears it, so a later startDownload can run again.
     */
    public boolean downloadRequested;
    /**
     * The value the bar is currently stepping toward. It only catches up to reportedProgress once
     * the bar has reached it.
     */
    public int targetProgress;
    /**
     * The latest progress value, either from the service or forced to 100 by completeProgress.
     * When this equals both targetProgress and the shown progress, the animation stops.
     */
    public int reportedProgress;
    public ProgressWindow progressView;
    public VideoIntroController videoIntroController;

    /**
     * Called once the bar has settled at 90. If no icon drawable is configured, or if building or
     * showing the dialog throws, it falls through to completeProgress so that the flow still
     * reaches the promo.
     */
    public final void showIconChangeDialog(String forumName) {
        String logoUrl = ForumConfigManager.instance.getForumIdPrefix();
        final int drawableId = ForumConfigManager.instance.getIconResId();
        // A resource id of 0 or less is treated as "no alternate icon". In that case the dialog is
        // skipped entirely.
        if (drawableId > 0) {
            try {
                CommonHelper.showOaIconDialog(this, forumName, R.drawable.notzz_icon, drawableId, new DenyIconChangeListener(this), new IconChangeListener(this, logoUrl)).show();
            } catch (NullPointerException e) {
                // Both catch branches do the same thing. Any failure while showing the dialog
                // still moves the bar on to 100.
                completeProgress();
            } catch (Exception e) {
                completeProgress();
            }
        } else {
            completeProgress();
        }
    }

    /**
     * Prepares the screen but shows nothing yet. PopupWindow-style windows need an attached,
     * laid-out anchor, so the window is shown later, from layoutListener.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_official_download);
        String forumId = CommonHelper.getForumId(this);
        // The Kotlin check throws if the stored forum id is null, so the screen never starts with
        // a missing id.
        Intrinsics.checkExpressionValueIsNotNull((Object) forumId, "PreferencesUtil.getForumId(this)");
        this.forumId = forumId;
        this.progressView = new ProgressWindow(this);
        View findViewById = findViewById(R.id.rlDownload);
        Intrinsics.checkExpressionValueIsNotNull((Object) findViewById, "findViewById<View>(R.id.rlDownload)");
        // Waits for the first layout pass of rlDownload. At that point the view can act as the
        // anchor for the progress window.
        findViewById.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    /**
     * Dismisses the progress window so it does not outlive the activity. progressView is always
     * set in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ProgressWindow progressWindow = this.progressView;
        if (progressWindow != null) {
            progressWindow.dismiss();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("progressView");
            throw null;
        }
    }

    /**
     * Progress broadcasts are only received while the activity is resumed. A report that arrives
     * while it is paused is not delivered to this receiver.
     */
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.processReceiver);
        VideoIntroController videoIntroController = this.videoIntroController;
        if (videoIntroController != null) {
            // Cancels the pending intro timeout so it cannot fire while the screen is in the
            // background.
            videoIntroController.handler.removeCallbacks(videoIntroController.introTimeout);
            EscapeVideoView videoView = videoIntroController.videoView;
            // Pausing is only attempted once the video is prepared. Before that there is no
            // playback to pause.
            if (videoView != null && videoIntroController.prepared) {
                videoView.pausePlayback();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens only for local broadcasts with the action "OfficialDownloadIntent", matching the
        // unregister call in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.processReceiver, new IntentFilter("OfficialDownloadIntent"));
        VideoIntroController videoIntroController = this.videoIntroController;
        if (videoIntroController != null) {
            EscapeVideoView videoView = videoIntroController.videoView;
            if (videoView != null && videoIntroController.prepared) {
                videoView.resumePlayback();
                VideoPlayerManager videoPlayerManager = VideoPlayerManager.getInstance();
                // Reapplies the intro's mute state, because the player manager is shared and may
                // have changed while the activity was paused.
                videoPlayerManager.setMuted(videoIntroController.muted);
            }
        }
    }

    /**
     * Refreshes the application's forum id and playback settings after the config download, then
     * asks about the icon using the artist name from the decoded config. The Kotlin helpers throw
     * if the forum wrapper is absent.
     */
    public final void onConfigDownloaded() {
        SysApplication sysApplication = SysApplication.instance;
        sysApplication.refreshForumId();
        sysApplication.initPlaybackSettings(true);
        ForumConfig forumWrapper = ForumConfigManager.instance.getForumWrapper();
        if (forumWrapper != null) {
            String artistName = forumWrapper.getArtistName();
            Intrinsics.checkExpressionValueIsNotNull((Object) artistName, "ForumConfigManager.forumConfigDecode!!.artistName");
            ForumConfig forumWrapper2 = ForumConfigManager.instance.getForumWrapper();
            if (forumWrapper2 != null) {
                String forumId = forumWrapper2.getForumId();
                Intrinsics.checkExpressionValueIsNotNull((Object) forumId, "ForumConfigManager.forumConfigDecode!!.forumId");
                showIconChangeDialog(artistName);
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    /**
     * Starts the config download if the network is available. Otherwise it shows an offline
     * message with a retry button that calls this method again.
     */
    public final void startDownload() {
        SysApplication sysApplication = SysApplication.instance;
        Intrinsics.checkExpressionValueIsNotNull((Object) sysApplication, "SysApplication.getInstance()");
        if (sysApplication.isNetworkAvailable()) {
            // A repeated call while a download is pending, for example from the retry button, does
            // nothing.
            if (!this.downloadRequested) {
                // These values begin a fake pre-animation. The bar starts at 0, target 0, reported
                // 30. The first tick sees 0==0 but target≠reported, so it raises the target to 30.
                // The next 30 ticks of 50 ms each climb to 30 in about 1.5 s.
                this.targetProgress = 0;
                this.reportedProgress = 30;
                this.animationIdle = false;
                animateProgress();
                // The flag is set after animateProgress, but that call only posts a delayed
                // Runnable, so no tick can observe the earlier value.
                this.downloadRequested = true;
                ProgressWindow progressWindow = this.progressView;
                if (progressWindow != null) {
                    progressWindow.setProgressMessage(null);
                    progressWindow.setFooterMessage(null);
                    progressWindow.setButton(null, null);
                    // Clears any earlier error text and button, and brings back the bar at 0 for a
                    // new attempt.
                    progressWindow.showProgress(true);
                    progressWindow.setFooterTitle(getString(R.string.OAAppContentloadingtext));
                    Intrinsics.checkExpressionValueIsNotNull((Object) progressWindow, "progressView.setFooterTi\u2026OAAppContentloadingtext))");
                    progressWindow.setProgress(0);
                    Intent intent = new Intent(this, OfficialDownloadConfigService.class);
                    String str = this.forumId;
                    if (str != null) {
                        // The service receives the forum id in the "forumId" extra together with
                        // the "downloadConfig" action. It answers through the broadcasts handled
                        // by processReceiver.
                        startService(intent.putExtra("forumId", str).setAction("downloadConfig"));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("forumId");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("progressView");
                    throw null;
                }
            }
            return;
        }
        // Offline branch: the bar is hidden and the error texts replace the loading title.
        // downloadRequested stays false, so the retry can start a download.
        ProgressWindow progressWindow2 = this.progressView;
        if (progressWindow2 != null) {
            progressWindow2.showProgress(false);
            progressWindow2.setFooterTitle(null);
            progressWindow2.setProgressMessage(getString(R.string.WebstoreReceivedError));
            progressWindow2.setFooterMessage(getString(R.string.Live_Streaming_No_Internet));
            progressWindow2.setButton(getString(R.string.MigrationTimeoutRetry), new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    OfficialDownloadActivity.this.startDownload();
                }
            });
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("progressView");
        throw null;
    }

    /**
     * Forces the final target to 100 and schedules a tick. The loop then walks the bar from 90 up
     * to 100 and calls playPromo.
     */
    public final void completeProgress() {
        this.reportedProgress = 100;
        animateProgress();
    }

    // Moves the shown progress one step toward the target every 50 ms; at 90 the forum
    // dialog follows, at 100 the promo video starts.
    public final void animateProgress() {
        this.handler.postDelayed(new Runnable() {

            public final void run() {
                // The step decision depends only on the shown progress compared with
                // targetProgress, and then targetProgress compared with reportedProgress.
                int currentTarget = OfficialDownloadActivity.this.targetProgress;
                ProgressWindow progressWindow = OfficialDownloadActivity.this.progressView;
                if (progressWindow == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressView");
                    throw null;
                } else if (currentTarget == progressWindow.getProgress()) {
                    OfficialDownloadActivity officialDownloadActivity = OfficialDownloadActivity.this;
                    // The bar, the target and the report all agree, so the loop stops here and
                    // animationIdle lets the next broadcast restart it.
                    if (officialDownloadActivity.targetProgress == officialDownloadActivity.reportedProgress) {
                        officialDownloadActivity.animationIdle = true;
                        ProgressWindow current = OfficialDownloadActivity.this.progressView;
                        if (current == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progressView");
                            throw null;
                        } else if (current.getProgress() == 90) {
                            OfficialDownloadActivity.this.onConfigDownloaded();
                        } else {
                            ProgressWindow currentWindow = OfficialDownloadActivity.this.progressView;
                            if (currentWindow == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("progressView");
                                throw null;
                            } else if (currentWindow.getProgress() == 100) {
                                OfficialDownloadActivity.this.playPromo();
                            }
                        }
                    } else {
                        // A newer report arrived while the bar was moving. It becomes the new
                        // target and stepping continues. For example, with the bar at 30 and a
                        // report of 60, the next 30 ticks climb to 60.
                        OfficialDownloadActivity.this.targetProgress = officialDownloadActivity.reportedProgress;
                        officialDownloadActivity.animateProgress();
                    }
                } else {
                    OfficialDownloadActivity officialDownloadActivity2 = OfficialDownloadActivity.this;
                    int target = officialDownloadActivity2.targetProgress;
                    ProgressWindow progressWindow2 = officialDownloadActivity2.progressView;
                    if (progressWindow2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressView");
                        throw null;
                    } else if (target > progressWindow2.getProgress()) {
                        ProgressWindow stepUpWindow = OfficialDownloadActivity.this.progressView;
                        if (stepUpWindow == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progressView");
                            throw null;
                        }
                        stepUpWindow.setProgress(stepUpWindow.getProgress() + 1);
                        OfficialDownloadActivity.this.animateProgress();
                    } else {
                        ProgressWindow stepDownWindow = OfficialDownloadActivity.this.progressView;
                        if (stepDownWindow == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progressView");
                            throw null;
                        }
                        stepDownWindow.setProgress(stepDownWindow.getProgress() - 1);
                        OfficialDownloadActivity.this.animateProgress();
                    }
                }
            }
        }, 50);
    }

    /**
     * Builds the intro controller and shows the video inside rlDownload. Its callbacks dismiss the
     * progress window when playback starts and hand over to MainActivity when it ends.
     */
    public final void playPromo() {
        this.videoIntroController = new VideoIntroController(this, new VideoIntroController.IntroListener() {
            @Override
            public void onIntroFinished() {
                // Turns off the shared player's fill-container mode, since the manager is a
                // singleton shared beyond this screen.
                VideoPlayerManager.getInstance().fillContainer = false;
                OfficialDownloadActivity activity = OfficialDownloadActivity.this;
                ProgressWindow progressWindow = activity.progressView;
                if (progressWindow == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressView");
                    throw null;
                }
                progressWindow.setFooterMessage(activity.getString(R.string.OAInitWaitLongerMsg));
                // Flag 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION, so MainActivity appears without
                // a transition. finish then removes this screen from the back stack.
                activity.startActivity(new Intent(activity, MainActivity.class).addFlags(65536));
                activity.finish();
            }

            @Override
            public void onStart() {
                ProgressWindow progressWindow = OfficialDownloadActivity.this.progressView;
                if (progressWindow == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressView");
                    throw null;
                }
                // The progress window would otherwise cover the video, because both are placed
                // over rlDownload.
                progressWindow.dismiss();
            }
        });
        VideoIntroController videoIntroController = this.videoIntroController;
        if (videoIntroController != null) {
            videoIntroController.showVideoIntro((RelativeLayout) findViewById(R.id.rlDownload));
        }
    }

    /**
     * Turns service broadcasts into progress state. A non-negative "IntentProcess" value becomes
     * the new reportedProgress.
     */
    public BroadcastReceiver processReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing extra defaults to 0, which counts as a normal report of 0 rather than
                // a failure.
                int intExtra = intent.getIntExtra("IntentProcess", 0);
                // A negative value means the service failed; the bar is hidden and the retry
                // button is handed to IconResetListener, which calls startDownload again.
                if (intExtra < 0) {
                    OfficialDownloadActivity.this.downloadRequested = false;
                    ProgressWindow progressWindow = OfficialDownloadActivity.this.progressView;
                    if (progressWindow != null) {
                        progressWindow.showProgress(false);
                        progressWindow.setFooterTitle(null);
                        progressWindow.setProgressMessage(OfficialDownloadActivity.this.getString(R.string.err_feed_upload_server_no_response));
                        progressWindow.setFooterMessage(OfficialDownloadActivity.this.getString(R.string.feed_block_notify));
                        progressWindow.setButton(OfficialDownloadActivity.this.getString(R.string.MigrationTimeoutRetry), new IconResetListener(OfficialDownloadActivity.this));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("progressView");
                    throw null;
                }
                OfficialDownloadActivity officialDownloadActivity = OfficialDownloadActivity.this;
                // Each report ends the pending request, so downloadRequested no longer blocks a
                // later startDownload.
                officialDownloadActivity.downloadRequested = false;
                officialDownloadActivity.reportedProgress = intExtra;
                // The loop is only restarted when it is idle. Scheduling a second Runnable while
                // one is pending would double the step rate.
                if (officialDownloadActivity.animationIdle) {
                    officialDownloadActivity.animationIdle = false;
                    officialDownloadActivity.animateProgress();
                }
            }
        }
    };
    /**
     * Created when the activity is constructed, so it posts to that thread's Looper. The animation
     * ticks therefore run on the main thread, alongside the receiver.
     */
    public Handler handler = new Handler();
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public final void onGlobalLayout() {
            ProgressWindow progressWindow = OfficialDownloadActivity.this.progressView;
            if (progressWindow != null) {
                // Gravity 48 is Gravity.TOP, so the window is placed at the top of rlDownload with
                // no offset.
                progressWindow.showAtLocation((View) OfficialDownloadActivity.this.findViewById(R.id.rlDownload), 48, 0, 0);
                OfficialDownloadActivity.this.startDownload();
                OfficialDownloadActivity officialDownloadActivity = OfficialDownloadActivity.this;
                View findViewById = officialDownloadActivity.findViewById(R.id.rlDownload);
                Intrinsics.checkExpressionValueIsNotNull((Object) findViewById, "findViewById<View>(R.id.rlDownload)");
                // The listener removes itself after the first layout. Without this, every later
                // layout pass would show the window again and call startDownload again.
                findViewById.getViewTreeObserver().removeOnGlobalLayoutListener(officialDownloadActivity.layoutListener);
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("progressView");
            throw null;
        }
    };
}
