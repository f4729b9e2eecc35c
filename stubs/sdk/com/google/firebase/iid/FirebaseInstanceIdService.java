// Stand-in for Firebase instance ID (com.google.firebase.iid), which no reachable registry serves with this API.
// Written from the app's callers only.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Told when this device's push token changes. */
public class FirebaseInstanceIdService extends Service {
    /**
     * Nothing here ever calls this, unlike Firebase, which calls it when the token is made or
     * replaced.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
