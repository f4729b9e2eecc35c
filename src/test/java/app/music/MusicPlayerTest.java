/*
 * Syncs the server's songs on main-screen start, then checks that a downloaded song file holds
 * exactly the server's bytes and that the server-added playlist table records its path. It then
 * drives the player tab's play, next, previous and pause buttons, and after each step checks which
 * item the music service is playing, whether the media player is running and which drawable the
 * play button shows. The base class provides the start and sync, the player tab, the service and
 * the playback-state read.
 */
package app.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.media.session.PlaybackStateCompat;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.playback.PlaybackManager;
import app.playlist.model.PlaylistManager;
import mobi.quarador.music.standard.mainView.ImageFragment;
import quarador.android.a883.R;

/**
 * Job 39, music player: the server's songs are downloaded into the playlist databases and the
 * session's queue, and the player tab plays, skips and pauses them through the music service.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest extends MusicTestBase {

    @Test
    public void cloudSongsDownloadThenPlayerTabPlaysSkipsAndPauses() throws Exception {
        startMainAndSyncSongs();

        // The song file holds the server's bytes, and the server-added table keeps it for the next start.
        byte[] served;
        // The seed file is fetched straight from the stub server to give the reference bytes.
        try (InputStream in = new URL(server.baseUrl() + "/files/seed/song1.wav").openStream()) {
            served = in.readAllBytes();
        }
        // The database is opened read-only, so the check cannot change the saved playlist.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(PlaylistManager.instance.serverAddDbPath, null, SQLiteDatabase.OPEN_READONLY);
        Cursor rows = db.rawQuery("select playlist_file_path from playlist_server_add_table where playlist_song = ?",
                new String[]{"First Light"});
        // moveToFirst is false when no row has this title, so a song that was never saved fails
        // here with a message.
        assertTrue("First Light saved", rows.moveToFirst());
        String file = rows.getString(0);
        rows.close();
        db.close();
        assertArrayEquals(served, Files.readAllBytes(Paths.get(file)));

        ImageFragment player = playerTab();
        player.btnPlay.performClick();
        waitFor("play starts", () -> PlaybackManager.instance.isPlaying());
        assertEquals("First Light", service.playerAdapter.playingItem.title);
        assertTrue(PlaybackManager.instance.getMediaPlayer().isPlaying());
        // The button icon is checked through the resource it was created from; the pause icon
        // while playing shows the UI followed the state.
        assertEquals(R.drawable.music_pause, shadowOf(player.btnPlay.getDrawable()).getCreatedFromResId());

        player.getView().findViewById(R.id.btnNext).performClick();
        // Skipping changes the title and then restarts playback, so the wait needs both the new
        // title and playing to be true.
        waitFor("next song plays", () -> "Blue Hour".equals(service.playerAdapter.playingItem.title) && PlaybackManager.instance.isPlaying());

        player.getView().findViewById(R.id.btnPrevious).performClick();
        waitFor("previous song plays", () -> "First Light".equals(service.playerAdapter.playingItem.title) && PlaybackManager.instance.isPlaying());

        // The same button toggles, so a second click while playing pauses.
        player.btnPlay.performClick();
        // The paused state is read from the playback state rather than the media player, and the
        // media player is then checked separately.
        waitFor("paused", () -> state() == PlaybackStateCompat.STATE_PAUSED);
        assertFalse(PlaybackManager.instance.getMediaPlayer().isPlaying());
        assertEquals(R.drawable.music_play, shadowOf(player.btnPlay.getDrawable()).getCreatedFromResId());
    }
}
