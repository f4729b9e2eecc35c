/*
 * Reads and writes the recent-sticker list as one JSON string in the app's default shared
 * preferences, so callers parse and build the array themselves.
 */
package core.prefs;

import android.preference.PreferenceManager;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Values the app keeps in its default shared preferences.
 */
public class PreferenceStore {

    /**
     * The recently used stickers, a JSON array of file paths, oldest first; "[]" when none is
     * stored yet.
     */
    public static String getRecentArticons() {
        return PreferenceManager.getDefaultSharedPreferences(SysApplication.appContext).getString("recent_articons", "[]");
    }

    public static void setRecentArticons(String json) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // get that follows sees the new string straight away.
        PreferenceManager.getDefaultSharedPreferences(SysApplication.appContext).edit().putString("recent_articons", json).apply();
    }
}
