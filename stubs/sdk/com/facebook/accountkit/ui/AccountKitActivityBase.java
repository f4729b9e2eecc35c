// Stand-in for Facebook Account Kit (com.facebook.accountkit), which no reachable registry serves. Written from the
// app's callers only.
package com.facebook.accountkit.ui;

import android.app.Activity;

public abstract class AccountKitActivityBase extends Activity {
    public static final String ACCOUNT_KIT_ACTIVITY_CONFIGURATION = "AccountKitConfiguration";
}
