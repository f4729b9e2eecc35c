/*
 * Declares billing operations: paging products and fetching SKUs into an ApiCallback, selecting
 * and purchasing a PurchaseBean, registering a LoginCallback, test mode, and teardown.
 */
package app.billing;

import app.api.ApiCallback;
import app.boost.LoginCallback;
import app.core.base.feature.products.PurchaseBean;

public interface BillingService {
  void destroy();
  void purchase(PurchaseBean productBean);
  void requestProducts(int offset, int limit, ApiCallback apiCallback);
  void requestSkus(ApiCallback apiCallback);
  void setListener(LoginCallback loginCallback);
  void setSelectedProduct(PurchaseBean productBean);
  void setTestMode(boolean testMode);
}
