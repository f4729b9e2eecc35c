/*
 * Prepares Stripe, loads store products for a LoginCallback view, and opens the payment screen for
 * a chosen PurchaseBean. setListener stores the view. setTestMode sets up Stripe and then either
 * hands a cached list straight to the view or asks the billing service for products, passing this
 * presenter to the callback object. purchase and setSelectedProduct log a StoreItem analytics
 * event, store the bean and the view on the SysApplication singleton, and start StripeActivity
 * with an Intent that has no extras. convertToBean maps a server product and a payment method into
 * a PurchaseBean, and requestProducts pages through bills.
 */
package app.billing;

import android.content.Intent;

import app.analytics.EventParams;
import app.analytics.EventRegistry;
import app.analytics2.AnalyticsManager;
import app.api.ApiCallback;
import app.api.ServiceManager;
import app.boost.LoginCallback;
import network.remote.api.AdConfigHolder;
import app.payment.PaymentConstants;
import app.payment.StripeEphemeralKeyProvider;
import app.core.base.feature.products.PurchaseBean;

import com.stripe.android.CustomerSession;
import com.stripe.android.PaymentConfiguration;

import io.swagger.client.billing.model.BillingBillStatus;
import io.swagger.client.billing.model.BillingPaymentMethod;
import io.swagger.client.billing.model.BillingPaymentMethodType;
import io.swagger.client.billing.model.BillingProductDetail;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.stripe.StripeActivity;

import timber.log.Timber;

public final class BillingPresenter implements BillingService {
    /**
     * Null until setListener runs. The purchase methods pass it to the application as payment
     * helper without checking it, while setTestMode checks it before calling requireList.
     */
    public LoginCallback view;
    /**
     * Only filled in the test-mode branch of setTestMode, from the application's feed items, or
     * with an empty list when those are null.
     */
    public List<PurchaseBean> productItems;

    /**
     * Releases nothing; view and productItems stay referenced until they are replaced.
     */
    @Override
    public void destroy() {
    }

    @Override
    public void setListener(final LoginCallback view) {
        this.view = view;
    }

    @Override
    public void purchase(final PurchaseBean bean) {
        Timber.d("purchaseSubscriptionItem - bean: " + bean);
        var analyticsClient = SysApplication.getInstance().getAnalyticsClient();
        var eventParams = new EventParams();
        // Tagged as a subscription sale and keyed by the product name, not the numeric id.
        eventParams.setRevenueType("subscription");
        eventParams.setProperty("productId", bean.productName);
        analyticsClient.logEvent("StoreItem", eventParams);
        // Bean and view are put on the application singleton before startActivity, because the
        // Intent below carries neither of them.
        SysApplication.getInstance().setPostPromotion(bean);
        SysApplication.getInstance().setPaymentHelper(this.view);
        final var currentActivity = SysApplication.getInstance().getCurrentActivity();
        currentActivity.startActivity(new Intent(currentActivity, StripeActivity.class));
    }

    @Override
    public void setTestMode(final boolean testMode) {
        // Stripe setup runs on every call, before either branch, and uses the same provider and
        // default value for both the ephemeral key source and the customer session.
        PaymentConfiguration.init(SysApplication.getInstance().getStripeLivePubKey());
        final var defaultValue = PaymentConstants.DEFAULT_VALUE;
        final var stripeEphemeralKeyProvider =
                new StripeEphemeralKeyProvider(defaultValue);
        CustomerSession.initCustomerSession(SysApplication.getInstance(),
                stripeEphemeralKeyProvider, defaultValue);

        // Test mode asks only for consumable credits and answers through ProductListCallback.
        // Otherwise credits and renewable subscriptions are fetched through ServerSkuListCallback.
        if (testMode) {
            this.productItems = SysApplication.getInstance().getFeedItems();
            if (this.productItems == null)
                this.productItems = new ArrayList<>();
            // After the replacement above the list is never null, so only the size test decides.
            // No feed items gives an empty list, size 0, and a network fetch. A cached list of
            // three items is passed straight to the view.
            if (this.productItems == null || this.productItems.size() == 0) {
                var typeList = new ArrayList<String>();
                typeList.add(BillingProductDetail.ProductTypeEnum.CREDIT.getValue());

                var purchaseList = new ArrayList<String>();
                purchaseList.add(BillingProductDetail.PurchaseTypeEnum.CONSUMABLE.getValue());

                ServiceManager.getInstance().getBillingService()
                        .fetchProducts(typeList, purchaseList,
                                new ProductListCallback(this));
            } else {
                if (this.view != null)
                    this.view.requireList(this.productItems);
            }
        } else if (SysApplication.getInstance().getTrendingItems() == null) {
            var typeList = new ArrayList<String>();
            typeList.add(BillingProductDetail.ProductTypeEnum.CREDIT.getValue());
            typeList.add(BillingProductDetail.ProductTypeEnum.SUBSCRIPTION.getValue());

            var purchaseList = new ArrayList<String>();
            purchaseList.add(BillingProductDetail.PurchaseTypeEnum.CONSUMABLE.getValue());
            purchaseList.add(BillingProductDetail.PurchaseTypeEnum.RENEWABLE_SUBSCRIPTION.getValue());

            ServiceManager.getInstance().getBillingService()
                    .fetchProducts(typeList, purchaseList,
                            new ServerSkuListCallback(this));
        }
    }

    /**
     * Every bean is built as SUBSCRIPTION, whatever the detail's own product type is. Credit is
     * narrowed to int, and both ids are cast to long for the bean fields.
     */
    public final PurchaseBean convertToBean(final BillingProductDetail billingProductDetail,
                                            final BillingPaymentMethod billingPaymentMethod) {
        var productName = billingProductDetail.getProductName();
        // The price object's value is turned into a string; that same string goes to both the
        // constructor and setPrice below.
        var productPrice = billingProductDetail.getProductPrice().getPrice().toString();

        var productCredit = (int) billingProductDetail.getProductCredit();
        var productId = (long) billingProductDetail.getProductId();
        var initialDuration = billingProductDetail.getInitialDuration();
        var countryPriceMap = billingProductDetail.getCountryProductPrices();
        var paymentMethodCode = billingPaymentMethod.getMethodCode();
        var paymentMethodId = (long) billingPaymentMethod.getMethodId();

        var bean = new PurchaseBean(BillingProductDetail.ProductTypeEnum.SUBSCRIPTION, productName, productPrice,
                paymentMethodCode, productCredit);
        bean.productId = productId;
        bean.methodId = paymentMethodId;
        bean.countryPrices = countryPriceMap;
        bean.period = initialDuration;

        bean.setPrice(productPrice);
        var productCode = billingProductDetail.getProductCode();
        bean.productCode = productCode;
        bean.productCampaign = billingProductDetail.getProductCampaign();
        bean.bonusDescription = billingProductDetail.getBonusDescription();
        bean.productFreebies = billingProductDetail.getProductFreebies();
        bean.pricing = billingProductDetail.getProductPrice();

        Timber.d("convertToBean - SUBSCRIPTION - productCode: " + productCode
                + ", priceUSD: " + productPrice
                + ", hearts: " + productCredit
                + ",productId: " + productId
                + ", methodId: " + paymentMethodId
                + ", initialDuration: " + initialDuration);

        // Only writes one debug line per country price entry; the bean is not changed here.
        for (var entry : countryPriceMap.entrySet()) {
            var key = entry.getKey();
            var value = entry.getValue();
            Timber.d("convertToBean - countryPriceMap - key: " + key +
                    ", price: " + value.getPrice()
                    + ", currency: " + value.getCurrencyCode());
        }

        return bean;
    }

    @Override
    public void setSelectedProduct(final PurchaseBean bean) {
        Timber.d("purchaseItem - bean: " + bean);
        // Stamped before logging, so the analytics manager's last event time matches this
        // selection.
        AnalyticsManager.lastEventTime = System.currentTimeMillis();
        var analyticsClient = SysApplication.getInstance().getAnalyticsClient();
        var eventParams = new EventParams();
        // Logs the same event name as purchase, but with revenue type "iap".
        eventParams.setRevenueType("iap");
        eventParams.setProperty("productId", bean.productName);
        analyticsClient.logEvent("StoreItem", eventParams);

        var productId = bean.productId;
        // Remembered so a later purchase failure can be reported with this product
        var eventLog = EventRegistry.events;
        var failParams = new EventParams();
        // Stores the numeric product id boxed as a Long, whereas the StoreItem event above stores
        // the name.
        failParams.setProperty("product_id", Long.valueOf(productId));
        eventLog.put("IAPFailure", failParams);

        SysApplication.getInstance().setPostPromotion(bean);
        SysApplication.getInstance().setPaymentHelper(this.view);
        final var currentActivity = SysApplication.getInstance().getCurrentActivity();
        currentActivity.startActivity(
                new Intent(currentActivity, StripeActivity.class));
    }

    @Override
    public void requestSkus(ApiCallback apiResponse) {
        // Answers success with 0 at once, with no network call.
        apiResponse.onSuccess(0);
    }

    @Override
    public void requestProducts(int offset, int limit, ApiCallback apiResponse) {
        Timber.d("getBillingList - offset: " + offset + ", limit: " + limit);
        var serviceMgr = ServiceManager.getInstance();
        var types = AdConfigHolder.listOf(BillingProductDetail.ProductTypeEnum.CREDIT.getValue());
        var purchaseTypes = AdConfigHolder.listOf(BillingProductDetail.PurchaseTypeEnum.CONSUMABLE.getValue());
        var methodTypes = AdConfigHolder.listOf(BillingPaymentMethodType.STRIPE.getValue());
        var status = AdConfigHolder.listOf(BillingBillStatus.ACTIVE.getValue());
        serviceMgr.getBills(types, purchaseTypes, methodTypes, status, offset, limit, apiResponse);
    }
}
