/*
 * Static-only helper with a private constructor; all writes go to the application's default
 * SharedPreferences.
 */
package app.prefs;

import android.preference.PreferenceManager;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Per-user values kept in the default preferences.
 */
public final class Preferences {

    private Preferences() {
    }

    /**
     * Remembers whether the given user is the artist, under a key of its own for each user id.
     */
    public static void saveArtistFlag(long userId, boolean isArtist) {
        // apply returns at once and writes in the background; readers must build the same key, for
        // example Pref_Is_Artist_42 for user 42.
        PreferenceManager.getDefaultSharedPreferences(SysApplication.getAppContext()).edit()
                .putBoolean("Pref_Is_Artist_" + userId, isArtist).apply();
    }
}
