/*
 * Drives phone login by SMS on top of AccountLogin. A caller first requests a PIN, then verifies
 * it. When verification succeeds, the login is recorded in analytics and loginWithPhone completes
 * it. Only loginWithPhone's boolean outcome decides whether the caller hears success or error.
 * startLoginActivity opens the phone login screen, and startSmsLogin runs a profile sync whose
 * result is reported through SmsLoginCallback.
 */
package app.boost;

import android.app.Activity;
import android.content.Intent;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics.UserProfile;
import app.analytics2.AnalyticsManager;
import app.api.ApiCallback;
import app.api.LoginMethod;
import app.api.ServiceManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.phoneLogin.PhoneLoginActivity;

public final class SmsLoginManager extends AccountLogin {

    /**
     * The auth source is stored before user properties are set, so those properties carry it. A
     * LoginSuccess event is then logged, with a duration running from
     * AnalyticsManager.lastSessionStart to now.
     */
    public final void recordLoginSuccess() {
        UserProfile instance = UserProfile.getInstance();
        // The "Sms" tag is the login source the user properties carry.
        instance.authSrc = "Sms";
        CommonHelper.saveAuthSource(SysApplication.getInstance(), "Sms");
        SysApplication instance2 = SysApplication.getInstance();
        instance2.getAnalyticsClient().setUserProperties();
        SysApplication instance3 = SysApplication.getInstance();
        AnalyticsManager analyticsClient = instance3.getAnalyticsClient();
        EventParams eventParams = new EventParams();
        eventParams.setSource("sms");
        eventParams.setDurationMillis(System.currentTimeMillis() - AnalyticsManager.lastSessionStart);
        analyticsClient.logEvent("LoginSuccess", eventParams);
    }

    public final void requestPinCode(String str, ApiCallback apiCallback) {
        ServiceManager.getInstance().requestPhoneVerification(str, new RequestPinCallback(apiCallback));
    }

    public final void reset() {
    }

    public final void startLoginActivity(Activity activity) {
        // The result comes back to the activity's onActivityResult with request code 9051.
        activity.startActivityForResult(new Intent(activity, PhoneLoginActivity.class), 9051);
    }

    public final void startSmsLogin(ApiCallback apiCallback) {
        syncUserProfile(new SmsLoginCallback(apiCallback));
    }

    public final void verifyPinCode(String str, String str2, ApiCallback apiCallback) {
        // str and str2 go to verifyPincode and, once it succeeds, to loginWithPhone as well.
        ServiceManager.getInstance().verifyPincode(str, str2, new ApiCallback() {
            @Override // app.api.ApiCallback
            public void onSuccess(Object o) {
                timber.log.Timber.d("verifyPhonePinCode - onSuccess", new Object[0]);
                // Login success is recorded as soon as the PIN is verified, before loginWithPhone
                // reports its own result.
                SmsLoginManager.this.recordLoginSuccess();

                // Forwards the verification result once the phone login has finished
                final class PinLoginCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
                    public PinLoginCallback() {
                        super(1);
                    }

                    @Override // kotlin.jvm.functions.Function1
                    public Unit invoke(Boolean success) {
                        if (success) {
                            // Either way, the caller receives the verification response o, not any
                            // data from loginWithPhone.
                            apiCallback.onSuccess(o);
                        } else {
                            apiCallback.onError(o);
                        }
                        return Unit.INSTANCE;
                    }
                }
                SmsLoginManager.this.loginWithPhone(str, str2, new PinLoginCallback());
            }

            @Override // app.api.ApiCallback
            public void onError(Object o) {
                // On a verification failure the caller is told directly, and neither analytics nor
                // loginWithPhone run.
                apiCallback.onError(o);
            }
        });
    }

    public SmsLoginManager() {
        super(LoginMethod.TYPE_SMS);
    }
}
