// Stand-in for the old Stripe Android SDK (com.stripe.android), which no reachable registry serves. Written from the
// app's callers only. Billing stand-in: Stripe is never reached, so nothing is ever paid.
package com.stripe.android;

/** Who is calling: app name, version, url and partner id. */
public final class AppInfo {
    final String name;
    final String version;
    final String url;
    final String partnerId;

    private AppInfo(String name, String version, String url, String partnerId) {
        this.name = name;
        this.version = version;
        this.url = url;
        this.partnerId = partnerId;
    }

    public static AppInfo create(String name, String version, String url, String partnerId) {
        return new AppInfo(name, version, url, partnerId);
    }
}
