/*
 * Before SysApplication's own start-up runs, clears EventBus's cached default instance and marks
 * the ad-id bind action as unbindable.
 */
package mobi.quarador.music.standard.application;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's Application on a host without Google Play services (robolectric.properties names it): the ad-id
 * service can't be bound, as on such a device, so the SDKs asking for it at start go on instead of waiting
 * for ever on a thread of their own in each test. Each test is a fresh process: the screens an earlier test
 * left behind no longer get the app's events.
 */
public class TestSysApplication extends SysApplication {
    @Override
    public void onCreate() {
        try {
            // Setting the static defaultInstance to null makes the next EventBus.getDefault()
            // build a new bus. If the field is absent, every test fails with AssertionError.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Both steps come first, so the app's start-up sees the new bus and the unbindable action.
        super.onCreate();
    }
}
