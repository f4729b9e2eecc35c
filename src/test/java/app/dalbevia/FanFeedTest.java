/*
 * Checks the fan feed features against the local server, mostly through DalbeViaRepository and
 * ServiceManager calls and in places through the feed fragment and the comment and upload screens.
 * call turns any callback-style request into a blocking call by putting success or error into an
 * Object[] and returning what await yields for it. feedIds does the same for loadPosts, whose
 * callback is a ResultMarker carrying a list. Most tests use one fan's SMS session and the seeded
 * posts 301 and 302. The popup test signs in a new user and compares star counts against its own
 * baseline. Comment, reply and upload texts are made unique or checked by id so repeated runs find
 * their own entries.
 */
package app.dalbevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.analytics.CommonHelper;
import app.api.ApiCallback;
import app.api.DalbeViaRepository;
import app.api.ResultMarker;
import app.api.ServiceManager;

import app.boost.BoostManager;
import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.login.AccountTestBase;
import app.model.FanFeed;
import app.model.SuperStarBean;
import io.swagger.client.dalbevia.model.DalbeViaComment;
import io.swagger.client.dalbevia.model.DalbeViaCommentListResponse;
import io.swagger.client.dalbevia.model.DalbeViaContentRequest;
import io.swagger.client.dalbevia.model.DalbeViaPost;
import io.swagger.client.dalbevia.model.DalbeViaQuota;
import io.swagger.client.dalbevia.model.DalbeViaReply;
import io.swagger.client.dalbevia.model.DalbeViaReplyListResponse;
import io.swagger.client.dalbevia.model.DalbeViaSuperstar;
import io.swagger.client.dalbevia.model.DalbeViaSuperstarList;
import mobi.quarador.music.standard.DalbeViaCommentActivity;
import mobi.quarador.music.standard.DalbeViaUploadActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.DalbeViaListFragment;
import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import quarador.android.a883.R;

/** Jobs 14-19: the fan feed (DalbeVia) against the stub server, signed in by SMS as the fan Mia (posts 301 hers, 302 Leo's). */
@RunWith(RobolectricTestRunner.class)
public class FanFeedTest extends AccountTestBase {
    /**
     * The phone number of the fan whose session most tests use.
     */
    static final String MIA = "+15550000002";
    /**
     * The lambda receives the callback and must start the request with it. The answer may arrive
     * on another thread, which is why an AtomicReference holds it.
     */
    static Object call(java.util.function.Consumer<ApiCallback> request) throws InterruptedException {
        AtomicReference<Object[]> a = new AtomicReference<>();
        request.accept(new ApiCallback() {
            @Override public void onSuccess(Object o) { a.set(new Object[]{true, o}); }
            @Override public void onError(Object o) { a.set(new Object[]{false, o}); }
        });
        return await(a);
    }

    static DalbeViaRepository fan() {
        return ServiceManager.getInstance().getDalbeViaService();
    }

    /** The fan feed from its first position, 1, as the fan feed tab asks for it (DalbeViaListFragment.currentPage). */
    static List<Long> feedIds() throws InterruptedException {
        AtomicReference<Object[]> a = new AtomicReference<>();
        // Position 1 with a page size of 20, so only posts on that first page are returned, and a
        // post beyond the twentieth counts as absent.
        fan().loadPosts(1, 20, new ResultMarker() {
            @Override public void onSuccess(List<FanFeed> data) { a.set(new Object[]{true, data}); }
            @Override public void onError(Object error) { a.set(new Object[]{false, error}); }
        });
        List<Long> ids = new ArrayList<>();
        for (Object f : (List<?>) await(a)) ids.add(((FanFeed) f).id);
        return ids;
    }

    @Test
    public void job14_browseFanFeedAndTopFans() throws Exception {
        smsLogin(MIA);
        List<Long> ids = feedIds();
        assertTrue("fan feed: " + ids, ids.contains(301L));
        // The superstar ranking for post 301 alone, with at most 10 entries; the first list
        // returned must belong to that post.
        List<?> ranks = (List<?>) call(cb -> fan().getSuperstarList(Collections.singletonList(301L), 10, null, cb));
        assertEquals(301L, (long) ((DalbeViaSuperstarList) ranks.get(0)).getPostId());
    }

    @Test
    public void job15_hideFanPost() throws Exception {
        smsLogin(MIA);
        assertTrue(feedIds().contains(302L));
        // After hiding, the post must drop out of the feed and appear among the hidden post ids.
        call(cb -> fan().hideDalbeVia(302L, cb));
        assertFalse(feedIds().contains(302L));
        assertTrue(((List<?>) call(cb -> fan().getHiddenPostIds(cb))).contains(302L));
    }

    @Test
    public void job16_boostFanPost() throws Exception {
        smsLogin(MIA);
        // The bean the fan feed tab boosts with: the signed-in fan as its user.
        SuperStarBean bean = new DalbeViaListFragment().getOrCreateBean(302L, 0);
        AtomicReference<Object[]> a = new AtomicReference<>();
        // Boosts by 5. onProgress records the boosted count, and any event other than
        // onCallApiStart is recorded as a failure, so await yields either the count or the event
        // with its info.
        BoostManager.getInstance().callBoostApi(bean, 5, new EventListener() {
            @Override public void onProgress(int boosted) { a.set(new Object[]{true, boosted}); }
            @Override public void onEvent(UiEvent e, HashMap<String, Object> info) {
                if (e != UiEvent.onCallApiStart) a.set(new Object[]{false, e + " " + info});
            }
        });
        assertEquals(5, await(a));
        List<?> ranks = (List<?>) call(cb -> fan().getSuperstarList(Collections.singletonList(302L), 10, null, cb));
        // The top entry must hold the 5 stars, and profile id 2 is expected for the signed-in fan.
        assertEquals(5, (int) ((DalbeViaSuperstarList) ranks.get(0)).getSuperstarList().get(0).getSuperstar());
        assertEquals(2L, (long) ((DalbeViaSuperstarList) ranks.get(0)).getSuperstarList().get(0).getMemberAppProfileId());
    }

    /**
     * Returns 0 when the user has no entry, so a first star reads 0 before and 1 after; if several
     * entries match, the last one counts.
     */
    static int starsOf(long userId, long postId) throws InterruptedException {
        List<?> ranks = (List<?>) call(cb -> fan().getSuperstarList(Collections.singletonList(postId), 10, null, cb));
        int stars = 0;
        for (DalbeViaSuperstar s : ((DalbeViaSuperstarList) ranks.get(0)).getSuperstarList()) {
            if (s.getMemberAppProfileId() == userId) stars = s.getSuperstar();
        }
        return stars;
    }

    /** Job 16 from the fan feed tab: a new fan's star from the boost options popup goes to the post it was opened on. */
    @Test
    public void job16_boostOptionsPopupBoostsItsPost() throws Exception {
        newUserLogin("+15550000016");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DalbeViaListFragment feed = new DalbeViaListFragment();
        // commitNow attaches the fragment synchronously so onRefresh can run right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        feed.onRefresh();
        // Waits until the refresh has put post 302 into the media manager before the baseline is
        // read.
        until(() -> SysApplication.instance.getMediaManager().findItemById(302L) != null);
        int before = starsOf(SysApplication.userId, 302L);
        feed.showBoostPopup(302L);
        feed.boostPopup.getContentView().findViewById(R.id.vOneButton).performClick();
        // boostRunning turning false marks the boost call as done; the user's count must then be
        // exactly one higher.
        until(() -> !BoostManager.getInstance().boostRunning);
        assertEquals(before + 1, starsOf(SysApplication.userId, 302L));
    }

    @Test
    public void job17_commentOnFanPost() throws Exception {
        smsLogin(MIA);
        String text = "Love the fan art " + System.nanoTime();
        // The nanosecond suffix makes the text unique, so the match below cannot find an older
        // comment.
        DalbeViaComment c = (DalbeViaComment) call(cb -> ServiceManager.getInstance().postDalbeViaComment(302L, text, 1, null, cb));
        DalbeViaCommentListResponse list = (DalbeViaCommentListResponse) call(cb -> fan().listComments(302L, 1, 24, cb));  // the comment screen's first page
        boolean found = false;
        // found accumulates over every listed comment and needs both the new id and the exact
        // text.
        for (DalbeViaComment x : list.getCommentList()) found |= x.getCommentId().equals(c.getCommentId()) && text.equals(x.getContent().getArticle());
        assertTrue("comment not listed", found);
    }

    /** Job 17 from a link without a network: the comments screen is left while the fan post it fetches has not arrived. */
    @Test
    public void job17_leaveCommentsBeforeThePostArrives() throws Exception {
        smsLogin(MIA);
        // The network is removed after sign-in, so only the comment screen's fetch of the post
        // runs without it, and the screen is taken through to destroyed while that fetch has not
        // answered.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DalbeViaCommentActivity.class).putExtra("dalbeViaId", 302L);
        DalbeViaCommentActivity page = Robolectric.buildActivity(DalbeViaCommentActivity.class, open).setup().pause().stop().destroy().get();
        assertTrue(page.isDestroyed());
    }

    @Test
    public void job18_replyToFanComment() throws Exception {
        smsLogin(MIA);
        String text = "Thanks Leo " + System.nanoTime();
        DalbeViaReply r = (DalbeViaReply) call(cb -> ServiceManager.getInstance().postDalbeViaReply(301L, 204L, text, 1, null, cb));
        DalbeViaReplyListResponse list = (DalbeViaReplyListResponse) call(cb -> fan().fetchReplies(301L, 204L, 1, 20, cb));  // the reply screen's first page
        boolean found = false;
        for (DalbeViaReply x : list.getReplyList()) found |= x.getReplyId().equals(r.getReplyId()) && text.equals(x.getContent().getArticle());
        assertTrue("reply not listed", found);
    }

    @Test
    public void job19_uploadFanPostWithinQuota() throws Exception {
        smsLogin(MIA);
        int before = ((DalbeViaQuota) call(cb -> fan().fetchQuota(cb))).getRemainQuota();
        // At least one post must remain in the quota, since the upload at the end uses one.
        assertTrue("quota left: " + before, before > 0);
        // With the forum config the splash screen downloads, the upload screen's Post checks the quota and offers a subscription.
        Intent download = new Intent(RuntimeEnvironment.getApplication(), OfficialDownloadConfigService.class)
                .putExtra("forumId", SysApplication.shortPackName).setAction("downloadSingleArtistConfig");
        // startCommand delivers the intent with flags 0 and start id 1; the wait that follows is
        // for the downloaded config to report the feature enabled.
        Robolectric.buildService(OfficialDownloadConfigService.class, download).create().startCommand(0, 1);
        until(() -> CommonHelper.session.getDalbeViaConfig().isEnabled());
        DalbeViaUploadActivity upload = Robolectric.buildActivity(DalbeViaUploadActivity.class).setup().get();
        // The header's right button is Post. It must open SubscribeActivity with the remaining
        // quota as an extra, and -1 is only the default returned when that extra is missing.
        upload.findViewById(R.id.header_layout_right).performClick();
        until(() -> shadowOf(upload).peekNextStartedActivity() != null);
        Intent offer = shadowOf(upload).getNextStartedActivity();
        assertEquals(SubscribeActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(before, offer.getIntExtra("INTENT_EXTRA_REMAIN_QUOTA", -1));
        // The request as DalbeViaUploadService.post builds it for a photo.
        DalbeViaContentRequest request = new DalbeViaContentRequest();
        request.setArticle("At the show");
        request.setDeeplink("string");
        request.setType(3);
        request.setMetadata("{\"photo\":\"" + server.baseUrl() + "/files/seed/fan1.png\"}");
        DalbeViaPost post = (DalbeViaPost) call(cb -> fan().createDalbeVia(request, cb));
        // The new post must lead the feed, and the remaining quota must have dropped by exactly
        // one.
        assertEquals("the newest first", post.getPostId(), feedIds().get(0));
        assertEquals(before - 1, (int) ((DalbeViaQuota) call(cb -> fan().fetchQuota(cb))).getRemainQuota());
    }
}
