/*
 * Wraps an ApiCallback, passing errors straight through and holding back success until the shared
 * UserAccount has been reloaded.
 */
package app.billing;

import app.api.ApiCallback;
import app.boost.UserAccount;

public final class DelegatingCallback implements ApiCallback {
  public final ApiCallback delegate;

  public DelegatingCallback(ApiCallback apiCallback) {
    this.delegate = apiCallback;
  }

  @Override
  public void onError(Object o) {
    this.delegate.onError(o);
  }

  @Override
  public void onSuccess(Object o) {
    // Reloads the account first; the outcome of that load goes to the delegate
    UserAccount.instance.loadAccount(new ApiCallback() {
      @Override
      public void onError(Object o) {
        DelegatingCallback.this.delegate.onError(o);
      }

      @Override
      public void onSuccess(Object o) {
        // The o here is the account load's result, which shadows and replaces the original success
        // payload.
        DelegatingCallback.this.delegate.onSuccess(o);
      }
    });
  }
}
