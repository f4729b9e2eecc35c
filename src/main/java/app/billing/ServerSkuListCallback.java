/*
 * Handles the full SKU list for BillingPresenter. A BillingGetProductsResponse is split by product
 * type: CREDIT details go unconverted to the application through setBillingProducts, and
 * SUBSCRIPTION details become beans through the presenter's convertToBean, one per STRIPE payment
 * method, stored with setTrendingItems. The view is then reset, and failures reach it as
 * FAIL_SUBSCRIPTION_GET_LIST.
 */
package app.billing;

import android.widget.Toast;

import app.api.ApiCallback;
import app.boost.ErrorMessageFormatter;
import app.boost.ErrorMessageFormatter.ErrorReason;
import app.boost.LoginCallback;
import app.core.base.feature.products.PurchaseBean;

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

public final class ServerSkuListCallback implements ApiCallback {
  public final BillingPresenter manager;

  public ServerSkuListCallback(BillingPresenter manager) {
    this.manager = manager;
  }

  @Override
  public void onError(Object o) {
    // On a transport failure the formatted text goes to the view; the call is skipped when the
    // presenter has no view.
    String formatError = ErrorMessageFormatter.instance.formatError(o, ErrorReason.FAIL_SUBSCRIPTION_GET_LIST);
    LoginCallback view = this.manager.view;
    if (view != null) {
      view.onFailure(ErrorReason.FAIL_SUBSCRIPTION_GET_LIST, formatError);
    }
  }

  @Override
  public void onSuccess(Object o) {
    if (o instanceof BillingGetProductsResponse) {
      List<BillingProductDetail> data = ((BillingGetProductsResponse) o).getData();
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("getServerAllSku - size: ");
      stringBuilder.append(data.size());
      Logger.debug(stringBuilder.toString(), new Object[0]);
      // Both lists are new for each response: with no data both setters still receive empty lists
      // and the view is still reset.
      List<BillingProductDetail> creditProducts = new ArrayList<>();
      List<PurchaseBean> subscriptionBeans = new ArrayList<>();
      for (BillingProductDetail billingProductDetail : data) {
        ProductTypeEnum productType = billingProductDetail.getProductType();
        List<BillingPaymentMethod> paymentMethods = billingProductDetail.getPaymentMethods();
        if (productType != null) {
          // CREDIT details are kept whatever their payment methods; types other than CREDIT and
          // SUBSCRIPTION are dropped silently.
          if (productType == ProductTypeEnum.CREDIT) {
            creditProducts.add(billingProductDetail);
          } else if (productType == ProductTypeEnum.SUBSCRIPTION) {
            // Only Stripe payment methods become subscription items here
            for (BillingPaymentMethod billingPaymentMethod : paymentMethods) {
              // A subscription offered through both STRIPE and GOOGLE_PLAY contributes one bean
              // here, from its STRIPE method.
              if (billingPaymentMethod.getMethodType() == BillingPaymentMethodType.STRIPE) {
                subscriptionBeans.add(this.manager.convertToBean(billingProductDetail, billingPaymentMethod));
              }
            }
          }
        } else {
          // Untyped details only raise a long toast and are excluded from both lists.
          Toast.makeText(SysApplication.instance, "productType is null", Toast.LENGTH_LONG).show();
        }
      }
      SysApplication sysApplication = SysApplication.instance;
      sysApplication.setBillingProducts(creditProducts);
      sysApplication = SysApplication.instance;
      sysApplication.setTrendingItems(subscriptionBeans);
      // onReset passes no data; this callback delivers the lists only through the two application
      // setters above.
      LoginCallback view = this.manager.view;
      if (view != null) {
        view.onReset();
        return;
      }
      return;
    }
    // A non-list payload is a failure: typed responses give bracketed text such as "[400:
    // message]" or "[message]", and anything else gets a fixed fallback.
    Logger.e("getServerAllSku - NOT successful", new Object[0]);
    StringBuilder errorBuilder;
    String str;
    if (o instanceof BillingResponse) {
      errorBuilder = new StringBuilder();
      errorBuilder.append("[");
      errorBuilder.append(((BillingResponse) o).getCode());
      errorBuilder.append(": ");
      errorBuilder.append(((BillingResponse) o).getMessage());
      errorBuilder.append("]");
      str = errorBuilder.toString();
      Logger.e(str, new Object[0]);
    } else if (o instanceof BillingApiGatewayResponse) {
      errorBuilder = new StringBuilder();
      errorBuilder.append("[");
      errorBuilder.append(((BillingApiGatewayResponse) o).getMessage());
      errorBuilder.append("]");
      str = errorBuilder.toString();
      Logger.e(str, new Object[0]);
    } else {
      str = "Billing_getProductList fail";
    }
    // Unlike the success path, a failure does not reset the view and leaves the application's
    // lists untouched.
    LoginCallback failureView = this.manager.view;
    if (failureView != null) {
      failureView.onFailure(ErrorReason.FAIL_SUBSCRIPTION_GET_LIST, str);
    }
  }
}
