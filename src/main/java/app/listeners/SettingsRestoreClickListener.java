/*
 * Restores purchases from the settings screen. A click shows the wait dialog and asks the billing
 * service for SKUs, with a callback that hides the dialog and then either refreshes the profile
 * and music player views and shows a confirmation, or shows an error toast. When the service field
 * is null, no request is made.
 */
package app.listeners;

import android.view.View;

import app.api.ApiCallback;
import app.analytics.CommonHelper;
import app.billing.BillingService;
import app.boost.ErrorMessageFormatter;

import quarador.android.a883.R;

import io.swagger.client.ApiException;

import mobi.quarador.music.standard.SettingsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsRestoreClickListener implements View.OnClickListener {
    public final SettingsActivity activity;

    @Override
    public final void onClick(View view) {
        SettingsActivity.showWaitDialogFor(this.activity, true);
        // Both branches hide the wait dialog first, so it closes after any response.
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                SettingsActivity.showWaitDialogFor(SettingsRestoreClickListener.this.activity, false);
                SettingsRestoreClickListener.this.activity.renderProfileView();
                SettingsRestoreClickListener.this.activity.updateMusicPlayerVisibility();
                SettingsRestoreClickListener.this.activity.dialog(R.string.restore_purchase_alert_content);
            }

            @Override
            public void onError(Object obj) {
                try {
                    SettingsActivity.showWaitDialogFor(SettingsRestoreClickListener.this.activity, false);
                    // The default text, used for errors that are not an ApiException.
                    String str = SettingsRestoreClickListener.this.activity.getString(R.string.Oops);
                    if (obj instanceof ApiException) {
                        // The response body is parsed as JSON, so a body with code 409 and message
                        // "x" gives "Error: 409 - x"; missing keys give 0 and an empty string.
                        JSONObject jSONObject = new JSONObject(((ApiException) obj).getResponseBody());
                        StringBuilder sb = new StringBuilder();
                        sb.append("Error: ");
                        sb.append(jSONObject.optInt("code"));
                        sb.append(" - ");
                        sb.append(jSONObject.optString("message"));
                        str = sb.toString();
                    }
                    CommonHelper.makeCustomToast(SettingsRestoreClickListener.this.activity.getBaseContext(), str, 0).show();
                } catch (JSONException e) {
                    // A body that is not valid JSON raises JSONException, which leaves this
                    // callback as an unchecked throw.
                    throw sneakyThrow(e);
                }
            }
        };
        BillingService billingService = ErrorMessageFormatter.errorHandler;
        if (billingService != null) {
            billingService.requestSkus(callback);
        }
    }

    // rethrows a checked exception unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site, so the compiler asks for no throws
        // clause. The RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

    public SettingsRestoreClickListener(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }
}
