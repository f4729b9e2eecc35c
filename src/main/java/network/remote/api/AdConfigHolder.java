/*
 * Gathers the app's static helpers behind one holder: the ad config in force, the cached EMS
 * Retrofit client with its TripleDES codec, PubNub realtime and push channels, the event log
 * upload, sticker lookup and copying, permissions, content URI paths and small collection and JSON
 * helpers. getApi keeps one client and builds it again whenever the ticket or domain it was built
 * with changes; onServiceTicketCreated forces that. initUserSession has to create the PubNub
 * client before the subscribe, push and audit calls do anything, since they only log and return
 * while it is null. completeUnsubscribe destroys that client under the same class lock. Sticker
 * values resolve through findStickerFile, which searches cache/stickers and remembers hits in
 * stickerFiles until clearStickerCache empties both.
 */
package network.remote.api;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.enums.PNPushType;
import com.pubnub.api.models.consumer.push.PNPushListProvisionsResult;

import app.analytics.CommonHelper;
import app.api.ApiCallback;
import app.api.InboxChannelService;
import app.api.ServiceManager;
import app.boost.UserAccount;
import app.config.AdRule;
import app.config.ConfigAd;
import app.config.WAYS;
import app.feed.DeleteFanCommentsCallback;
import app.feed.FileDownloadCallback;
import app.feed.TranslateCallback;
import app.playlist.model.PlaylistItem;
import app.playlist.model.PlaylistManager;
import app.server.ServerBase;
import app.share.ShareTarget;

import d.a.a.pushsync.AddPushChannelsCallback;
import d.a.a.pushsync.ChannelSyncTask;
import d.a.a.pushsync.CompletionCallback;
import d.a.a.pushsync.InboxChannelsCallback;
import d.a.a.pushsync.PubNubListener;

import io.swagger.client.rms.api.DefaultApi;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

import mobi.quarador.music.escapexAPI.EscapeXClient;
import mobi.quarador.music.standard.application.SysApplication;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import util.crypto.des.TripleDES;

/**
 * The app's shared helpers in one place: the ad config in force, the legacy EMS client and codec,
 * realtime and push channels (PubNub), the RMS channel list, the event log upload, sticker files
 * and URLs, permissions, content paths and a few collection helpers.
 */
public final class AdConfigHolder {

    /**
     * The ad config in force, set by ForumConfigManager from the asset default merged with the
     * forum config.
     */
    public static ConfigAd adConfig;

    /**
     * The holder itself; its getters read adConfig, so they always see the config in force.
     */
    public static final AdConfigHolder instance = new AdConfigHolder();

    /**
     * Another name for instance: both fields hold the same object.
     */
    public static final AdConfigHolder config = instance;

    /** The legacy EMS client and the ticket and host it was built with. */
    private static EscapeXClient api;
    /**
     * apiToken and apiBaseUrl record the ticket and domain the cached api was built with; getApi
     * compares them on every call to decide whether to build it again.
     */
    private static String apiToken;
    private static String apiBaseUrl;

    /** The realtime client; null until initUserSession creates it, and after completeUnsubscribe. */
    private static PubNub pubNub;

    /** Sticker file name -> local file, filled as stickers are looked up. */
    private static final Map<String, File> stickerFiles = new HashMap<>();

    /** Asset folder holding the artist's own stickers. */
    private static final String THEME_STICKER_ASSETS = "articons";

    /**
     * Private so that instance stays the only object of this class.
     */
    private AdConfigHolder() {
    }

    // ---------------------------------------------------------------- ad config

    /**
     * Where native ads go in the feed; null when no ad config is loaded.
     */
    public AdRule getAdRule() {
        // Reads the static once into a local, so the null check and the field read see the same
        // config even if adConfig is swapped in between.
        ConfigAd current = adConfig;
        return current == null ? null : current.feedNativeAd;
    }

    public AdRule getFeedNativeAd() {
        return getAdRule();
    }

    // ---------------------------------------------------------------- legacy protocol codec

    public static String encode(String plain) {
        // encode and decode are the TripleDES pair; sendEvents encodes its query names and values
        // with encode and runs the reply through decode.
        return TripleDES.encode(plain);
    }

    public static String decode(String encoded) {
        return TripleDES.decode(encoded);
    }

    /**
     * Does the same as decode.
     */
    public static String decryptDes(String encoded) {
        return TripleDES.decode(encoded);
    }

    // ---------------------------------------------------------------- API clients

    /**
     * The legacy EMS client on the legacy domain, carrying the current session token. It is built
     * again when the token or the domain changes, and after a new service ticket.
     */
    public static synchronized EscapeXClient getApi() {
        // Ticket and domain are read fresh on each call, so a change in either shows up on the
        // very next request.
        String token = ServiceManager.getInstance().getTicket();
        String baseUrl = CommonHelper.getDomain();
        // TextUtils.equals treats two nulls as equal, so an unchanged null ticket does not cause a
        // rebuild; a ticket going from "t1" to "t2" does.
        if (api == null || !TextUtils.equals(token, apiToken) || !TextUtils.equals(baseUrl, apiBaseUrl)) {
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(SysApplication.instance.createRetrofitClient(token))
                    .build()
                    .create(EscapeXClient.class);
            // The ticket and domain are recorded only after the build succeeds; if the build
            // throws, the old values stay and the next call tries again.
            apiToken = token;
            apiBaseUrl = baseUrl;
        }
        return api;
    }

    public static EscapeXClient getApiService() {
        return getApi();
    }

    public static EscapeXClient getActivityApi() {
        return getApi();
    }

    /**
     * A new service ticket was created: the next call builds the EMS client again.
     */
    public static synchronized void onServiceTicketCreated() {
        // Clearing the cached client makes the next getApi build a new one even when the ticket
        // and domain compare equal.
        api = null;
    }

    /**
     * The push channel list (RMS) at B/rms/v1/.
     */
    public static DefaultApi getRmsApi() {
        return new Retrofit.Builder()
                .baseUrl(String.format("%s/rms/v1/", CommonHelper.getBaseUrl()))
                .addConverterFactory(SysApplication.instance.getGsonConverterFactory())
                .client(SysApplication.instance.createRetrofitClient(ServiceManager.getInstance().getTicket()))
                .build()
                .create(DefaultApi.class);
    }

    /**
     * Translation of a post, comment or reply at the given URL; the callback gets the reply's
     * "data" object. A 401 renews the service ticket and asks again.
     */
    public static void translate(String url, ApiCallback callback) {
        // TranslateCallback takes the reply and the 401 handling; the url goes with it so the
        // request can be sent again.
        getApi().translate(url).enqueue(new TranslateCallback(url, callback));
    }

    /**
     * Any URL given here is sent as a translate request through the EMS client.
     */
    public static void httpGet(String url, ApiCallback callback) {
        translate(url, callback);
    }

    /**
     * Translation of a fan post.
     */
    public static void requestTranslation(long postId, ApiCallback callback) {
        // For postId 42 the URL is base + "/dalbevia/v1/forums/" + short package name +
        // "/posts/42/translation".
        translate(CommonHelper.getBaseUrl() + "/dalbevia/v1/forums/" + SysApplication.shortPackName + "/posts/" + postId + "/translation", callback);
    }

    /**
     * Deletes every fan-feed comment and reply of a user (the artist blocking that user).
     */
    public static void deleteAllDalbeViaComments(long userId, ApiCallback callback) {
        // For userId 7 the DELETE target ends in "/contents/block/7"; the callback object also
        // gets the id.
        String url = CommonHelper.getBaseUrl() + "/dalbevia/v1/forums/" + SysApplication.shortPackName + "/contents/block/" + userId;
        getApi().deleteDalbeViaCommentMessage(url).enqueue(new DeleteFanCommentsCallback(userId, callback));
    }

    /**
     * Uploads one batch of the event log (gzip'd JSON, Base64) to EMS/event_log with the caller's
     * encoded account and key; the callback gets the decoded reply, or "" for an empty one.
     */
    public static void sendEvents(String events, final ApiCallback callback) {
        String baseUrl = CommonHelper.getDomain();
        HttpUrl url = HttpUrl.parse((baseUrl.endsWith("/") ? baseUrl : baseUrl + "/") + "EMS/event_log");
        // A bad URL is reported as a String error right away, and nothing is sent.
        if (url == null) {
            callback.onError("bad event log url");
            return;
        }
        // The parameter names and the values both go through encode, so the server sees only
        // encoded text here.
        HttpUrl.Builder urlBuilder = url.newBuilder()
                .addQueryParameter(encode("account"), encode(UserAccount.getInstance().getUserAccount()))
                .addQueryParameter(encode("packagename"), encode(ServiceManager.getInstance().getServiceTicket()));
        // The batch goes in the form field "events", and the display package name goes in a
        // header.
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .header("store_package_name", SysApplication.instance.getDisplayPackageName())
                .post(new FormBody.Builder().add("events", events).build())
                .build();
        // The call uses the client createRetrofitClient returns for the current ticket, not the
        // Retrofit interface; OkHttp runs these callbacks on its own background thread.
        SysApplication.instance.createRetrofitClient(ServiceManager.getInstance().getTicket()).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network or connection failures reach the caller as the IOException itself.
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body, which releases the connection even when
                // decode throws.
                try (ResponseBody body = response.body()) {
                    // A missing body counts as empty text.
                    String text = body == null ? "" : body.string();
                    // Empty text is passed on as "" without decoding; any decode failure drops
                    // into the catch and becomes onError.
                    callback.onSuccess(TextUtils.isEmpty(text) ? "" : decode(text));
                } catch (Exception e) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Downloads url into file; the callback gets true or false once the body is written.
     */
    public static void downloadFile(String url, File file, ApiCallback callback) {
        // FileDownloadCallback writes the body to file and reports the boolean result.
        getApi().downloadFile(url).enqueue(new FileDownloadCallback(file, url, callback));
    }

    public static void download(String url, File file, ApiCallback callback) {
        downloadFile(url, file, callback);
    }

    public static String getNetworkType(Context context) {
        return CommonHelper.getNetworkType();
    }

    // ---------------------------------------------------------------- realtime and push channels

    public static PubNub getPubNub() {
        // Null before initUserSession has built the client, when PubNub is switched off, and after
        // completeUnsubscribe.
        return pubNub;
    }

    /**
     * Starts the realtime client for this user unless the config switches PubNub off, subscribes to
     * the inbox channels and brings the device's push channels in line with the user's channels.
     */
    public static void initUserSession(long userId, boolean includeArtistChannels) {
        // No session, or a PubNub config state of 0, ends the call before any client is made or
        // channel touched.
        if (CommonHelper.session == null || CommonHelper.session.getPubNubConfig().getState() == 0) {
            timber.log.Timber.d("PubNub: config setting is close");
            return;
        }
        // The class lock stops two callers from each building a client; completeUnsubscribe takes
        // the same lock.
        synchronized (AdConfigHolder.class) {
            // An existing client is reused as it is, so a later call with another userId keeps the
            // uuid the client was first built with.
            if (pubNub == null) {
                String subscribeKey = SysApplication.instance.getPubnubSubscribeKey();
                // Without a subscribe key the method returns here, which also skips the inbox and
                // push channel sync below.
                if (TextUtils.isEmpty(subscribeKey)) {
                    timber.log.Timber.w("PubNub: no subscribe key");
                    return;
                }
                PNConfiguration configuration = new PNConfiguration();
                configuration.setSubscribeKey(subscribeKey);
                configuration.setPublishKey(SysApplication.instance.getPubnubPublishKey());
                // Only positive ids become the uuid; for 0 or less the library's own uuid stays.
                if (userId > 0) {
                    configuration.setUuid(String.valueOf(userId));
                }
                configuration.setSecure(true);
                // The realtime service follows the app's server setting (app.server.base).
                String origin = ServerBase.resolve("https://ps.pndsn.com");
                configuration.setSecure(!origin.startsWith("http://"));
                configuration.setOrigin(origin.substring(origin.indexOf("://") + 3));
                pubNub = new PubNub(configuration);
                // The listener is added once, when the client is created, so repeated calls do not
                // stack listeners.
                pubNub.addListener(new PubNubListener());
            }
        }
        ServiceManager serviceManager = ServiceManager.getInstance();
        // The inbox channel service is created lazily and then kept on the ServiceManager.
        if (serviceManager.inboxChannelService == null) {
            serviceManager.inboxChannelService = new InboxChannelService();
        }
        // The inbox channels are requested on every call, including when the client already
        // existed.
        serviceManager.inboxChannelService.getRtmChannels(new InboxChannelsCallback());
        // Push channel sync runs only when a push token has been stored; with "" it is skipped.
        String registrationId = getRegistrationId();
        if (!TextUtils.isEmpty(registrationId)) {
            new ChannelSyncTask(userId, includeArtistChannels).execute(registrationId);
        }
    }

    /**
     * The push token changed: the user's session and push channels are set up again with it.
     */
    public static void setUserProperty(long userId, boolean includeArtistChannels) {
        // Does exactly what initUserSession does; an existing client is not rebuilt with the new
        // values.
        initUserSession(userId, includeArtistChannels);
    }

    /** The last push token the app stored. */
    private static String getRegistrationId() {
        // Reads the default shared preferences and gives "" when no token has been saved.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SysApplication.appContext);
        return preferences.getString("FCM_LAST_TOKEN", "");
    }

    /**
     * The channels the realtime client is subscribed to; empty without a client.
     */
    public static List<String> getPushChannels() {
        // The static is read once into a local, so a concurrent completeUnsubscribe cannot null it
        // between the check and the call.
        PubNub client = pubNub;
        // Without a client a new empty list is returned each time.
        return client == null ? new ArrayList<>() : client.getSubscribedChannels();
    }

    public static List<String> getPushSubscribeChannelsDebug() {
        return getPushChannels();
    }

    public static void subscribeChannels(List<String> channels) {
        PubNub client = pubNub;
        if (client == null) {
            timber.log.Timber.w("subPubNubChannels - pubnub is null!!!");
            return;
        }
        // A null or empty list sends nothing, so no empty subscribe request is made.
        if (channels == null || channels.isEmpty()) {
            return;
        }
        timber.log.Timber.d("subPubNubChannels - channels: " + channels);
        client.subscribe().channels(channels).execute();
    }

    /**
     * Subscribes to the channels and, with a push token, has their messages pushed to the device.
     */
    public static void subscribeChannels(List<String> channels, String registrationId) {
        // Subscribing comes first; push is added only for a non-empty token and a non-empty list,
        // and both steps just log when there is no client.
        subscribeChannels(channels);
        if (!TextUtils.isEmpty(registrationId) && channels != null && !channels.isEmpty()) {
            addPushChannels(channels, registrationId);
        }
    }

    public static void unsubscribeChannels(List<String> channels) {
        PubNub client = pubNub;
        if (client == null) {
            timber.log.Timber.w("unsubPubNubChannels - pubnub is null!!!");
            return;
        }
        if (channels == null || channels.isEmpty()) {
            return;
        }
        timber.log.Timber.d("unsubPubNubChannels - channels: " + channels);
        client.unsubscribe().channels(channels).execute();
    }

    /**
     * Unlike subscribeChannels, this does not check for a null or empty channel list before
     * calling PubNub.
     */
    public static void addPushChannels(List<String> channels, String registrationId) {
        PubNub client = pubNub;
        if (client == null) {
            timber.log.Timber.w("addPushChannels - pubnub is null!!!");
            return;
        }
        // The channels are registered for GCM push to the given token; AddPushChannelsCallback
        // gets the result asynchronously.
        client.addPushNotificationsOnChannels()
                .deviceId(registrationId)
                .channels(channels)
                .pushType(PNPushType.GCM)
                .async(new AddPushChannelsCallback());
    }

    /**
     * Asks which channels push to this device; the callback gets the list.
     */
    public static void auditPushChannels(PNCallback<PNPushListProvisionsResult> callback, String registrationId) {
        // Without a client the callback is never called, so callers waiting on it get no answer.
        PubNub client = pubNub;
        if (client == null) {
            timber.log.Timber.w("auditPushChannels - pubnub is null!!!");
            return;
        }
        client.auditPushChannelProvisions()
                .deviceId(registrationId)
                .pushType(PNPushType.GCM)
                .async(callback);
    }

    public static void listPushChannels(PNCallback<PNPushListProvisionsResult> callback, String registrationId) {
        auditPushChannels(callback, registrationId);
    }

    /**
     * Ends the unsubscribe flow: the realtime client is shut down and the callback runs.
     */
    public static void completeUnsubscribe(CompletionCallback callback) {
        // Destroying under the class lock keeps initUserSession from handing out a client while it
        // is being shut down.
        synchronized (AdConfigHolder.class) {
            if (pubNub != null) {
                // After destroy the field is nulled, so the next initUserSession builds a fresh
                // client.
                pubNub.destroy();
                pubNub = null;
            }
        }
        // The callback runs even when there was no client to shut down, and only after the client
        // is gone.
        if (callback != null) {
            callback.onComplete();
        }
    }

    // ---------------------------------------------------------------- stickers

    /**
     * True for a sticker value (a sticker file name or URL) rather than an empty one.
     */
    public static boolean isTorbetro(String sticker) {
        // Any non-empty string counts; there is no format check, so "abc" is true while "" and
        // null are false.
        return !TextUtils.isEmpty(sticker);
    }

    public static boolean isTorbetroUrl(String sticker) {
        return isTorbetro(sticker);
    }

    public static boolean isSticker(String sticker) {
        return isTorbetro(sticker);
    }

    public static boolean isStickerUrl(String sticker) {
        return isTorbetro(sticker);
    }

    public static boolean isValid(String sticker) {
        return isTorbetro(sticker);
    }

    /**
     * The image URL of a sticker value: a URL is kept as it is, and a sticker file name becomes the
     * file URL of that sticker in the unpacked sticker folders. Null when no such sticker is here.
     */
    public static String getTorbetroUrl(String sticker) {
        if (TextUtils.isEmpty(sticker) || sticker.contains("://")) {
            return sticker;
        }
        File file = findStickerFile(sticker);
        return file == null ? null : "file://" + file.getAbsolutePath();
    }

    public static String getImageUrl(String sticker) {
        return getTorbetroUrl(sticker);
    }

    public static String resolveUrl(String sticker) {
        return getTorbetroUrl(sticker);
    }

    public static String toStickerUrl(String sticker) {
        return getTorbetroUrl(sticker);
    }

    public static String getStickerUrl(String sticker) {
        return getTorbetroUrl(sticker);
    }

    public static String getEmojiUrl(String sticker) {
        return getTorbetroUrl(sticker);
    }

    /**
     * A sticker file by name (or absolute path) under cache/stickers, where sticker bundles are
     * unpacked and the bundled sets copied.
     */
    private static File findStickerFile(String sticker) {
        // An absolute path to an existing file is used directly, without the search or the map.
        File direct = new File(sticker);
        if (direct.isAbsolute() && direct.isFile()) {
            return direct;
        }
        // Only the last path element is matched, so "x/y/s1.png" is looked up as "s1.png".
        String name = direct.getName();
        // The map lock covers the lookup, search and store, and clearStickerCache takes it too.
        synchronized (stickerFiles) {
            File known = stickerFiles.get(name);
            // A remembered file is used only if it is still there; once deleted, the folders are
            // searched again.
            if (known != null && known.isFile()) {
                return known;
            }
            File found = findFile(new File(SysApplication.appContext.getCacheDir(), "stickers"), name, 5);
            if (found != null) {
                // Only hits are remembered, so a missing sticker is searched for again on every
                // lookup.
                stickerFiles.put(name, found);
            }
            return found;
        }
    }

    /**
     * Checks every file of a level before going into its subfolders, and returns the first match.
     * With depth 5 the search reaches five folder levels below stickers, so
     * stickers/a123abc/05/f/s1.png is found with depth 2 left.
     */
    private static File findFile(File dir, String name, int depth) {
        File[] files = dir.listFiles();
        // listFiles returns null for a path that is not a directory or cannot be read; a depth
        // below 0 stops the descent.
        if (files == null || depth < 0) {
            return null;
        }
        for (File file : files) {
            if (file.isFile() && file.getName().equals(name)) {
                return file;
            }
        }
        for (File file : files) {
            if (file.isDirectory()) {
                File found = findFile(file, name, depth - 1);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * True when the bundle archive (e.g. "a123abc_05_01.zip") has been unpacked into its folder
     * (stickers/a123abc/05/f), as TorbetroUnzipper lays it out.
     */
    public static boolean isTorbetroUnpacked(String archiveName) {
        // For "a123abc_05_01.zip" group 1 is "a123abc", group 2 "05" and group 3 "01"; names that
        // do not fit, such as ones ending in "_03.zip", give false.
        Matcher matcher = Pattern.compile("^([a-z]\\d{3}\\w*)_(\\d{2})_(0[12])\\.zip$").matcher(archiveName);
        if (!matcher.find()) {
            return false;
        }
        String folderName = matcher.group(1);
        // Any name containing "generic" maps to the shared "generic" folder, the same way
        // copyAssetStickers names it.
        if (folderName.contains("generic")) folderName = "generic";
        // "01" maps to the "f" folder and "02" to "c", so "a123abc_05_01.zip" is checked at
        // stickers/a123abc/05/f.
        String subfix = "01".equals(matcher.group(3)) ? "f" : "c";
        File dir = new File(SysApplication.appContext.getCacheDir(), "/stickers/" + folderName + "/" + matcher.group(2) + "/" + subfix);
        String[] files = dir.list();
        // The folder has to exist and hold at least one entry; an empty folder counts as not
        // unpacked.
        return files != null && files.length > 0;
    }

    /**
     * Removes every unpacked or copied sticker.
     */
    public static void clearStickerCache(Context context) {
        // The remembered files are dropped first so lookups cannot return entries for files about
        // to be deleted; the deletion itself runs outside the lock.
        synchronized (stickerFiles) {
            stickerFiles.clear();
        }
        CommonHelper.deleteRecursively(new File(context.getCacheDir(), "stickers"));
    }

    /**
     * Copies a sticker set shipped in the assets (assetFolder/NN/...) into cache/stickers; names
     * containing "generic" share the "generic" folder. Files already there are kept.
     */
    public static void copyAssetStickers(Context context, String assetFolder, String albumName) {
        // "a000generic" becomes "generic"; any other album name is used as the folder name.
        String folderName = albumName.contains("generic") ? "generic" : albumName;
        copyAssets(context.getAssets(), assetFolder, new File(context.getCacheDir(), "stickers/" + folderName));
    }

    /**
     * Copies the artist's own sticker set into cache/stickers/<short package name>.
     */
    public static void copyThemeStickers(Context context) {
        copyAssetStickers(context, THEME_STICKER_ASSETS, SysApplication.shortPackName);
    }

    public static void prepareStoreStickers(Context context) {
        copyThemeStickers(context);
    }

    public static void prepareGenericStickers(Context context) {
        // Since "a000generic" contains "generic", the default set is copied into
        // cache/stickers/generic.
        copyAssetStickers(context, "default_articons", "a000generic");
    }

    /**
     * First launch: the sticker cache is emptied and the bundled sets copied afresh.
     */
    public static void resetResources(Context context) {
        // Clearing has to come first, because copyAssets keeps any file already there and would
        // otherwise leave old stickers in place.
        clearStickerCache(context);
        prepareStoreStickers(context);
        prepareGenericStickers(context);
    }

    /**
     * Copies the brand tag drawn on shared stickers into cache/watermark/<short package name>.
     */
    public static void copyWatermark(Context context) {
        // The target is cache/watermark/<short package name>/torbetro_tag_android.png.
        File file = new File(context.getCacheDir() + "/watermark" + File.separator + SysApplication.shortPackName, "torbetro_tag_android.png");
        // If the asset is missing, the IOException is logged and nothing is written.
        try (InputStream in = context.getAssets().open("torbetro_tag_android.png")) {
            CommonHelper.copyStreamToFile(in, file);
        } catch (IOException e) {
            timber.log.Timber.d(e, "copyWatermark - no watermark asset");
        }
    }

    /**
     * Copies recursively: AssetManager.list gives the children of a folder, and an empty result
     * means a plain file or a missing path, which the open below tells apart.
     */
    private static void copyAssets(AssetManager assets, String path, File target) {
        String[] names;
        try {
            names = assets.list(path);
        } catch (IOException e) {
            timber.log.Timber.d(e, "copyAssets - " + path);
            return;
        }
        if (names == null || names.length == 0) {
            // a file, or a folder that is not there
            if (target.exists()) {
                // Files already copied are left as they are and never overwritten.
                return;
            }
            try (InputStream in = assets.open(path)) {
                CommonHelper.copyStreamToFile(in, target);
            } catch (IOException e) {
                timber.log.Timber.d("copyAssets - no asset " + path);
            }
            return;
        }
        // The target folder is made before its children are copied into it.
        target.mkdirs();
        for (String name : names) {
            copyAssets(assets, path + "/" + name, new File(target, name));
        }
    }

    /**
     * Adds the files of a sticker folder to the list, in name order; a null folder listing adds
     * nothing.
     */
    public static void addFiles(File[] files, List<File> list) {
        if (files == null) {
            return;
        }
        // Sorting a clone leaves the caller's array in its own order.
        File[] sorted = files.clone();
        // File sorts by path string, so "s10.png" comes before "s2.png".
        java.util.Arrays.sort(sorted);
        for (File file : sorted) {
            // Subfolders are skipped; only plain files are added.
            if (file.isFile()) {
                list.add(file);
            }
        }
    }

    /**
     * The activities that can receive a shared image.
     */
    public static List<ShareTarget> getShareTargets(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        List<ShareTarget> targets = new ArrayList<>();
        // Flags 0 asks for every activity that handles ACTION_SEND with an image type, and each
        // one is wrapped in a ShareTarget.
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            targets.add(new ShareTarget(info, packageManager));
        }
        return targets;
    }

    // ---------------------------------------------------------------- permissions

    public static boolean hasPermissions(Context context, String... permissions) {
        return EasyPermissions.hasPermissions(context, permissions);
    }

    public static void requestPermissions(Activity host, String rationale, int requestCode, String... permissions) {
        EasyPermissions.requestPermissions(host, rationale, requestCode, permissions);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, receivers);
    }

    public static void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        onRequestPermissionsResult(requestCode, permissions, grantResults, receivers);
    }

    // ---------------------------------------------------------------- files and images

    /**
     * The file path behind a picked content or file URI, or null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        // A file URI already carries the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document URIs exist only from KitKat on, so older devices go on to the content check
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form "type:rest", for example "primary:Music/a.mp3" or
            // "image:12".
            String[] split = documentId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only the primary volume maps to a path: "primary:Music/a.mp3" becomes <external
                // storage>/Music/a.mp3, and other volumes give null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id carries the path itself: "raw:/storage/x.pdf" gives
                // "/storage/x.pdf".
                if (documentId.startsWith("raw:")) {
                    return documentId.substring(4);
                }
                try {
                    // Other download ids must be numeric; a non-numeric id throws
                    // NumberFormatException and gives null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(documentId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri = null;
                // "image:12" queries the external images table for _id 12; the video and audio
                // types work the same way, and other types give null.
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null) {
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
            // Document URIs from any other provider give null.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // A plain content URI is asked directly for its DATA column.
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        // A null cursor is allowed in try-with-resources and falls through to null; a real cursor
        // is always closed.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // A provider without the DATA column gives null rather than throwing.
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (Exception e) {
            // Any query failure, a SecurityException for instance, is logged and the result is
            // null.
            timber.log.Timber.d(e, "getDataColumn - uri: " + uri);
        }
        return null;
    }

    /**
     * Where the bitmap is drawn when it is fitted, centred, inside the view.
     */
    public static Rect getBitmapBounds(Bitmap bitmap, View view) {
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // The smaller ratio fits the whole bitmap: a 100x50 view and a 200x200 bitmap give scale
        // min(0.5, 0.25) = 0.25.
        double scale = Math.min((double) viewWidth / bitmapWidth, (double) viewHeight / bitmapHeight);
        int width = (int) Math.round(bitmapWidth * scale);
        int height = (int) Math.round(bitmapHeight * scale);
        // Leftover space is split in two: the 50x50 result above gives left (100 - 50) / 2 = 25
        // and top 0, so Rect(25, 0, 75, 50).
        int left = (viewWidth - width) / 2;
        int top = (viewHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    // ---------------------------------------------------------------- music

    /**
     * True for a Spotify track URI ("spotify:track:...").
     */
    public static boolean isSpotifyUri(String uri) {
        // Any "spotify:" prefix counts, not only track URIs; null is false.
        return uri != null && uri.startsWith("spotify:");
    }

    /**
     * The songs of the playlist model, which holds them once it has read its database.
     */
    public static List<PlaylistItem> getPlaylistItems(Context context) {
        PlaylistManager manager = PlaylistManager.getInstance();
        // The context is set before the songs are read.
        manager.setContext(context);
        // A null song list becomes a new empty list, so callers never get null.
        return manager.songList == null ? new ArrayList<>() : manager.songList;
    }

    // ---------------------------------------------------------------- collections, streams, JSON

    public static <T> List<T> listOf(T element) {
        // The Kotlin standard library returns a read-only list holding the one element.
        return CollectionsKt.listOf(element);
    }

    public static <T> int collectionSizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        // Gives the size of a Collection, and defaultSize for any other Iterable.
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }

    public static void closeFinally(java.io.Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }

    /**
     * The elements of first that are not in second, in first's order.
     */
    public static <T> List<T> difference(Iterable<? extends T> first, Iterable<? extends T> second) {
        // Every occurrence of an element found in second is removed: [a, b, a, c] minus [a] gives
        // [b, c].
        return CollectionsKt.minus(first, second);
    }

    /**
     * Merges source into target in place, as way says.
     */
    public static void merge(JsonObject target, JsonObject source, WAYS way) {
        for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
            JsonElement value = entry.getValue();
            // Null and JSON null values are skipped, so the source never erases a key in target.
            if (value == null || value.isJsonNull()) {
                continue;
            }
            JsonElement old = target.get(entry.getKey());
            // Only two objects are merged key by key; arrays and plain values replace the old
            // value whole.
            if (value.isJsonObject() && old != null && old.isJsonObject()) {
                // Example: target {"a":{"x":1,"y":2},"b":3} with source {"a":{"y":5},"b":null}
                // becomes {"a":{"x":1,"y":5},"b":3}.
                merge(old.getAsJsonObject(), value.getAsJsonObject(), way);
            } else {
                target.add(entry.getKey(), value);
            }
        }
    }

    /**
     * The same members under the names some callers use.
     */
    public static final class Preferences {

        /**
         * Only static members, so it cannot be instantiated.
         */
        private Preferences() {
        }

        public static String encode(String plain) {
            return AdConfigHolder.encode(plain);
        }

        public static EscapeXClient getApi() {
            return AdConfigHolder.getApi();
        }

        /**
         * Gives the same result as getPath, null included when the URI has no file path.
         */
        public static String getFilePath(Context context, Uri uri) {
            return getPath(context, uri);
        }

        public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
            AdConfigHolder.onRequestPermissionsResult(requestCode, permissions, grantResults, receivers);
        }
    }
}
