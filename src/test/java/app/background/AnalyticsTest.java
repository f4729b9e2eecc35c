package app.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.amplitude.api.Amplitude;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.eventlog.EventLogger;
import app.login.AccountTestBase;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.service.MediaBrowserService;
import mobi.quarador.music.standard.util.regioncheck.RegionCheckUtil;

/** Jobs 51 (analytics and event log) and 54 (region check). */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends AccountTestBase {

    @BeforeClass
    public static void forgetRegion() {
        // The region is process-wide; the app asks for it again when it starts for this test.
        RegionCheckUtil.INSTANCE.setRegion("");
    }

    @Test
    public void job51PageViewsReachAmplitudeAndTheServersEventLog() throws Exception {
        smsLogin("+15550000002");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaBrowserService.class));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        until(() -> main.viewPager.getAdapter() != null && main.viewPager.getAdapter().getCount() == 5);

        // The fan opens the player tab, then the activity tab, and leaves the app.
        main.viewPager.setCurrentItem(3);
        until(() -> amplitudeEvents().contains("PlayerPV"));
        main.viewPager.setCurrentItem(4);
        until(() -> amplitudeEvents().contains("ActivityPV"));
        long queued = EventLogger.instance.store.count();
        assertTrue("page events not queued", queued >= 2);
        controller.pause().stop();
        until(() -> EventLogger.instance.store.count() == 0);

        assertTrue(amplitudeEvents().contains("PlayerPV"));
        assertTrue(amplitudeEvents().contains("ActivityPV"));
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

    /** Event types the default Amplitude client holds for upload (no Amplitude server is reachable here). */
    private static List<String> amplitudeEvents() {
        List<String> types = new ArrayList<>();
        try {
            Field db = com.amplitude.api.AmplitudeClient.class.getDeclaredField("dbHelper");
            db.setAccessible(true);
            Object helper = db.get(Amplitude.getInstance());
            Method events = helper.getClass().getDeclaredMethod("getEvents", long.class, long.class);
            events.setAccessible(true);
            for (Object e : (List<?>) events.invoke(helper, -1L, -1L)) types.add(((JSONObject) e).optString("event_type"));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return types;
    }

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
