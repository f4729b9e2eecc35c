/*
 * Exercises billing flows end to end against a local server: a credit pack bought through the
 * Stripe checkout screen, the purchase history with its subscription detail and cancellation, and
 * prize-code redemption with and without a network. Static helpers are shared by all tests.
 * startServer points the app at the server and clears ServiceManager.instance. into packs each
 * ApiCallback answer into an Object[] of success flag and payload. await and settle idle the main
 * looper while answers arrive from other threads. signIn and credit chain such calls. Each test
 * signs in with its own phone number so the users, bills and coupons of other tests do not
 * interfere.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.stripe.android.model.PaymentMethod;

import app.api.ApiCallback;
import app.api.ServiceManager;
import app.boost.SignInManager;
import app.boost.ErrorMessageFormatter;
import app.boost.LoginCallback;
import app.core.base.feature.products.PurchaseBean;
import io.swagger.client.billing.model.BillingBill;
import io.swagger.client.billing.model.BillingBillPaymentInfo;
import io.swagger.client.billing.model.BillingBillStatus;
import io.swagger.client.billing.model.BillingBillVerificationRequest;
import io.swagger.client.billing.model.BillingCreateBillPaymentMethod;
import io.swagger.client.billing.model.BillingCreateBillProduct;
import io.swagger.client.billing.model.BillingCreateBillRequest;
import io.swagger.client.billing.model.BillingCreateBillResponse;
import io.swagger.client.billing.model.BillingGetUserCreditResponse;
import io.swagger.client.member.model.MembershipUser;
import lib.store.client.api.StorePurchase;
import mobi.quarador.music.standard.stripe.StripeActivity;
import mobi.quarador.music.standard.history.HistoryActivity;
import mobi.quarador.music.standard.redemption.RedemptionActivity;
import app.billing.ui.RedeemAddressFragment;
import app.billing.ui.RedeemCodeFragment;
import app.history.subscription.PurchaseHistoryAdapter;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.shadows.ShadowDialog;
import quarador.android.a883.R;
import stubserver.StubServer;

/** Billing jobs 30, 34, 35, 36 through the app's billing screens and calls against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class BillingJobsTest {
    /**
     * One server for the whole class, started before the first test and stopped after the last;
     * signIn reads issued pins back from it.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        // The app's API base comes from this property, so it is set before the reset below makes
        // ServiceManager build new clients.
        System.setProperty("app.server.base", server.baseUrl());
        // A fresh process for each class: the API clients and tokens of an earlier class are dropped.
        ServiceManager.instance = null;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the answer is there (at most 10 s). */
    static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        // 100 rounds of a main-looper idle and a 100 ms sleep give the 10 s limit. The loop ends
        // as soon as the reference holds a value, and the assertion below fails the test on
        // timeout.
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertNotNull("no answer", answer.get());
        return answer.get();
    }

    /**
     * Unlike await, this always runs every round, e.g. settle(30) idles and sleeps 30 times, about
     * 3 s, for screen effects that leave no single value to wait on.
     */
    static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /**
     * Success stores {true, payload} and error stores {false, payload}, so a null reference means
     * no answer yet. The reference must be cleared before it is reused, or await returns the old
     * answer at once.
     */
    static ApiCallback into(AtomicReference<Object[]> answer) {
        return new ApiCallback() {
            @Override public void onSuccess(Object o) { answer.set(new Object[]{true, o}); }
            @Override public void onError(Object o) { answer.set(new Object[]{false, o}); }
        };
    }

    /**
     * Fails with the error payload in the message unless the answer was a success, and returns
     * only the payload.
     */
    static Object ok(AtomicReference<Object[]> answer) throws InterruptedException {
        Object[] r = await(answer);
        assertTrue("error: " + r[1], (Boolean) r[0]);
        return r[1];
    }

    /** SMS sign-in as the phone login screens do it (see app.api.FeedCommentTest); new numbers get fresh users. */
    static void signIn(String phone) throws Exception {
        // A new number goes on to the user-name screen, opened from the screen in front.
        Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        AtomicReference<Object[]> a = new AtomicReference<>();
        SignInManager.getInstance().verifyPhoneNumber(phone, into(a));
        ok(a);
        // Cleared between steps; otherwise ok would return the previous step's answer immediately.
        a.set(null);
        // The confirmation code is read back from the server for this number, so no SMS has to be
        // received.
        SignInManager.getInstance().verifyConfirmationCode(phone, server.lastPincode(phone), into(a));
        ok(a);
        a.set(null);
        SignInManager.getSessionSms().startSmsLogin(into(a));
        ok(a);
    }

    /**
     * Reads the signed-in user's credit balance; checkout compares it before and after to show
     * nothing was added.
     */
    static long credit() throws Exception {
        AtomicReference<Object[]> a = new AtomicReference<>();
        ServiceManager.getInstance().getBillingService().requestUserCredit(into(a));
        return ((BillingGetUserCreditResponse) ok(a)).getData().getUserCredit();
    }

    /** Records what the billing screens tell their listener. */
    static class Listener extends LoginCallback {
        final AtomicReference<List<? extends PurchaseBean>> list = new AtomicReference<>();
        final AtomicReference<String> failure = new AtomicReference<>();
        final AtomicReference<Boolean> result = new AtomicReference<>();

        @Override public void onFailure(ErrorMessageFormatter.ErrorReason reason, String message) {
            // Stored as the enum name, a colon and the message, so a test can check the reason
            // with startsWith whatever the message says.
            failure.set(reason + ": " + message);
        }
        @Override public void requireList(List<? extends PurchaseBean> l) { list.set(l); }
        @Override public void onResult(boolean success, StorePurchase purchase) { result.set(success); }
        @Override public void onCancel() { }
    }

    /** Job 30: a Stars pack through Stripe checkout stays unpaid; the app reports the failed payment, no stars added. */
    @Test
    public void creditPackCheckoutStaysUnpaid() throws Exception {
        signIn("+15550003001");
        long before = credit();

        // Stars screen: the presenter loads the Stripe credit packs and, on a pick, opens checkout.
        BillingPresenter presenter = new BillingPresenter();
        Listener view = new Listener();
        presenter.setListener(view);
        presenter.setTestMode(true);
        PurchaseBean pack = null;
        // Keeps the last listed pack with product id 401; the assertion below fails if there is
        // none.
        for (PurchaseBean b : await(view.list)) if (b.productId == 401) pack = b;
        assertNotNull("100 Stars pack not listed", pack);
        Activity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        // Discards any intent already recorded as started, so the read after setSelectedProduct
        // sees the checkout intent.
        shadowOf(host).getNextStartedActivity();
        presenter.setSelectedProduct(pack);
        Intent checkout = shadowOf(host).getNextStartedActivity();
        assertEquals(StripeActivity.class.getName(), checkout.getComponent().getClassName());

        StripeActivity stripe = Robolectric.buildActivity(StripeActivity.class, checkout).setup().get();
        // The card the user picked, handed to the session as onPay does; Stripe's customer lookup
        // answers with the customer, which creates the bill and pays it.
        stripe.paymentSession.handlePaymentData(3003, Activity.RESULT_OK,
                new Intent().putExtra("selected_payment", new PaymentMethod("pm_card_visa", 0L, new PaymentMethod.Card("visa", "4242"))));
        new StripeActivity.CustomerRetrievalListener(stripe).onCustomerRetrieved(new com.stripe.android.model.Customer("cus_1"));
        // The bill stays unpaid, so the listener's failure is awaited. onResult must never have
        // fired, and the credit must be unchanged.
        String failure = await(view.failure);
        // The enum name opens the recorded string, so this checks the reason FAIL_PAY_BILL
        // regardless of the message text.
        assertTrue(failure, failure.startsWith(ErrorMessageFormatter.ErrorReason.FAIL_PAY_BILL.name()));
        assertEquals(null, view.result.get());
        assertEquals(before, credit());
    }

    /** Redeems a seeded month coupon on the monthly plan with the calls the redemption screen makes. */
    static void redeemMonthCoupon(String coupon) throws Exception {
        AtomicReference<Object[]> a = new AtomicReference<>();
        // Product 403 with payment method 5. The verification names the same method as the bill id
        // and adds the coupon, and the tests that follow expect the bill to be ACTIVE.
        BillingCreateBillRequest bill = new BillingCreateBillRequest()
                .product(new BillingCreateBillProduct().productId(403L))
                .paymentMethod(new BillingCreateBillPaymentMethod().methodId(5L));
        ServiceManager.getInstance().getBillingService().createBill(bill, into(a));
        // createBill's bill id is the handle verifyBill needs; the reference is cleared between
        // the two calls.
        long billId = ((BillingCreateBillResponse) ok(a)).getData().getBillId();
        a.set(null);
        ServiceManager.getInstance().getBillingService().verifyBill(billId,
                new BillingBillVerificationRequest().paymentMethodBillId("5").couponCode(coupon), into(a));
        ok(a);
    }

    /** Opens the history screen and taps the subscription row; returns the screen on the detail page. */
    static HistoryActivity openSubscriptionDetail() throws Exception {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // About 3 s for the bills to load before the list is read.
        settle(30);
        RecyclerView list = history.historyFragment.recyclerView;
        // A layout pass at a fixed 1080 by 1920 size is forced so the adapter's rows exist as
        // children. If several subscription rows are laid out, the last one is kept.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            if (h instanceof PurchaseHistoryAdapter.SubscriptionViewHolder) row = ((PurchaseHistoryAdapter.SubscriptionViewHolder) h).rowLayout;
        }
        assertNotNull("no subscription row in " + history.historyFragment.getBills(), row);
        row.performClick();
        settle(5);
        return history;
    }

    /** Job 34: the billing history lists the subscription and its detail page shows it active and cancelable. */
    @Test
    public void billingHistoryShowsSubscriptionDetail() throws Exception {
        signIn("+15550003401");
        redeemMonthCoupon("FANMONTH");
        HistoryActivity history = openSubscriptionDetail();
        // The first bill returned is expected to be the subscription just redeemed.
        BillingBill bill = history.historyFragment.getBills().get(0);
        assertEquals(403L, (long) bill.getProduct().getProductId());
        assertEquals(BillingBillStatus.ACTIVE, bill.getBillStatus());
        assertEquals("Active", history.subscriptionFragment.tvStatusDetail.getText().toString());
        // The menu icon shows here and is gone after cancellation in cancelSubscription.
        assertEquals(View.VISIBLE, history.ivMenu.getVisibility());
    }

    /** Job 35: cancelling the subscription from its detail page (reason, confirm) stops its renewal. */
    @Test
    public void cancelSubscription() throws Exception {
        signIn("+15550003501");
        redeemMonthCoupon("FANMONTH2");
        HistoryActivity history = openSubscriptionDetail();
        // A reason is ticked and confirmed, then a second dialog's positive button confirms the
        // cancellation. Each dialog is found as the latest one shown, so the short settle lets the
        // second one appear first.
        history.subscriptionFragment.showCancelReasonDialog();
        android.app.Dialog reasons = ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) reasons.findViewById(R.id.cbReason2)).setChecked(true);
        reasons.findViewById(R.id.tvPositiveButton).performClick();
        settle(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPositiveButton).performClick();
        settle(30);
        BillingBill bill = history.subscriptionFragment.bill;
        // Cancelling stops the renewal only: the payment status becomes CANCELLED while the bill
        // itself stays ACTIVE, and the menu is hidden.
        assertEquals(BillingBillPaymentInfo.PaymentStatusEnum.CANCELLED, bill.getPaymentInfo().getPaymentStatus());
        assertEquals(BillingBillStatus.ACTIVE, bill.getBillStatus());
        assertEquals(View.GONE, history.ivMenu.getVisibility());
    }

    /**
     * Settles so the cascade can load this spinner's options, selects the entry whose text equals
     * item, then settles so the next spinner can fill. The check at > 0 also rejects position 0,
     * so the first entry can never be picked, and among equal entries the last one wins.
     */
    static void pick(android.widget.Spinner spinner, String item) throws InterruptedException {
        settle(10);
        int at = -1;
        for (int i = 0; i < spinner.getCount(); i++) if (item.equals(spinner.getItemAtPosition(i))) at = i;
        assertTrue(item + " not offered by spinner " + spinner.getId(), at > 0);
        spinner.setSelection(at);
        settle(10);
    }

    /** Job 36 without a network: the code check fails and the screen takes the next tap (the check's error body is null). */
    @Test
    public void redeemCodeOffline() throws Exception {
        signIn("+15550003603");
        RedemptionActivity redeem = Robolectric.buildActivity(RedemptionActivity.class).setup().get();
        settle(2);
        RedeemCodeFragment code = redeem.deliveryFragment;
        // The network is dropped after sign-in and screen setup, so only the code check runs
        // without it.
        shadowOf((ConnectivityManager) redeem.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        code.codeInput.setText("POSTER2024");
        code.getView().findViewById(R.id.tvConfirm).performClick();
        settle(20);
        // submitting false and the progress bar gone mean the screen accepts another tap, and no
        // bill was created.
        assertFalse("still checking", code.submitting);
        assertEquals(View.GONE, code.progressBar.getVisibility());
        assertEquals(null, redeem.bill);
    }

    /** Job 36: a prize coupon: a wrong code is refused, the right one leads through the address cascade to a confirmed bill. */
    @Test
    public void redeemCouponForPrize() throws Exception {
        signIn("+15550003601");
        RedemptionActivity redeem = Robolectric.buildActivity(RedemptionActivity.class).setup().get();
        settle(2);
        RedeemCodeFragment code = redeem.deliveryFragment;
        code.codeInput.setText("NOSUCHCODE");
        code.getView().findViewById(R.id.tvConfirm).performClick();
        settle(20);
        // A refused code shows the error text and leaves the activity without a bill.
        assertEquals(View.VISIBLE, code.errorText.getVisibility());
        assertEquals(null, redeem.bill);

        code.codeInput.setText("POSTER2024");
        code.getView().findViewById(R.id.tvConfirm).performClick();
        settle(20);
        // An accepted code sets the activity's bill, and the address form that follows is reached
        // through redeem.codeFragment.
        assertNotNull("code not accepted", redeem.bill);
        RedeemAddressFragment address = redeem.codeFragment;
        settle(20);
        address.nameEdit.setText("Ann Fan");
        address.emailEdit.setText("ann@example.com");
        address.phoneEdit.setText("+15550003601");
        address.addressEdit.setText("1 Vine St");
        // The spinners are picked in order because each one's options follow the previous choice,
        // and the postal code is then filled in from the last one.
        pick(address.provinceSpinner, "California");
        pick(address.citySpinner, "Los Angeles");
        pick(address.districtSpinner, "Hollywood");
        pick(address.subDistrictSpinner, "Hollywood Hills");
        assertEquals("90068", address.postalView.getText().toString());
        address.getView().findViewById(R.id.tvConfirm).performClick();
        settle(5);
        assertNotNull("address not taken", redeem.delivery);
        assertEquals("Hollywood", redeem.delivery.district);
        assertEquals("Hollywood Hills", redeem.delivery.subDistrict);

        // The final confirm belongs to whichever fragment now fills the frame, so it is found by
        // container id rather than through a field.
        redeem.getSupportFragmentManager().findFragmentById(R.id.vFrameLayout).getView().findViewById(R.id.tvConfirm).performClick();
        settle(30);
        AtomicReference<Object[]> a = new AtomicReference<>();
        // No filters, offset 0, 10 bills; the prize bill is expected first.
        ServiceManager.getInstance().getBills(null, null, null, null, 0, 10, into(a));
        BillingBill prize = ((io.swagger.client.billing.model.BillingGetBillsResponse) ok(a)).getData().get(0);
        assertEquals(404L, (long) prize.getProduct().getProductId());
        assertEquals(BillingBillStatus.ACTIVE, prize.getBillStatus());
        assertEquals("1 Vine St", prize.getShippingDetails().getAddress());
        assertEquals("90068", prize.getShippingDetails().getPostalCode());
        assertTrue("no success dialog", ShadowDialog.getLatestDialog().isShowing());
        a.set(null);
        ServiceManager.getInstance().getUserProfile(into(a));
        // A prize bill must leave the user's super-fan flag false.
        assertFalse("a prize makes no super fan", ((MembershipUser) ok(a)).getSuperFan());
    }
}
