// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which no reachable registry serves with
// this API. Written from the app's callers only: no push service delivers here, so messages reach
// onMessageReceived only when something on the device hands one over.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
