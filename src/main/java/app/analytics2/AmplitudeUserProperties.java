package app.analytics2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceManager;

import app.analytics.UserProfile;

import k.b.a.Amplitude;
import k.b.a.Identify;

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
            identify.a("$set", "app_id", instance2.appId);
            identify.a("$set", "deviceUdid", instance2.deviceUdid);
            identify.a("subscriber", instance2.subscriber);
            identify.a("$set", "googleplay", Integer.valueOf(instance2.googlePlay));
            identify.a("admin", instance2.admin);
            identify.a("signin", z);
            identify.a("$set", "networktype", instance2.networkType);
            identify.a("spotify", instance2.spotify);
            identify.a("mute", instance2.mute);
            identify.a("videoauto", instance2.videoAuto);
            identify.a("musicauto", instance2.musicAuto);
            identify.a("notification", instance2.notification);
            identify.a("$set", "subPlatform", instance2.subPlatform);
            identify.a("$set", "installfrom", "Google Play");
            // Personal profile fields are set only while signed in; signed-out users send the
            // device-level fields alone.
            if (z) {
                identify.a("$set", "gender", instance2.gender);
                identify.a("$set", "age", instance2.age);
                identify.a("$set", "memberCode", instance2.memberCode);
                identify.a("$set", "memberId", instance2.memberId);
                identify.a("$set", "authsrc", instance2.authSrc);
                identify.a("$set", "displayName", instance2.displayName);
                identify.a("$set", "userId", instance2.userId);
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
