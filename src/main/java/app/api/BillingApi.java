/*
 * Wraps the billing service's generated Retrofit interfaces so each billing operation goes through
 * ApiBase.makeRequest, which checks the network, retries, and logs in again once on a 401.
 * refreshClient reads the current ticket from ServiceManager, builds a Retrofit instance on the
 * billing v1 path with a client made from that ticket, and clears the cached interface fields.
 * Those fields are then created lazily from the new retrofit, so calls after a ticket refresh use
 * the new client. Each asynchronous method gives makeRequest a lambda that creates a fresh Call,
 * because a retry or the repeat after relogin asks the provider again.
 */
package app.api;

import app.analytics.CommonHelper;
import app.boost.ActionTabNames;
import util.log.AppLogger;

import io.swagger.client.billing.api.BillApi;
import io.swagger.client.billing.api.PaymentMethodApi;
import io.swagger.client.billing.api.ProductApi;
import io.swagger.client.billing.model.BillingBillVerificationRequest;
import io.swagger.client.billing.model.BillingCreateBillRequest;
import io.swagger.client.billing.model.BillingGetBillsResponse;
import io.swagger.client.billing.model.BillingPayBillRequest;
import io.swagger.client.billing.model.BillingPostPaymentMethodIdentityRequest;
import io.swagger.client.billing.model.BillingRestoreBill;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

import retrofit2.Retrofit;

public class BillingApi extends ApiBase {

    /**
     * Ticket read at the last refreshClient; the HTTP client inside retrofit was built with it.
     */
    public String ticket;
    /**
     * Rebuilt by every refreshClient; the three interface fields below are created from the
     * instance held here at the time of use.
     */
    public Retrofit retrofit;
    public BillApi billApi;
    public ProductApi productApi;
    public PaymentMethodApi paymentMethodApi;


    /**
     * Builds the client right away so retrofit is set before any request method runs.
     */
    public BillingApi() {
        refreshClient();
    }

    @Override
    public void refreshClient() {
        // Read first because createRetrofitClient receives it; when getTicket succeeds it calls
        // refreshClient again, which picks up the new ticket here.
        ticket = ServiceManager.getInstance().getTicket();
        AppLogger.instance.d("setClientTicket: " + ticket);

        retrofit = new Retrofit.Builder()
                                        .baseUrl(String.format("%s/billing/v1/", CommonHelper.getBaseUrl()))
                                        .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
                                        .client(SysApplication.instance.createRetrofitClient(ticket))
                                        .build();

        // Clearing these makes the next getter or provider call build them from the new retrofit;
        // without it they would keep using the client built with the previous ticket.
        billApi = null;
        productApi = null;
        paymentMethodApi = null;
    }

    /**
     * Creates BillApi on first use and again after each refreshClient, so the bill calls below use
     * the current client.
     */
    public final BillApi getBillApi() {
        if(null == billApi) {
            billApi = retrofit.create(BillApi.class);
        }

        return billApi;
    }


    public void fetchProducts(final List<String> includes, final List<String> kinds, final ApiCallback callback) {
        // Created inside the provider, so each attempt, including retries and the repeat after
        // relogin, uses the current retrofit.
        makeRequest(callback, () -> {
            if(null == productApi) {
                productApi = retrofit.create(ProductApi.class);
            }

            return productApi.getProducts(SysApplication.shortPackName,
                                          ActionTabNames.toQueryParam(includes),
                                          ActionTabNames.toQueryParam(kinds));
        });
    }

    /**
     * offset and limit go through unchanged as paging values; each list becomes a query value via
     * ActionTabNames.toQueryParam.
     */
    public void getBills2(final List<String> includes, final List<String> kinds, final List<String> statuses, final List<String> methods,  final int offset, final int limit, final ApiCallback callback) {
        makeRequest(callback, () -> getBillApi().getBills(SysApplication.shortPackName,
                                                                    ActionTabNames.toQueryParam(includes),
                                                                    ActionTabNames.toQueryParam(kinds),
                                                                    ActionTabNames.toQueryParam(statuses),
                                                                    ActionTabNames.toQueryParam(methods),
                                                                    offset,
                                                                    limit));
    }

    /**
     * Blocks the calling thread and runs the Call directly, so there is no network check, no retry
     * and no relogin on 401.
     */
    public BillingGetBillsResponse getBillListSync(final List<String> includes, final List<String> kinds, final List<String> statuses, final List<String> methods,  final int offset, final int limit) {
        BillingGetBillsResponse res = null;
        try {
            res = getBillApi().getBills(SysApplication.shortPackName,
                                                              ActionTabNames.toQueryParam(includes),
                                                              ActionTabNames.toQueryParam(kinds),
                                                              ActionTabNames.toQueryParam(statuses),
                                                              ActionTabNames.toQueryParam(methods),
                                                              offset,
                                                              limit).execute().body();
        } catch (Exception e) {
            AppLogger.instance.logException(e, "getBillListSync error: ");
        }
        // Null after any exception, and also when Retrofit gives no body, as it does for an
        // unsuccessful response.
        return res;
    }

    public void cancelPayment(final long billId, final ApiCallback callback) {
        makeRequest(callback, () -> getBillApi().cancelPayment(SysApplication.shortPackName, billId));
    }

    public void createBill(final BillingCreateBillRequest request, final ApiCallback callback) {
        makeRequest(callback, () -> getBillApi().createBill(SysApplication.shortPackName, request));
    }

    public void verifyBill(final long billId, final BillingBillVerificationRequest request, final ApiCallback callback) {
        makeRequest(callback, () -> getBillApi().verifyBill(SysApplication.shortPackName, billId, request));
    }

    public void requestUserCredit(final ApiCallback callback) {
        makeRequest(callback, () -> getBillApi().getUserCredit(SysApplication.shortPackName));
    }

    public void getCoupon2(final String code, final ApiCallback callback) {
        makeRequest(callback, () -> getBillApi().getCoupon(SysApplication.shortPackName, code));
    }

    public void restoreBills2(final List<BillingRestoreBill> bills, final ApiCallback callback) {
        makeRequest(callback, () -> getBillApi().restoreBills(SysApplication.shortPackName, bills));
    }

    public void payBill(final long billId, final BillingPayBillRequest request, final ApiCallback callback) {
        makeRequest(callback, () -> getBillApi().payBill(SysApplication.shortPackName, billId, request));
    }

    public void postPaymentMethodIdentity(final BillingPostPaymentMethodIdentityRequest request, final ApiCallback callback) {
        // Same lazy creation as fetchProducts, inside the provider so it follows the resets done
        // by refreshClient.
        makeRequest(callback, () -> {
            if (null == paymentMethodApi) {
                paymentMethodApi = retrofit.create(PaymentMethodApi.class);
            }
            return paymentMethodApi.createIdentity(SysApplication.shortPackName, request);
        });
    }
}
