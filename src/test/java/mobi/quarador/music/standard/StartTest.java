/*
 * Drives the app's start under Robolectric. startFromLauncher builds the splash activity, runs
 * each started OfficialDownloadConfigService by hand, pumps the main looper with settle, and
 * returns the one screen the splash opens. The test then builds that MainActivity through
 * mainScreen and gives its window focus. After letting delayed work run, it checks the five static
 * tab fragments, the drawer and the three feed posts held by the application's manager. Both
 * static helpers are also used by TutorialTest, so their order of steps matters: services first,
 * then settle, then the started activity is read.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.boost.ActionTabNames;
import app.login.AccountTestBase;
import app.model.FeedPostItem;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;
import mobi.quarador.music.standard.util.reminder.SplashActivity;

/** Job 1: the launcher starts the app against the stub server and reaches the main screen's tabs and drawer. */
@RunWith(RobolectricTestRunner.class)
// A phone's screen (1080x1920) drawn natively, so the feed rows attach their pictures and request them.
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AccountTestBase {

    /**
     * Alternates a main-looper idle with a real 100 ms sleep, 50 times, so about five seconds of
     * wall time pass. idle() only runs tasks due at the current paused clock, so the sleeps give
     * work on other threads time to post results, which the next idle then runs.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /** Opens the launcher screen and runs what it starts; returns the screen it opens next. */
    static Intent startFromLauncher() throws InterruptedException {
        // setup() takes the splash through create, start, resume and visible, which is where it
        // asks for its services and its next screen.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Robolectric does not run started services by itself: the host runs the config download
        // the splash screen asked for.
        Intent service;
        // getNextStartedService removes each intent as it returns it, so this loop drains every
        // started service. Services other than the config download are only printed and then
        // dropped.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            System.out.println("started service: " + service);
            if (service.getComponent() != null
                    && service.getComponent().getClassName().equals(OfficialDownloadConfigService.class.getName())) {
                // Runs onCreate and then onStartCommand with flags 0 and start id 1 on this
                // thread, as the system would for a first start.
                Robolectric.buildService(OfficialDownloadConfigService.class, service).create().startCommand(0, 1);
            }
        }
        // The download's results must reach the splash before its started activity is read below.
        settle();

        // Reading removes this intent from the queue, so the check after the six seconds only sees
        // screens started later.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        // The intro's timeout passes: the splash screen opens nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull("the splash screen opened a second screen", shadowOf(splash.get()).getNextStartedActivity());
        return next;
    }

    @Test
    public void launcherReachesMainScreenWithTabsAndDrawer() throws Exception {
        // The splash must open exactly one screen: the one returned here.
        Intent next = startFromLauncher();
        assertNotNull("splash screen opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The main screen starts without a player connection (see mainScreen).
        // The window gets focus, where the main screen loads the feed for a guest.
        ActivityController<MainActivity> screen = mainScreen(next).setup().windowFocusChanged(true);
        MainActivity main = screen.get();
        // First settle runs the focus-triggered feed load, the three virtual seconds run delayed
        // tasks such as picture requests, and the second settle lets their answers arrive.
        settle();
        // The clock runs with the screen laid out at a phone's size, so the feed rows request their pictures.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        // ActionTabNames.fragments is static, so it holds whatever tabs the main screen registered
        // in this process.
        assertEquals(5, ActionTabNames.fragments.size());
        assertNotNull(main.findViewById(quarador.android.a883.R.id.drawer_layout));
        // What the first screen shows, for the README's start command.
        StringBuilder tabs = new StringBuilder();
        for (Object tab : ActionTabNames.fragments) {
            tabs.append(tab.getClass().getSimpleName()).append(' ');
        }
        System.out.println("main screen tabs: " + tabs);
        // The feed tab sits at MainActivity.notzzPosition in the tab list; the cast fails the test
        // if another fragment type is there.
        NotzzFragment feed = (NotzzFragment) ActionTabNames.fragments.get(MainActivity.notzzPosition);
        assertEquals("the feed tab is the current page", MainActivity.notzzPosition, main.getCurrentPagePosition());
        // getValue() gives the list last posted to the manager's post list, or null if nothing has
        // loaded yet.
        java.util.List<FeedPostItem> posts = SysApplication.instance.getDalbeViaManager().getPostList().getValue();
        assertNotNull("no feed loaded", posts);
        assertEquals("the first page of the stub's feed", 3, posts.size());
        // Compared with at least, not equals, so extra rows beyond the posts in the adapter still
        // pass.
        assertTrue("the feed list shows them", feed.adapter.getItemCount() >= posts.size());
        for (FeedPostItem post : posts) {
            System.out.println("feed post " + post.getPostId() + ": " + post.getContext().getMessage());
        }
        // Later test classes get a fresh process's state, with no main screen left running.
        screen.pause().stop().destroy();
    }
}
