/*
 * Sets up and tears down the playback state that the music tests share. Before each test it fixes
 * the fake audio device and clears leftover playlist flags. openMain, or startMainAndSyncSongs,
 * then brings up the service and the screen. After each test it runs posted work, detaches the
 * screen from the event bus and clears the playback singletons. openMain fills the service and
 * main fields, which subclasses and releasePlayer read. waitFor is the single polling loop the
 * other steps rely on, and state and playerTab need the media controller that openMain connects.
 */
package app.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.auth.SpotifyManager;
import app.base.ContentManager;
import app.boost.ActionTabNames;
import app.playback.PlaybackManager;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.mainView.ImageFragment;
import mobi.quarador.music.standard.service.DownloadContentService;
import mobi.quarador.music.standard.service.MediaBrowserService;

/**
 * The music jobs' host: the main screen with the music service bound the way the system binds it
 * (the service built by Robolectric, its binder handed to bindService), the media session service
 * of MediaSessionHost, an audio device that prepares any source in 50 ms, and the started
 * download services run as the system would run them.
 */
@Config(shadows = {MediaSessionHost.HostSession.class, MediaSessionHost.HostController.class,
        MediaSessionHost.HostTransportControls.class})
public abstract class MusicTestBase extends app.login.AccountTestBase {
    // Set by openMain to the service whose binder the main screen receives; subclasses read its
    // queue and playerAdapter directly.
    protected MediaBrowserService service;
    protected MainActivity main;

    @Before
    public void audioDevice() {
        // The provider ignores the source, so every data source reports the same MediaInfo: a
        // 180000 ms duration and a 50 ms preparation delay, the constructor's arguments in that
        // order.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 50));
        // Earlier test classes of this run may have left the playlist check done.
        ContentManager.current.setPlaylistChecked(false);
        // ContentManager.current lives for the whole run, so this flag is cleared before each
        // test, like the playlist flag.
        ContentManager.current.runningDynamicConfig = false;
    }

    @After
    public void releasePlayer() {
        // What the last taps posted runs now (ButterKnife re-enables clicks through a posted task).
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The main screen and its pages stay subscribed to the process-wide event bus; a later test's
        // events must not reach them.
        org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
        // main is still null when openMain was never reached, and then there is no screen to
        // unregister.
        if (main != null) {
            // Only pages that actually subscribed are unregistered, because isRegistered guards
            // each one; the activity follows after its fragments.
            for (Object page : main.getSupportFragmentManager().getFragments()) {
                if (bus.isRegistered(page)) {
                    bus.unregister(page);
                }
            }
            if (bus.isRegistered(main)) {
                bus.unregister(main);
            }
        }
        // These singletons outlive the test, so a later test would otherwise meet this test's
        // controller, session shadows and Spotify sign-in.
        PlaybackManager.instance.clear();
        MediaSessionHost.reset();
        SpotifyManager.instance = null;
    }

    /** Opens the main screen bound to the music service and signs in as a fan there. */
    protected void openMain() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created first, so the binder handed out below is the real one returned by
        // onBind.
        service = Robolectric.buildService(MediaBrowserService.class).create().get();
        Intent bind = new Intent("android.media.browse.MediaBrowserService")
                .setComponent(new ComponentName(app, MediaBrowserService.class));
        // This is registered before the activity is built, so a bind the main screen makes during
        // setup gets this binder, as if the system had bound the service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        smsLogin("+15550000002");
        // Sign-in comes before the check; waitFor keeps moving the main looper until the
        // controller exists.
        waitFor("connected to the music service", () -> PlaybackManager.instance.getMediaController() != null);
    }

    /** The main screen as in openMain, then the server's songs downloaded by the download service. */
    protected void startMainAndSyncSongs() throws InterruptedException {
        openMain();
        Application app = RuntimeEnvironment.getApplication();
        waitFor("songs synced", () -> {
            // Each round first runs any download the app asked for and then reads the stored
            // content version. Here -1 is only the default when nothing is stored, so the loop
            // ends only once version 3 has been written.
            runStartedDownloads();
            return PreferenceManager.getDefaultSharedPreferences(app).getInt("CLIENT_CONTENT_VERSION", -1) == 3;
        });
        // Once the version is stored, the service still builds its queue; the sync counts as done
        // only when the queue holds three items.
        waitFor("three songs queued", () -> service.queue.size() == 3);
    }

    /** Runs the main looper until the condition holds, at most 30 s, and fails with the message otherwise. */
    protected static void waitFor(String what, java.util.function.BooleanSupplier done) throws InterruptedException {
        // There are at most 300 rounds, and each moves the looper clock 100 ms and sleeps 100 ms
        // so background threads can post. That covers 30 s on both clocks, and the loop stops the
        // first time the condition holds.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // The condition is read once more, so one that turns true during the last round still
        // passes; on failure the message names what was awaited.
        org.junit.Assert.assertTrue(what, done.getAsBoolean());
    }

    // Drains every started-service intent the shadow recorded. Only DownloadContentService intents
    // run: each gets a new service and one start command (flags 0, start id 1). Other intents are
    // consumed and dropped.
    static void runStartedDownloads() {
        Intent started;
        // getNextStartedService removes the intent it returns, so the loop ends when the queue is
        // empty, and services started meanwhile are drained too.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Intents with no component are skipped before getClassName is called on a null
            // component.
            if (started.getComponent() != null
                    && started.getComponent().getClassName().equals(DownloadContentService.class.getName())) {
                Robolectric.buildService(DownloadContentService.class, started).create().startCommand(0, 1);
            }
        }
    }

    protected ImageFragment playerTab() throws InterruptedException {
        main.setCurrentPage(MainActivity.imagePosition);
        ImageFragment image = null;
        // The last ImageFragment in the process-wide tab list is the one used.
        for (Object tab : ActionTabNames.fragments) {
            if (tab instanceof ImageFragment) {
                image = (ImageFragment) tab;
            }
        }
        // Copied into a final local so the lambda can capture it.
        final ImageFragment player = image;
        waitFor("player tab shown", () -> player.btnPlay != null);
        return player;
    }

    // Valid only after openMain has connected a controller; returns a PlaybackStateCompat state
    // constant such as STATE_PLAYING.
    protected int state() {
        return PlaybackManager.instance.getMediaController().getPlaybackState().getState();
    }
}
