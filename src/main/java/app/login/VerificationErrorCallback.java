/*
 * Handles the server's answer to a confirmation-code check. On failure it shows an error code on
 * the hosting PhoneLoginActivity and reports false; on success it reports true to the progress
 * fragment's listener.
 */
package app.login;

import app.api.ApiCallback;

import io.swagger.client.ApiException;

import mobi.quarador.music.standard.phoneLogin.PhoneLoginActivity;

import org.json.JSONObject;

import timber.log.Timber;

public class VerificationErrorCallback implements ApiCallback {
    public final PhoneLoginProgressFragment fragment;

    public VerificationErrorCallback(PhoneLoginProgressFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Object error) {
        Timber.w("verifyConfirmationCode - onError");
        // 998 stays when the error is not an ApiException or its body does not parse as JSON. If
        // the body parses but has no "code" field, optInt gives 0.
        var errorCode = 998;
        if (error instanceof ApiException) {
            try {
                var responseBody = ((ApiException) error).getResponseBody();
                errorCode = (new JSONObject(responseBody)).optInt("code");
            } catch (Exception e) {
                Timber.e(e, "verifyConfirmationCode - e: ");
            }
        }
        ((PhoneLoginActivity) fragment.getActivity()).showError(errorCode);
        // Runs after the error is shown, so the listener sees the failure once the message is on
        // screen.
        this.fragment.listener.onVerificationResult(false);
    }

    @Override
    public void onSuccess(Object result) {
        Timber.d("verifyConfirmationCode - onSuccess");
        this.fragment.listener.onVerificationResult(true);
    }

}
