package app.analytics2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceManager;

import app.analytics.UserProfile;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("StaticFieldLeak")
public final class AmplitudeUserProperties {
    public static final AmplitudeUserProperties instance = new AmplitudeUserProperties();

    public static boolean enabled = true;

    public static Context mContext;

    /**
     * Fails when mContext is still null, so AnalyticsManager.initialize must have run first. The
     * same Identify goes to both named Amplitude instances.
     */
    public final void sendUserProperties() {
        UserProfile instance2 = UserProfile.getInstance();
        Context context = mContext;
        if (context != null) {
            // Reads the login flag from default shared preferences, where an absent key counts as
            // signed out.
            boolean z = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isLogin", false);
            Identify identify = new Identify();
            Intrinsics.areEqual((Object) instance2, "userProperty");
            identify.set("app_id", instance2.appId);
            identify.set("deviceUdid", instance2.deviceUdid);
            identify.set("subscriber", instance2.subscriber);
            identify.set("googleplay", Integer.valueOf(instance2.googlePlay));
            identify.set("admin", instance2.admin);
            identify.set("signin", z);
            identify.set("networktype", instance2.networkType);
            identify.set("spotify", instance2.spotify);
            identify.set("mute", instance2.mute);
            identify.set("videoauto", instance2.videoAuto);
            identify.set("musicauto", instance2.musicAuto);
            identify.set("notification", instance2.notification);
            identify.set("subPlatform", instance2.subPlatform);
            identify.set("installfrom", "Google Play");
            // Personal profile fields are set only while signed in; signed-out users send the
            // device-level fields alone.
            if (z) {
                identify.set("gender", instance2.gender);
                identify.set("age", instance2.age);
                identify.set("memberCode", instance2.memberCode);
                identify.set("memberId", instance2.memberId);
                identify.set("authsrc", instance2.authSrc);
                identify.set("displayName", instance2.displayName);
                identify.set("userId", instance2.userId);
            }
            // One Identify is sent to both the test and the prod project, so the two stay in step.
            Amplitude.getInstance("TestInstance").identify(identify);
            Amplitude.getInstance("ProdInstance").identify(identify);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
        throw null;
    }
}
