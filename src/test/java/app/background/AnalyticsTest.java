/*
 * Runs job 51 before job 54, in name order, after a class-level reset of process-wide state: the
 * region, the app's Amplitude tracker references, and the Amplitude SDK's cached client and
 * database maps. Job 51 signs in, switches the main pager to queue page-view events, then pauses
 * and stops the activity. It waits until the local event store is empty and the stub has the
 * Amplitude events. Job 54 only waits for the region the app looked up at start. Server state is
 * read through serverTable, and a user's event counter through reflection.
 */
package app.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.analytics2.AmplitudeTracker;
import app.analytics2.AnalyticsManager;
import app.eventlog.EventLogger;
import app.login.AccountTestBase;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.util.regioncheck.RegionCheckUtil;

/** Jobs 51 (analytics and event log) and 54 (region check). */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AnalyticsTest extends AccountTestBase {

    /**
     * Runs once, before either test and before the app starts for the first of them.
     */
    @BeforeClass
    public static void forgetRegion() throws ReflectiveOperationException {
        // The region is process-wide; the app asks for it again when it starts for this test.
        RegionCheckUtil.INSTANCE.setRegion("");
        // So is the default Amplitude client's set-up (once, with the first test's Application, so job 51 runs first):
        // a fresh process sets it up again against this server.
        AmplitudeTracker.instance = null;
        // Clears both the tracker's own instance and the manager's reference to it, so neither
        // keeps the old tracker.
        AnalyticsManager.amplitudeTracker = null;
        // The SDK's clients and their databases too, bound to an earlier test's Application and server.
        for (String holder : new String[]{"com.amplitude.api.Amplitude", "com.amplitude.api.DatabaseHelper"}) {
            // Reaches private static maps by reflection. A missing class or field throws
            // ReflectiveOperationException out of this method, which fails the whole class.
            Field instances = Class.forName(holder).getDeclaredField("instances");
            instances.setAccessible(true);
            ((java.util.Map<?, ?>) instances.get(null)).clear();
        }
    }

    @Test
    public void job51PageViewsReachTheServersAmplitudeAndEventLog() throws Exception {
        smsLogin("+15550000002");
        ActivityController<MainActivity> controller = mainScreen(null).setup();
        MainActivity main = controller.get();
        // Waits for all five tabs; indices 3 and 4 below are the player and activity tabs.
        until(() -> main.viewPager.getAdapter() != null && main.viewPager.getAdapter().getCount() == 5);

        // The fan opens the player tab, then the activity tab, and leaves the app.
        main.viewPager.setCurrentItem(3);
        main.viewPager.setCurrentItem(4);
        // At least two page views must be queued; the count is kept to compare with the server's
        // total later.
        until(() -> EventLogger.instance.store.count() >= 2);
        long queued = EventLogger.instance.store.count();
        assertTrue("page events not queued", queued >= 2);
        // Leaving the app sends both the event log and Amplitude's events.
        controller.pause().stop();
        until(() -> EventLogger.instance.store.count() == 0 && amplitudeEvents().contains("ActivityPV"));

        assertTrue(amplitudeEvents().contains("PlayerPV"));
        assertTrue(amplitudeEvents().contains("ActivityPV"));
        // The server-side counter of user 2 must reach at least the number queued; it may be
        // higher if other events were counted too.
        assertTrue("queued events not in the server's event log", eventCount(2L) >= queued);
        assertEquals(0, EventLogger.instance.store.count());
        controller.destroy();
    }

    @Test
    public void job54RegionComesFromTheRegionCheck() throws Exception {
        // SysApplication asked for it at start; the stub answers the default region for a request without a language.
        until(() -> !RegionCheckUtil.INSTANCE.getRegion().isEmpty());
        assertEquals("us_west_california", RegionCheckUtil.INSTANCE.getRegion());
    }

    /** Event types the stub server received from the app's Amplitude clients. */
    private static List<String> amplitudeEvents() {
        List<String> types = new ArrayList<>();
        // Each stored analytics event is a JsonObject whose event_type holds names such as
        // PlayerPV.
        for (Object e : serverTable("analyticsEvents").values()) types.add(((JsonObject) e).get("event_type").getAsString());
        return types;
    }

    /**
     * eventCount is a private field of the stub's user object, read by reflection. A missing field
     * becomes an AssertionError; a missing user fails earlier with a NullPointerException.
     */
    private static int eventCount(long userId) {
        try {
            Object user = serverTable("users").get(userId);
            Field count = user.getClass().getDeclaredField("eventCount");
            count.setAccessible(true);
            return count.getInt(user);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
