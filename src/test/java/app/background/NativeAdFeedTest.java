/*
 * Signs in and opens the main screen, then checks the ad set-up: the rule's start position is 3,
 * the user is free and native ads are initialised. It finds the feed fragment among
 * ActionTabNames.fragments and waits for the first three posts. It then asks for one more page and
 * checks that the adapter's items equal the post list exactly, with no entry kept for the ad slot.
 */
package app.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.appodeal.ads.Appodeal;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.boost.ActionTabNames;
import app.login.AccountTestBase;
import app.model.FeedPostItem;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import network.remote.api.AdConfigHolder;

/** Job 52: native ads in the feed - the ad SDK is set up from the ad rule, and an ad slot with no ad served is skipped. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdFeedTest extends AccountTestBase {

    @Test
    public void job52FeedSkipsTheAdSlotWhenNoAdIsServed() throws Exception {
        smsLogin("+15550000002");
        ActivityController<MainActivity> main = mainScreen(null).setup();
        // The bundled ad rule puts the first native ad before the fourth post, for a free user.
        assertEquals(3, AdConfigHolder.instance.getAdRule().getStartPosition());
        assertTrue(SysApplication.instance.isFreeUser());
        assertTrue("ad SDK not set up", Appodeal.isInitialized(Appodeal.NATIVE));

        NotzzFragment feed = null;
        // If several tabs are NotzzFragment instances, the last one in the list is used.
        for (Object tab : ActionTabNames.fragments) if (tab instanceof NotzzFragment) feed = (NotzzFragment) tab;
        assertNotNull(feed);
        NotzzFragment list = feed;
        // With three posts and three items, the ad slot at position 3 has not been reached yet.
        until(() -> posts().size() == 3 && list.adapter.items.size() == 3);
        // Calls the fragment's load hook directly instead of scrolling the list.
        list.onLoadMore();
        // Also waits for the adapter to catch up with the posts, so the comparison below is made
        // on settled lists.
        until(() -> posts().size() > 3 && list.adapter.items.size() == posts().size());

        // The slot at the fourth post got no ad (the stand-in serves none): the posts follow on in order.
        List<Object> expected = new ArrayList<>(posts());
        // Equal lists mean nothing was inserted at the ad position, and the matching item count
        // means the list shows no empty row.
        assertEquals(expected, list.adapter.items);
        assertEquals(expected.size(), list.adapter.getItemCount());
        main.pause().stop().destroy();
    }

    private static List<FeedPostItem> posts() {
        List<FeedPostItem> p = SysApplication.instance.getDalbeViaManager().getPostList().getValue();
        // A null value means nothing is loaded yet; it is treated as an empty list so the size
        // checks can keep polling.
        return p == null ? new ArrayList<>() : p;
    }
}
