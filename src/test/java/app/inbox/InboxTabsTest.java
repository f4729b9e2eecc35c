/*
 * Drives two screens end to end against the in-process stub server that AccountTestBase starts:
 * the main screen's activity tab and the Stars screen's boost history. Each test first puts state
 * on the server through the app's own service calls (a paid bill, a boost) and waits on their
 * callbacks with into and await. It then builds the activity under Robolectric and polls with
 * until while the fragment loads its list. Rows are brought into being by row, and each tap is
 * checked by the intent it starts.
 */
package app.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ServiceManager;
import app.boost.ActionTabNames;
import app.boost.BoostManager2;
import app.boost.UserAccount;
import d.a.a.e.callback.ResultCallback;
import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.login.AccountTestBase;
import app.model.SuperStarBean;
import app.official.config.OfficialImageHelper;
import io.swagger.client.billing.model.BillingBillVerificationRequest;
import io.swagger.client.billing.model.BillingCreateBillPaymentMethod;
import io.swagger.client.billing.model.BillingCreateBillProduct;
import io.swagger.client.billing.model.BillingCreateBillRequest;
import io.swagger.client.billing.model.BillingCreateBillResponse;
import io.swagger.client.inbox.model.InboxGetMessagesResponse;
import io.swagger.client.inbox.model.InboxMessage;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.StarActivity;
import mobi.quarador.music.standard.mainView.ActionFragment;
import mobi.quarador.music.standard.mainView.BoostFragment;
import mobi.quarador.music.standard.mainView.viewHolder.ActionHolder;
import mobi.quarador.music.standard.mainView.viewHolder.BoostHolder;
import quarador.android.a883.R;

/** Job 37 (the main screen's activity tab) and job 38 (the Stars screen's boost history) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class InboxTabsTest extends AccountTestBase {

    /** Runs what the taps left queued (the click debouncer re-enables itself there), so the next test's taps count. */
    @After
    public void drainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric does not lay out a list on its own, so without these measure and layout passes
     * findViewHolderForAdapterPosition finds no bound holder and returns null; the fixed 1080 by
     * 1920 box gives room for the rows the tests read, up to position 2.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Asks the server for activity messages with the arguments 0 and 20, bypassing the fragment's
     * list, so a test can see labels the server changed; await fails the test on an error answer.
     */
    static List<InboxMessage> inbox() throws InterruptedException {
        AtomicReference<Object[]> a = new AtomicReference<>();
        ServiceManager.getInstance().getActivityMessages(0, 20, into(a));
        return ((InboxGetMessagesResponse) await(a)).getData();
    }

    /** Job 37: the inbox shows the server's messages, a purchase notice and a locked post as locked; a tap marks it read and opens its post. */
    @Test
    public void activityTabShowsInboxAndOpensPost() throws Exception {
        newUserLogin("+15550003701");
        // A Stars pack bought (the test marks the card payment paid): the server sends its notice.
        AtomicReference<Object[]> bill = new AtomicReference<>();
        // Creates a bill for product 401 with payment method 1; the bill id it returns ties the
        // mark-paid and verify steps together.
        ServiceManager.getInstance().getBillingService().createBill(new BillingCreateBillRequest()
                .product(new BillingCreateBillProduct().productId(401L)).paymentMethod(new BillingCreateBillPaymentMethod().methodId(1L)), into(bill));
        long billId = ((BillingCreateBillResponse) await(bill)).getData().getBillId();
        // The stub is told the bill is paid before verification is asked for.
        server.markBillPaid(billId);
        // Cleared because await only waits for a non-null answer, so the create answer still held
        // here would pass straight through.
        bill.set(null);
        ServiceManager.getInstance().getBillingService().verifyBill(billId, new BillingBillVerificationRequest().paymentMethodBillId("1"), into(bill));
        await(bill);
        // Built only after the purchase, so the tab's first load already sees the notice; null
        // makes mainScreen use its default intent.
        MainActivity main = mainScreen(null).setup().get();
        ActionFragment tab = null;
        // The tab is taken from the shared ActionTabNames.fragments list; if several entries are
        // ActionFragment, the last one wins.
        for (Object f : ActionTabNames.fragments) if (f instanceof ActionFragment) tab = (ActionFragment) f;
        assertNotNull(tab);
        main.viewPager.setCurrentItem(MainActivity.actionPosition);
        ActionFragment activity = tab;
        // Waits for the view, all three messages and the end of the load; the size alone could
        // match while a load is still running.
        until(() -> activity.getView() != null && activity.messages.size() == 3 && !activity.initRunning);
        assertEquals(3, activity.messages.size());

        // Newest first: the purchase notice, then the artist's post for super fans only, which this free fan sees locked.
        String artist = OfficialImageHelper.Companion.getArtistName(main);
        String bought = ((ActionHolder) row(activity.recyclerView, 0)).eventTextView.getText().toString();
        assertTrue(bought, bought.startsWith(artist + " thanks you for your purchase of 100 Stars "));
        ActionHolder locked = (ActionHolder) row(activity.recyclerView, 1);
        String text = locked.eventTextView.getText().toString();
        assertTrue(text, text.startsWith(artist + " shared a new post "));
        // A locked post shows the sub_activity drawable instead of the post's image; the shadow
        // reports which resource the drawable was created from.
        assertEquals(R.drawable.sub_activity, shadowOf(locked.notzzImageView.getDrawable()).getCreatedFromResId());

        ActionHolder welcome = (ActionHolder) row(activity.recyclerView, 2);
        assertTrue(welcome.eventTextView.getText().toString().startsWith(artist + " welcomes you to the app! "));
        // Drains intents started earlier, so the next read returns only the one this tap starts.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        welcome.notzzImageView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NotzzSinglePageActivity.class.getName(), opened.getComponent().getClassName());
        // The welcome message links post 101; 0 is the fallback when the extra is missing, which
        // would fail here.
        assertEquals(101L, opened.getLongExtra("postId", 0));

        // The tap marked the message read on the server.
        List<InboxMessage> inbox = inbox();
        // The read mark may reach the server after the tap returns, so the inbox is fetched again
        // every 100 ms, up to 30 times (about 3 s), before the assertion.
        for (int i = 0; i < 30 && !inbox.get(2).getLabels().contains(InboxMessage.LabelsEnum.READ); i++) {
            Thread.sleep(100);
            inbox = inbox();
        }
        assertTrue("read on the server", inbox.get(2).getLabels().contains(InboxMessage.LabelsEnum.READ));
        // Only the tapped message changes: the locked post at index 1 stays unread.
        assertTrue(inbox.get(1).getLabels().contains(InboxMessage.LabelsEnum.UNREAD));
    }

    /** Job 38: a boost the fan gave shows in the Stars screen's boost history, which opens the boosted post. */
    @Test
    public void boostHistoryListsStarsSpent() throws Exception {
        // Credit is refreshed and awaited before the boost; the callback fills the same flag and
        // value pair that await reads, with "credit" as the error text.
        smsLogin("+15550000002");
        AtomicReference<Object[]> credit = new AtomicReference<>();
        UserAccount.refreshCredit(new ResultCallback() {
            @Override public void onSuccess() { credit.set(new Object[]{true, null}); }
            @Override public void onFailure() { credit.set(new Object[]{false, "credit"}); }
        });
        await(credit);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotzzSinglePageActivity.class).putExtra("postId", 102L);
        NotzzSinglePageActivity post = Robolectric.buildActivity(NotzzSinglePageActivity.class, intent).setup().get();
        // Waits until the page has loaded post 102, since the boost is given from this page.
        until(() -> post.feedPost != null);
        AtomicReference<Object[]> done = new AtomicReference<>();
        // Boosts post 102 with 2 stars. onProgress counts as success and stores the star count,
        // while onFail or onCancel store false with the event and its parameters, which await
        // prints as the error. Other events are ignored, so a boost that reaches neither ends only
        // at until's 10 s limit with a failed assertion.
        BoostManager2.getInstance().boostWithCreditCheck(post, new SuperStarBean(102L), 2, null, new EventListener() {
            @Override public void onProgress(int stars) { done.set(new Object[]{true, stars}); }
            @Override public void onEvent(UiEvent e, java.util.HashMap<String, Object> p) {
                if (e == UiEvent.onFail || e == UiEvent.onCancel) done.set(new Object[]{false, e + " " + p});
            }
        });
        await(done);

        StarActivity stars = Robolectric.buildActivity(StarActivity.class).setup().get();
        FragmentTabHost tabs = stars.findViewById(android.R.id.tabhost);
        String boosts = stars.getString(R.string.credit_redemptions);
        // The tag of the boost history tab is the credit_redemptions string, so the same string
        // selects the tab and later finds its fragment.
        tabs.setCurrentTabByTag(boosts);
        // The tab host adds its fragment through a fragment transaction, hence the wait before the
        // lookup.
        until(() -> stars.getSupportFragmentManager().findFragmentByTag(boosts) != null);
        BoostFragment history = (BoostFragment) stars.getSupportFragmentManager().findFragmentByTag(boosts);
        until(() -> history.getView() != null && !history.initRunning && history.messages.size() == 1);
        assertEquals(1, history.messages.size());

        BoostHolder boost = (BoostHolder) row(history.recyclerView, 0);
        // The 2 matches the star count passed to boostWithCreditCheck above.
        assertEquals("You boosted Sample Artist with 2 stars", boost.tvTitle.getText().toString());
        // Drains earlier intents, so the read below returns the one this tap starts.
        while (shadowOf(stars).getNextStartedActivity() != null) { }
        boost.itemRow.performClick();
        Intent opened = shadowOf(stars).getNextStartedActivity();
        assertEquals(NotzzSinglePageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(102L, opened.getLongExtra("postId", 0));
    }
}
