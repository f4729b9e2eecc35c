/*
 * Plays one Spotify track before and after sign-in, using the MusicTestBase helpers. Before
 * sign-in it checks the audio-player preview path. It then opens the reminder dialog, runs the
 * sign-in screen the dialog requests and feeds that screen's result back to the main screen.
 * Finally it checks the stored token, that the same track plays on the Spotify player, and that it
 * pauses from the player tab. Each step waits through waitFor because playback and sign-in finish
 * on the looper.
 */
package app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.media.session.PlaybackStateCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.authentication.LoginActivity;

import app.auth.SpotifyManager;
import app.playback.PlaybackManager;
import mobi.quarador.music.standard.mainView.ImageFragment;
import quarador.android.a883.R;

/**
 * Job 40, Spotify: a Spotify song plays its preview until the user signs in from the reminder
 * box; after sign-in the token is kept and the track plays through the Spotify player.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotifyTest extends MusicTestBase {

    /**
     * The same media id is used for both the preview play and the full-track play.
     */
    static final String TRACK = "spotify:track:0000000000000000000003";

    @Test
    public void signInFromReminderThenTrackPlaysThroughSpotify() throws Exception {
        // The songs must be synced first so that this track and PlaylistManager's songList exist.
        startMainAndSyncSongs();
        SpotifyManager spotify = SpotifyManager.getInstance();

        // Not signed in: tapping the Spotify song plays its preview on the audio player.
        PlaybackManager.instance.getTransportControls().playFromMediaId(TRACK, null);
        waitFor("preview plays", () -> PlaybackManager.instance.isPlaying());
        assertEquals("Night Drive", service.playerAdapter.playingItem.title);
        // A true useAudioPlayer means the preview went through MediaPlayer rather than the Spotify
        // player.
        assertTrue(service.playerAdapter.useAudioPlayer);
        assertFalse(spotify.isLoggedIn());

        // The reminder box (long press on a Spotify song) signs in on the web.
        app.playlist.model.PlaylistManager.instance.markSpotifyBoxShown();
        // The dialog that markSpotifyBoxShown leads to is taken as the latest dialog shown.
        Dialog box = ShadowDialog.getLatestDialog();
        assertNotNull(box);
        box.findViewById(R.id.btn_sign_in_to_spotify).performClick();
        // The sign-in tap must have started an activity for a result with request code 103. That
        // request's intent builds the sign-in screen, so the screen sees the same extras.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(103, request.requestCode);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        ((android.view.ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0).performClick();
        shadowOf(main).receiveResult(request.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        waitFor("signed in to Spotify", spotify::isLoggedIn);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The token from the result intent must be stored unchanged, with the web mode stored
        // beside it.
        assertEquals(shadowOf(login).getResultIntent().getStringExtra(AuthenticationClient.EXTRA_TOKEN),
                prefs.getString("spotifyAccessToken", null));
        assertEquals("From_Web", prefs.getString("spotifyAccessTokenMode", null));

        // Signed in: choosing the song again plays the full track on the Spotify player.
        PlaybackManager.instance.getTransportControls().playFromMediaId(
                app.playlist.model.PlaylistManager.instance.songList.get(0).songUri, null);
        // Another song is played and awaited first, so the track is chosen again from a different
        // playing item and not while its preview is still current.
        waitFor("another song plays", () -> !"Night Drive".equals(service.playerAdapter.playingItem.title) && PlaybackManager.instance.isPlaying());
        PlaybackManager.instance.getTransportControls().playFromMediaId(TRACK, null);
        waitFor("Spotify track plays", spotify::isPlaying);
        // Signed in, the track leaves the audio path. The flag is false and MediaPlayer is idle,
        // yet the session reports playing, and its extras carry the same false flag to the
        // controller side.
        assertFalse(service.playerAdapter.useAudioPlayer);
        assertFalse(PlaybackManager.instance.getMediaPlayer().isPlaying());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        assertFalse(PlaybackManager.instance.getMediaController().getPlaybackState().getExtras().getBoolean("useAudioPlayer"));

        ImageFragment player = playerTab();
        // While the track plays, the play button toggles it to paused, and both the session state
        // and the Spotify player must stop.
        player.btnPlay.performClick();
        waitFor("paused", () -> state() == PlaybackStateCompat.STATE_PAUSED);
        assertFalse(spotify.isPlaying());
    }
}
