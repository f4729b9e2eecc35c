/*
 * Handles the result of a service-ticket API call for SplashActivity. Success calls
 * refreshProfileAndCredit on UserAccount.instance, failure shows ApiException errors, and both
 * paths end by launching the main activity.
 */
package app.upgrade;

import app.api.ApiCallback;
import app.boost.UserAccount;

import io.swagger.client.ApiException;

import app.analytics.CommonHelper;

import mobi.quarador.music.standard.util.reminder.SplashActivity;

import timber.log.Timber;

public class ServiceTicketCallback implements ApiCallback {

    public final SplashActivity activity;

    public ServiceTicketCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object body) {
        Timber.d("createServiceTicket - onSuccess", new Object[0]);
        UserAccount.instance.refreshProfileAndCredit();
        activity.launchMainActivity();
    }

    @Override
    public void onError(Object exception) {
        Timber.e("createServiceTicket - onError", new Object[0]);
        // Errors of other types are only logged, and either way the splash moves on to the main
        // screen.
        if (exception instanceof ApiException) {
            CommonHelper.showApiError(activity, (ApiException) exception);
        }
        activity.launchMainActivity();
    }

}
