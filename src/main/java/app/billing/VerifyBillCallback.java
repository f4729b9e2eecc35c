/*
 * Receives the server's answer to a purchase verification for GooglePlayBillingManager. Both
 * outcomes first call finishVerification with the purchase token and reset verifyStartedAt to zero
 * before anything is reported. A BillingVerifyBillResponse is reported through onResult with the
 * response's testing flag and the original StorePurchase. Any other payload, or a transport error,
 * is reported to the loginCallback as FAIL_VERIFY_BILL.
 */
package app.billing;

import app.api.ApiCallback;
import app.boost.ErrorMessageFormatter;
import app.boost.ErrorMessageFormatter.ErrorReason;
import app.boost.LoginCallback;

import io.swagger.client.billing.model.BillingApiGatewayResponse;
import io.swagger.client.billing.model.BillingResponse;
import io.swagger.client.billing.model.BillingVerifyBillResponse;
import io.swagger.client.billing.model.BillingVerifyBillResponseData;

import lib.store.client.api.StorePurchase;

import static util.log.AppLogger.Logger;

public final class VerifyBillCallback implements ApiCallback {
  /**
   * The token selects the verification to finish, and the purchase is handed back on success.
   */
  public final StorePurchase purchase;
  public final GooglePlayBillingManager manager;
  public final String token;

  public VerifyBillCallback(GooglePlayBillingManager manager, String token, StorePurchase purchase) {
    this.manager = manager;
    this.token = token;
    this.purchase = purchase;
  }

  @Override
  public void onError(Object o) {
    GooglePlayBillingManager googlePlayBillingManager = this.manager;
    String str = this.token;
    googlePlayBillingManager.finishVerification(str);
    // Zeroed before the listener runs, so a listener that starts another verification finds zero,
    // not this call's start time.
    this.manager.verifyStartedAt = 0;
    String formatError = ErrorMessageFormatter.instance.formatError(o, ErrorReason.FAIL_VERIFY_BILL);
    LoginCallback loginCallback = this.manager.loginCallback;
    if (loginCallback != null) {
      loginCallback.onFailure(ErrorReason.FAIL_VERIFY_BILL, formatError);
    }
  }

  @Override
  public void onSuccess(Object o) {
    GooglePlayBillingManager googlePlayBillingManager = this.manager;
    String str = this.token;
    googlePlayBillingManager.finishVerification(str);
    this.manager.verifyStartedAt = 0;
    if (o instanceof BillingVerifyBillResponse) {
      BillingVerifyBillResponseData data = ((BillingVerifyBillResponse) o).getData();
      LoginCallback loginCallback = this.manager.loginCallback;
      if (loginCallback != null) {
        // The listener gets the server's testing flag together with the same StorePurchase given
        // at construction.
        Boolean testing = data.getTesting();
        loginCallback.onResult(testing.booleanValue(), this.purchase);
        return;
      }
      return;
    }
    StringBuilder errorBuilder;
    String errorMessage;
    // A BillingResponse with code 500 and message "x" gives "[500: x]"; a payload that is neither
    // a verify response nor a typed error gets the fixed fallback.
    if (o instanceof BillingResponse) {
      errorBuilder = new StringBuilder();
      errorBuilder.append('[');
      errorBuilder.append(((BillingResponse) o).getCode());
      errorBuilder.append(": ");
      errorBuilder.append(((BillingResponse) o).getMessage());
      errorBuilder.append(']');
      errorMessage = errorBuilder.toString();
    } else if (o instanceof BillingApiGatewayResponse) {
      errorBuilder = new StringBuilder();
      errorBuilder.append('[');
      errorBuilder.append(((BillingApiGatewayResponse) o).getMessage());
      errorBuilder.append(']');
      errorMessage = errorBuilder.toString();
    } else {
      errorMessage = "Billing_verifyBillById fail";
    }
    Logger.e(errorMessage, new Object[0]);
    // Unlike onError, this message is built locally rather than by ErrorMessageFormatter, and it
    // is logged before being reported.
    LoginCallback failureCallback = this.manager.loginCallback;
    if (failureCallback != null) {
      failureCallback.onFailure(ErrorReason.FAIL_VERIFY_BILL, errorMessage);
    }
  }
}
