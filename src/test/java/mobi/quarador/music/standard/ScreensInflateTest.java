/*
 * Lists every activity of the app's own package from the package manager. It builds each one with
 * the same extras and runs it through its lifecycle, collecting failures instead of stopping, so
 * one run reports every screen that throws or shows no layout. intentFor supplies the ids and URL
 * that some screens read when created. The Choreographer is paused so that animations advance only
 * as the loop moves the looper clock.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import app.login.AccountTestBase;
import mobi.quarador.music.standard.util.account.AvatarCropActivity;

/** Every screen the manifest declares starts after the launcher and shows its layout from the app's resources. */
@RunWith(RobolectricTestRunner.class)
public class ScreensInflateTest extends AccountTestBase {

    /** The extras the app's callers put on the screens that show one post, comment or page. */
    static Intent intentFor(android.app.Application app, Class<?> type) {
        // One intent carries every extra any screen reads, and screens ignore the rest: fixed
        // post, comment and DalbeVia ids, and the app's FAQ string as url.
        return new Intent(app, type).putExtra("postId", 101L).putExtra("commentId", 201L)
                .putExtra("dalbeViaId", 301L)
                .putExtra("url", app.getString(quarador.android.a883.R.string.FaqLink));
    }

    @Test
    public void everyScreenOfTheManifestInflates() throws Exception {
        // The launcher start runs first, so each screen is built on top of a normally started app.
        StartTest.startFromLauncher();
        // Frames run only when the clock is moved: a screen's endless animation then runs a bounded number of times.
        ShadowChoreographer.setPaused(true);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // This covers every activity the package declares, including merged SDK screens, which the
        // name prefix check below drops.
        ActivityInfo[] screens = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo screen : screens) {
            // Outside SDK screens are stand-ins; the launcher and the main screen are StartTest's, the
            // checkout opens on a purchase (BillingJobsTest).
            if (!screen.name.startsWith("mobi.quarador.") || screen.targetActivity != null
                    || screen.name.endsWith(".MainActivity") || screen.name.endsWith(".SplashActivity")
                    || screen.name.endsWith(".StripeActivity")) continue;
            // Everything from loading the class to destroying the screen is in one try. A throw
            // anywhere records the screen with its exception, and the loop goes on to the next
            // screen.
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen.name);
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intentFor(app, type));
                // Only onCreate has run at this point, and the content view is checked right after
                // it.
                Activity activity = controller.create().get();
                ViewGroup content = activity.findViewById(android.R.id.content);
                // The cropper and the trimmer are opened with a picked picture or a recorded video.
                if ((content == null || content.getChildCount() == 0)
                        && type != TrimmerActivity.class && type != AvatarCropActivity.class) {
                    // A screen with an empty content view is recorded but still run through its
                    // lifecycle.
                    failed.add(screen.name + ": no layout");
                }
                // A screen that finished itself during onCreate is not driven any further.
                if (activity.isFinishing()) continue;
                controller.start().postCreate(null).resume().visible();
                // The clock moves on (frames and delayed work run) and the screens that fetch their post
                // get its answer before they are left.
                for (int i = 0; i < 20; i++) {
                    // Twenty rounds of 100 ms move the looper clock 2 s in total. With frames
                    // paused, only this clock move lets frames and delayed posts run.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(100);
                }
                // Each screen is destroyed before the next is built, so its callbacks cannot run
                // during the next screen's rounds.
                controller.pause().stop().destroy();
            } catch (Throwable e) {
                e.printStackTrace();
                failed.add(screen.name + ": " + e);
            }
        }
        // All collected failures are reported together in a single message.
        assertTrue("screens that do not start: " + failed, failed.isEmpty());
    }
}
