/*
 * Holds one token and its expiry time in memory and copies them into the default shared
 * preferences. The constructor flag chooses between the ticket keys and the refresh-token keys.
 * The constructor sets only the default token and a zero expiry, so loadToken must run to read
 * saved values. saveToken writes the pair and clearToken removes it.
 */
package app.boost;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import mobi.quarador.music.standard.application.SysApplication;

import kotlin.jvm.internal.Intrinsics;

public final class TokenStore {

    public final boolean ticketMode;

    public String token;

    public long expireTime;

    public TokenStore(boolean ticketMode) {
        this.ticketMode = ticketMode;
        this.token = getDefaultToken();
    }

    public final long getExpireTime() {
        return this.expireTime;
    }

    public final void saveToken(String str, long j) {
        if (str == null) {
            Intrinsics.checkNotNullParameter(null, "token");
            throw null;
        }
        this.token = str;
        this.expireTime = j;
        // The in-memory fields change at once, while apply writes the preferences in the
        // background.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(SysApplication.instance).edit();
        if (this.ticketMode) {
            edit.putString("Pref_Ticket", str);
            edit.putLong("Pref_Ticket_Expire", j);
        } else {
            edit.putString("Pref_Refresh_Token", str);
            edit.putLong("Pref_Refresh_Token_Expire", j);
        }
        edit.apply();
    }

    /**
     * Load the token and its expire time from the default preferences
     */
    public final void loadToken() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(SysApplication.instance);
        if (this.ticketMode) {
            // When nothing is saved, the token falls back to getDefaultToken and the expiry to 0,
            // which are the same values clearToken sets.
            String string = defaultSharedPreferences.getString("Pref_Ticket", getDefaultToken());
            Intrinsics.checkExpressionValueIsNotNull(string, "getString(PREF_TOKEN, DEFAULT_TOKEN)");
            this.token = string;
            this.expireTime = defaultSharedPreferences.getLong("Pref_Ticket_Expire", 0);
        } else {
            String string2 = defaultSharedPreferences.getString("Pref_Refresh_Token", getDefaultToken());
            Intrinsics.checkExpressionValueIsNotNull(string2, "getString(PREF_REFRESH_TOKEN, DEFAULT_TOKEN)");
            this.token = string2;
            this.expireTime = defaultSharedPreferences.getLong("Pref_Refresh_Token_Expire", 0);
        }
    }

    /**
     * Removing the keys instead of writing defaults means a later loadToken falls back to the
     * defaults.
     */
    public final void clearToken() {
        this.token = getDefaultToken();
        this.expireTime = 0;
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(SysApplication.instance).edit();
        if (this.ticketMode) {
            edit.remove("Pref_Ticket");
            edit.remove("Pref_Ticket_Expire");
        } else {
            edit.remove("Pref_Refresh_Token");
            edit.remove("Pref_Refresh_Token_Expire");
        }
        edit.apply();
    }

    public final String getDefaultToken() {
        return "YOUR_DEFAULT_TOKEN";
    }

}
