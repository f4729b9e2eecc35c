// Stand-in for Firebase instance ID (com.google.firebase.iid), which no reachable registry serves with this API.
// Written from the app's callers only: with no push service to register with, the token is made on this device,
// once per process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Never null and fixed for the process, unlike Firebase, whose getToken() could return null
     * before registration finished.
     */
    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
