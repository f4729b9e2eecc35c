/*
 * Runs each job from the app's real entry point or from the screen's own intent, against the
 * StubServer held by AccountTestBase, and checks what the user sees. main builds the main screen
 * and settles the looper; DeepLinkTest uses it and app too. runStartedServices plays the system's
 * part for the config download service, and downloadConfig chains a reset, a splash start and that
 * service. blankWords and assertWords scan a view tree for empty text. Tests change the server's
 * config or records and the ForumConfigManager and UpgradeManager singletons. resetStatics clears
 * the singletons after every test, and tests that change the version set it again before they end.
 */
package mobi.quarador.music.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.analytics.CommonHelper;
import app.config.ForumConfigManager;
import app.login.AccountTestBase;
import app.boost.ActionTabNames;
import app.feed.view.HubFragment;
import app.upgrade.UpgradeManager;
import com.google.android.material.navigation.NavigationView;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.officialApp.OfficialChoiceArtistActivity;
import mobi.quarador.music.standard.officialApp.OfficialDownloadActivity;
import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;
import mobi.quarador.music.standard.util.reminder.ReminderNotification;
import mobi.quarador.music.standard.util.reminder.SplashActivity;
import quarador.android.a883.R;

/** Screen jobs 2, 3, 41-45, 47: each from the app's start or the screen's own intent, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AccountTestBase {

    /**
     * Shorthand for the Robolectric application, also used by DeepLinkTest.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the services the screens started, as the system would (Robolectric does not). */
    static void runStartedServices() {
        Intent service;
        // Only OfficialDownloadConfigService intents run, each as a new service with one start
        // command; other intents are consumed and dropped. A service started while one runs is
        // drained by the same loop.
        while ((service = shadowOf(app()).getNextStartedService()) != null) {
            if (service.getComponent() != null
                    && service.getComponent().getClassName().equals(OfficialDownloadConfigService.class.getName())) {
                Robolectric.buildService(OfficialDownloadConfigService.class, service).create().startCommand(0, 1);
            }
        }
    }

    @After
    public void resetStatics() {
        // UpgradeManager's dialog fields are static, so without this a later test waiting for
        // upgradeDialog would see this test's dialog at once. The config is reset so the next test
        // reads its config again.
        ForumConfigManager.INSTANCE.reset();
        UpgradeManager.instance.dialogShowing = false;
        UpgradeManager.upgradeDialog = null;
    }

    /** Job 2: a mandatory version in the server's config gives the mandatory dialog and a reminder notification. */
    @Test
    public void upgradeCheckShowsMandatoryDialogAndReminder() throws Exception {
        // The version is set on the server before the reset, so the splash screen below downloads
        // this config instead of reusing a cached one.
        server.updateForumConfig("{\"legacyCloudConfig\":{\"checkVersion\":{\"versionInfo\":"
                + "{\"mandatoryVersion\":\"1.9999.0000\",\"mandatoryMaxPeriod\":13}}}}");
        ForumConfigManager.INSTANCE.reset();
        // First launch: the splash downloads the config; the next launch checks the version from it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        runStartedServices();
        // runStartedServices has already run the download; until waits for the config to be parsed
        // into the wrapper.
        until(() -> ForumConfigManager.INSTANCE.getForumWrapper() != null);
        // The session reads back the version the server sent.
        assertEquals("1.9999.0000", CommonHelper.session.getCheckVersion().getVersionInfo().getMandatoryVersion());

        Robolectric.buildActivity(SplashActivity.class).setup();
        until(() -> UpgradeManager.upgradeDialog != null);
        AlertDialog dialog = UpgradeManager.upgradeDialog;
        assertNotNull("no upgrade dialog", dialog);
        assertTrue(dialog.isShowing());
        // With a mandatory version the dialog hides its "later" button.
        assertEquals("mandatory: no later button", View.GONE, dialog.findViewById(R.id.tvNegativeButton).getVisibility());

        // The reminder alarm fires: the upgrade notification is posted.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // Showing the dialog scheduled an alarm. Its PendingIntent's saved intent is handed
        // straight to ReminderNotification, as the firing alarm would deliver it.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull("no reminder scheduled", alarm);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new ReminderNotification().onReceive(app(), fired);
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted, and its text extra must be the mandatory banner
        // string.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals(app().getString(R.string.reminder_mandatory_banner),
                shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));
        // The server's config gets another version before the test ends, so later tests do not
        // start from this test's version.
        server.updateForumConfig("{\"legacyCloudConfig\":{\"checkVersion\":{\"versionInfo\":{\"mandatoryVersion\":\"1.0.0\"}}}}");
    }

    /** Job 2, optional: "later" goes on to the main screen, and the next start offers the update again and goes on too. */
    @Test
    public void optionalUpgradeLaterGoesOnAtEachStart() throws Exception {
        server.updateForumConfig("{\"legacyCloudConfig\":{\"checkVersion\":{\"versionInfo\":{\"optionVersion\":\"1.9999.0000\"}}}}");
        // Reset after the config change, so the first splash start below fetches it again.
        ForumConfigManager.INSTANCE.reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        runStartedServices();
        until(() -> ForumConfigManager.INSTANCE.getForumWrapper() != null);
        for (int start = 0; start < 2; start++) {
            // Empties the record of started activities, so the next one read after the tap is the
            // one that tap caused.
            while (shadowOf(app()).getNextStartedActivity() != null) { }
            Robolectric.buildActivity(SplashActivity.class).setup();
            until(() -> UpgradeManager.upgradeDialog != null);
            assertNotNull("start " + start + ": no upgrade dialog", UpgradeManager.upgradeDialog);
            View later = UpgradeManager.upgradeDialog.findViewById(R.id.tvNegativeButton);
            // An optional version shows the "later" button, unlike the mandatory case.
            assertEquals(View.VISIBLE, later.getVisibility());
            later.performClick();
            // A one-element array, because the lambda below may not assign a local variable but
            // may store into an element of an effectively final one.
            Intent[] next = new Intent[1];
            until(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
            // Both rounds must reach MainActivity: tapping "later" on one start does not stop the
            // offer or the way on at the next start.
            assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        }
        // The server gets another optional version before the test ends, so later tests do not
        // read this one.
        server.updateForumConfig("{\"legacyCloudConfig\":{\"checkVersion\":{\"versionInfo\":{\"optionVersion\":\"1.9452.0002\"}}}}");
    }

    /** Job 3 after a failed config download (a forum the server does not know): Retry asks for the config again. */
    @Test
    public void officialDownloadRetryAfterFailedDownload() throws Exception {
        OfficialChoiceArtistActivity choice = Robolectric.buildActivity(OfficialChoiceArtistActivity.class).setup().get();
        // Calling onPageStarted directly plays the web page moving to its result URL. The forumId
        // value is one the server does not know, so the config download that follows fails.
        choice.webViewClient.onPageStarted(choice.webView, choice.loadingUrl + "?forumId=zz404&x=1", null);
        Intent next = shadowOf(choice).getNextStartedActivity();
        OfficialDownloadActivity download = Robolectric.buildActivity(OfficialDownloadActivity.class, next).setup().get();
        // The download screen's posted start work runs first, and then the services it started are
        // run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        runStartedServices();
        // The progress view's button appears once the download has failed, and the test taps it as
        // Retry.
        until(() -> download.progressView.button.getVisibility() == View.VISIBLE);
        download.progressView.button.performClick();
        // runStartedServices drained the queue above, so any started service now comes from the
        // Retry tap.
        assertNotNull("Retry started no download", shadowOf(app()).getNextStartedService());
    }

    /** Job 3: choosing an artist on the web page stores its forum and the download screen fetches its config. */
    @Test
    public void officialOnboardingChoosesArtistAndDownloadsConfig() throws Exception {
        OfficialChoiceArtistActivity choice = Robolectric.buildActivity(OfficialChoiceArtistActivity.class).setup().get();
        String loaded = shadowOf(choice.webView).getLastLoadedUrl();
        // The first page must be requested with the platform as its first query parameter; the
        // failure message shows the whole URL.
        assertTrue(loaded, loaded.startsWith(choice.loadingUrl + "?platform=ANDROID"));
        // The selection page navigates to its result URL.
        choice.webViewClient.onPageStarted(choice.webView, choice.loadingUrl + "?forumId=a883&x=1", null);
        // The forumId from the navigated URL is stored before the download screen starts.
        assertEquals("a883", CommonHelper.getForumId(choice));
        Intent next = shadowOf(choice).getNextStartedActivity();
        assertEquals(OfficialDownloadActivity.class.getName(), next.getComponent().getClassName());

        OfficialDownloadActivity download = Robolectric.buildActivity(OfficialDownloadActivity.class, next).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        runStartedServices();
        // The test waits for at least 50 and then requires exactly 50, so progress must stop at 50
        // once the config is fetched.
        until(() -> download.progressView.getProgress() >= 50);
        assertNotNull(ForumConfigManager.INSTANCE.getForumWrapper());
        assertEquals("Sample Artist", ForumConfigManager.INSTANCE.getForumWrapper().getArtistName());
        assertEquals(50, download.progressView.getProgress());
    }

    /** Idles the main looper for a while, for work that has no single result to wait on. */
    static void settle(int rounds) throws InterruptedException {
        // idle runs only the tasks already due and does not move the looper clock. The 100 ms
        // sleep gives background threads time to post, so settle(20) waits about 2 s of real time.
        for (int i = 0; i < rounds; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /** The main screen as the splash screen opens it (the music service stays unbound, as in StartTest). */
    static MainActivity main(Intent intent) throws InterruptedException {
        // Window focus is given after setup, as the system gives it to a shown screen, and settle
        // then lets the screen's posted start work run.
        MainActivity main = mainScreen(intent).setup().windowFocusChanged(true).get();
        settle(20);
        return main;
    }

    static <T> T tab(Class<T> type) {
        // Returns the first fragment of the requested type in the shared tab list; a missing type
        // fails the test with an AssertionError instead of returning null.
        for (Object f : ActionTabNames.fragments) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no tab " + type);
    }

    /** Opens a drawer menu item the way a tap does. */
    static void drawerItem(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nvView);
        // performIdentifierAction returns true only when an item with this id was handled, so an
        // unknown or unhandled id fails here.
        assertTrue(nav.getMenu().performIdentifierAction(id, 0));
    }

    /** Downloads the forum config the way the splash screen does on a first launch. */
    static void downloadConfig() throws InterruptedException {
        // The reset comes first, so the wrapper becomes non-null only once the fresh download is
        // parsed.
        ForumConfigManager.INSTANCE.reset();
        Robolectric.buildActivity(SplashActivity.class).setup();
        runStartedServices();
        until(() -> ForumConfigManager.INSTANCE.getForumWrapper() != null);
    }

    /** Job 41: the server's sticker bundle becomes a sticker tab; tapping a sticker opens its share dialog. */
    @Test
    public void stickersFromServerBundleShowAndShare() throws Exception {
        downloadConfig();
        // The first sticker screen gets the bundle unpacked into the cache, and the folder is
        // polled until it holds three files.
        TorbetroActivity stickers = Robolectric.buildActivity(TorbetroActivity.class).setup().get();
        java.io.File folder = new java.io.File(app().getCacheDir(), "stickers/a883/01/f");
        until(() -> folder.list() != null && folder.list().length == 3);
        // Back to the screen once the bundle is unpacked: the tabs are read on resume.
        stickers = Robolectric.buildActivity(TorbetroActivity.class).setup().get();
        settle(5);
        // Index 1 is the bundle's tab, after the recents tab at 0, and the screen must open on it.
        assertEquals("recent + the bundle's tab + the shipped artist and generic tabs", 4, stickers.tabViews.length);
        assertEquals(1, stickers.viewPager.getCurrentItem());
        app.login.pager.TabPagerAdapter pages = (app.login.pager.TabPagerAdapter) stickers.viewPager.getAdapter();
        app.torbetro.StickerGridFragment grid = (app.torbetro.StickerGridFragment) pages.getItem(1);
        assertEquals(3, grid.stickerFiles.size());
        android.widget.GridView gridView = grid.getView().findViewById(R.id.sticker_grid);
        // Tapping the first cell stands for tapping a sticker; the share dialog is then the latest
        // dialog shown.
        gridView.performItemClick(null, 0, 0);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("no share dialog", dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.shareButton));
    }

    /** Job 42: the leaderboard lists the users by the stars they gave, then the signed-in user's own rank. */
    @Test
    public void leaderboardShowsBoardAndOwnRank() throws Exception {
        smsLogin("+15550000002");
        // This sign-in gives userId 2, as the feedback test shows. User 3 gives 2 stars and user 2
        // gives 5, so the signed-in user leads the board.
        boost(3, 2);
        boost(2, 5);
        JalneNiaActivity board = Robolectric.buildActivity(JalneNiaActivity.class).setup().get();
        until(() -> !board.adapter.items.isEmpty());
        // The board holds two ranked users and then the signed-in user's own row. That own row has
        // rank 1 because the signed-in user, with 5 stars, is the leader.
        assertEquals(3, board.adapter.items.size());
        assertEquals("Mia", board.adapter.items.get(0).nickName);
        assertEquals(1, board.adapter.items.get(0).rank);
        assertEquals("Leo", board.adapter.items.get(1).nickName);
        assertEquals("own rank last", 1, board.adapter.items.get(2).rank);
    }

    /** Records stars a user gave on the first post, as the server does when they boost. */
    static void boost(long fromUser, int stars) throws Exception {
        // The StubServer keeps its records in a private store field. Reflection reaches it and its
        // addBoost method, so stars are recorded without a client boost.
        java.lang.reflect.Field f = stubserver.StubServer.class.getDeclaredField("store");
        f.setAccessible(true);
        Object store = f.get(server);
        // serverTable("users") is keyed by user id, and the row's own class is used to find
        // addBoost by its exact parameter types.
        Object user = serverTable("users").get(fromUser);
        java.lang.reflect.Method add = store.getClass().getDeclaredMethod("addBoost",
                boolean.class, long.class, long.class, user.getClass(), long.class, int.class);
        add.setAccessible(true);
        synchronized (store) {
            // The stars are recorded on post 101, while the store's monitor is held.
            add.invoke(store, false, 101L, 0L, user, 1L, stars);
        }
    }

    /** Job 43: the Hub's social buttons open the links from the server's config; the drawer opens the help page. */
    @Test
    public void hubSocialLinksAndHelpPage() throws Exception {
        MainActivity main = main(null);
        HubFragment hub = tab(HubFragment.class);
        // The Hub becomes the current page by its index in the shared tab list.
        main.setCurrentPage(ActionTabNames.fragments.indexOf(hub));
        settle(5);
        // A Hub tab tap checks the artist's content config, which brings the social links.
        hub.getView().findViewById(R.id.btnDalbeVia).performClick();
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(app());
        // The stored key is the sign that the content config, with its social links, has arrived.
        until(() -> prefs.contains("LOCAL_INSTAGRAM_DATA_"));

        // A second main screen is built after the links are stored, so its Hub starts with them in
        // place.
        main = main(null);
        HubFragment hub2 = tab(HubFragment.class);
        main.setCurrentPage(ActionTabNames.fragments.indexOf(hub2));
        settle(5);
        hub2.getView().findViewById(R.id.btnInstagram).performClick();
        // The tap creates the web fragment and its web view; the test waits for both, and for a
        // loaded URL, before reading it.
        until(() -> hub2.webFragment != null && hub2.webFragment.webView != null
                && shadowOf(hub2.webFragment.webView).getLastLoadedUrl() != null);
        assertEquals("https://instagram.example/sampleartist", shadowOf(hub2.webFragment.webView).getLastLoadedUrl());

        drawerItem(main, R.id.menu_help);
        Intent help = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivityNew.class.getName(), help.getComponent().getClassName());
        WebViewActivityNew page = Robolectric.buildActivity(WebViewActivityNew.class, help).setup().get();
        // The help page must load exactly the app's FAQ string.
        assertEquals(app().getString(R.string.FaqLink), shadowOf(page.webView).getLastLoadedUrl());
    }

    /** Job 44: feedback from the drawer opens the contact screen with the signed-in user's details attached. */
    @Test
    public void feedbackOpensContactWithUserDetails() throws Exception {
        smsLogin("+15550000002");
        // The screen is built only once SysApplication.userId shows user 2, so the signed-in
        // user's details exist when feedback opens.
        until(() -> SysApplication.userId == 2);
        MainActivity main = main(null);
        drawerItem(main, R.id.menu_feedback);
        Intent contact = shadowOf(main).getNextStartedActivity();
        assertEquals(com.uservoice.uservoicesdk.activity.ContactActivity.class.getName(), contact.getComponent().getClassName());
        // The details are read from the contact SDK's session config, not from the intent. All
        // values are strings, so user id 2 is compared as "2".
        java.util.Map<String, String> fields = com.uservoice.uservoicesdk.Session.getInstance().getConfig().getCustomFields();
        assertEquals("2", fields.get("userId"));
        assertEquals("Mia", fields.get("displayName"));
        assertEquals("a883", fields.get("App name"));
    }

    /** Job 45: settings show hidden posts again on the server and switch music autoplay. */
    @Test
    public void settingsUnhidePostsAndAutoplay() throws Exception {
        smsLogin("+15550000002");
        java.util.concurrent.atomic.AtomicReference<Object[]> a = new java.util.concurrent.atomic.AtomicReference<>();
        // The post is hidden through the app's own API and the answer awaited, so the server holds
        // a hidden post before settings opens.
        app.api.ServiceManager.getInstance().getDalbeViaService().hideDalbeVia(302L, into(a));
        await(a);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.findViewById(R.id.showHiddenPostsKey).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Showing hidden posts needs the positive button of its confirmation dialog.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        a.set(null);
        java.util.concurrent.atomic.AtomicReference<Object[]> hidden = new java.util.concurrent.atomic.AtomicReference<>();
        // Polls the server. With no answer yet, a request is sent. A non-empty answer is thrown
        // away so the next round asks again. The loop ends on an answer whose element 1, read as
        // the hidden ids, is empty.
        until(() -> {
            if (hidden.get() == null) app.api.ServiceManager.getInstance().getDalbeViaService().getHiddenPostIds(into(hidden));
            else if (!((java.util.List<?>) hidden.get()[1]).isEmpty()) hidden.set(null);
            return hidden.get() != null && ((java.util.List<?>) hidden.get()[1]).isEmpty();
        });
        assertTrue("still hidden on the server", ((java.util.List<?>) hidden.get()[1]).isEmpty());

        android.widget.CompoundButton music = settings.findViewById(R.id.autoplayMusicKey);
        boolean before = music.isChecked();
        music.performClick();
        // The stored flag is read with the old value as its default, so a switch that writes
        // nothing reads as unchanged and fails the check.
        assertEquals(!before, android.preference.PreferenceManager.getDefaultSharedPreferences(app())
                .getBoolean("switch_music_play_on_start_2", before));
    }

    /** Job 47: the debug screens open from the drawer's header, and a wrong passcode keeps them closed. */
    @Test
    public void debugScreensStayClosedOnWrongPasscode() throws Exception {
        MainActivity main = main(null);
        NavigationView nav = main.findViewById(R.id.nvView);
        // Fifteen taps on the header image must start DebugActivity.
        for (int i = 0; i < 15; i++) nav.getHeaderView(0).findViewById(R.id.imageView).performClick();
        Intent debug = shadowOf(main).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), debug.getComponent().getClassName());

        DeepLinkTesterActivity tester = Robolectric.buildActivity(DeepLinkTesterActivity.class).setup().get();
        tester.passwordEdit.setText("1234");
        // Unlock is found by its text anywhere under the scroll view.
        clickButton(tester.scrollView, "Unlock");
        // The tester counts as unlocked once contentLayout is the scroll view's first child; it
        // must not be, and debugMode must stay false.
        assertTrue("tester opened", tester.scrollView.getChildAt(0) != tester.contentLayout);
        assertTrue(!CommonHelper.debugMode);

        DebugConfigRawDataActivity raw = Robolectric.buildActivity(DebugConfigRawDataActivity.class).setup().get();
        raw.etPassword.setText("1234");
        raw.btnUnlock.performClick();
        // With the same passcode the raw-data screen stays locked: its content is hidden and the
        // password field is still shown.
        assertEquals(View.GONE, raw.scrollView.getVisibility());
        assertEquals(View.VISIBLE, raw.etPassword.getVisibility());
    }

    /** The shown labels, buttons and empty fields under a view that have no words (by id). */
    static java.util.List<String> blankWords(View view) {
        java.util.List<String> blank = new java.util.ArrayList<>();
        // isShown is false when the view or any ancestor is not visible, so hidden parts of the
        // tree are never reported.
        if (view instanceof android.widget.TextView && view.isShown()) {
            android.widget.TextView text = (android.widget.TextView) view;
            // An empty EditText still counts as filled when it has a non-empty hint.
            if (text.getText().length() == 0 && (!(text instanceof android.widget.EditText) || text.getHint() == null
                    || text.getHint().length() == 0)) {
                // A view is named by its resource entry name, or by toString when it has no id.
                blank.add(view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId()));
            }
        } else if (view instanceof android.view.ViewGroup) {
            // Every child is walked recursively, and names are collected in tree order.
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                blank.addAll(blankWords(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return blank;
    }

    /** The header's unused action and a guest's name stay empty on the screens that have them. */
    static void assertWords(String screen, View root) {
        java.util.List<String> blank = blankWords(root);
        // removeAll drops every occurrence of the two ids, so several blank tvDone views on one
        // screen are all allowed.
        blank.removeAll(java.util.Arrays.asList("tvDone", "tvUserName"));
        // Comparing with an empty list makes the failure message list the remaining blank ids.
        assertEquals(screen + " shows blank words", java.util.Collections.emptyList(), blank);
    }

    /** The upgrade and icon dialogs, settings, tutorial, redeem and subscribe screens show their words. */
    @Test
    public void screensAndDialogsShowTheirWords() throws Exception {
        // The config is downloaded as on a first start before any screen here is built.
        downloadConfig();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertWords("settings", settings.findViewById(android.R.id.content));
        UpgradeManager.instance.showUpgradeDialog(settings, UpgradeManager.UpgradeType.OPTIONAL);
        // The dialog's whole decor view is checked, not only its content area.
        assertWords("upgrade dialog", UpgradeManager.upgradeDialog.getWindow().getDecorView());
        CommonHelper.showOaIconDialog(settings, "Sample Artist", R.drawable.notzz_icon, R.drawable.notzz_icon, null, null).show();
        assertWords("icon dialog", org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class,
                ScreensInflateTest.intentFor(app(), TutorialActivity.class)).create().get();
        assertEquals(app().getString(R.string.TutorialWelcomeText), tutorial.tvWelcome.getText().toString());
        assertEquals(app().getString(R.string.tap_here), tutorial.tvTapHere.getText().toString());

        assertWords("redeem", Robolectric.buildActivity(mobi.quarador.music.standard.redemption.RedemptionActivity.class)
                .setup().get().findViewById(android.R.id.content));
        // The plans' prices come with the store's answer; the subscribe buttons have their words before it.
        View plans = Robolectric.buildActivity(mobi.quarador.music.standard.subscribe.SubscribeActivity.class)
                .setup().get().findViewById(android.R.id.content);
        assertEquals(app().getString(R.string.Subscribe),
                ((android.widget.TextView) plans.findViewById(R.id.tvBestSubscribe)).getText().toString());
    }

    /**
     * Searches depth-first and clicks the first Button whose text equals the given text.
     * contentEquals compares the CharSequence from getText directly.
     */
    static void clickButton(android.view.ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof android.widget.Button && text.contentEquals(((android.widget.Button) v).getText())) {
                v.performClick();
                return;
            }
            if (v instanceof android.view.ViewGroup) {
                // A subtree without the button throws AssertionError, which is caught so the
                // search goes on with the next sibling; only the outermost call's throw reaches
                // the test. For example, with the button in the second of two child groups, the
                // first group's call throws and is caught, and the second call clicks and returns.
                try {
                    clickButton((android.view.ViewGroup) v, text);
                    return;
                } catch (AssertionError ignored) {
                }
            }
        }
        throw new AssertionError("no button " + text);
    }
}
