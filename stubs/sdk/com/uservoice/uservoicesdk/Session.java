// Stand-in for the UserVoice Android SDK (com.uservoice.uservoicesdk), which no reachable registry serves.
// Written from the app's callers only.
package com.uservoice.uservoicesdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/** The current feedback session: its settings and the messages written in it. */
public class Session {
    private static Session instance;

    private Config config;
    private Context context;
    private String site;
    private String key;
    private final List<String> sentMessages = new ArrayList<>();

    public static synchronized void reset() {
        instance = null;
    }

    public static synchronized Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void init(Context context, String site, String key) {
        this.context = context.getApplicationContext();
        this.site = site;
        this.key = key;
    }

    public SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("uv_" + (site == null ? "" : site), Context.MODE_PRIVATE);
    }

    /** Keeps one message written on the contact screen; there is no service to send it to. */
    public synchronized void addSentMessage(String text) {
        sentMessages.add(text);
    }

    public synchronized List<String> getSentMessages() {
        return new ArrayList<>(sentMessages);
    }
}
