// Stand-in for the UserVoice Android SDK's usage tracker (com.uservoice.uservoicesdk), which no reachable registry
// serves. Written from the app's callers only: it accepts the calls and sends nothing.
package com.uservoice.uservoicesdk.babayaga;

import android.content.Context;
import android.content.SharedPreferences;

public class Babayaga {
    public enum Event {
        VIEW_APP
    }

    public static SharedPreferences prefs;
    public static String uvts;

    public static void track(Context context, Event event, String value) {
    }
}
