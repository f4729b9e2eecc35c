/*
 * A single shared instance whose open call hands start-up loading to the PlaylistManager
 * singleton, with initData's flag set false.
 */
package app.main.database;

import app.playlist.model.PlaylistManager;

/**
 * Opens the app's playlist databases (created on first use) and loads the song lists at start-up.
 */
public final class PlaylistDbOpener {
    public static final PlaylistDbOpener INSTANCE = new PlaylistDbOpener();

    public void open() {
        PlaylistManager.getInstance().initData(false);
    }
}
