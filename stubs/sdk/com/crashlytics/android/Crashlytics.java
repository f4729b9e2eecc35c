// Stand-in for the Crashlytics SDK (com.crashlytics.android), which no reachable registry serves. Written from the
// app's callers only: crash reporting here reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Empty here: none of the static logging and crash-reporting calls that Crashlytics offers are
 * present.
 */
public class Crashlytics extends Kit {
}
