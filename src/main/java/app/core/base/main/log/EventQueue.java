/*
 * Singleton main-thread Handler that runs EventLogger's upload on a later pass of the main loop,
 * once init posts it.
 */
package app.core.base.main.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.eventlog.EventLogger;

/**
 * Sends the event log left over from earlier runs once the main screen is up. Message 1 is the
 * pending upload; removing it cancels the upload.
 */
public class EventQueue {
    public static final int MSG_UPLOAD = 1;

    public static final EventQueue queue = new EventQueue();

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // With no EventLogger yet the message is dropped and not retried.
            if (msg.what == MSG_UPLOAD && EventLogger.instance != null) {
                EventLogger.instance.uploadEvents();
            }
        }
    };

    public void init() {
        // Removing first leaves at most one pending upload, however often init is called.
        handler.removeMessages(MSG_UPLOAD);
        handler.sendEmptyMessage(MSG_UPLOAD);
    }
}
