/*
 * Caches an app width and height in the default shared preferences. The first construction stores
 * the display size, and later constructions reuse the stored values. One instance is kept by
 * getInstance, and applyLayoutSize resizes views.
 */
package app.boost;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ScreenSizeCache {

    public static ScreenSizeCache instance;
    public SharedPreferences preferences;

    public int appWidth;    //窗口宽度
    public int appHeight;    //窗口高度


    /**
     * Reads the stored app size; the first time, the display size is saved instead.
     *
     * @param context application context
     */
    @SuppressLint("ApplySharedPref")
    public ScreenSizeCache(Context context) {

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().
                getMetrics(dm);

        int width = preferences.getInt("appWidth", 0);
        int height = preferences.getInt("appHeight", 0);

        // Zero means nothing is stored yet, so the current display width is saved. Once saved, it
        // is used on every later start even if the display changes.
        if (width == 0) {

            appWidth = dm.widthPixels;
            editor.putInt("appWidth", appWidth).commit();
        } else {
            appWidth = width;
        }

        if (height == 0) {

            appHeight = dm.heightPixels;

            editor.putInt("appHeight", appHeight).commit();
        } else {

            appHeight = height;
        }
    }

    /**
     * Synchronized so that only one instance is created; the context from the first call is the
     * one used.
     */
    public static synchronized ScreenSizeCache getInstance(Context context) {

        if (instance == null) {
            instance = new ScreenSizeCache(context);
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public ViewGroup.LayoutParams applyLayoutSize(View view, int width, int height) {

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // Only positive sizes are applied, so zero and negative values, including MATCH_PARENT and
        // WRAP_CONTENT, leave that dimension unchanged. The view must already have layout params.
        if (width > 0) {

            layoutParams.width = width;
        }

        if (height > 0) {

            layoutParams.height = height;
        }

        view.setLayoutParams(layoutParams);

        return layoutParams;
    }
}
