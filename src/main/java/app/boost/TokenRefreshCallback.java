/*
 * Handles the result of an access-token refresh. On success it stores the new access and refresh
 * tokens, with expiries changed from milliseconds to seconds, and reports the ticket success to
 * the service manager. On error it reports the error and sends the user to the login page.
 */
package app.boost;

import app.api.ApiCallback;
import app.api.ServiceManager;

import io.swagger.client.member.model.MembershipCreateAccessTokenResponse;

import timber.log.Timber;

public final class TokenRefreshCallback implements ApiCallback {

    @Override
    public void onError(Object o) {
        if (o == null) {
            throw new NullPointerException("o");
        }
        Timber.w("refreshAuthToken - onError - o: " + o);
        ServiceManager.getInstance().onCreateTicketError(o);
        SignInManager.getInstance().goToLoginPage();
    }

    @Override
    public void onSuccess(Object o) {
        if (o == null) {
            throw new NullPointerException("o");
        }
        final MembershipCreateAccessTokenResponse r = (MembershipCreateAccessTokenResponse) o;
        Timber.d("refreshAuthToken - onSuccess");
        // Reads the data, both tokens and both expiries directly, unboxing the expiries into long
        // values. The last login kind is not recorded here, unlike in AccountLogin.saveTokens.
        String accessToken = r.getData().getAccessToken();
        long accessExpiresAt = r.getData().getAccessTokenExpiredAt().getMillis();
        String refreshToken = r.getData().getRefreshToken();
        long refreshExpiresAt = r.getData().getRefreshTokenExpiredAt().getMillis();

        SignInManager.getInstance().saveTokenToPref(accessToken, accessExpiresAt / 1000);
        SignInManager.getInstance().saveRefreshTokenToPref(refreshToken, refreshExpiresAt / 1000);

        ServiceManager.getInstance().onCreateTicketSuccess();
    }
}
