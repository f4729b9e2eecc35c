/*
 * Saves the new state of an autoplay switch and reports it. The two shared instances hold id 0 or
 * 1, and that id picks the branch. Each branch stores the flag in a static field on
 * SysApplication, writes it to the default SharedPreferences, logs an analytics event, copies it
 * into the UserProfile singleton and then sends user properties again. Only the video branch also
 * posts two EventBus events so that listening lists refresh. Any other id makes the callback
 * throw.
 */
package unnamed;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import app.analytics.EventParams;
import app.analytics.UserProfile;
import app.analytics2.AnalyticsManager;
import app.event.DataSetChangedEvent;
import app.core.base.main.event.DataSetRefreshEvent;
import app.events.EventType;

import mobi.quarador.music.standard.application.SysApplication;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public final class AutoPlayToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Shared instances that hold no state but their id, so one can be attached to each switch and
     * reused.
     */
    public static final AutoPlayToggleListener autoPlayMusicToggleListener = new AutoPlayToggleListener(0);
    public static final AutoPlayToggleListener autoPlayVideoToggleListener = new AutoPlayToggleListener(1);
    /**
     * Selects the branch in onCheckedChanged, and any value other than 0 or 1 throws there.
     */
    public final int id;

    public AutoPlayToggleListener(int id) {
        this.id = id;
    }

    // id 0: music autoplay switch, 1: video autoplay switch
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String str;
        int id = this.id;
        int videoOff = 0;
        if (id == 0) {
            Timber.d("autoplayMusic - isChecked = " + isChecked, new Object[0]);
            // The static field is set first, and the save, the event status and the profile below
            // all read it back.
            SysApplication.switchMusicPlayOnStart = isChecked;
            // apply() writes asynchronously, and the music and video flags use separate keys.
            PreferenceManager.getDefaultSharedPreferences(SysApplication.instance).edit().putBoolean("switch_music_play_on_start_2", SysApplication.switchMusicPlayOnStart).apply();
            AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
            EventParams eventParams = new EventParams();
            if (SysApplication.switchMusicPlayOnStart) {
                str = "on";
            } else {
                str = "off";
            }
            // The music event sends a lowercase "on" or "off" status through setStatus, for
            // example isChecked false gives "off".
            eventParams.setStatus(str);
            analyticsClient.logEvent("SettingAutoMusicTap", eventParams);
            UserProfile instance = UserProfile.getInstance();
            instance.musicAuto = SysApplication.switchMusicPlayOnStart;
            // The profile field is updated before the user properties are sent again.
            SysApplication.instance.getAnalyticsClient().setUserProperties();
        } else if (id == 1) {
            Timber.d("autoplayVideo - isChecked = " + isChecked, new Object[0]);
            SysApplication.switchVideoPlayOnStart = isChecked;
            PreferenceManager.getDefaultSharedPreferences(SysApplication.instance).edit().putBoolean("switch_video_play_on_start", SysApplication.switchVideoPlayOnStart).apply();
            AnalyticsManager analyticsClient2 = SysApplication.instance.getAnalyticsClient();
            EventParams eventParams2 = new EventParams();
            // videoOff is 1 when the switch is off, so isChecked false gives "OFF" and true gives
            // "ON".
            if (!SysApplication.switchVideoPlayOnStart) {
                videoOff = 1;
            }
            eventParams2.setProperty("Status", videoOff != 0 ? "OFF" : "ON");
            analyticsClient2.logEvent("Auto_Play_Video_Switch", eventParams2);
            UserProfile instance2 = UserProfile.getInstance();
            // Takes isChecked directly, which equals the static field set just above.
            instance2.videoAuto = isChecked;
            SysApplication.instance.getAnalyticsClient().setUserProperties();
            // Two event types carrying the same notifyDataSetChanged type are posted, so
            // subscribers of either one are told.
            EventBus.getDefault().post(new DataSetChangedEvent(EventType.notifyDataSetChanged));
            EventBus.getDefault().post(new DataSetRefreshEvent(EventType.notifyDataSetChanged));
        } else {
            // throw null raises a NullPointerException for an unknown id.
            throw null;
        }
    }
}
