/*
 * Handles a product-list response for BillingPresenter by rebuilding the presenter's productItems.
 * For a BillingGetProductsResponse the list is cleared and refilled with CREDIT PurchaseBeans. It
 * is then published to the application through setFeedItems and passed to the presenter's view
 * through requireList. Product types are not read here; only the payment method decides. Non-list
 * payloads and transport errors reach the view as FAIL_GET_LIST.
 */
package app.billing;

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
import io.swagger.client.billing.model.BillingProductPrice;
import io.swagger.client.billing.model.BillingResponse;

import java.util.List;
import java.util.Map;

import mobi.quarador.music.standard.application.SysApplication;

import static util.log.AppLogger.Logger;

public final class ProductListCallback implements ApiCallback {
  public final BillingPresenter manager;

  public ProductListCallback(BillingPresenter manager) {
    this.manager = manager;
  }

  @Override
  public void onError(Object o) {
    // This failure uses FAIL_GET_LIST, unlike the subscription callbacks; the formatter builds the
    // text and the call is skipped when the presenter has no view.
    String formatError = ErrorMessageFormatter.instance.formatError(o, ErrorReason.FAIL_GET_LIST);
    LoginCallback view = this.manager.view;
    if (view != null) {
      view.onFailure(ErrorReason.FAIL_GET_LIST, formatError);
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
      BillingPresenter presenter = this.manager;
      List<PurchaseBean> productItems = presenter.productItems;
      // The presenter's list is cleared in place and refilled below; if it is null the loop still
      // builds beans but drops them, and requireList is skipped.
      if (productItems != null) {
        productItems.clear();
      }
      // Every Stripe payment method of a product becomes a credit item
      for (BillingProductDetail billingProductDetail : data) {
        List<BillingPaymentMethod> list = billingProductDetail.getPaymentMethods();
        for (BillingPaymentMethod billingPaymentMethod : list) {
          // A product with one STRIPE and one GOOGLE_PLAY method yields a single bean; two STRIPE
          // methods yield two beans that share the product fields but differ in method code and
          // id.
          if (billingPaymentMethod.getMethodType() == BillingPaymentMethodType.STRIPE) {
            String productName = billingProductDetail.getProductName();
            BillingProductPrice productPrice = billingProductDetail.getProductPrice();
            String priceUsd = productPrice.getPrice().toString();
            int productCredit = billingProductDetail.getProductCredit();
            long productId = billingProductDetail.getProductId();
            String productCode = billingProductDetail.getProductCode();
            Map<String, BillingProductPrice> countryProductPrices = billingProductDetail.getCountryProductPrices();
            String methodCode = billingPaymentMethod.getMethodCode();
            long methodId = billingPaymentMethod.getMethodId();
            // Every bean is typed CREDIT whatever the detail's own product type, since this path
            // never calls getProductType.
            PurchaseBean purchaseBean = new PurchaseBean(ProductTypeEnum.CREDIT, productName, priceUsd, methodCode, productCredit);
            // Identity fields and the country price map are assigned directly, while campaign,
            // bonus text, freebies and the price object go through setters.
            purchaseBean.productId = productId;
            purchaseBean.productCode = productCode;
            purchaseBean.methodId = methodId;
            purchaseBean.countryPrices = countryProductPrices;
            purchaseBean.setCampaign(billingProductDetail.getProductCampaign());
            purchaseBean.setBonusDescription(billingProductDetail.getBonusDescription());
            purchaseBean.setFreebies(billingProductDetail.getProductFreebies());
            purchaseBean.setProductPrice(billingProductDetail.getProductPrice());
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("addToIapList - productCode: ");
            logBuilder.append(productCode);
            logBuilder.append(", priceUSD: ");
            logBuilder.append(priceUsd);
            logBuilder.append(", hearts: ");
            logBuilder.append(productCredit);
            logBuilder.append(", productId: ");
            logBuilder.append(productId);
            logBuilder.append(", methodId: ");
            logBuilder.append(billingPaymentMethod);
            Object[] logArgs = new Object[0];
            Logger.debug(logBuilder.toString(), logArgs);
            // Logs one debug line per country price entry with its key, price and currency code;
            // an empty map adds no lines and does not stop the bean from being added.
            for (Map.Entry<String, BillingProductPrice> entry : countryProductPrices.entrySet()) {
              String key = entry.getKey();
              BillingProductPrice value = entry.getValue();
              StringBuilder entryBuilder = new StringBuilder();
              entryBuilder.append("addToIapList - countryPriceMap - key: ");
              entryBuilder.append(key);
              entryBuilder.append(", price: ");
              entryBuilder.append(value.getPrice());
              entryBuilder.append(", currency: ");
              entryBuilder.append(value.getCurrencyCode());
              Logger.debug(entryBuilder.toString(), new Object[0]);
            }
            List<PurchaseBean> items = presenter.productItems;
            if (items != null) {
              items.add(purchaseBean);
            }
          }
        }
      }
      SysApplication sysApplication = SysApplication.instance;
      // setFeedItems receives the presenter's list object itself once filling is done, even when
      // it is null.
      sysApplication.setFeedItems(this.manager.productItems);
      presenter = this.manager;
      List<PurchaseBean> loadedItems = presenter.productItems;
      // The view is notified only when both the list and the view exist; an empty list is still
      // passed, so requireList gets no items when no product had a STRIPE method.
      if (loadedItems != null) {
        LoginCallback view = presenter.view;
        if (view != null) {
          view.requireList(loadedItems);
        }
      }
      return;
    }
    // Any success payload other than a product list lands here and is treated as a failure.
    Logger.e("Billing_getProductList - NOT successful", new Object[0]);
    StringBuilder errorBuilder;
    String str;
    // Unlike GooglePlayProductsCallback, only the two typed responses log their bracketed detail;
    // the fallback text gets no log line beyond the one above.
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
    LoginCallback failureView = this.manager.view;
    if (failureView != null) {
      failureView.onFailure(ErrorReason.FAIL_GET_LIST, str);
    }
  }
}
