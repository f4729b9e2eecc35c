/*
 * Runs the music tab of the main screen. It shows a cover image, lyric text and a seek bar with
 * elapsed and total times, and its buttons drive the shared PlaybackManager.
 * ImageFragment_ViewBinding fills the view fields in onCreateView and sends taps to onClick; the
 * view is then set up from the lock state, the playback state and values read from MainActivity. A
 * Handler runs progressUpdater, which reposts itself every second once updateSeekBarTotal starts
 * it in a playing state; onPause and stopProgressUpdates remove it. The fragment stays registered
 * on EventBus while its view exists, and a matching UserProfileEvent calls updateLockState, which
 * in turn calls updateMetadata.
 */
package mobi.quarador.music.standard.mainView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import app.analytics.CommonHelper;
import app.analytics.EntryPoint;
import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;
import app.boost.ActionTabNames;
import app.boost.BlurPostprocessor;
import app.boost.SongImageFinder;
import app.events.EventType;
import app.main.event.UserProfileEvent;
import app.events.PermissionEvent;
import app.feed.view.SeekBarListener;
import util.log.AppLogger;
import app.official.config.OfficialImageHelper;
import app.playback.MediaQueueManager;
import app.playback.PlaybackManager;
import app.base.ContentManager;
import app.playlist.model.PlaylistItem;
import app.playlist.model.PlaylistManager;

import quarador.android.a883.R;

import java.util.List;
import java.util.Map;
import java.util.Random;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageFragment extends Fragment{

    /**
     * Bound to the looper of the thread that builds the fragment. It schedules only
     * progressUpdater, so a removeCallbacks call on it stops the once-a-second refresh.
     */
    public Handler handler = new Handler();

    /**
     * These view fields stay null until ImageFragment_ViewBinding fills them in onCreateView,
     * which is why several update methods check for null first.
     */
    public View vLockMusic;
    public View ivLock;
    public View tvLock;
    public ScrollView scrollView;
    public SimpleDraweeView mainImage;
    public TextView tvLyric;
    public ImageView btnSyncSong; // 同步
    public ImageView btnPlay;  // 播放
    public ImageView btnPlaylist;
    public View dot;

    public SeekBar musicSeekBar;
    public TextView tvMusicCurrentTime;
    public TextView tvMusicTotalTime;

    public ProgressBar pbConnecting;
    /**
     * Set by onPause and cleared by onResume, so PlayerPV is logged only on a resume that follows
     * a pause, never on the first one.
     */
    public boolean wasPaused;
    /**
     * Passed as the "name" argument in newInstance.
     */
    public static final String fragmentName = ActionTabNames.TabName.Image.value;


    /**
     * Stores the pager position, tab label, tab icon resource name and fragment name as arguments;
     * onResume later compares "position" with the activity's current page.
     */
    public static synchronized ImageFragment newInstance(int position) {
        ImageFragment imageFragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("tabName", SysApplication.instance.getString(R.string.music));
        args.putString("tabSelector", SysApplication.instance.getResources().getResourceEntryName(R.drawable.tab_music));
        args.putString("name", fragmentName);
        imageFragment.setArguments(args);
        return imageFragment;
    }

    /**
     * 锁住音乐 tab
     */
    public final void updateLockState() {
        // Returns early when the view is not bound yet.
        if (vLockMusic == null) return;
        // Trial users see the three lock views and a random local picture run through
        // BlurPostprocessor; for other users the lock views are hidden.
        final boolean isTrialUser = SysApplication.instance.isTrialUser();
        vLockMusic.setVisibility(isTrialUser ? View.VISIBLE : View.GONE);
        ivLock.setVisibility(isTrialUser ? View.VISIBLE : View.GONE);
        tvLock.setVisibility(isTrialUser ? View.VISIBLE : View.GONE);

        // 加载本地图
        if(isTrialUser) {
            SongImageFinder songImageFinder = new SongImageFinder();
            List<?> images = songImageFinder.getSongImages();
            // Picks one entry at random; each entry is a map whose "resId" key holds a drawable
            // resource id. With an empty list, nextInt(0) throws.
            Map<?, ?> photoIds = (Map<?, ?>) images.get(new Random().nextInt(songImageFinder.getSongImages().size()));
            int photoId = (Integer) photoIds.get("resId");
            if (photoId > 0) {
                String photoURL = "res:///" + photoId;
                AppLogger.log("photoURL: %s", photoURL);

                try {
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(photoURL))
                            .setProgressiveRenderingEnabled(true)
                            .setPostprocessor(new BlurPostprocessor(SysApplication.instance.isTrialUser(), photoURL))
                            .build();
                    // Passes the view's current controller to the builder so Fresco can reuse it
                    // instead of allocating a new one.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(mainImage.getController())
                            .setTapToRetryEnabled(true)
                            .setAutoPlayAnimations(true)
                            .build();
                    mainImage.setController(controller);
                } catch (Exception e) {
                    // A failure here is only logged, and the previous image stays on screen.
                    AppLogger.error(e, "setMainImage Exception e = ");
                }
            }

        }

        // 更新图片
        if (PlaybackManager.instance.getMediaController() != null && PlaybackManager.instance.getMediaController().getMetadata() != null) {
            updateMetadata(PlaybackManager.instance.getMediaController().getMetadata());
        }
    }

    /**
     * 更新播放按钮
     */
    public final void updatePlayButton() {
        // pbConnecting is bound in the same pass as btnPlay, so it is used without its own null
        // check.
        if (btnPlay == null) return;
        // Starts from "button shown, spinner hidden"; only the connecting state swaps the two.
        pbConnecting.setVisibility(View.GONE);
        btnPlay.setVisibility(View.VISIBLE);

        // No controller or no state shows the play icon, the same as paused, stopped or any other
        // state that is neither playing nor connecting.
        if(PlaybackManager.instance.getMediaController() == null || PlaybackManager.instance.getMediaController().getPlaybackState() == null){
            btnPlay.setImageResource(R.drawable.music_play);
        } else if (PlaybackManager.instance.getMediaController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING) {
            btnPlay.setImageResource(R.drawable.music_pause);
        } else if(PlaybackManager.instance.getMediaController().getPlaybackState().getState() == PlaybackStateCompat.STATE_CONNECTING){
            btnPlay.setVisibility(View.GONE);
            pbConnecting.setVisibility(View.VISIBLE);
        }else{
            btnPlay.setImageResource(R.drawable.music_play);
        }
    }

    /**
     * 更新时间
     */
    public final void updateSeekBarTotal() {
        // Removing pending runs first means that repeated calls, from onResume and
        // refreshPlaybackUi, leave at most one loop queued.
        handler.removeCallbacks(progressUpdater);

        // The seek bar maximum and the total-time text share this value, and progressUpdater later
        // sets progress on the same scale from getCurrentPosition.
        int duration = PlaybackManager.instance.getDuration();
        if (musicSeekBar != null) {
            musicSeekBar.setMax(duration);
        }

        if (tvMusicTotalTime != null) {
            tvMusicTotalTime.setText(ActionTabNames.formatTime(duration));
        }

        // Only a playing state restarts the loop; in any other state the bar stays at its last
        // position.
        if(PlaybackManager.instance.getMediaController() != null
                && PlaybackManager.instance.getMediaController().getPlaybackState() != null
                && PlaybackManager.instance.getMediaController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING){
            handler.post(progressUpdater);
        }
    }

    /**
     * Each run reads the position, writes it to the seek bar and the elapsed label, then reposts
     * itself, so it runs until something removes it from handler.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int currentPosition = PlaybackManager.instance.getCurrentPosition();
            updateProgressDisplay(ImageFragment.this, currentPosition);

            // 每秒更新1次进度条
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Cancels only this fragment's progress loop and leaves other handler posts alone.
     */
    public static void stopProgressUpdates(ImageFragment fragment) {
        fragment.handler.removeCallbacks(fragment.progressUpdater);
    }

    /**
     * Redraws the button, then re-reads the duration; this restarts the progress loop when playing
     * and leaves it stopped otherwise.
     */
    public void refreshPlaybackUi() {
        updatePlayButton();
        updateSeekBarTotal();
    }

    /**
     * Shared tap handler for every listener set by ImageFragment_ViewBinding. It dispatches on the
     * view id, and ids with no case do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.vLockMusic:
                // Stores the Locked_music_tab entry name in AnalyticsManager.currentUserId before
                // the VIP page opens.
                AnalyticsManager.currentUserId = EntryPoint.Locked_music_tab.name();
                ActionTabNames.openVipPage(getActivity(), 3);
                break;

            case R.id.btnSyncSong:
                Context context = getActivity();
                if (context != null) {
                    // While a manual sync runs, a long toast is shown and no dialog opens.
                    if (ContentManager.current.isManualSync()) {
                        CommonHelper.makeCustomToast(context, context.getResources().getText(R.string.MusicErrorMusicDownloading), Toast.LENGTH_LONG).show();
                        return;
                    }

                    AlertDialog.Builder playListAlertDialog = new AlertDialog.Builder(context);

                    LayoutInflater inflater = LayoutInflater.from(context);

                    View dialog_sync = inflater.inflate(R.layout.playlist_sync_dialog, null);

                    playListAlertDialog.setView(dialog_sync);


                    ImageView sync_icon = dialog_sync.findViewById(R.id.sync_icon);
                    Drawable syncDrawable = sync_icon.getDrawable();
                    // Tints the dialog's sync icon by multiplying it with the alert_dialog_button
                    // color.
                    syncDrawable.setColorFilter(context.getResources().getColor(R.color.alert_dialog_button), PorterDuff.Mode.MULTIPLY);

                    final AlertDialog dialog = playListAlertDialog.create();

                    // The dialog is shown before the listener is attached; the lambda hands both
                    // the dialog and the tapped view to CommonHelper.onPlaylistSyncClick.
                    CommonHelper.showDialogSafely(dialog);


                    LinearLayout sync_now_region = dialog_sync.findViewById(R.id.sync_now_region);
                    sync_now_region.setOnClickListener(v1 -> CommonHelper.onPlaylistSyncClick(dialog, v1));
                }
                break;

            case R.id.btnPlaylist:
                // Starts the playlist check and download, clears the red dot, then posts
                // playlistHandleClick for EventBus subscribers.
                ContentManager.current.checkAndDownloadPlaylist();

                this.setDotVisible(false);
                EventBus.getDefault().post(new PermissionEvent(EventType.playlistHandleClick));

                break;

            case R.id.btnPlay:
                // Both param sets are built in advance and handed to togglePlayback together with
                // the event name.
                EventParams pauseParams = new EventParams();
                pauseParams.setAction("pause");
                EventParams playParams = new EventParams();
                playParams.setAction("play");
                PlaybackManager.instance.togglePlayback("PlayerControlPlaybackTap", pauseParams, playParams);
                break;

            case R.id.btnNext:
                // The tap is logged even when there are no transport controls; the skip happens
                // only when they exist. Previous below follows the same pattern.
                EventParams forwardParams = new EventParams();
                forwardParams.setAction("forward");
                SysApplication.instance.getAnalyticsClient().logEvent("PlayerControlPlaybackTap", forwardParams);
                MediaControllerCompat.TransportControls nextControls = PlaybackManager.instance.getTransportControls();
                if (nextControls != null) {
                    nextControls.skipToNext();
                }
                break;

            case R.id.btnPrevious:
                EventParams previousParams = new EventParams();
                previousParams.setAction("previous");
                SysApplication.instance.getAnalyticsClient().logEvent("PlayerControlPlaybackTap", previousParams);
                MediaControllerCompat.TransportControls previousControls =PlaybackManager.instance.getTransportControls();
                if (previousControls != null) {
                    previousControls.skipToPrevious();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        SysApplication.instance.initPreLaunchHooks();

        super.onCreate(savedInstanceState);

        SysApplication.instance.initPreLaunchHooks();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SysApplication.instance.initPreLaunchHooks();

        View view = inflater.inflate(R.layout.image_layout_main, container, false);

        // Fills every view field and click listener, so it must come before any view access below.
        ButterKnife.bind(this, view);

        if (SysApplication.instance.isRtlLayout()) {
            // In right-to-left layouts the playlist icon is turned 180 degrees.
            btnPlaylist.setRotation(180);
        }

        // A new view starts as not paused and scrolled to the top.
        wasPaused = false;
        scrollView.smoothScrollTo(0, 0);

        // 红点
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            // The red dot follows MainActivity's notify flag for imagePosition.
            this.setDotVisible(((MainActivity) activity).hasTabNotifyIcon(MainActivity.imagePosition));
        }

        musicSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        updateLockState();

        updatePlayButton();

        // For a MainActivity host, progress and maximum are seeded from getMainTabIndex and
        // getSecondaryTabIndex. They last until onResume's updateSeekBarTotal resets the maximum
        // and the total text from PlaybackManager.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            int source = ((MainActivity) getActivity()).getMainTabIndex();

            if (musicSeekBar != null) {
                musicSeekBar.setProgress(source);
            }

            if (tvMusicCurrentTime != null) {
                tvMusicCurrentTime.setText(ActionTabNames.formatTime(source));
            }

            int total = ((MainActivity) getActivity()).getSecondaryTabIndex();
            if (musicSeekBar != null) {
                musicSeekBar.setMax(total);
            }

            if (tvMusicTotalTime != null) {
                tvMusicTotalTime.setText(ActionTabNames.formatTime(total));
            }
        }


        // The guard keeps a recreated view from registering twice, which EventBus rejects;
        // onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            AppLogger.log("[EventBus] register");
        }

        SysApplication.instance.initPreLaunchHooks();
        return view;
    }
    

    /**
     * Static so that progressUpdater can push a position. Each view is null-checked, so a call
     * before binding does nothing.
     */
    public static void updateProgressDisplay(ImageFragment fragment, int currentPosition) {
        if (fragment.musicSeekBar != null) {
            fragment.musicSeekBar.setProgress(currentPosition);
        }
        if (fragment.tvMusicCurrentTime != null) {
            fragment.tvMusicCurrentTime.setText(ActionTabNames.formatTime(currentPosition));
        }
    }

    @Override
    public void onDestroyView() {

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
            AppLogger.log("[EventBus] unregister");
        }

        super.onDestroyView();
    }

    /**
     * Only the event type with ordinal 2 refreshes the lock. It is delivered on the main thread
     * because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(UserProfileEvent event) {
        if (event.type.ordinal() == 2) {
            updateLockState();
        }
    }

    @Override
    public void onPause() {
        AppLogger.debug("onPause()");
        // Records the pause for onResume's page-view logging and stops the progress loop while the
        // fragment is not visible.
        wasPaused = true;
        super.onPause();
        
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onResume() {
        SysApplication.instance.initPreLaunchHooks();
        super.onResume();

        if (wasPaused) {
            wasPaused = false;

            FragmentActivity activity = getActivity();
            Bundle bundle = getArguments();
            // Logs PlayerPV only when this fragment's stored position equals the activity's
            // current page, so resuming an off-screen tab logs nothing.
            if (activity instanceof MainActivity && bundle != null && ((MainActivity) activity).getCurrentPagePosition() == bundle.getInt("position")) {
                SysApplication.instance.getAnalyticsClient().logEvent("PlayerPV");
            }
        }

        // Runs on every resume, including the first, to restore the duration and restart the loop
        // if playback is playing.
        updateSeekBarTotal();
        SysApplication.instance.initPreLaunchHooks();
    }

    public void updateMetadata(MediaMetadataCompat metadata) {
        // metadata must be non-null, since getDescription is called without a check.
        if (tvLyric == null) return;

        String mediaId = metadata.getDescription().getMediaId();
        if (mediaId != null) {
            PlaylistItem playlistItem = MediaQueueManager.INSTANCE.findSong(mediaId);

            //更新图片、歌词等信息
            if (!SysApplication.instance.isTrialUser()) {
                if (TextUtils.isEmpty(PlaylistManager.instance.getPhoto(playlistItem)) && SysApplication.instance.isOfficialApp()) {
                    OfficialImageHelper.Companion.showArtistPhoto(SysApplication.appContext, mainImage);
                } else {
                    mainImage.setImageBitmap(MediaQueueManager.INSTANCE.loadBitmap(mediaId));
                }
            }

            try {
                // Lyric order: server-added text first; otherwise a positive getSourceCode is read
                // as a string resource, and if not, the lyric path value. An empty result clears
                // the view, and every form is parsed as HTML.
                String strLyric = PlaylistManager.instance.getServerAddLyric(playlistItem);
                if (TextUtils.isEmpty(strLyric)) {
                    int nLyricId = PlaylistManager.instance.getSourceCode(playlistItem);
                    String realLyric = nLyricId > 0 ? getString(nLyricId) : PlaylistManager.instance.getLyricPath(playlistItem);
                    tvLyric.setText(TextUtils.isEmpty(realLyric) ? "" : Html.fromHtml(realLyric));

                } else {
                    tvLyric.setText(Html.fromHtml(strLyric));
                }
            } catch (Resources.NotFoundException e) {
                AppLogger.error(e, "ImageFragment - onCreateView - NotFoundException: ");
            } catch (Exception e) {
                AppLogger.error(e, "ImageFragment - onCreateView - Exception: ");
            }

            // If the user has scrolled past the lyric view's top, it scrolls back up to it. For
            // example, scrollY 800 with top 300 scrolls to 300, while scrollY 200 stays.
            int iLyricViewTop = tvLyric.getTop();
            if (scrollView.getScrollY() > iLyricViewTop) {
                scrollView.smoothScrollTo(0, iLyricViewTop);
            }

            // This PlaylistManager is app.base.PlaylistManager, a different class from the
            // imported one; its adapter redraws its rows.
            app.base.PlaylistManager.instance.adapter.notifyDataSetChanged();
        }
    }

    public void setDotVisible(boolean show){
        // Does nothing before binding.
        if (this.dot != null) {
            this.dot.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
