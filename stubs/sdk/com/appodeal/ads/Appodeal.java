// Stand-in for the Appodeal ad SDK's entry point (com.appodeal.ads, not served on Maven Central). No ad network is
// reached: initialising records the ad types and settings, and a native ad request delivers no ad.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Static facade the app initialises once and then asks for cached native ads.
 */
public class Appodeal {
    public static final int NATIVE = 512;

    public static Context context;
    static int initializedTypes;
    static NativeCallbacks nativeCallbacks;
    static boolean muteVideosIfCallsMuted;
    static final Set<String> disabledNetworks = new HashSet<>();
    static final List<NativeAd> nativeAds = new ArrayList<>();

    /**
     * Records the ad types as initialised and requests native ads; with no network the request
     * ends in onNativeFailedToLoad on the main thread.
     */
    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        context = activity.getApplicationContext();
        initializedTypes |= adTypes;
        if ((adTypes & NATIVE) != 0) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (nativeCallbacks != null) {
                    nativeCallbacks.onNativeFailedToLoad();
                }
            });
        }
    }

    public static boolean isInitialized(int adType) {
        return (initializedTypes & adType) != 0;
    }

    /**
     * Takes up to count loaded native ads out of the cache.
     */
    public static List<NativeAd> getNativeAds(int count) {
        List<NativeAd> taken = new ArrayList<>();
        synchronized (nativeAds) {
            while (taken.size() < count && !nativeAds.isEmpty()) {
                taken.add(nativeAds.remove(0));
            }
        }
        return taken;
    }

    public static void setNativeCallbacks(NativeCallbacks callbacks) {
        nativeCallbacks = callbacks;
    }

    public static void disableNetwork(Context context, String network) {
        // Only records the name, which nothing here reads; in Appodeal the disabled network is
        // kept out of ad loading.
        disabledNetworks.add(network);
    }

    public static void muteVideosIfCallsMuted(boolean mute) {
        // Only stores the flag, which nothing here reads; Appodeal itself mutes video ads while
        // the call volume is muted.
        muteVideosIfCallsMuted = mute;
    }
}
