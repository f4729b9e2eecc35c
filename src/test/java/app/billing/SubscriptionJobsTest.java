/*
 * Tests saved-card management, card subscription and restoring store purchases through the Stripe
 * and subscribe screens. Each test signs in a new user and waits on screen state with until from
 * AccountTestBase. Small helpers read what the assertions need. savedCards gives -1 until the card
 * page's adapter exists. firstRow forces a layout to read the first row. superFan and lastBill ask
 * the server for the profile flag and the newest bill. restorePurchases sets
 * ErrorMessageFormatter.errorHandler and a test store purchase, both static, so resetBilling
 * clears them after every test.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.stripe.android.view.CardMultilineWidget;

import app.api.ServiceManager;
import app.boost.ActionTabNames;
import app.boost.ErrorMessageFormatter;
import app.login.AccountTestBase;
import app.payment.RemoveCardAdapter;
import io.swagger.client.billing.model.BillingBill;
import io.swagger.client.billing.model.BillingBillStatus;
import io.swagger.client.billing.model.BillingGetBillsResponse;
import io.swagger.client.member.model.MembershipUser;
import lib.store.client.api.StoreClient;
import lib.store.client.api.StorePurchase;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.stripe.StripeActivity;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.subscribe.SubscribeFragment;
import quarador.android.a883.R;

/** Billing jobs 31 (saved cards), 32 (subscribe) and 33 (restore purchases) through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionJobsTest extends AccountTestBase {

    @After
    public void resetBilling() {
        // What the taps left queued runs now (the click debouncer re-enables itself there).
        shadowOf(Looper.getMainLooper()).idle();
        ErrorMessageFormatter.errorHandler = null;
        StoreClient.setPurchaseForTest(null);
    }

    /** Signs in a new user as the app completes it, then opens the main screen. */
    static void signIn(String phone) throws InterruptedException {
        newUserLogin(phone);
        mainScreen(null).setup();
    }

    /**
     * Fills the form by child position as number, expiry and CVC, so it relies on the widget's
     * child order.
     */
    static void typeCard(CardMultilineWidget form) {
        ((EditText) form.getChildAt(0)).setText("4242 4242 4242 4242");
        ((EditText) form.getChildAt(1)).setText("12/34");
        ((EditText) form.getChildAt(2)).setText("123");
    }

    /**
     * Measures and lays out the list at a fixed size so its first row is bound before being read.
     */
    static RecyclerView.ViewHolder firstRow(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.getChildViewHolder(list.getChildAt(0));
    }

    /**
     * -1 means the adapter does not exist yet, so a wait for >= 0 is a wait for the list to load,
     * and 0 is a loaded, empty list.
     */
    static int savedCards(StripeActivity page) {
        RemoveCardAdapter adapter = page.cardManagementFragment.paymentMethodAdapter;
        return adapter == null ? -1 : adapter.getItemCount();
    }

    static boolean superFan() throws InterruptedException {
        AtomicReference<Object[]> a = new AtomicReference<>();
        ServiceManager.getInstance().getUserProfile(into(a));
        return ((MembershipUser) await(a)).getSuperFan();
    }

    static BillingBill lastBill() throws InterruptedException {
        AtomicReference<Object[]> a = new AtomicReference<>();
        ServiceManager.getInstance().getBills(null, null, null, null, 0, 10, into(a));
        // The first bill in the server's answer is taken as the newest one.
        return ((BillingGetBillsResponse) await(a)).getData().get(0);
    }

    static SubscribeFragment plans(SubscribeActivity page) {
        // Looked up on each call, because the plan fragment may not be in flMain until the page
        // has loaded.
        return (SubscribeFragment) page.getSupportFragmentManager().findFragmentById(R.id.flMain);
    }

    /** Job 31: a card added on the card page is saved for the customer, and removing it takes it off again. */
    @Test
    public void manageSavedCards() throws Exception {
        signIn("+15550003101");
        // The settings row (SettingsClickListener id 2) opens the Stripe screen on its card page.
        StripeActivity cards = Robolectric.buildActivity(StripeActivity.class, new Intent().putExtra("page", 6)).setup().get();
        // A new user starts with a loaded, empty card list.
        until(() -> savedCards(cards) == 0);
        assertEquals(0, savedCards(cards));

        cards.cardManagementFragment.tvAddPaymentMethod.performClick();
        until(() -> cards.addCardFromManagementFragment != null && cards.addCardFromManagementFragment.getView() != null);
        typeCard(cards.addCardFromManagementFragment.cardMultilineWidget);
        cards.addCardFromManagementFragment.tvSave.performClick();
        // Waits for paymentState 6 and a list holding exactly the saved card.
        until(() -> cards.paymentState == 6 && savedCards(cards) == 1);
        RemoveCardAdapter.RemoveCardViewHolder row = (RemoveCardAdapter.RemoveCardViewHolder) firstRow(cards.cardManagementFragment.rvPaymentMethod);
        assertEquals("Visa **** 4242", ((TextView) row.itemView.findViewById(R.id.tvPaymentMethod)).getText().toString());

        // Removal asks for confirmation; the dialog's positive button completes it.
        row.removeButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPositiveButton).performClick();
        until(() -> savedCards(cards) == 0);
        assertEquals(0, savedCards(cards));
        // Opened again, the page lists what the customer has saved: nothing.
        StripeActivity again = Robolectric.buildActivity(StripeActivity.class, new Intent().putExtra("page", 6)).setup().get();
        until(() -> savedCards(again) >= 0);
        assertEquals(0, savedCards(again));
    }

    /** Job 32: the subscribe page shows the server's plan; paying for it by card stays unpaid and grants nothing. */
    @Test
    public void subscribeByCardStaysUnpaid() throws Exception {
        signIn("+15550003201");
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActionTabNames.openVipPage(host, 0);
        // openVipPage records a started intent on the host, and that intent builds the subscribe
        // page.
        SubscribeActivity page = Robolectric.buildActivity(SubscribeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        until(() -> page.productMonthly != null && plans(page).getView() != null);
        // The monthly plan is product 403, the same one BillingJobsTest redeems by coupon.
        assertEquals(403L, page.productMonthly.productId);
        assertEquals(View.VISIBLE, plans(page).groupBestValue.getVisibility());
        assertTrue(plans(page).tvBestPrice.getText().toString(), plans(page).tvBestPrice.getText().toString().contains("$4.99"));

        plans(page).vBestValueBottom.performClick();
        Intent checkoutIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(StripeActivity.class.getName(), checkoutIntent.getComponent().getClassName());
        StripeActivity checkout = Robolectric.buildActivity(StripeActivity.class, checkoutIntent).setup().get();
        String pay = checkout.getString(R.string.Pay);
        String cont = checkout.getString(R.string.Continue);
        // The button reads Continue while no card is saved. Both texts come from the app's own
        // strings, so the comparison does not depend on the locale.
        until(() -> cont.contentEquals(checkout.paymentFragment.tvPay.getText()));
        // No card yet: Continue leads to the card form; the saved card comes back selected.
        checkout.paymentFragment.tvPay.performClick();
        until(() -> checkout.addCardFragment != null && checkout.addCardFragment.getView() != null);
        typeCard(checkout.addCardFragment.cardMultilineWidget);
        checkout.addCardFragment.tvSave.performClick();
        // Waits for paymentState 1 and a button that reads Pay again, with the saved card
        // selected.
        until(() -> checkout.paymentState == 1 && pay.contentEquals(checkout.paymentFragment.tvPay.getText()));
        checkout.paymentFragment.tvPay.performClick();
        // A nonzero pendingRequestId with no progress dialog left is the sign that the payment
        // attempt has ended.
        until(() -> checkout.pendingRequestId != 0 && checkout.progressDialog == null);

        BillingBill bill = lastBill();
        assertEquals(403L, (long) bill.getProduct().getProductId());
        // The card payment leaves the bill FAILED, the user without the super-fan flag, and the
        // subscribe page open.
        assertEquals(BillingBillStatus.FAILED, bill.getBillStatus());
        assertFalse(superFan());
        assertFalse(page.isFinishing());
    }

    /** Job 33: restoring sends the store's receipts; nothing bought restores nothing, a paid store purchase subscribes. */
    @Test
    public void restorePurchases() throws Exception {
        signIn("+15550003301");
        // MainActivity's billing where Stripe is not offered: the Google Play store.
        GooglePlayBillingManager store = new GooglePlayBillingManager();
        // Installed as the error handler here; resetBilling removes it after the test.
        ErrorMessageFormatter.errorHandler = store;
        SubscribeActivity page = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        until(() -> page.productMonthly != null && plans(page).getView() != null);

        // The dialog showing before the restore is kept so the wait below can tell when
        // restorePurchases shows a new one.
        Dialog signIn = ShadowDialog.getLatestDialog();
        page.restorePurchases();
        until(() -> ShadowDialog.getLatestDialog() != signIn);
        Dialog told = ShadowDialog.getLatestDialog();
        assertTrue(told.isShowing());
        assertFalse(superFan());

        // The store takes the payment (the test's own purchase); the server cannot confirm it yet.
        StoreClient.setPurchaseForTest(new StorePurchase("GPA.3301", "superfan_monthly", "token-3301"));
        plans(page).vBestValueBottom.performClick();
        // Waits for a pending bill id, no receipt still under verification and at least one
        // recorded store purchase; the server has not confirmed the payment, so the bill stays
        // PENDING.
        until(() -> store.pendingBillId != 0 && store.verifyingTokens.isEmpty() && !store.storePurchases.isEmpty());
        assertEquals(BillingBillStatus.PENDING, lastBill().getBillStatus());
        assertFalse(superFan());

        // Later the store's payment reaches the server; restoring sends the receipt again.
        server.markBillPaid(store.pendingBillId);
        page.restorePurchases();
        // Compared against the dialog from the first restore, so this waits for a third dialog.
        until(() -> ShadowDialog.getLatestDialog() != told);
        assertEquals(BillingBillStatus.ACTIVE, lastBill().getBillStatus());
        assertTrue(superFan());
    }
}
