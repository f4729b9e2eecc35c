package app.login;

import app.api.ApiCallback;

/**
 * Maps the request result to the loading state: loading stays on after success and turns off on
 * error.
 */
public class VerificationSuccessCallback implements ApiCallback {
    public final PhoneLoginProgressFragment p;

    public VerificationSuccessCallback(PhoneLoginProgressFragment p) {
        this.p = p;
    }

    @Override
    public void onError(Object error) {
        this.p.listener.setLoading(false);
    }

    @Override
    public void onSuccess(Object result) {
        this.p.listener.setLoading(true);
    }
}
