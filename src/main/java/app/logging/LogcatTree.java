/*
 * Timber tree that writes to Android logcat. Priorities 6 and 7 (ERROR and ASSERT) are always
 * logged, and the others only while CommonHelper.isDebugEnabled returns true. ASSERT goes to
 * Log.wtf. Messages of 4000 characters or more are split at line breaks and then into pieces of at
 * most 4000 characters.
 */
package app.logging;

import android.util.Log;

import app.analytics.CommonHelper;

import timber.log.Timber;

public final class LogcatTree extends Timber.Tree {
  @Override
  protected boolean isLoggable(String tag, int priority) {
    return priority == 6 || priority == 7 || CommonHelper.isDebugEnabled();
  }

  @Override
  protected void log(int priority, String tag, String message, Throwable throwable) {
    // A null tag is replaced with "TimberLog".
    if (tag == null) {
      tag = "TimberLog";
    }

    // Each Log call gets at most this many characters.
    int max = 4000;
    if (message.length() < max) {
      if (priority == 7) {
        Log.wtf(tag, message);
      } else {
        Log.println(priority, tag, message);
      }

    } else {
      int count = message.length();

      // split long messages at line breaks into chunks of at most max characters
      for(int start = 0; start < count; ) {
        int newline = kotlin.text.StringsKt.indexOf(message, '\n', start, false);
        if (newline == -1) {
          newline = count;
        }

        while(true) {
          int end = Math.min(newline, start + max);
          String substring = message.substring(start, end);
          if (priority == 7) {
            Log.wtf(tag, substring);
          } else {
            Log.println(priority, tag, substring);
          }

          // The piece reached the line break, so the newline character is skipped. Example: a
          // 9000-character message without newlines logs 0–4000, 4000–8000 and 8000–9000, then
          // start becomes 9001 and the loop ends.
          if (end >= newline) {
            start = end + 1;
            break;
          }

          start = end;
        }
      }

    }
  }
}
