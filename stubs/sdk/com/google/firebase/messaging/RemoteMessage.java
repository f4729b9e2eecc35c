// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which no reachable registry serves with
// this API. Written from the app's callers only.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** One push message: its sender, its addressee and its data. */
public class RemoteMessage {
    private final String from;
    private final String to;
    private final Map<String, String> data;

    public RemoteMessage(String from, String to, Map<String, String> data) {
        this.from = from;
        this.to = to;
        this.data = data == null ? Collections.<String, String>emptyMap() : new HashMap<>(data);
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public Map<String, String> getData() {
        return data;
    }
}
