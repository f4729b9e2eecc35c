// Stand-in for Facebook Account Kit (com.facebook.accountkit), which no reachable registry serves. Written from the
// app's callers only.
package com.facebook.accountkit.ui;

public enum LoginType {
    /**
     * Only PHONE exists here, unlike Account Kit, which also offered EMAIL.
     */
    PHONE
}
