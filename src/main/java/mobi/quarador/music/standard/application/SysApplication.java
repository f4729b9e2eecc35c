/*
 * Holds the app's process-wide state and runs its startup as the Android Application object.
 * onCreate runs a fixed order: it publishes the static instance and context, sets up libraries and
 * managers, reads the login and settings flags from default shared preferences, builds the
 * analytics user profile and client, and then starts the upload restore and config checks. Many
 * flags are cached in fields or statics, with null or -1 meaning the value has not been read yet.
 * Their setters write both the cache and the preferences, and some also post EventBus events. The
 * class also builds the shared OkHttp client, keeps per-owner feed caches and hidden-post ids,
 * counts started activities to spot foreground and background changes, and runs the star-based
 * post unlock flow.
 */
package mobi.quarador.music.standard.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.EGL14;
import android.opengl.GLES10;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.accountkit.AccountKit;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics.UserProfile;
import app.analytics.UserSession;
import app.analytics2.AnalyticsManager;
import app.api.ApiCallback;
import app.api.ErrorIgnoringCallback;
import app.api.ServiceManager;
import app.base.TokenStore;
import app.config.ForumConfigManager;
import app.config.Promotion;
import app.config.Store;
import app.boost.CancelableCallback;
import app.boost.ConfirmDialogListener;
import app.deeplink.DeepLinkBean;
import app.boost.FeedTranslator;
import app.boost.ForegroundTracker;
import app.boost.IapManager;
import app.boost.PlaybackNotifier;
import app.boost.ScreenSizeCache;
import app.boost.FeedUtils;
import app.boost.UserAccount;
import app.boost.LoginCallback;
import app.listener.event.ResultType;
import app.audio.RingerModeHelper;
import app.main.database.PlaylistDbOpener;
import app.core.base.main.event.IdentityChangeEvent;
import app.event.DataSetChangedEvent;
import app.events.EventType;
import app.events.PermissionEvent;
import app.core.base.main.event.TabEvent;
import app.main.event.UserProfileEvent;
import app.eventlog.EventLogger;
import app.dalbevia.DalbeViaUploadViewModel;
import app.dalbevia.DalbeViaViewModel;
import app.dalbevia.HeartsViewModel;
import app.dalbevia.HiddenFansViewModel;
import app.dalbevia.PostFeedViewModel;
import app.dalbevia.UploadViewModel;
import app.upload.dao.UploadDaoImpl;
import app.logging.CompletionListener;
import app.logging.LogcatTree;
import app.model.FeedPostItem;
import app.core.base.feature.products.PurchaseBean;
import app.model.SuperStarBean;
import app.official.config.OfficialImageHelper;
import app.auth.SpotifyManager;
import app.video.VideoPlayerManager;
import app.base.ContentManager;
import app.base.PlaylistManager;
import app.album.AlbumManager;
import app.feed.ForegroundRttCallback;
import d.a.a.e.callback.ResultCallback;
import com.devbrackets.android.exomedia.AudioPlayer;
import network.remote.api.AdConfigHolder;

import quarador.android.a883.R;

import io.swagger.client.ApiException;
import io.swagger.client.billing.model.BillingProductDetail;
import io.swagger.client.device.model.DeviceCreateOrUpdateOwnDeviceResponse;
import io.swagger.client.member.model.MembershipUser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import mobi.quarador.music.standard.architecture.room.UploadDataDB;
import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;
import mobi.quarador.music.standard.service.MediaBrowserService;
import mobi.quarador.music.standard.service.PreLaunchService;
import mobi.quarador.music.standard.util.regioncheck.RegionCheckUtil;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.joda.time.DateTime;

import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the Google API client callbacks so that connectGoogleApi can pass this object as both
 * its connection and failure listener.
 */
public class SysApplication extends TokenStore implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    public static final String TAG = SysApplication.class.getSimpleName();

    /**
     * Static copies of login and settings flags. loadUserStatus and initPlaybackSettings fill them
     * from default shared preferences, and setLoggedIn and setUserId keep them in step with the
     * stored values.
     */
    public static boolean isLoggedIn;
    public static boolean switchAllNotification;
    public static boolean switchMusicPlayOnStart;
    public static boolean switchVideoPlayOnStart;
    public static long userId;
    public static String userAccount;

    /**
     * Built from the asset named by the font_type string resource during onCreate, and null until
     * then.
     */
    public static Typeface customTypeface = null;
    /**
     * The last segment of the package name, set by prepareShortPackName and replaced by the forum
     * id in refreshForumId. The truncated copy keeps at most the first four characters.
     */
    public static String shortPackName = "";
    public static String shortPackNameTruncated = "";

    /**
     * Both are assigned at the start of onCreate. Static callers such as getAppId and
     * clearNativeCache depend on that having happened.
     */
    public static Context appContext;
    public static SysApplication instance;
    public static com.nostra13.universalimageloader.core.ImageLoaderConfiguration imageLoaderConfig;
    public static String amplitudeApiKey;
    public static GsonConverterFactory gsonConverterFactory;
    /**
     * One client shared by every caller. getRetrofitOkHttp replaces it whenever the token or sub
     * platform it was built for no longer match.
     */
    public static OkHttpClient okHttpClient;
    public static String pubnubPublishKeyCache;
    public static String pubnubSubscribeKeyCache;

    /**
     * The last resumed activity. It is assigned only in onActivityResumed and never reset, so it
     * can still point to an activity that has since stopped.
     */
    public Activity currentActivity;
    public DalbeViaViewModel mediaManager;
    public DalbeViaUploadViewModel syncManager;
    public UploadViewModel cacheManager;
    public PostFeedViewModel dalbeViaManager;
    public HiddenFansViewModel downloadManager;
    public HeartsViewModel feedManager;
    public ScreenSizeCache storageManager;
    public AnalyticsManager analyticsClient;
    public List<PurchaseBean> feedItems;
    public List<PurchaseBean> trendingItems;
    public boolean isOfficialApp;
    public GoogleApiClient googleApiClient;
    public String promotionUrl;
    public String promotionImageUrl;
    /**
     * Pixel size of the default display, read in onCreate. Both values are zero before then.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * Zero means the GL query in getMaxTextureSize has not run yet.
     */
    public int maxTextureSize;
    public com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    public com.nostra13.universalimageloader.core.DisplayImageOptions avatarOptions;
    public DeepLinkBean appConfig;
    public Bitmap backgroundBitmap;
    public PurchaseBean selectedPost;
    public PurchaseBean postPromotion;
    public AudioPlayer tracker;
    public List<BillingProductDetail> billingProducts;
    public boolean prepared;
    public boolean isFirstLaunch = false;
    public boolean isPreLaunchRunning = false;
    public boolean isSyncing = false;
    public boolean isAppInitialized = false;
    public boolean defaultAutoPlayEnabled;
    /**
     * Lazy caches of preference flags. Null means the stored value has not been loaded yet.
     */
    public Boolean isArtist;
    public Boolean isFirstLikeNotzz;
    public Boolean tapHere;
    public UserProfile userProperties;
    /**
     * The token and sub platform the cached okHttpClient was built with. getRetrofitOkHttp
     * compares against them.
     */
    public String cachedToken;
    public String cachedSubPlatform;

    public LoginCallback paymentHelper;
    public FeedTranslator billingHelper;

    /**
     * Number of activities that are started and not yet stopped. The lifecycle callbacks move it,
     * and its crossings of zero mark foreground and background.
     */
    public int activityCount;
    /**
     * Changed only through addActivity and removeActivity. The lifecycle callbacks do not add to
     * or remove from it.
     */
    public List<Activity> activityStack = new LinkedList<>();
    public long lastActionId;
    /**
     * Created while the Application is constructed, which happens on the main thread, so runnables
     * posted here run on the main thread.
     */
    public Handler mainHandler = new Handler();
    public Map<String, Drawable> drawableCache;

    /**
     * -1 means the value has not been loaded from preferences yet. After loading, 1 marks a super
     * fan and any other value does not.
     */
    public int subscriptionStatus = -1;
    public Boolean isShowActionDot = null;
    /** Cache feed tracking items */
    public Map<String, LongSparseArray<SuperStarBean>> feedCache = new HashMap<>();
    /**
     * A single pending callback. cancelPendingTask completes it once and then drops it.
     */
    public CompletionListener pendingTask;
    /**
     * Null until getDalbeViaHideIds loads the JSON stored in preferences or a setter assigns a
     * list.
     */
    public List<Long> dalbeViaHideIds;

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void applyBackground(View contentView) {
        if (null == contentView) {
            return;
        }
        // backgroundBitmap is decoded once in onCreate. Each call wraps that same bitmap in a new
        // drawable.
        contentView.setBackground(new BitmapDrawable(getResources(), backgroundBitmap));
    }

    public boolean checkNetworkWithToast(boolean isShowToast) {
        // isNetworkAvailable only tests that an active network exists, not that it can reach the
        // server.
        boolean isConnected = isNetworkAvailable();
        if (!isConnected && isShowToast) {
            // The toast is posted to the main handler so this can be called from any thread. The
            // result is returned at once, without waiting for the toast.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CommonHelper.makeToastFromResource(SysApplication.this,
                            R.string.err_no_internet, Toast.LENGTH_SHORT).show();
                }

            });
        }
        return isConnected;
    }

    public void cancelPendingTask() {
        // Read into a local first. onComplete runs before the field is cleared, so the task still
        // sees itself as pending while it completes.
        CompletionListener task = this.pendingTask;
        if (null != task) {
            task.onComplete();
            this.pendingTask = null;
        }
    }

    public void clearFeedCache(int from, long ownerId) {
        // getFeedCache creates a missing entry, so clearing an owner with no cache leaves an empty
        // array registered under its key.
        getFeedCache(from, ownerId).clear();
    }

    public void clearPreferences() {
        // commit writes synchronously. The in-memory caches, such as isArtist, tapHere and
        // subscriptionStatus, keep their old values until they are next set.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.clear();
        editor.commit();
    }

    public int convertDpToPx(int dp) {
        // The result truncates toward zero. For example, 5 dp at density 1.5 gives 7.5, which
        // returns 7.
        float density = getResources().getDisplayMetrics().density;
        timber.log.Timber.d("convertDpToPx - density: " + density);
        return (int) (dp * density);
    }

    public com.nostra13.universalimageloader.core.listener.ImageLoadingListener createImageSizeListener() {
        return new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A decoded image with a zero side cannot give a ratio, so the else branch hides
                // the view instead of dividing by zero.
                int imgHeight = loadedImage.getHeight(), imgWidth = loadedImage.getWidth();
                if (imgHeight > 0 && imgWidth > 0) {
                    // fixed height of 60dp, width keeps the image's aspect ratio
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.height = instance.convertDpToPx(60);
                    // Worked example: at density 2 the height is 120 px. A 300x100 image then gets
                    // a width of 120 * 300 / 100 = 360 px, using integer division.
                    params.width = (params.height * imgWidth) / imgHeight;

                    view.setLayoutParams(params);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        };
    }

    public String getAppId() {
        // Uses the static appContext, so it must not run before onCreate has assigned it.
        String id = InstanceID.getInstance(appContext).getId();
        timber.log.Timber.d("getAppId - id: " + id);
        return id;
    }

    public String getAppPackageName() {
        return getPackageName();
    }

    public String getAppRootFolder() {
        // Path of the app's private internal files directory.
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        String Root = cw.getFilesDir().getPath();
        timber.log.Timber.d("getAppRootFolder: " + Root);
        return Root;
    }

    public static SysApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public String getPubnubPublishKey() {
        String pubnubPublishKeyStr = CommonHelper.session.getPubnubKeys().getPublishKey();
        // The resource key is used only when the session key is empty and allowResourceFallback
        // returns true. That method returns true here, and subclasses can override it to return
        // the session value, even when empty.
        return TextUtils.isEmpty(pubnubPublishKeyStr) && allowResourceFallback()
                ? getString(R.string.PubnubPublishKey) : pubnubPublishKeyStr;
    }

    public String getPubnubSubscribeKey() {
        String pubnubSubscribeKeyStr = CommonHelper.session.getPubnubKeys().getSubscribeKey();
        return TextUtils.isEmpty(pubnubSubscribeKeyStr) && allowResourceFallback()
                ? getString(R.string.PubnubSubscribeKey) : pubnubSubscribeKeyStr;
    }

    public PurchaseBean getSelectedPost() {
        return selectedPost;
    }

    public void setSelectedPost(PurchaseBean post) {
        selectedPost = post;
    }

    public String getStripeLivePubKey() {
        return getString(R.string.StripeLivePubKey);
    }

    /**
     * The one player the music service plays local tracks with, made in initManagers.
     */
    public AudioPlayer getAudioPlayer() {
        return tracker;
    }

    public AudioPlayer getTracker() {
        return tracker;
    }

    public Map<String, Drawable> getDrawableCache() {
        return drawableCache;
    }

    public void setDrawableCache(Map<String, Drawable> cache) {
        drawableCache = cache;
    }

    public DalbeViaUploadViewModel getSyncManager() {
        return syncManager;
    }

    public DalbeViaViewModel getMediaManager() {
        return mediaManager;
    }

    public UploadViewModel getCacheManager() {
        return cacheManager;
    }

    public PostFeedViewModel getDalbeViaManager() {
        return dalbeViaManager;
    }

    public HiddenFansViewModel getDownloadManager() {
        return downloadManager;
    }

    public HeartsViewModel getFeedManager() {
        return feedManager;
    }

    public com.nostra13.universalimageloader.core.DisplayImageOptions getAvatarOptions() {
        // Built on first use and reused afterwards. The rounded displayer with radius 360 draws
        // avatars as circles for typical avatar sizes. Images go to disk cache only, are decoded
        // as RGB_565, and are subsampled by an integer factor.
        if (avatarOptions == null) {
            com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
            builder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(360));
            builder.showImageOnLoading(R.drawable.default_avatar);
            builder.showImageForEmptyUri(R.drawable.default_avatar);
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            avatarOptions = builder.build();
        }

        return avatarOptions;
    }

    public com.nostra13.universalimageloader.core.DisplayImageOptions getDisplayOptions() {
        // Same settings as getAvatarOptions, but without rounding or placeholder drawables.
        if (null == displayOptions) {
            com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
            builder.cacheInMemory(false);
            builder.cacheOnDisk(true);
            builder.resetViewBeforeLoading(true);
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            builder.considerExifParams(true);
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            displayOptions = builder.build();
        }
        return displayOptions;
    }

    public String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // Worked example: manufacturer "abc" with model "abc Z1" gives "Abc Z1". With model "Z1"
        // it gives "Abc Z1" as well, built from the capitalized manufacturer plus the model.
        if (model.startsWith(manufacturer)) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }

    public final String capitalizeFirst(String s) {
        // Null or empty input returns an empty string, so getDeviceModel never passes null on to
        // the header.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            // Only the first character changes. For example, "xyz" becomes "Xyz" and "Xyz" is
            // returned as is.
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public int getActivityCount() {
        return activityCount;
    }

    public List<BillingProductDetail> getBillingProducts() {
        return billingProducts;
    }

    public FeedTranslator getBillingHelper() {
        // Created lazily on first use. The OkHttp interceptor calls this on every request to read
        // the language header.
        if (null == billingHelper) {
            billingHelper = new FeedTranslator();
        }
        return billingHelper;
    }

    public LongSparseArray<SuperStarBean> getFeedCache(int from, long ownerId) {
        String key;
        // from 0 gives keys such as "Feed-42", and from 1 gives "DalbeVia-42". Any other value
        // maps every owner to one shared entry keyed by an empty string.
        if (from == 0) {
            key = "Feed-" + ownerId;
        } else if (from == 1) {
            key = "DalbeVia-" + ownerId;
        } else {
            key = "";
        }
        LongSparseArray<SuperStarBean> feedCacheEntries = feedCache.get(key);
        // A missing entry is created and stored, so the result is never null and callers can put
        // into it directly.
        if (null == feedCacheEntries) {
            feedCacheEntries = new LongSparseArray<>();
            feedCache.put(key, feedCacheEntries);
        }
        return feedCacheEntries;
    }

    public SuperStarBean getFeedItem(int from, long ownerId, long itemId) {
        // Non-positive owner or item ids return null without creating a cache entry.
        if (ownerId > 0 && itemId > 0) {
            return getFeedCache(from, ownerId).get(itemId);
        }
        return null;
    }

    public void putFeedItem(int from, long ownerId, long itemId, SuperStarBean item) {
        // Uses the same key scheme as getFeedCache. An existing item with the same id is replaced.
        getFeedCache(from, ownerId).put(itemId, item);
    }

    public int getMaxTextureSize() {
        // Memoized. Once a positive size is stored, the GL query never runs again.
        if (maxTextureSize > 0) {
            return maxTextureSize;
        }

        // Used when the query throws or reports zero.
        int maxSize = 1024;
        try {
            // query GL_MAX_TEXTURE_SIZE through a temporary pbuffer context
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay dpy = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

            int[] version = new int[2];
            egl.eglInitialize(dpy, version);

            // Asks for one RGB config that supports pbuffer surfaces. Only the first match is
            // used.
            int[] configAttributes = { EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER, EGL10.EGL_LEVEL, 0,
                    EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE };

            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfig = new int[1];
            egl.eglChooseConfig(dpy, configAttributes, configs, 1, numConfig);
            EGLConfig config = configs[0];
            // A small offscreen 64x64 surface is enough to make a context current. Nothing is
            // drawn on it.
            EGLSurface surf = egl.eglCreatePbufferSurface(dpy, config, new int[] {
                    EGL10.EGL_WIDTH, 64, EGL10.EGL_HEIGHT, 64, EGL10.EGL_NONE });
            // Client version 1 matches the GLES10 call used for the query.
            int[] contextAttributes = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 1, EGL10.EGL_NONE };
            EGLContext ctx = egl.eglCreateContext(dpy, config, EGL10.EGL_NO_CONTEXT,
                    contextAttributes);

            egl.eglMakeCurrent(dpy, surf, surf, ctx);
            int[] textureSize = new int[1];
            GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, textureSize, 0);
            // The context is unbound and all EGL objects are released before the result is
            // checked.
            egl.eglMakeCurrent(dpy, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(dpy, surf);
            egl.eglDestroyContext(dpy, ctx);
            egl.eglTerminate(dpy);

            if (textureSize[0] != 0) {
                maxSize = textureSize[0];
            }
        } catch (Exception ignore) {
        }
        this.maxTextureSize = maxSize;
        return maxSize;
    }

    public String getMyNickName() {
        String nickName = PreferenceManager.getDefaultSharedPreferences(this).getString("myNickName", null);
        // A missing nickname is returned as an empty string, never null.
        return nickName == null ? "" : nickName;
    }

    public String getMyIcon() {
        String icon = PreferenceManager.getDefaultSharedPreferences(this).getString("myIcon", null);
        // An empty or missing stored icon falls back to a fixed drawable URI.
        return TextUtils.isEmpty(icon) ? "drawable://2131230955" : icon;
    }

    public int getMinScreenDimension() {
        return Math.min(screenWidth, screenHeight);
    }

    public String getPromotionUrl() {
        return promotionUrl;
    }

    public String getPromotionImageUrl() {
        return promotionImageUrl;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public boolean isAppInitialized() {
        return isAppInitialized;
    }

    public boolean isAutoPlayEnabled() {
        // True when the session's auto-play-off setting was 0 in initPlaybackSettings, or when the
        // user counts as a trial user.
        return defaultAutoPlayEnabled || isTrialUser();
    }

    public boolean isArtist() {
        // Loaded once from preferences with a default of false. Later changes go through
        // setArtist, which also updates this cache.
        if (null == isArtist) {
            isArtist = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isArtist", false);
        }

        return isArtist;
    }

    public boolean isArtistAndLoggedIn() {
        if (null == isArtist) {
            isArtist = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isArtist", false);
        }
        // Reads the static isLoggedIn, which loadUserStatus, initUserProperties and setLoggedIn
        // keep current.
        return isArtist && isLoggedIn;
    }

    public boolean isFreeUser() {
        // A logged-in artist or a super fan is not free. Everyone else is.
        return !isSuperFan() && !isArtistAndLoggedIn();
    }

    public boolean isFirstLaunch() {
        return isFirstLaunch;
    }

    public boolean isFirstLike() {
        // Defaults to true until setFirstLike stores a value.
        if (null == isFirstLikeNotzz) {
            isFirstLikeNotzz = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                    "isFirstLikeNotzz", true);
        }
        return isFirstLikeNotzz;
    }

    public boolean isNetworkAvailable() {
        // A non-null active NetworkInfo counts as available. Its connected state is not checked.
        Object connectivityService = getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityService instanceof ConnectivityManager) {
            ConnectivityManager connectivityManager = (ConnectivityManager) connectivityService;
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null;
        }
        return false;
    }

    public boolean isOfficialApp() {
        return isOfficialApp;
    }

    public boolean isPreLaunchRunning() {
        return isPreLaunchRunning;
    }

    public boolean isSpecialAccount() {
        // Compares the artist name from the helper with a fixed string.
        return "Sample Artist".equals(OfficialImageHelper.Companion.getArtistName(this));
    }

    public boolean isTapHere() {
        if (null == tapHere) {
            // Defaults to false until setTapHere stores a value.
            tapHere = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("tapHere", false);
        }
        return tapHere;
    }

    /**
     * Subscription feature is active and the user is neither artist nor super fan.
     */
    public boolean isTrialUser() {
        return CommonHelper.session.getSubscriptionState().isActive() && !isArtistAndLoggedIn() && !isSuperFan();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isSyncing() {
        return isSyncing;
    }

    public boolean isRtlLayout() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public void startPreLaunchService() {
        // The flag blocks a second start. Nothing in this class sets it back to false.
        if (!isPreLaunchRunning()) {
            setPreLaunchRunning(true);
            Intent preIntent = new Intent(this, PreLaunchService.class);
            // Adds the app's package name as the intent category.
            preIntent.addCategory(getAppPackageName());
            startService(preIntent);
        }
    }

    public void runGarbageCollection() {
        // Runs pending finalizers before requesting a collection, so objects freed by finalizers
        // can be collected in the same pass.
        System.runFinalization();
        System.gc();
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void resetDalbeViaHideIds() {
        // Persists an empty list through the normal setter, so the cleared state survives a
        // restart.
        setDalbeViaHideIds(new ArrayList<Long>());
    }

    public void setAppInitialized(boolean appInitialized) {
        this.isAppInitialized = appInitialized;
    }

    @SuppressLint("ApplySharedPref")
    public void setArtist(boolean isArtist) {
        // commit writes synchronously before the identity event is posted. The event carries the
        // combined artist and logged-in state, not the raw argument.
        this.isArtist = isArtist;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isArtist", isArtist).commit();
        org.greenrobot.eventbus.EventBus.getDefault().post(new IdentityChangeEvent(isArtist && isLoggedIn));
        // Only true sets the admin flag. Passing false leaves both the profile flag and the stored
        // admin flag unchanged.
        if (isArtist) {
            UserProfile.getInstance().setAdmin(true);
            CommonHelper.saveAdminFlag(getApplicationContext(), true);
            // Requires the analytics client that initUserProperties creates.
            instance.getAnalyticsClient().setUserProperties();
        }
    }

    public void setBillingProducts(List<BillingProductDetail> products) {
        this.billingProducts = products;
    }

    public void setFeedItems(List<PurchaseBean> feedItems) {
        this.feedItems = feedItems;
    }

    public void setTrendingItems(List<PurchaseBean> trendingItems) {
        this.trendingItems = trendingItems;
    }

    public void setPrepared(boolean b) {
        prepared = b;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can load. The hook after it is empty in this class and can be overridden.
        MultiDex.install(this);
        initBaseContextHooks();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        timber.log.Timber.plant(new LogcatTree());
        timber.log.Timber.e("application onCreate...");
        // Assigned before anything else runs, because many of the calls below reach the app
        // through the static instance.
        instance = this;
        appContext = getApplicationContext();
        // Official-app mode is chosen by comparing the package name with one fixed id. It later
        // changes the forum setup and the user-agent property.
        isOfficialApp = getPackageName().equals("quarador.android.f100");
        initPreLaunchHooks();
        prepareShortPackName();
        // Registered early. Activity starts only arrive after onCreate returns, and by then the
        // analytics client used in the callbacks exists.
        registerLifecycleCallbacks();

        CommonHelper.initEnvironment();
        ForumConfigManager.INSTANCE.init();

        UserAccount.getInstance().setContext(this);
        RegionCheckUtil.INSTANCE.fetchRegion();
        Fresco.initialize(this);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        customTypeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_type));

        initImageLoader(getApplicationContext());

        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Screen size must be known before the background is decoded and before
        // getMinScreenDimension is used.
        wm.getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        // Decodes app_bg subsampled toward screen size so the shared background bitmap stays
        // small.
        backgroundBitmap = decodeScaledBitmap(this, R.drawable.app_bg, screenWidth, screenHeight);

        clearNativeCache();

        // Must run before loadUserStatus and initUserProperties. initUserProperties reads
        // storageManager, which is assigned in initManagers.
        initManagers();

        loadUserStatus();

        ForegroundTracker.getInstance().reset();

        // The view models are created before loadUploadDataAsync, whose thread uses cacheManager
        // and syncManager.
        feedManager = new HeartsViewModel(this);
        dalbeViaManager = new PostFeedViewModel(this);
        mediaManager = new DalbeViaViewModel(this);
        downloadManager = new HiddenFansViewModel(this);
        cacheManager = new UploadViewModel(this);
        syncManager = new DalbeViaUploadViewModel(this);

        boolean isNewVersion;
        // A missing stored version falls back to a fixed older value, so a fresh install counts as
        // a version change.
        String appVersion = PreferenceManager.getDefaultSharedPreferences(this).getString("appVersion", "1.9345.0001");
        if (!appVersion.equals("1.9452.0002")) {
            isNewVersion = true;
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("appVersion", "1.9452.0002")
                    .apply();
        } else {
            isNewVersion = false;
        }

        // Passed to the forum update check in place of the stored update time when the version has
        // changed.
        String lastUpdateMillis = "";
        // Official builds take the forum id from the loaded config. Other builds load defaults and
        // use the short package name. Both check for forum updates only when a forum config
        // exists.
        if (isOfficialApp) {
            ServiceManager.getInstance().loadForumConfig();
            if (ForumConfigManager.INSTANCE.getForumWrapper() != null) {
                refreshForumId();
                initUserProperties(shortPackName);
                // initUserProperties runs first because initPlaybackSettings calls
                // getAnalyticsClient, which is null until initUserProperties has finished.
                initPlaybackSettings(false);
                OfficialDownloadConfigService.companion.checkForumUpdate(CommonHelper.getForumId(this),
                        !isNewVersion ? ForumConfigManager.INSTANCE.getForumWrapper().getUpdatedAt() : lastUpdateMillis);
            } else {
                initUserProperties(getString(R.string.app_name));
            }
        } else {
            CommonHelper.initDefaults();
            // A short package name longer than four characters is used as the app name. Otherwise
            // the app_name resource is used.
            initUserProperties(shortPackName.length() > 4 ? shortPackName : getString(R.string.app_name));
            if (ForumConfigManager.INSTANCE.getForumWrapper() != null) {
                initPlaybackSettings(false);
                OfficialDownloadConfigService.companion.checkForumUpdate(shortPackName,
                        !isNewVersion ? ForumConfigManager.INSTANCE.getForumWrapper().getUpdatedAt() : lastUpdateMillis);
            }
        }

        // appVersion still holds the previously stored value, because the preference write above
        // did not change the local. The same comparison therefore fires here exactly when
        // isNewVersion was set.
        if (!appVersion.equals("1.9452.0002")) {
            AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
            EventParams versionEventParams = new EventParams();
            versionEventParams.setFrom(appVersion);
            versionEventParams.setTo("1.9452.0002");
            analyticsClient.logEvent("VersionChanged", versionEventParams);
        }

        initBranchIo();

        // Runs on its own thread. onCreate does not wait for it.
        loadUploadDataAsync();

        PlaybackNotifier.getInstance().refreshNotification();
        PlaylistDbOpener.INSTANCE.open();
        Context context = SysApplication.appContext;
        // Stops any running MediaBrowserService during startup.
        context.stopService(new Intent(context, MediaBrowserService.class));
        // The pre-launch hook runs both at the start and at the end of onCreate. It is empty in
        // this class.
        initPreLaunchHooks();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Runs finalization and garbage collection only. No caches are released here.
        runGarbageCollection();
        timber.log.Timber.d("onLowMemory");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        timber.log.Timber.e("application onTerminate...");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        timber.log.Timber.d("onTrimMemory, level = " + level);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        isFirstLaunch = firstLaunch;
    }

    public void setPreLaunchRunning(boolean isRunning) {
        isPreLaunchRunning = isRunning;
    }

    public List<PurchaseBean> getFeedItems() {
        return feedItems;
    }

    public List<PurchaseBean> getTrendingItems() {
        return trendingItems;
    }

    public DeepLinkBean getAppConfig() {
        return appConfig;
    }

    public OkHttpClient getRetrofitOkHttp(final String Token) {
        // The sub platform is read on every call. A change in it rebuilds the client just as a new
        // token does.
        final String subPlatform = CommonHelper.getSubPlatform(this);

        // Reuse client if token and sub platform did not change
        if (!TextUtils.isEmpty(cachedToken) && cachedToken.equals(Token) && (null != okHttpClient)
                && (!TextUtils.isEmpty(cachedSubPlatform) && cachedSubPlatform.equals(subPlatform))) {
            // An empty or null token never satisfies this test, so each call with an empty token
            // builds a new client and replaces the shared one.
            return okHttpClient;
        }
        timber.log.Timber.d("getRetrofitOkHttp - create");

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Debug builds log request lines at BASIC level. Other builds log nothing.
        if (CommonHelper.isDebugEnabled()) {
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        } else {
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addNetworkInterceptor(logging);
        // The token and sub platform are captured when the client is built. Device model, language
        // and region are read again on each request.
        builder.addInterceptor(chain -> {
            Interceptor.Chain realChain = chain;
            Request original = realChain.request();

            Request.Builder request = original.newBuilder();

            request.header("Authorization", "Bearer " + Token);
            request.header("ESCAPEX-PLATFORM", "ANDROID");
            request.header("ESCAPEX-DEVICE-MODEL", getDeviceModel());
            request.header("ESCAPEX-DEVICE-APP-VERSION", "1.9452.0002");
            request.header("ESCAPEX-ACCEPT-LANGUAGE", instance.getBillingHelper().getMobileLang());
            request.header("ESCAPEX-SUB-PLATFORM", subPlatform);
            request.header("ESCAPEX-DEVICE-REGION", RegionCheckUtil.INSTANCE.getRegion());
            // Keeps the original method and body so that only the headers differ from the incoming
            // request.
            request.method(original.method(), original.body());

            return realChain.proceed(request.build());
        });
        // 30-second connect and read timeouts.
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        builder.readTimeout(30L, TimeUnit.SECONDS);
        // 5 MiB response cache in the app cache directory.
        builder.cache(new Cache(new File(getCacheDir(), "okhttp-cache"), 5 * 1024 * 1024));

        // The new client replaces the static one, and the key fields are updated so the next
        // matching call reuses it.
        okHttpClient = builder.build();
        cachedToken = Token;
        cachedSubPlatform = subPlatform;

        return okHttpClient;
    }

    public OkHttpClient getDefaultRetrofitClient() {
        // Passes an empty token, which never matches the reuse check in getRetrofitOkHttp.
        return createRetrofitClient("");
    }

    public OkHttpClient createRetrofitClient(String Token) {
        return getRetrofitOkHttp(Token);
    }

    public GsonConverterFactory getGsonConverterFactory() {
        // Built once per process and shared. The only custom adapter turns JSON strings into Joda
        // DateTime values.
        if (gsonConverterFactory == null) {
            gsonConverterFactory = GsonConverterFactory.create(
                    new GsonBuilder()
                        .registerTypeAdapter(DateTime.class,
                                new JsonDeserializer<DateTime>() {
                            @Override
                            public DateTime deserialize(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context) {
                                // Parses the element's string form with the DateTime constructor.
                                // A non-string or badly formed value throws during parsing.
                                return new DateTime(json.getAsString());
                            }
                        }
                ).create()
            );
        }
        return gsonConverterFactory;
    }

    public long getLastActionId() {
        // Any non-positive cached value triggers another read. Preferences default to -1, so the
        // read repeats until a positive id is stored.
        if (lastActionId <= 0) {
            lastActionId = PreferenceManager.getDefaultSharedPreferences(this).getLong("lastActionId", -1);
        }
        return lastActionId;
    }

    public void setLastActionId(long lastActionId) {
        this.lastActionId = lastActionId;
        // apply writes asynchronously. The field is updated at once, so getLastActionId returns
        // the new value immediately.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("lastActionId", lastActionId).apply();
    }

    public final void loadUserStatus() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        isLoggedIn = settings.getBoolean("isLogin", false);
        switchAllNotification = settings.getBoolean("switch_all_notification", true);
        userId = settings.getLong("userId", 0);
        // peekInstance relies on UserAccount.getInstance having run earlier in onCreate.
        userAccount = UserAccount.peekInstance().getUserAccount();

        timber.log.Timber.d("initStatus: isLogin = " + isLoggedIn);
        timber.log.Timber.d("initStatus: userId = " + userId);
        timber.log.Timber.d("initStatus: account = " + userAccount);
    }

    public void setFirstLike(boolean firstLike) {
        // The cache and the stored flag are updated together, so isFirstLike needs no reload.
        isFirstLikeNotzz = firstLike;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isFirstLikeNotzz", firstLike).apply();
    }

    @SuppressLint("CommitPrefEdits")
    public void setUserId(long userId) {
        timber.log.Timber.d("setUserId: " + userId);
        // Non-positive ids are ignored, so neither the stored nor the static userId is cleared
        // here.
        if (userId > 0) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("userId", userId)
                    .apply();
            SysApplication.userId = userId;
        }
    }

    public void initPlaybackSettings(boolean updateAppName) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
        int defaultAutoPlayMusic = CommonHelper.session.getAutoPlayDefaults().getMusicDefault();
        // The session's music default is an int. Any nonzero value turns auto-play on by default.
        boolean defAutoPlayMusic = defaultAutoPlayMusic != 0;

        timber.log.Timber.d("initStatus - defAutoPlayMusic: " + defAutoPlayMusic);
        // A value the user has saved under this key overrides the session default. The video
        // switch below follows the same rule.
        switchMusicPlayOnStart = settings.getBoolean("switch_music_play_on_start_2",
                defAutoPlayMusic);

        int defaultAutoPlayVideo = CommonHelper.session.getAutoPlayDefaults().getVideoDefault();
        boolean defAutoPlayVideo = defaultAutoPlayVideo != 0;
        timber.log.Timber.d("initStatus - defAutoPlayVideo: " + defAutoPlayVideo);
        switchVideoPlayOnStart = settings.getBoolean("switch_video_play_on_start",
                defAutoPlayVideo);

        timber.log.Timber.d("initStatus: switchAllNotification = " + switchAllNotification);
        timber.log.Timber.d("initStatus: switchPlayOnStart = " + switchMusicPlayOnStart);
        timber.log.Timber.d("initStatus: switchVideoPlayOnStart = " + switchVideoPlayOnStart);

        // Auto-play is enabled by default only when the session's auto-play-off value is exactly
        // 0.
        defaultAutoPlayEnabled = CommonHelper.session.getAutoPlayDefaults().getAutoPlayOff() == 0;
        UserProfile.getInstance().setMusicAutoPlay(settings.getBoolean("switch_music_play_on_start_2",
                defAutoPlayMusic));

        // Only callers passing true overwrite the profile's app name with the short package name.
        if (updateAppName) {
            UserProfile.getInstance().setAppName(shortPackName);
        }
        // Needs the analytics client, so this must run after initUserProperties.
        instance.getAnalyticsClient().setUserProperties();
    }

    @SuppressLint("ApplySharedPref")
    public void setLoggedIn(boolean isLogin) {
        // commit stores the login flag before the static changes and before the device
        // registration starts.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isLogin", isLogin)
                .commit();
        isLoggedIn = isLogin;
        updateDevice(isLogin);

        // On logout, while the subscription feature is active, the downloaded song list is
        // removed.
        if (!isLoggedIn && CommonHelper.session.getSubscriptionState().isActive()) {
            ContentManager.peekInstance().removeSongList();
        }
    }

    /**
     * Registers this device at the server and stores the returned device id.
     *
     * @param isLogin
     *            only registers when true
     */
    public final void updateDevice(boolean isLogin) {
        timber.log.Timber.d("updateDevice: " + isLogin);
        if (isLogin) {
            ServiceManager.getInstance().registerDevice(new ErrorIgnoringCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Results of any other type are ignored. The device id is written with commit,
                    // which is synchronous.
                    if (result instanceof DeviceCreateOrUpdateOwnDeviceResponse) {
                        DeviceCreateOrUpdateOwnDeviceResponse createOrUpdateDeviceResponse =
                                (DeviceCreateOrUpdateOwnDeviceResponse) result;
                        long deviceId = createOrUpdateDeviceResponse.getData().getDeviceId();
                        timber.log.Timber.d("setDeviceId: " + deviceId);
                        PreferenceManager.getDefaultSharedPreferences(SysApplication.this).edit().putLong("deviceId", deviceId)
                                .commit();
                    }
                }
            });
        }
    }

    public boolean isPackageInstalled(String packagename) {
        try {
            // Any installed package returns true. A lookup that fails with NameNotFoundException
            // returns false.
            getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Bitmap decodeScaledBitmap(Context context, int resId, float destWidth, float destHeight) {
        timber.log.Timber.d("getBitmapFromLocal - destWidth: " + destWidth + ", destHeight: " + destHeight);
        InputStream istr = context.getResources().openRawResource(resId);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the bounds to get the source size without allocating pixels.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(istr, null, options);
            istr.close();
        } catch (IOException e) {
            timber.log.Timber.d(e, "getBitmapFromLocal - IOException: ");
        }

        // The first stream was read to its end and closed, so the resource is opened again for the
        // real decode.
        istr = context.getResources().openRawResource(resId);

        float srcWidth = options.outWidth;
        float srcHeight = options.outHeight;

        timber.log.Timber.d("getBitmapFromLocal - srcWidth: " + srcWidth + ", srcHeight: " + srcHeight);

        int inSampleSize = 1;
        // Worked example: a 1080x1920 source with a 720x1280 target is portrait, so round(1080/720
        // = 1.5) gives 2. A landscape source uses the height ratio instead.
        if (srcHeight > destHeight || srcWidth > destWidth) {
            if (srcWidth > srcHeight) {
                inSampleSize = Math.round(srcHeight / destHeight);
            } else {
                inSampleSize = Math.round(srcWidth / destWidth);
            }

            // If the ratio rounds to 1 although the source is larger, for example 800x1300 against
            // 720x1280, the factor is forced to 4.
            if (inSampleSize == 1) {
                inSampleSize = 4;
            }
        }

        // New options clear inJustDecodeBounds, so this decode produces pixels using only the
        // chosen sample size.
        options = new BitmapFactory.Options();

        options.inSampleSize = inSampleSize;
        timber.log.Timber.d("getBitmapFromLocal - inSampleSize: " + inSampleSize);
        return BitmapFactory.decodeStream(istr, null, options);
    }

    /**
     * Requests the Facebook gender when gender or age range are still unknown.
     */
    public final void fetchFacebookGender() {
        if (CommonHelper.getGender(getApplicationContext()).equalsIgnoreCase("UNKNOWN")
                || CommonHelper.getAgeStr(getApplicationContext()).equalsIgnoreCase("UNKNOWN")) {
            GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            // The gender is saved only when the request returned no error. Failed
                            // requests change nothing.
                            if (response.getError() == null) {
                                String gender = object.optString("gender");
                                CommonHelper.saveGender(SysApplication.this.getApplicationContext(), gender);
                                SysApplication application = SysApplication.this;
                                // Depends on userProperties already being set, which
                                // initUserProperties does before calling this.
                                application.userProperties.setGender(CommonHelper
                                        .getGender(application.getApplicationContext()));
                            }
                        }
                    });
            Bundle parameters = new Bundle();
            // Both gender and age range are requested, but the callback reads and saves only
            // gender.
            parameters.putString("fields", "gender,age_range");
            request.setParameters(parameters);
            request.executeAsync();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Returns null when no profile is available, and then nothing is saved.
        Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);
        if (currentPerson != null) {
            CommonHelper.saveAgeRange(getApplicationContext(), currentPerson.getAgeRange());
            // The person's gender index is stored, and then the analytics properties are pushed
            // again.
            CommonHelper.saveGenderByIndex(getApplicationContext(), currentPerson.getGender());
            analyticsClient.setUserProperties();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    /**
     * Fills the analytics user properties and initializes the analytics client.
     */
    public final void initUserProperties(String appName) {
        userProperties = UserProfile.getInstance();

        // storageManager comes from initManagers, so this must not run before it.
        SharedPreferences settings = storageManager.getPreferences();
        userProperties.setAppName(appName);
        userProperties.setAppId(getAppId());
        userProperties.setSuperFan(isSuperFan());
        userProperties.setReferrer(CommonHelper.getReferrer());
        userProperties.setGender(CommonHelper.getGender(this));
        userProperties.setRingerMode(RingerModeHelper.getInstance().isSilentOrVibrate(this));
        userProperties.setVideoAutoPlay(settings.getBoolean("switch_video_play_on_start", true));
        userProperties.setNotificationEnabled(settings.getBoolean("switch_all_notification", true));

        // Reloads the static login flag from preferences so that the properties below match the
        // stored state.
        isLoggedIn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isLogin",
                false);
        userProperties.setAdmin(PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).getBoolean("admin", false));
        userProperties.setLoggedIn(isLoggedIn);
        // The user-agent property depends only on official-app mode.
        userProperties.setUserAgent(isOfficialApp ? "OA" : "ExampleClient");
        // Stores the raw Play Services availability code from checkGooglePlayServices.
        userProperties.setPlayServicesStatus(checkGooglePlayServices(this));

        // Account, member id, nickname, age and auth source are filled only for logged-in users.
        if (isLoggedIn) {
            userProperties.setGender(CommonHelper.getGender(getApplicationContext()));
            userProperties.setAgeRange(CommonHelper.getAgeStr(getApplicationContext()));
            userProperties.setAccount(UserAccount.peekInstance().getUserAccount());
            userProperties.setMemberId(PreferenceManager.getDefaultSharedPreferences(
                    getApplicationContext()).getString("memberId", "UNKNOWN"));
            userProperties.setNickName(getMyNickName());
            userProperties.setUserId(String.valueOf(settings.getLong("userId", 0)));
            // A current Facebook token wins, then an Account Kit token, and otherwise the stored
            // auth source, which defaults to "UNKNOWN". Only the first two are saved back.
            if (AccessToken.getCurrentAccessToken() != null) {
                userProperties.setAuthSource("Facebook");
                CommonHelper.saveAuthSource(getApplicationContext(), "Facebook");
            } else if (AccountKit.getCurrentAccessToken() != null) {
                userProperties.setAuthSource("Phone");
                CommonHelper.saveAuthSource(getApplicationContext(), "Phone");
            } else {
                userProperties.setAuthSource(PreferenceManager.getDefaultSharedPreferences(
                        getApplicationContext()).getString("authSrc", "UNKNOWN"));
            }
            // Facebook and Google sources start a profile lookup. Each lookup runs only while
            // gender or age is still unknown.
            if (userProperties.getAuthSource().equalsIgnoreCase("Facebook")) {
                fetchFacebookGender();
            } else if (userProperties.getAuthSource().equalsIgnoreCase("Google")) {
                connectGoogleApi();
            }
        }

        // The analytics key comes from resources. The session's refresh-token field is filled with
        // the instance id.
        amplitudeApiKey = getString(R.string.amplitude_api_key_prod);
        UserSession userSession = UserSession.getInstance();
        userSession.setAccessToken(amplitudeApiKey);
        userSession.setRefreshToken(instance.getAppId());
        // The analytics client is created last. Calls to getAnalyticsClient before this point
        // return null.
        analyticsClient = AnalyticsManager.initialize(this, userSession);
    }

    public boolean hasActivePromotion() {
        Store store = CommonHelper.session.getStore();
        // True only when a store exists, its menu flag is on, and it has a non-empty URL.
        return (null != store) && store.isEnableMenu() && !TextUtils.isEmpty(store.getUrl());
    }

    public boolean isEligibleForOffer() {
        Store store = CommonHelper.session.getStore();
        // Logged-in artists never see the offer. Everyone else needs a store with its widget flag
        // on and a URL.
        return !isArtistAndLoggedIn()
                && (null != store) && store.isEnableWidget() && !TextUtils.isEmpty(store.getUrl());
    }

    /**
     * Stores promotion url and image url and checks that the current time lies between start and end.
     */
    public boolean hasValidPromotion() {
        Promotion promotion = CommonHelper.session.getPromotion();
        // promotionUrl and promotionImageUrl are assigned as side effects while checking, even
        // when the method then returns false.
        if (promotion != null && !TextUtils.isEmpty(promotionUrl = promotion.getUrl())) {
            String startTime = promotion.getStartTime();
            if (!TextUtils.isEmpty(startTime)) {
                String endTime = promotion.getEndTime();
                if (!TextUtils.isEmpty(endTime) && !TextUtils.isEmpty(promotionImageUrl = promotion.getImageUrl())) {
                    long now = System.currentTimeMillis();
                    timber.log.Timber.d("Promotion: " + promotion);
                    try {
                        // Both bounds are exclusive. A now exactly equal to start or end returns
                        // false, and any parse failure also returns false.
                        return now > DateTime.parse(startTime).getMillis() && now < DateTime.parse(endTime).getMillis();
                    } catch (Exception e) {
                        timber.log.Timber.d(e, "Promotion");
                        return false;
                    }
                }
            }
        }
        return false;
    }

    public boolean isSuperFan() {
        // When the subscription feature is off, nobody is a super fan, whatever status is stored.
        if (CommonHelper.session.getSubscriptionState().isEnabled()) {
            // A loaded status is answered from memory. Only the first call after start reads
            // preferences.
            if (subscriptionStatus >= 0) {
                return 1 == subscriptionStatus;
            }

            // Stored status defaults to 0, so a user with no record is not a super fan.
            subscriptionStatus = PreferenceManager.getDefaultSharedPreferences(this).getInt(
                    "subscriptionStatus", 0);
            return 1 == subscriptionStatus;
        }
        return false;
    }

    public boolean isShowActionDot() {
        if (null == isShowActionDot) {
            isShowActionDot = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isShowActionDot", false);
        }
        return isShowActionDot;
    }

    public boolean isSuperFanUser(long userId) {
        if (CommonHelper.session.getSubscriptionState().isEnabled()) {
            // Only the logged-in user can be reported as a super fan. Ids of zero or below, or any
            // other id, return false.
            return (userId > 0) && (userId == SysApplication.userId) && isSuperFan();
        }
        return false;
    }

    public void refreshForumId() {
        // Without a forum config, the names from prepareShortPackName stay in place.
        if (ForumConfigManager.INSTANCE.getForumWrapper() != null) {
            shortPackName = ForumConfigManager.INSTANCE.getForumWrapper().getForumId();
            // The same four-character truncation as prepareShortPackName. For example, a forum id
            // of "abcdef" gives "abcd".
            shortPackNameTruncated = shortPackName.length() > 4 ? shortPackName.substring(0, 4)
                    : shortPackName;
        }
    }

    public final void initManagers() {
        // Each manager receives this context before the audio player and the storage cache are
        // created.
        PlaylistManager.getInstance().attach(this);
        AlbumManager.getInstance().init(this);
        app.playlist.model.PlaylistManager.getInstance().setContext(this);
        ContentManager.getInstance().setContext(this);
        // The single audio player returned by both getAudioPlayer and getTracker.
        tracker = new AudioPlayer(this);
        ForegroundTracker.getInstance().attachContext(this);
        EventLogger.getInstance().init(this);
        VideoPlayerManager.getSharedInstance().setAppContext(this);
        SpotifyManager.ensureInstance();
        // Must be assigned before initUserProperties reads preferences from it.
        storageManager = ScreenSizeCache.getInstance(getApplicationContext());
        ServiceManager.getInstance();
    }

    /**
     * These hooks are empty here. Subclasses can override them to run code at the matching points.
     */
    public void initPreLaunchHooks() {
    }

    public void initBaseContextHooks() {
    }

    public void onPostCreateHook() {
    }

    public void onFirstFeedBound() {
    }

    public final void initBranchIo() {
        // Branch is set up unless both key resources equal exactly the two strings compared here.
        if (!getString(R.string.branch_io_key).equals("key_live_")
                || !getString(R.string.branch_io_key_test).equals("key_test_")) {
            // Test mode is enabled only when getBranchKeyOverride returns non-empty text. It
            // returns an empty string here.
            if (!TextUtils.isEmpty(getBranchKeyOverride())) {
                io.branch.referral.Branch.enableTestMode();
            }
            io.branch.referral.Branch.enableLogging();
            // Creates the automatic Branch instance for this application.
            io.branch.referral.Branch.getAutoInstance((Context) this);
        }
    }

    public String getBranchKeyOverride() {
        // Returns an empty string here, so test mode stays off unless a subclass overrides it.
        return "";
    }

    public final void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                timber.log.Timber.d("ActivityLifeCycle - onActivityDestroyed - activity: " + activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                timber.log.Timber.d("ActivityLifeCycle - onActivityPaused - activity: " + activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                timber.log.Timber.d("ActivityLifeCycle - onActivityResumed - activity: " + activity);
                // Only resume updates currentActivity. Pause and destroy just log.
                currentActivity = activity;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Worked example: A starts (count 1, foreground), B starts (2), A stops (1), B
                // stops (0, background). Switching between activities therefore does not fire
                // either event.
                activityCount++;
                if (1 == activityCount) {
                    long loginUserId = SysApplication.userId;
                    // The server is told about the foreground only when a user id is stored.
                    if (loginUserId > 0) {
                        String url = CommonHelper.getActivityBaseUrl() + "/activity/activity/v1/memberAppProfiles/"
                                + loginUserId + "/foreground";
                        timber.log.Timber.d("URL: " + url);
                        AdConfigHolder.getActivityApi().activityForeground(url).enqueue(new ForegroundRttCallback());
                    }
                    instance.getAnalyticsClient().logEvent("AppInForeground");
                    // A system-wide broadcast that carries this app's package name as its extra.
                    SysApplication.this.sendBroadcast(new Intent("mobi.quarador.music.standard.CLOSEACTIVE")
                            .putExtra("mobi.quarador.music.standard.CLOSEACTIVE", instance.getAppPackageName()));
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The background event and the notification refresh fire only when the count
                // reaches 0.
                activityCount--;
                if (0 == activityCount) {
                    instance.getAnalyticsClient().logEvent("AppInBackground");
                    PlaybackNotifier.instance.refreshNotification();
                }
            }
        });
    }

    public final void clearNativeCache() {
        try {
            // Null when external storage is unavailable, and then nothing is deleted.
            File cacheDir = appContext.getExternalFilesDir(null);
            if (cacheDir != null) {
                for (File cacheDirName : cacheDir.listFiles()) {
                    // Only directories with these two names, matched without regard to case, are
                    // deleted.
                    if (cacheDirName.isDirectory() && (cacheDirName.getName().equalsIgnoreCase("native_cache_image") ||
                            cacheDirName.getName().equalsIgnoreCase("native_video"))) {
                        CommonHelper.deleteRecursively(cacheDirName);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including an unreadable directory, is caught and printed, so startup
            // continues.
            e.printStackTrace();
        }
    }

    /**
     * Reloads the hidden fan feed ids at most once a day.
     */
    public void fetchDalbeViaHideIds() {
        // -1 means the ids were never fetched. For example, a fetch 25 hours ago is older than one
        // day (86,400,000 ms), so it runs again.
        long lastFetchTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("dalbeViaHideTime", -1);
        if (lastFetchTime < 0 || System.currentTimeMillis() - lastFetchTime > DateUtils.DAY_IN_MILLIS) {
            ServiceManager.getInstance().getHiddenDalbeViaIds(new ErrorIgnoringCallback() {
                @Override
                @SuppressWarnings("unchecked")
                public void onSuccess(Object result) {
                    try {
                        // The timestamp is written only after the cast succeeds. A null list is
                        // ignored by the setter, but the timestamp is still written.
                        setDalbeViaHideIds((List<Long>) result);
                        PreferenceManager.getDefaultSharedPreferences(SysApplication.this).edit()
                                .putLong("dalbeViaHideTime", System.currentTimeMillis()).apply();
                    } catch (Exception e) {
                        timber.log.Timber.w("initDalbeViaHideIds() - Exception: " + e);
                    }
                }
            });
        }
    }

    /**
     * Hands the stored uploads to the upload view models on a background thread.
     */
    public final void loadUploadDataAsync() {
        new Thread() {
            @Override
            public void run() {
                // Runs on the background thread, so database access stays off the main thread.
                UploadDataDB uploadData = UploadDataDB.builder.getInstance(SysApplication.appContext);
                // Feed uploads go to failUnfinished and all other uploads to restoreUploads.
                cacheManager.failUnfinished(((UploadDaoImpl) uploadData.getUploadDataDao()).getFeedUploads());
                syncManager.restoreUploads(((UploadDaoImpl) uploadData.getUploadDataDao()).getNonFeedUploads());
            }
        }.start();
    }

    public void setDalbeViaHideIds(List<Long> ids) {
        // A null list is ignored, and the previous ids stay in memory and in preferences.
        if (null == ids) {
            return;
        }
        dalbeViaHideIds = ids;
        // The whole list is stored as a JSON array, replacing any earlier value.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("dalbeViaHideIds", new Gson().toJson(ids)).apply();
    }

    public void addDalbeViaHideId(long id) {
        if (id <= 0) {
            return;
        }
        // The id is appended to the list returned by getDalbeViaHideIds, so the cached list itself
        // grows. Duplicates are not filtered.
        List<Long> tempDalbeViaHideIds = getDalbeViaHideIds();
        if (null == tempDalbeViaHideIds) {
            tempDalbeViaHideIds = new ArrayList<>();
        }
        tempDalbeViaHideIds.add(id);
        setDalbeViaHideIds(tempDalbeViaHideIds);
    }

    public List<Long> getDalbeViaHideIds() {
        if (null == dalbeViaHideIds) {
            // Read once. If nothing is stored, the field stays null and the next call reads again.
            String idsJson = PreferenceManager.getDefaultSharedPreferences(this).getString("dalbeViaHideIds", null);
            timber.log.Timber.i("dalbeViaHideIds: get cacheData:" + idsJson);
            if (!TextUtils.isEmpty(idsJson)) {
                dalbeViaHideIds = new Gson().fromJson(idsJson, new TypeToken<List<Long>>() {
                }.getType());
            }
        }
        return dalbeViaHideIds;
    }

    public void setPaymentHelper(LoginCallback paymentHelper) {
        this.paymentHelper = paymentHelper;
    }

    public LoginCallback getPaymentHelper() {
        return paymentHelper;
    }

    public static void initImageLoader(Context context) {
        // Runs only once per process, because the static config blocks repeat calls.
        if (imageLoaderConfig != null) {
            return;
        }
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context);
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        config.diskCacheSize(50 * 1024 * 1024);
        // LIFO order loads the most recently requested images first. Disk files are named by MD5
        // and the disk cache is capped at 50 MiB.
        config.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO);

        imageLoaderConfig = config.build();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(imageLoaderConfig);
    }

    public ScreenSizeCache getStorageManager() {
        return storageManager;
    }

    public int getPageSize() {
        Integer pageSizeConfig = CommonHelper.session.getPageLimits().getPageSize();
        // A missing or non-positive page size falls back to 20.
        return pageSizeConfig == null || pageSizeConfig <= 0 ? 20 : pageSizeConfig;
    }

    public int getMaxCountConfig() {
        Integer maxCountConfig = CommonHelper.session.getPageLimits().getMaxCount();
        // A missing or non-positive max count falls back to 50.
        return maxCountConfig == null || maxCountConfig <= 0 ? 50 : maxCountConfig;
    }

    public boolean allowResourceFallback() {
        // Returns true here, so the Pubnub getters fall back to key resources. Subclasses can
        // override it.
        return true;
    }

    public final void connectGoogleApi() {
        // Connects only while gender or age is still unknown. The result arrives in onConnected.
        if (CommonHelper.getGender(getApplicationContext()).equalsIgnoreCase("UNKNOWN")
                || CommonHelper.getAgeStr(getApplicationContext()).equalsIgnoreCase("UNKNOWN")) {
            googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).build();
            googleApiClient.connect();
        }
    }

    public String getDisplayPackageName() {
        // In official-app mode with a forum config, the forum's package name is returned instead
        // of this app's.
        if (isOfficialApp && ForumConfigManager.INSTANCE.getForumWrapper() != null) {
            return ForumConfigManager.INSTANCE.getForumWrapper().getPackageName();
        }
        return getPackageName();
    }

    public void updateMemberProfile(MembershipUser user) {
        String memberId = String.valueOf(user.getMemberId());
        // The member id is stored synchronously, then the profile fields are updated and pushed to
        // analytics.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("memberId", memberId)
                .commit();
        UserProfile.getInstance().setMemberId(memberId);
        UserProfile.getInstance().setAccount(user.getBusinessUserId());
        UserProfile.getInstance().setUserId(String.valueOf(user.getUserId()));
        UserProfile.getInstance().setNickName(user.getDisplayName());
        getAnalyticsClient().setUserProperties();
    }

    public void updateUserProfile(int isSuperFan, boolean isArtist) {
        // Worked example: if subscriptionStatus is still -1 (never loaded), any argument counts as
        // a change and is stored.
        boolean isSuperFanChanged = subscriptionStatus != isSuperFan;
        // Compares against the combined artist and logged-in state, so a stored artist who is
        // logged out also counts as a change when true is passed.
        boolean isArtistChanged = isArtistAndLoggedIn() != isArtist;
        if (isSuperFanChanged) {
            setSubscriptionStatus(isSuperFan);
        }
        if (isArtistChanged) {
            setArtist(isArtist);
        }

        timber.log.Timber.d("updateUserProfile - isSuperFan: " + isSuperFan + "("
                + (isSuperFanChanged ? "change" : "unChange") + "), " + "isArtist: " + isArtist + "("
                + (!isArtistChanged ? "unChange" : "change") + ")");

        // Music is synced once if either flag changed, after both have been stored.
        if (isSuperFanChanged || isArtistChanged) {
            syncMusic();
        }
        if (CommonHelper.session.getSubscriptionState().isActive()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new UserProfileEvent(EventType.notifyDataSetChanged));
        }
    }

    public void syncMusic() {
        // Trial users have their song list removed. Everyone else triggers a forced dynamic config
        // download.
        if (instance.isTrialUser()) {
            timber.log.Timber.d("syncMusic ==> remove songs");
            ContentManager.peekInstance().removeSongList();
        } else {
            timber.log.Timber.d("syncMusic ==> update songs");
            ContentManager.peekInstance().downloadDynamicConfig(true);
        }
    }

    @SuppressLint("ApplySharedPref")
    public void setSubscriptionStatus(int subscriptionStatus) {
        // An unchanged value writes nothing and posts no events.
        if (this.subscriptionStatus != subscriptionStatus) {
            this.subscriptionStatus = subscriptionStatus;
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("subscriptionStatus", subscriptionStatus)
                    .commit();

            // Three refresh events are posted after the synchronous write, so subscribers read the
            // new status.
            org.greenrobot.eventbus.EventBus.getDefault().post(new DataSetChangedEvent(EventType.notifyDataSetChanged));
            org.greenrobot.eventbus.EventBus.getDefault().post(new TabEvent(EventType.notifyDataSetChanged));
            org.greenrobot.eventbus.EventBus.getDefault().post(new PermissionEvent(EventType.resetHeaderBadge));
        }
    }

    public final int checkGooglePlayServices(Context context) {
        // Returns the raw availability code, which initUserProperties stores unchanged.
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        timber.log.Timber.d("isGooglePlayServicesAvailable - resultCode: " + resultCode);
        return resultCode;
    }

    public void setPendingTask(CompletionListener pendingTask) {
        this.pendingTask = pendingTask;
    }

    public UserProfile getUserProperties() {
        return userProperties;
    }

    public AnalyticsManager getAnalyticsClient() {
        return analyticsClient;
    }

    /** True while the splash screen waits for the artist's config download. */
    public boolean configDownloading;

    public void setConfigDownloading(boolean downloading) {
        configDownloading = downloading;
    }

    public void setAppConfig(DeepLinkBean appConfig) {
        this.appConfig = appConfig;
    }

    public void setPostPromotion(PurchaseBean post) {
        postPromotion = post;
    }

    public PurchaseBean getPostPromotion() {
        return postPromotion;
    }

    @SuppressLint("ApplySharedPref")
    public void setTapHere(boolean tapHere) {
        this.tapHere = tapHere;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("tapHere", tapHere).commit();
    }

    public final void prepareShortPackName() {
        String appPackageName = getAppPackageName();
        // Worked example: "a.b.sample" gives "sample" and a truncated form of "samp". A name
        // without a dot is kept whole, because lastIndexOf returns -1.
        String name = appPackageName.substring(appPackageName.lastIndexOf(".") + 1);
        timber.log.Timber.d("prepareShortPackName - shortName: " + name);
        shortPackName = name;
        shortPackNameTruncated = shortPackName.length() > 4 ? shortPackName.substring(0, 4) : shortPackName;
    }

    public void setShowActionDot(boolean isShowActionDot) {
        this.isShowActionDot = isShowActionDot;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("isShowActionDot", isShowActionDot)
                .apply();
    }

    public void broadcastWaitCursor(boolean res) {
        // A local broadcast, so only receivers inside this app get the enabled flag.
        Intent intent = new Intent("notify_enable_wait");
        intent.putExtra("enabled", res);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public final void unconstraintPost(final Activity activity, final FeedPostItem post, final int stars) {
        // Requests the post's forum detail. The success result itself is not read, because only
        // success or error matters.
        ServiceManager.getInstance().getForumDetail(post.getPostId().longValue(), new ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                timber.log.Timber.d("Feed_unconstraintPost - onSuccess");
                // On success the post's constraint is disabled locally and the post is selected
                // before the consume event is logged.
                post.getConstraint().setEnabled(false);
                SysApplication.this.getDalbeViaManager().selectPost(post);
                // Both outcomes clear the loading callback. Only ApiException errors are shown to
                // the user.
                UserAccount.setLoadingCallback((ResultCallback) null);
                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setPostIdLong(post.getPostId().longValue());
                params.setAmount(stars);
                analytics.logEvent("CreditPostConsume", params);
            }

            @Override
            public void onError(Object error) {
                timber.log.Timber.e("Feed_unconstraintPost - onError");
                UserAccount.setLoadingCallback((ResultCallback) null);
                if (error instanceof ApiException) {
                    CommonHelper.showApiError(activity, (ApiException) error);
                }
            }
        });
    }

    /**
     * Unlocks the post when enough stars are available, otherwise offers to buy hearts and retries.
     */
    public final void unlockPostWithStars(final Activity activity, final FeedPostItem post, final int stars) {
        // With enough stars the post is unlocked at once. Otherwise the user is offered a heart
        // purchase.
        if (FeedUtils.canAfford(stars)) {
            unconstraintPost(activity, post, stars);
        } else {
            CommonHelper.showConfirmDialog(activity, instance.getString(R.string.boost_no_stars),
                    instance.getString(R.string.boost_no_stars_button), new CancelableCallback() {
                @Override
                public void onComplete() {
                    IapManager iapManager = IapManager.getInstance();
                    int amount = stars;
                    iapManager.startPurchase(amount, (status, map) -> {
                        timber.log.Timber.d("purchaseHearts - status: %s", status);
                        // Both success and failure rerun this method with the same amount, so if
                        // stars are still short the dialog appears again. Other statuses end the
                        // flow.
                        if (status == ResultType.onSuccess || status == ResultType.onFail) {
                            unlockPostWithStars(activity, post, amount);
                        }
                    });
                }

                @Override
                public void onCancel() {
                }
            }).show();
        }
    }

    public void confirmUnlockPost(final Activity activity, final FeedPostItem post) {
        // The post's constraint unit is the star cost shown in the dialog and passed on to the
        // unlock.
        final int stars = post.getConstraint().getConstraintUnit();
        CommonHelper.showTwoButtonDialog(activity,
                String.format(activity.getString(R.string.StarUnlockConfirmation), String.valueOf(stars)),
                getString(android.R.string.no), getString(android.R.string.yes), new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // The confirm button starts the unlock. onFailure does nothing.
                unlockPostWithStars(activity, post, stars);
            }

            @Override
            public void onFailure() {
            }
        }).show();
    }
}
