/*
 * Two Robolectric tests on push and realtime against the stub server. Job 49 sets up a launcher
 * that takes badge broadcasts, feeds the Firebase services a token and one data message, and
 * checks the notification, its launch intent and a badge count of 1. Job 50 signs in, turns
 * realtime on, plants an old push channel, runs the splash screen and its config download through
 * to MainActivity, and checks the realtime channels and the device's push channels. It then edits
 * a post on the server and publishes a notice on the feed channel, which must make the app show
 * the new text.
 */
package app.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonParser;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.push.PNPushListProvisionsResult;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.config.ForumConfigManager;
import app.login.AccountTestBase;
import app.model.FeedPostItem;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;
import mobi.quarador.music.standard.service.MyFirebaseInstanceIDService;
import mobi.quarador.music.standard.service.MyFirebaseMessagingService;
import mobi.quarador.music.standard.util.reminder.SplashActivity;
import network.remote.api.AdConfigHolder;
import quarador.android.a883.R;

/** Jobs 49 (push notifications) and 50 (realtime and push-channel sync). */
@RunWith(RobolectricTestRunner.class)
public class PushAndRealtimeTest extends AccountTestBase {

    /**
     * Runs even when a test fails, so a live subscription or the changed config cannot leak into
     * later tests.
     */
    @After
    public void shutRealtime() {
        // The realtime client and the config in force are process-wide: later tests start without them.
        AdConfigHolder.completeUnsubscribe(null);
        ForumConfigManager.INSTANCE.reset();
    }

    @Test
    public void job49PushMessageBecomesNotificationThatOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        // The host's launcher shows badges (the broadcast ShortcutBadger sends to it).
        ResolveInfo home = resolve("fr.neamar.kiss", "fr.neamar.kiss.MainActivity");
        // The home intent and the badge action are both made to resolve to one package, so the
        // host looks like a launcher that takes badge updates.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"),
                resolve("fr.neamar.kiss", "fr.neamar.kiss.BadgeReceiver"));

        // The push service hands the app its token, then one message.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // onTokenRefresh must store the current token under FCM_LAST_TOKEN in the default
        // preferences.
        assertEquals(FirebaseInstanceId.getInstance().getToken(),
                PreferenceManager.getDefaultSharedPreferences(app).getString("FCM_LAST_TOKEN", null));

        Map<String, String> data = new HashMap<>();
        data.put("id", "m7");
        // meta is JSON text inside the data map. Its title, context and deeplink fields are
        // checked below as the notification's title, its text and the DEEP_LINK_SCHEME extra.
        data.put("meta", "{\"title\":\"New post\",\"context\":\"Studio day.\",\"deeplink\":\"esc://a883/feed/102\"}");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(app.getString(R.string.Google_Project_Number), null, data));

        // The notification is looked up under id 1000.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000);
        assertNotNull("no notification", shown);
        assertEquals("New post", shadowOf(shown).getContentTitle().toString());
        assertEquals("Studio day.", shadowOf(shown).getContentText().toString());
        // Tapping the notification starts SplashActivity and carries the deep link and the message
        // id.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("esc://a883/feed/102", open.getStringExtra("DEEP_LINK_SCHEME"));
        assertEquals("m7", open.getStringExtra("MESSAGE_ID"));

        boolean badged = false;
        // Passes if any one broadcast has the badge action with a count of 1.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            badged |= "android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction()) && sent.getIntExtra("badge_count", -1) == 1;
        }
        assertTrue("no badge", badged);
    }

    @Test
    public void job50PushChannelsSyncAndRealtimePostRefresh() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        smsLogin("+15550000002");
        // The forum config switches realtime on; the push service hands the app its token.
        server.updateForumConfig("{\"legacyCloudConfig\":{\"pubNubConfig\":{\"state\":1}}}");
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        // A channel left from an earlier run still pushes to this device.
        try (InputStream in = new URL(server.baseUrl() + "/v1/push/sub-key/sub-stub-a883/devices/" + token + "?type=gcm&add=a883_old").openStream()) {
            in.read();
        }

        // From the launcher, with its config download, to the main screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent service;
        // Drains every service the splash screen started and runs only the config download
        // service, with create and one start command; all others are dropped.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (service.getComponent() != null && service.getComponent().getClassName().equals(OfficialDownloadConfigService.class.getName())) {
                Robolectric.buildService(OfficialDownloadConfigService.class, service).create().startCommand(0, 1);
            }
        }
        AtomicReference<Intent> next = new AtomicReference<>();
        // updateAndGet keeps the first activity found, so a later poll cannot overwrite it with
        // null.
        until(() -> next.updateAndGet(i -> i != null ? i : shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next.get().getComponent().getClassName());
        ActivityController<MainActivity> main = mainScreen(next.get()).setup();

        // Realtime: the inbox channels are subscribed; push: the device gets the user's RMS channels, the old one goes.
        until(() -> AdConfigHolder.getPubNub() != null && AdConfigHolder.getPushChannels().size() == 2 && posts().size() >= 3);
        assertEquals(new HashSet<>(Arrays.asList("a883_public", "a883_feed")), new HashSet<>(AdConfigHolder.getPushChannels()));
        HashSet<String> wanted = new HashSet<>(Arrays.asList("a883_all", "a883_feed", "a883_user_2"));
        AtomicReference<List<String>> provisioned = new AtomicReference<>();
        // Repeats the audit up to 30 times while the token's channels differ from wanted, giving
        // the app's channel changes time to settle.
        for (int i = 0; i < 30 && !wanted.equals(provisioned.get() == null ? null : new HashSet<>(provisioned.get())); i++) {
            provisioned.set(null);
            AdConfigHolder.auditPushChannels(new PNCallback<PNPushListProvisionsResult>() {
                @Override public void onResponse(PNPushListProvisionsResult result, PNStatus status) {
                    // A null result counts as no channels. This ends the wait below but not the
                    // outer loop.
                    provisioned.set(result == null ? new ArrayList<>() : result.getChannels());
                }
            }, token);
            until(() -> provisioned.get() != null);
        }
        // The old channel must be gone and the user's three channels present.
        assertEquals(wanted, new HashSet<>(provisioned.get()));

        // The post is edited on the server, and the backend announces it on the feed channel.
        Object post = serverTable("posts").get(101L);
        // Changes the server's post in place through its private message field; the app learns of
        // it only from the notice below.
        Field message = post.getClass().getDeclaredField("message");
        message.setAccessible(true);
        message.set(post, "Welcome, take two.");
        PNConfiguration config = new PNConfiguration();
        config.setSubscribeKey(SysApplication.instance.getPubnubSubscribeKey());
        config.setPublishKey(SysApplication.instance.getPubnubPublishKey());
        // The origin is the stub's host and port without the scheme, and secure is off, so this
        // client speaks plain HTTP to the stub.
        config.setOrigin(server.baseUrl().substring("http://".length()));
        config.setSecure(false);
        // A separate client with the app's keys stands in for the backend; destroy in finally
        // releases it even if publish fails.
        PubNub backend = new PubNub(config);
        try {
            // sync() blocks until the publish returns. The type and the deeplink to post 101 tell
            // the app which post to refresh.
            backend.publish().channel("a883_feed").message(JsonParser.parseString(
                    "{\"message\":{\"type\":\"system:single-feed-post-notify\",\"meta\":{\"deeplink\":\"esc://a883/feed/101\"}}}")).sync();
        } finally {
            backend.destroy();
        }
        until(() -> "Welcome, take two.".equals(message(101L)));
        assertEquals("Welcome, take two.", message(101L));
        main.pause().stop().destroy();
    }

    private static ResolveInfo resolve(String pkg, String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = name;
        return info;
    }

    private static List<FeedPostItem> posts() {
        List<FeedPostItem> p = SysApplication.instance.getDalbeViaManager().getPostList().getValue();
        return p == null ? new ArrayList<>() : p;
    }

    private static String message(long postId) {
        for (FeedPostItem p : posts()) {
            // Returns the message of the first post with this id; null when the post is absent,
            // which keeps until polling.
            if (p.getPostId() == postId) return p.getContext().getMessage();
        }
        return null;
    }
}
