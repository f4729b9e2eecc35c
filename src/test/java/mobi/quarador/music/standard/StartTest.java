package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.boost.ActionTabNames;
import app.model.FeedPostItem;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.NotzzFragment;
import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;
import mobi.quarador.music.standard.service.MediaBrowserService;
import mobi.quarador.music.standard.util.reminder.SplashActivity;
import stubserver.StubServer;

/** Job 1: the launcher starts the app against the stub server and reaches the main screen's tabs and drawer. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server.base", server.baseUrl());
        // The app keeps its API clients for the process; they are built anew against this server.
        app.api.ServiceManager.getInstance().releaseServices();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @Test
    public void launcherReachesMainScreenWithTabsAndDrawer() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Robolectric does not run started services by itself: the host runs the config download
        // the splash screen asked for.
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            System.out.println("started service: " + service);
            if (service.getComponent() != null
                    && service.getComponent().getClassName().equals(OfficialDownloadConfigService.class.getName())) {
                Robolectric.buildService(OfficialDownloadConfigService.class, service).create().startCommand(0, 1);
            }
        }
        settle();

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull("splash screen opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The music service is not bound here (Robolectric's media sessions keep no queue flags);
        // the main screen starts without a player connection.
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new android.content.ComponentName(app, MediaBrowserService.class));
        // The window gets focus, where the main screen loads the feed for a guest.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().windowFocusChanged(true).get();
        settle();
        assertEquals(5, ActionTabNames.fragments.size());
        assertNotNull(main.findViewById(quarador.android.a883.R.id.drawer_layout));
        // What the first screen shows, for the README's start command.
        StringBuilder tabs = new StringBuilder();
        for (Object tab : ActionTabNames.fragments) {
            tabs.append(tab.getClass().getSimpleName()).append(' ');
        }
        System.out.println("main screen tabs: " + tabs);
        NotzzFragment feed = (NotzzFragment) ActionTabNames.fragments.get(MainActivity.notzzPosition);
        assertEquals("the feed tab is the current page", MainActivity.notzzPosition, main.getCurrentPagePosition());
        java.util.List<FeedPostItem> posts = SysApplication.instance.getDalbeViaManager().getPostList().getValue();
        assertNotNull("no feed loaded", posts);
        assertEquals(3, feed.adapter.getItemCount());
        for (FeedPostItem post : posts) {
            System.out.println("feed post " + post.getPostId() + ": " + post.getContext().getMessage());
        }
    }
}
