/*
 * Passes the result of the access-token API call on to an AccountLogin. A failure is logged as a
 * warning and handed to onLoginFailure. A success stores the returned tokens and then syncs the
 * user profile.
 */
package app.boost;

import app.api.ApiCallback;

import io.swagger.client.member.model.MembershipCreateAccessTokenResponse;

import org.jetbrains.annotations.NotNull;

public final class AuthTokenCallback implements ApiCallback {

  public final AccountLogin callback;

  public AuthTokenCallback(AccountLogin callback) {
    this.callback = callback;
  }

  @Override public void onError(@NotNull Object o) {
    timber.log.Timber.w("createAuthToken - onError - o: " + o, new Object[0]);
    callback.onLoginFailure(o);
  }

  @Override public void onSuccess(@NotNull Object o) {
    MembershipCreateAccessTokenResponse r = (MembershipCreateAccessTokenResponse) o;
    timber.log.Timber.d("createAuthToken - onSuccess - r: " + r, new Object[0]);
    callback.saveTokens(r);
    // AuthSuccessHandler ignores the sync outcome, so nothing further happens here whether the
    // sync succeeds or fails.
    callback.syncUserProfile(AuthSuccessHandler.INSTANCE);
  }
}
