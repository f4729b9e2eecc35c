/*
 * Builds one Amplitude Identify from UserProfile and the isLogin preference and applies it to the
 * two named clients, TestInstance and ProdInstance, which AnalyticsManager.initialize sets up. The
 * property set matches AmplitudeTracker.setUserProperties, with member fields only when signed in.
 */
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

    /**
     * Assigned by AnalyticsManager.initialize just before its first sendUserProperties call; while
     * it is null, sendUserProperties throws.
     */
    public static Context mContext;

    public final void sendUserProperties() {
        UserProfile profile = UserProfile.getInstance();
        Context context = mContext;
        if (context != null) {
            boolean signedIn = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isLogin", false);
            Identify identify = new Identify();
            identify.set("app_id", profile.appId);
            identify.set("deviceUdid", profile.deviceUdid);
            identify.set("subscriber", profile.subscriber);
            identify.set("googleplay", Integer.valueOf(profile.googlePlay));
            identify.set("admin", profile.admin);
            identify.set("signin", signedIn);
            identify.set("networktype", profile.networkType);
            identify.set("spotify", profile.spotify);
            identify.set("mute", profile.mute);
            identify.set("videoauto", profile.videoAuto);
            identify.set("musicauto", profile.musicAuto);
            identify.set("notification", profile.notification);
            identify.set("subPlatform", profile.subPlatform);
            identify.set("installfrom", "Google Play");
            if (signedIn) {
                identify.set("gender", profile.gender);
                identify.set("age", profile.age);
                identify.set("memberCode", profile.memberCode);
                identify.set("memberId", profile.memberId);
                identify.set("authsrc", profile.authSrc);
                identify.set("displayName", profile.displayName);
                identify.set("userId", profile.userId);
            }
            // The default client is not touched here; AmplitudeTracker.setUserProperties updates
            // that one separately.
            Amplitude.getInstance("TestInstance").identify(identify);
            Amplitude.getInstance("ProdInstance").identify(identify);
            return;
        }
        // Reached only when mContext is unset. This Kotlin helper throws
        // UninitializedPropertyAccessException, so the throw below never executes.
        Intrinsics.throwUninitializedPropertyAccessException("mContext");
        throw null;
    }
}
