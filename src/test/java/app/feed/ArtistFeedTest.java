/*
 * Exercises the artist feed as a signed-in fan against a stub server: paging the feed, opening a
 * single post, boosting a post with stars, and unlocking a paid post. The tests run in name order.
 * Helpers read the app's LiveData values and the feed manager's heart balance. until idles the
 * main looper between checks, so callbacks posted to it and LiveData updates actually run. Credit
 * checks follow one pattern: refresh the credit, read the balance, act, then compare the new
 * balance against the old one.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ServiceManager;

import app.boost.ActionTabNames;
import app.boost.BoostManager2;
import app.boost.UserAccount;
import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.login.AccountTestBase;
import app.model.FeedPostItem;
import app.model.SuperStarBean;
import io.swagger.client.feed.model.FeedGetPostResponse;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.NotzzSinglePageActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.stripe.StripeActivity;
import mobi.quarador.music.standard.mainView.NotzzFragment;

/**
 * Artist feed jobs 4, 5, 6, 11: browse with paging, open one post, boost it with stars, unlock a paid post.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ArtistFeedTest extends AccountTestBase {
    /** Idles the main looper until the condition holds (at most 10 s). */
    protected static void until(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so one that already holds returns at once.
        // Otherwise there are up to 100 rounds of idle plus a 100 ms sleep, which gives the 10 s
        // limit.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // The condition is checked one last time, so a timeout fails with "timed out" instead of
        // letting the test run on.
        assertTrue("timed out", done.getAsBoolean());
    }

    static List<FeedPostItem> posts() {
        List<FeedPostItem> p = SysApplication.instance.getDalbeViaManager().getPostList().getValue();
        // Before the first load the value is null; an empty list keeps size checks from throwing.
        return p == null ? new ArrayList<>() : p;
    }

    static NotzzSinglePageActivity openPost(long postId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotzzSinglePageActivity.class).putExtra("postId", postId);
        // setup() carries the activity through create, start and resume, but the post itself
        // arrives later, hence the wait on feedPost.
        NotzzSinglePageActivity page = Robolectric.buildActivity(NotzzSinglePageActivity.class, intent).setup().get();
        until(() -> page.feedPost != null);
        return page;
    }

    static double hearts() {
        // The BigDecimal balance is turned into a double, so balance comparisons use a 0.001
        // delta.
        return SysApplication.instance.getFeedManager().getHeartsAsBigDecimal().doubleValue();
    }

    static void refreshCredit() throws InterruptedException {
        AtomicReference<Object[]> a = new AtomicReference<>();
        // The callback stores {true, null} or {false, "credit"} for await, so a failed refresh can
        // be told apart from a slow one.
        UserAccount.refreshCredit(new d.a.a.e.callback.ResultCallback() {
            @Override public void onSuccess() { a.set(new Object[]{true, null}); }
            @Override public void onFailure() { a.set(new Object[]{false, "credit"}); }
        });
        await(a);
    }

    @Test
    public void job04BrowseFeedLoadsFirstPageThenNextPage() throws Exception {
        smsLogin("+15550000002");
        // Building the main screen is what loads the first page; the stub's first page holds three
        // posts.
        mainScreen(null).setup();
        until(() -> posts().size() == 3);
        NotzzFragment feed = null;
        // The feed tab is picked out of the static fragment list by type; if several match, the
        // last one is kept.
        for (Object tab : ActionTabNames.fragments) if (tab instanceof NotzzFragment) feed = (NotzzFragment) tab;
        assertNotNull(feed);

        // The set catches duplicates across pages: if the next page repeated a post, the set would
        // be smaller than the list.
        feed.onLoadMore();
        until(() -> posts().size() > 3);
        HashSet<Long> ids = new HashSet<>();
        for (FeedPostItem p : posts()) ids.add(p.getPostId());
        assertEquals("no post twice: " + ids, posts().size(), ids.size());
        assertTrue(ids.contains(104L));
        // Post 104 is for super fans only: locked for this free fan.
        for (FeedPostItem p : posts()) assertEquals("post " + p.getPostId(), p.getPostId() == 104L, p.isMemberLocked());
    }

    @Test
    public void job05OpenOnePostShowsIt() throws Exception {
        smsLogin("+15550000002");
        NotzzSinglePageActivity page = openPost(102L);
        assertEquals(102L, (long) page.feedPost.getPostId());
        assertEquals("Studio day.", page.feedPost.getContext().getMessage());
        // The selected post is published separately from feedPost, so it gets its own wait.
        until(() -> SysApplication.instance.getDalbeViaManager().getSelectedPost_m().getValue() != null);
        assertEquals(102L, (long) SysApplication.instance.getDalbeViaManager().getSelectedPost_m().getValue().getPostId());
    }

    @Test
    public void job06BoostPostWithStarsSpendsCredit() throws Exception {
        smsLogin("+15550000002");
        refreshCredit();
        double before = hearts();
        NotzzSinglePageActivity page = openPost(101L);

        SuperStarBean bean = new SuperStarBean(101L);
        AtomicReference<Object[]> done = new AtomicReference<>();
        // onProgress reports the number of stars boosted; fail or cancel events store false with
        // the event and its parameters, so await can report why.
        BoostManager2.getInstance().boostWithCreditCheck(page, bean, 2, null, new EventListener() {
            @Override public void onProgress(int stars) { done.set(new Object[]{true, stars}); }
            @Override public void onEvent(UiEvent e, java.util.HashMap<String, Object> p) {
                if (e == UiEvent.onFail || e == UiEvent.onCancel) done.set(new Object[]{false, e + " " + p});
            }
        });
        assertEquals(2, await(done));
        // Boosting with 2 stars takes 2 off the refreshed balance and records 2 on the bean.
        assertEquals(before - 2, hearts(), 0.001);
        assertEquals(2, bean.superstarCount);
    }

    /** Job 6 with too few stars (120 credit, 50 stars cost 500): the boost offers a Stars pack at Stripe checkout. */
    @Test
    public void job06BoostWithTooFewStarsOpensStarsCheckout() throws Exception {
        smsLogin("+15550000002");
        mainScreen(null).setup();
        refreshCredit();
        NotzzSinglePageActivity page = openPost(101L);
        // Drains the activity starts already recorded, so the poll below sees only what the boost
        // launches.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }

        // No listener is given; the outcome is seen only through the activity the boost starts.
        BoostManager2.getInstance().boostWithCreditCheck(page, new SuperStarBean(101L), 50, null, null);
        AtomicReference<Intent> checkout = new AtomicReference<>();
        until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Starts of other activities are read and dropped; polling stops at the first Stripe
            // checkout.
            if (next != null && next.getComponent().getClassName().equals(StripeActivity.class.getName())) checkout.set(next);
            return checkout.get() != null;
        });
        // With 120 credit and a cost of 500, 500 - 120 = 380 stars are missing, and the pack
        // chosen holds 500.
        assertEquals("the 500 Stars pack covers the 380 missing", 500, SysApplication.instance.getPostPromotion().credit);
    }

    @Test
    public void job11UnlockPaidPostWithStars() throws Exception {
        // The third test account is used, for which post 103 is still locked.
        smsLogin("+15550000003");
        refreshCredit();
        double before = hearts();
        NotzzSinglePageActivity page = openPost(103L);
        FeedPostItem post = page.feedPost;
        assertTrue("locked", post.getConstraint().getEnabled());
        // An enabled constraint means the post is locked, and its unit is the star price paid
        // below.
        int stars = post.getConstraint().getConstraintUnit();

        SysApplication.instance.unlockPostWithStars(page, post, stars);
        // The local post object is unlocked first. The server copy and the refreshed balance are
        // checked after that, so a change made only on the client fails.
        until(() -> !post.getConstraint().getEnabled());

        AtomicReference<Object[]> a = new AtomicReference<>();
        ServiceManager.getInstance().getFeedPost(103L, into(a));
        assertFalse("still locked on the server", ((FeedGetPostResponse) await(a)).getData().getConstraint().getEnabled());
        refreshCredit();
        assertEquals(before - stars, hearts(), 0.001);
    }

}
