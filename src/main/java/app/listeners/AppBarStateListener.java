/*
 * Turns app bar scroll offsets into one of three states. While the bar is fully expanded, the
 * activity's page is marked active; while it is fully collapsed, it is marked inactive. lastState
 * keeps the previous state, so the log line and the flag write happen only when the state changes.
 */
package app.listeners;

import com.google.android.material.appbar.AppBarLayout;

import mobi.quarador.music.standard.MainActivity;

import timber.log.Timber;

public class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {
    public MainActivity.AppBarState lastState;
    public final MainActivity activity;

    public AppBarStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (lastState != MainActivity.AppBarState.EXPANDED) {
                Timber.d("EXPANDED", new Object[0]);
                activity.isPageActive = true;
            }
            lastState = MainActivity.AppBarState.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (lastState != MainActivity.AppBarState.COLLAPSED) {
                Timber.d("COLLAPSED", new Object[0]);
                activity.isPageActive = false;
            }
            lastState = MainActivity.AppBarState.COLLAPSED;
        } else {
            if (lastState != MainActivity.AppBarState.IDLE) {
                Timber.d("IDLE", new Object[0]);
            }
            // Partial offsets log IDLE but leave isPageActive as it was.
            lastState = MainActivity.AppBarState.IDLE;
        }
    }
}
