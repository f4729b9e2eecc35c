/*
 * Decides whether the app counts as foreground by combining the screen state with a count of
 * resumed activities, and reacts when that state flips. attachContext and then reset must run
 * before updateForegroundState, because they set the context and the application it reads.
 * onActivityChanged raises or lowers the count. On each flip, credit is refreshed when allowed. On
 * a flip to background, the main activity's last selected position is set to 0 and logged events
 * are uploaded.
 */
package app.boost;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.PowerManager;
import android.view.Display;

import app.eventlog.EventLogger;
import d.a.a.e.callback.ResultCallback;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class ForegroundTracker {


    public static ForegroundTracker instance;
    public Context context;
    public boolean lastForeground;
    public int activityCount;

    public SysApplication app;

    public static ForegroundTracker peekInstance() {

        // Returns the instance without creating one, so the result is null until getInstance has
        // run.
        return instance;
    }

    public static ForegroundTracker getInstance() {
        if (instance == null) {
            instance = new ForegroundTracker();
        }
        return instance;
    }

    /**
     * Update the context of the class.
     *
     * @param context updated context
     */
    public void attachContext(Context context) {

        this.context = context.getApplicationContext();
    }

    /**
     * Update the state of the foreground/background to the state of current screen
     *
     * @return Updated foreground state
     */
    public boolean updateForegroundState() {

        boolean isForeground = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {

            Display[] displays = ((DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE)).getDisplays();

            for (Display display : displays) {

                // On API 20 and above, any display whose state is not off counts as the screen
                // being on. Older versions ask PowerManager instead.
                if (display.getState() != Display.STATE_OFF) {

                    isForeground = true;
                }
            }
        } else {

            isForeground = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn();
        }

        // A screen that is on is not enough; the activity count must also be non-zero.
        isForeground = isForeground && activityCount != 0;


        timber.log.Timber.d("isForeground: " + isForeground + ", lastState: " + lastForeground, new Object[0]);

        // Side effects run only when the state changes. reset and resetLastState set the last
        // state to true, so the next background result counts as a change.
        if (isForeground != lastForeground) {
            if (!app.isFirstLaunch() && app.isNetworkAvailable()) {

                UserAccount.refreshCredit((ResultCallback) null);
            }
            lastForeground = isForeground;
            if (!isForeground) {

                MainActivity.lastSelectedPosition = 0;
                EventLogger.instance.uploadEvents();
            }
        }
        return isForeground;
    }


    /**
     * Manually reset the last state of app.
     */
    public void resetLastState() {

        timber.log.Timber.d("resetLastState", new Object[0]);
        this.lastForeground = true;
    }

    /**
     * Track the activity is resumed/stopped
     *
     * @param isResumed whether the activity is resumed
     */
    public void onActivityChanged(boolean isResumed) {

        if (isResumed) {

            activityCount++;
        } else {

            activityCount--;
        }
    }


    /**
     * Reset default value for ForegroundTracker
     */
    public void reset() {

        SysApplication.instance.initPreLaunchHooks();

        app = (SysApplication) context.getApplicationContext();

        timber.log.Timber.d("resetLastState", new Object[0]);

        this.lastForeground = true;
        activityCount = 0;
    }
}
