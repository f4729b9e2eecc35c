// Stand-in for the Google instance ID (com.google.android.gms.iid), which no reachable registry serves. Written from
// the app's callers only: the id is made on this device once and kept in its preferences.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class InstanceID {
    private static InstanceID instance;

    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID(context);
        }
        return instance;
    }

    /** This install's id, made on first use. */
    public synchronized String getId() {
        String id = prefs.getString("id", null);
        if (id == null) {
            // The id is 32 hex digits from a random UUID, unlike Google's instance ID, which is a
            // shorter base64 string.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
