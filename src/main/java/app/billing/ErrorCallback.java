/*
 * Store-client listener whose onError ignores the result and message and simply asks the
 * GooglePlayBillingManager to handle the store result.
 */
package app.billing;

import lib.store.client.api.StoreResult;
import lib.store.client.api.StoreResultListener;

public final class ErrorCallback implements StoreResultListener {
  public final GooglePlayBillingManager manager;

  public ErrorCallback(GooglePlayBillingManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onError(StoreResult result, String str) {
    this.manager.handleStoreResult();
  }
}
