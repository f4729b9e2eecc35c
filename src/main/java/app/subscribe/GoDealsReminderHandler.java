/*
 * Handles the two answers of a confirm dialog shown from SubscribeGoDealsActivity. A confirm
 * passes an event name and a "subscribe" action to the activity's static openGoDealsApp helper. A
 * decline logs the same event name with a "later" action and closes the activity with result code
 * -1. Both paths put the current user id under the "Channel" property.
 */
package app.subscribe;

import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;

import app.boost.ConfirmDialogListener;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.subscribe.SubscribeGoDealsActivity;

import kotlin.jvm.internal.Intrinsics;

public final class GoDealsReminderHandler implements ConfirmDialogListener {
    public final SubscribeGoDealsActivity activity;

    @Override
    public void onConfirm() {
        SubscribeGoDealsActivity activity = this.activity;
        EventParams params = new EventParams();
        params.setAction("subscribe");
        params.setProperty("Channel", AnalyticsManager.currentUserId);
        SubscribeGoDealsActivity.openGoDealsApp(activity, "GoDealsFanSubReminderItemTap", params);
    }

    @Override
    public void onFailure() {
        SysApplication application = SysApplication.instance;
        // Kotlin's expression check throws if the application singleton is not set yet, before its
        // analytics client is read.
        Intrinsics.checkExpressionValueIsNotNull(application, "SysApplication.getInstance()");
        AnalyticsManager analytics = application.getAnalyticsClient();
        EventParams params = new EventParams();
        params.setAction("later");
        params.setProperty("Channel", AnalyticsManager.currentUserId);
        analytics.logEvent("GoDealsFanSubReminderItemTap", params);
        // The result is set before finish so that it is delivered to the caller.
        this.activity.setResult(-1);
        this.activity.finish();
    }

    public GoDealsReminderHandler(SubscribeGoDealsActivity activity) {
        this.activity = activity;
    }
}
