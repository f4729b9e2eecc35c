/*
 * Handles the product-list response for GooglePlayBillingManager. A BillingGetProductsResponse is
 * split by product type: CREDIT details go unconverted to the application through
 * setBillingProducts, and SUBSCRIPTION details become beans through the manager's convertToBean,
 * one per GOOGLE_PLAY payment method, which are handed back with setSubscriptionItems. Any other
 * success payload, or a transport error, becomes a message reported to the manager's loginCallback
 * as FAIL_SUBSCRIPTION_GET_LIST.
 */
package app.billing;

import android.widget.Toast;

import app.api.ApiCallback;
import app.boost.ErrorMessageFormatter;
import app.boost.ErrorMessageFormatter.ErrorReason;
import app.boost.LoginCallback;

import io.swagger.client.billing.model.BillingApiGatewayResponse;
import io.swagger.client.billing.model.BillingGetProductsResponse;
import io.swagger.client.billing.model.BillingPaymentMethod;
import io.swagger.client.billing.model.BillingPaymentMethodType;
import io.swagger.client.billing.model.BillingProductDetail;
import io.swagger.client.billing.model.BillingProductDetail.ProductTypeEnum;
import io.swagger.client.billing.model.BillingResponse;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

import static util.log.AppLogger.Logger;

public final class GooglePlayProductsCallback implements ApiCallback {
  public final GooglePlayBillingManager manager;

  public GooglePlayProductsCallback(GooglePlayBillingManager manager) {
    this.manager = manager;
  }

  @Override
  public void onError(Object o) {
    // On a transport failure ErrorMessageFormatter turns the raw error object into text under
    // FAIL_SUBSCRIPTION_GET_LIST; with no loginCallback registered the error is dropped.
    String formatError = ErrorMessageFormatter.instance.formatError(o, ErrorReason.FAIL_SUBSCRIPTION_GET_LIST);
    LoginCallback loginCallback = this.manager.loginCallback;
    if (loginCallback != null) {
      loginCallback.onFailure(ErrorReason.FAIL_SUBSCRIPTION_GET_LIST, formatError);
    }
  }

  @Override
  public void onSuccess(Object o) {
    if (o instanceof BillingGetProductsResponse) {
      List<BillingProductDetail> data = ((BillingGetProductsResponse) o).getData();
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("Billing_getProductList - size: ");
      stringBuilder.append(data.size());
      Logger.debug(stringBuilder.toString(), new Object[0]);
      // Both lists are new for each response, so an empty data list still calls both setters, each
      // with an empty list.
      List<BillingProductDetail> creditProducts = new ArrayList<>();
      List subscriptionBeans = new ArrayList();
      for (BillingProductDetail billingProductDetail : data) {
        ProductTypeEnum productType = billingProductDetail.getProductType();
        List<BillingPaymentMethod> paymentMethods = billingProductDetail.getPaymentMethods();
        if (productType != null) {
          // Types other than CREDIT and SUBSCRIPTION fall through both branches and are dropped
          // without notice.
          if (productType == ProductTypeEnum.CREDIT) {
            creditProducts.add(billingProductDetail);
          } else if (productType == ProductTypeEnum.SUBSCRIPTION) {
            // Only Google Play payment methods become subscription items here
            for (BillingPaymentMethod billingPaymentMethod : paymentMethods) {
              // A subscription with two GOOGLE_PLAY methods yields two beans; one with no
              // GOOGLE_PLAY method yields none and is absent from the subscription items.
              if (billingPaymentMethod.getMethodType() == BillingPaymentMethodType.GOOGLE_PLAY) {
                subscriptionBeans.add(this.manager.convertToBean(billingProductDetail, billingPaymentMethod));
              }
            }
          }
        } else {
          // A detail without a type is left out of both lists and only shown as a long toast; the
          // loop continues with the next detail.
          Toast.makeText(SysApplication.instance, "productType is null", Toast.LENGTH_LONG).show();
        }
      }
      SysApplication sysApplication = SysApplication.instance;
      sysApplication.setBillingProducts(creditProducts);
      this.manager.setSubscriptionItems(subscriptionBeans);
      return;
    }
    // Reached when the success payload is not a product list, for example a BillingResponse
    // carrying a server error code.
    Logger.e("Billing_getProductList - NOT successful", new Object[0]);
    StringBuilder errorBuilder;
    String str;
    // The message depends on the payload kind: a BillingResponse with code 400 and message "x"
    // gives "[400: x]", a gateway response gives "[message]", and anything else gets the fixed
    // fallback.
    if (o instanceof BillingResponse) {
      errorBuilder = new StringBuilder();
      errorBuilder.append('[');
      errorBuilder.append(((BillingResponse) o).getCode());
      errorBuilder.append(": ");
      errorBuilder.append(((BillingResponse) o).getMessage());
      errorBuilder.append(']');
      str = errorBuilder.toString();
    } else if (o instanceof BillingApiGatewayResponse) {
      errorBuilder = new StringBuilder();
      errorBuilder.append('[');
      errorBuilder.append(((BillingApiGatewayResponse) o).getMessage());
      errorBuilder.append(']');
      str = errorBuilder.toString();
    } else {
      str = "Billing_getProductList fail";
    }
    Logger.e(str, new Object[0]);
    LoginCallback loginCallback = this.manager.loginCallback;
    if (loginCallback != null) {
      loginCallback.onFailure(ErrorReason.FAIL_SUBSCRIPTION_GET_LIST, str);
    }
  }
}
