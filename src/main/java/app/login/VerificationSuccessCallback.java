/*
 * Maps the call outcome onto the listener's loading state: success sets loading on, and an error
 * turns it off.
 */
package app.login;

import app.api.ApiCallback;

public class VerificationSuccessCallback implements ApiCallback {
    public final PhoneLoginProgressFragment fragment;

    public VerificationSuccessCallback(PhoneLoginProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Object error) {
        // The error object is ignored, and no message is shown here.
        this.fragment.listener.setLoading(false);
    }

    @Override
    public void onSuccess(Object result) {
        this.fragment.listener.setLoading(true);
    }
}
