/*
 * Sells credit packs and subscription plans through the Google Play store and reports each step to
 * one LoginCallback. setTestMode loads the product list, which comes back through
 * GooglePlayProductsCallback to setSubscriptionItems. purchase or setSelectedProduct calls buy,
 * which creates a server bill and starts the store purchase; once the store reports a purchase,
 * verifyPurchase sends its receipt to the server. pendingBillId and pendingBean hold a single
 * purchase in flight, so a second buy before the first is verified makes verification use the
 * newer bill. requestSkus restores from the purchases seen in this session, and requestProducts
 * pages through active Google Play credit bills.
 */
package app.billing;

import app.api.ApiCallback;
import app.api.ServiceManager;
import app.boost.ErrorMessageFormatter;
import app.boost.ErrorMessageFormatter.ErrorReason;
import app.boost.LoginCallback;
import app.core.base.feature.products.PurchaseBean;

import io.swagger.client.billing.model.BillingBillStatus;
import io.swagger.client.billing.model.BillingBillVerificationRequest;
import io.swagger.client.billing.model.BillingCreateBillPaymentMethod;
import io.swagger.client.billing.model.BillingCreateBillProduct;
import io.swagger.client.billing.model.BillingCreateBillRequest;
import io.swagger.client.billing.model.BillingCreateBillResponse;
import io.swagger.client.billing.model.BillingPaymentMethod;
import io.swagger.client.billing.model.BillingPaymentMethodType;
import io.swagger.client.billing.model.BillingProductDetail;
import io.swagger.client.billing.model.BillingProductDetail.ProductTypeEnum;
import io.swagger.client.billing.model.BillingProductPrice;
import io.swagger.client.billing.model.BillingRestoreBill;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lib.store.client.api.StoreClient;
import lib.store.client.api.StorePurchase;
import lib.store.client.api.StoreResult;
import lib.store.client.api.StoreResultListener;

import mobi.quarador.music.standard.application.SysApplication;

import network.remote.api.AdConfigHolder;

import static util.log.AppLogger.Logger;

/**
 * Billing through the Google Play store, used when the build does not offer Stripe. The server's
 * product list gives the items, a bill is created for the chosen one, the store takes the payment,
 * and the server verifies the bill with the store's purchase token before the listener hears of
 * it. Store errors go to handleStoreResult.
 */
public final class GooglePlayBillingManager implements BillingService {
    /**
     * Null after destroy. Every use in this class checks for null first, so server or store
     * replies that arrive later reach no listener.
     */
    public LoginCallback loginCallback;
    /** When the running bill verification started; 0 when none runs. */
    public long verifyStartedAt;
    /** Purchase tokens whose verification is running, so one purchase is not verified twice. */
    public final Set<String> verifyingTokens = new HashSet<>();
    /** Store purchases seen in this session; restoring sends their receipts to the server. */
    public final List<StorePurchase> storePurchases = new ArrayList<>();
    /** True when the listener wants the credit list (setTestMode(true)), else the plans. */
    public boolean creditListWanted;
    /** The bill created for the product being bought, verified once the store has taken payment. */
    public long pendingBillId;
    public PurchaseBean pendingBean;
    /**
     * One handler is shared by the store errors of every purchase.
     */
    public final ErrorCallback storeErrors = new ErrorCallback(this);

    @Override
    public void destroy() {
        // Only the listener is dropped; the pending bill, the verifying tokens and the seen
        // purchases stay.
        loginCallback = null;
    }

    @Override
    public void setListener(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * Loads credit packs and subscription plans; GooglePlayProductsCallback keeps the credit
     * products and hands the plans to setSubscriptionItems.
     */
    @Override
    public void setTestMode(boolean testMode) {
        // Set before the fetch starts, so the value in force when the products arrive is the one
        // from the latest call.
        creditListWanted = testMode;
        // Credit packs and subscriptions are asked for in one request, together with the
        // consumable and renewable subscription purchase types that go with them.
        List<String> types = new ArrayList<>();
        types.add(ProductTypeEnum.CREDIT.getValue());
        types.add(ProductTypeEnum.SUBSCRIPTION.getValue());
        List<String> purchaseTypes = new ArrayList<>();
        purchaseTypes.add(BillingProductDetail.PurchaseTypeEnum.CONSUMABLE.getValue());
        purchaseTypes.add(BillingProductDetail.PurchaseTypeEnum.RENEWABLE_SUBSCRIPTION.getValue());
        ServiceManager.getInstance().getBillingService()
                .fetchProducts(types, purchaseTypes, new GooglePlayProductsCallback(this));
    }

    /** A SUBSCRIPTION item for a plan bought through the given Google Play method. */
    public PurchaseBean convertToBean(BillingProductDetail detail, BillingPaymentMethod method) {
        return toBean(ProductTypeEnum.SUBSCRIPTION, detail, method);
    }

    public PurchaseBean toBean(ProductTypeEnum type, BillingProductDetail detail, BillingPaymentMethod method) {
        // The bean's price is the text of the product's price, and its method code comes from the
        // payment method. A product sold through two methods therefore makes two beans.
        PurchaseBean bean = new PurchaseBean(type, detail.getProductName(),
                detail.getProductPrice().getPrice().toString(), method.getMethodCode(), detail.getProductCredit());
        bean.productId = detail.getProductId();
        // productId and methodId are the ids that buy later sends when it creates the bill.
        bean.methodId = method.getMethodId();
        // The product code is the store's sku.
        bean.productCode = detail.getProductCode();
        bean.countryPrices = detail.getCountryProductPrices();
        bean.period = detail.getInitialDuration();
        bean.setCampaign(detail.getProductCampaign());
        bean.setBonusDescription(detail.getBonusDescription());
        bean.setFreebies(detail.getProductFreebies());
        bean.setProductPrice(detail.getProductPrice());
        return bean;
    }

    /**
     * Keeps the plans for the subscribe page, then gives the listener the credit packs sold through
     * Google Play, or tells it the plans were reloaded.
     */
    public void setSubscriptionItems(List<PurchaseBean> items) {
        // The plans are kept even when no listener is set.
        SysApplication.instance.setTrendingItems(items);
        if (loginCallback == null) {
            return;
        }
        if (creditListWanted) {
            List<PurchaseBean> credits = new ArrayList<>();
            List<BillingProductDetail> products = SysApplication.instance.getBillingProducts();
            // A null product list still sends an empty credit list to the listener.
            if (products != null) {
                for (BillingProductDetail detail : products) {
                    for (BillingPaymentMethod method : detail.getPaymentMethods()) {
                        // Only Google Play payment methods become items; a product with none adds
                        // nothing.
                        if (method.getMethodType() == BillingPaymentMethodType.GOOGLE_PLAY) {
                            credits.add(toBean(ProductTypeEnum.CREDIT, detail, method));
                        }
                    }
                }
            }
            loginCallback.requireList(credits);
        } else {
            loginCallback.onReset();
        }
    }

    @Override
    public void purchase(PurchaseBean bean) {
        // purchase and setSelectedProduct both start a purchase at once through buy.
        buy(bean);
    }

    @Override
    public void setSelectedProduct(PurchaseBean bean) {
        buy(bean);
    }

    /** Creates the bill on the server, then asks the store to take the payment for its sku. */
    public void buy(final PurchaseBean bean) {
        Logger.debug("buy - bean: %s", bean);
        // Stored before the bill is asked for, so a store failure after this point can be logged
        // against it.
        pendingBean = bean;
        BillingCreateBillRequest request = new BillingCreateBillRequest()
                .product(new BillingCreateBillProduct().productId(bean.productId))
                .paymentMethod(new BillingCreateBillPaymentMethod().methodId(bean.methodId))
                .billPrice(new BillingProductPrice().price(bean.getPrice()).currencyCode("USD"));
        ServiceManager.getInstance().getBillingService().createBill(request, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                // A success that does not carry a BillingCreateBillResponse is reported through
                // the same failure path as an error.
                if (!(o instanceof BillingCreateBillResponse)) {
                    onError(o);
                    return;
                }
                // This must be set before the store flow starts, because verifyPurchase reads it
                // once the store reports the payment.
                pendingBillId = ((BillingCreateBillResponse) o).getData().getBillId();
                if (loginCallback != null) {
                    // The listener learns which item is being bought before the store purchase
                    // begins.
                    loginCallback.requireBean(bean);
                }
                // The store runs on the current activity and sells the bean's productCode.
                StoreClient.purchase(SysApplication.instance.getCurrentActivity(), bean.productCode,
                        new StoreResultListener() {
                            @Override
                            public void onError(StoreResult result, String message) {
                                storeErrors.onError(result, message);
                            }

                            @Override
                            public void onPurchased(StorePurchase purchase) {
                                verifyPurchase(purchase);
                            }
                        });
            }

            @Override
            public void onError(Object o) {
                // Example: a CREDIT bean fails with FAIL_CREATE_BILL; any other product type uses
                // FAIL_SUBSCRIPTION_CREATE_BILL.
                ErrorReason reason = bean.productType == ProductTypeEnum.CREDIT
                        ? ErrorReason.FAIL_CREATE_BILL : ErrorReason.FAIL_SUBSCRIPTION_CREATE_BILL;
                String message = ErrorMessageFormatter.instance.formatError(o, reason);
                if (loginCallback != null) {
                    loginCallback.onFailure(reason, message);
                }
            }
        });
    }

    /** The store did not take the payment: the purchase of the pending product failed. */
    public void handleStoreResult() {
        Logger.warn("handleStoreResult - the store did not complete the purchase of %s", pendingBean);
        if (loginCallback != null) {
            loginCallback.onFailure(ErrorReason.FAIL_PURCHASE, "Google Play purchase failed");
        }
    }

    /** Sends the store's receipt for the pending bill; VerifyBillCallback tells the listener. */
    public void verifyPurchase(StorePurchase purchase) {
        String token = purchase.getPurchaseToken();
        // Recorded before the duplicate check, so a later restore sends this receipt even when its
        // verification was already running.
        storePurchases.add(purchase);
        // Set.add returns false for a token already being verified, so a second report of the same
        // purchase sends no second request.
        if (!verifyingTokens.add(token)) {
            return;
        }
        // Set only once the token is new; onReady tells the listener that verification has begun.
        verifyStartedAt = System.currentTimeMillis();
        if (loginCallback != null) {
            loginCallback.onReady();
        }
        BillingBillVerificationRequest request = new BillingBillVerificationRequest()
                .paymentMethodBillId(purchase.getOrderId())
                .paymentMethodReceipt(token);
        // The bill verified is the one created by the latest buy.
        ServiceManager.getInstance().verifyBill(pendingBillId, request, new VerifyBillCallback(this, token, purchase));
    }

    public void finishVerification(String token) {
        // Lets the same token be verified again later; removing a token that is not in the set
        // changes nothing.
        verifyingTokens.remove(token);
    }

    /**
     * Restores purchases: the receipts of the store purchases seen here go to the server, which
     * activates the bills they paid; success is reported after the account has been reloaded.
     */
    @Override
    public void requestSkus(ApiCallback apiCallback) {
        List<BillingRestoreBill> receipts = new ArrayList<>();
        // Only purchases seen by this instance are sent; with none, an empty list still goes to
        // the server.
        for (StorePurchase purchase : storePurchases) {
            receipts.add(new BillingRestoreBill().paymentMethodReceipt(purchase.getPurchaseToken()));
        }
        ServiceManager.getInstance().getBillingService().restoreBills2(receipts, new DelegatingCallback(apiCallback));
    }

    /** One page of the active Google Play bills for credit packs. */
    @Override
    public void requestProducts(int offset, int limit, ApiCallback apiCallback) {
        // Each filter is a single-value list; offset and limit pass straight through for paging.
        ServiceManager.getInstance().getBills(
                AdConfigHolder.listOf(ProductTypeEnum.CREDIT.getValue()),
                AdConfigHolder.listOf(BillingProductDetail.PurchaseTypeEnum.CONSUMABLE.getValue()),
                AdConfigHolder.listOf(BillingPaymentMethodType.GOOGLE_PLAY.getValue()),
                AdConfigHolder.listOf(BillingBillStatus.ACTIVE.getValue()),
                offset, limit, apiCallback);
    }
}
