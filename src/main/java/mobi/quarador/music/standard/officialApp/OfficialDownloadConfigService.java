/*
 * A started Android service that downloads a forum's config and its images, reporting progress
 * through local broadcasts with the action OfficialDownloadIntent. onStartCommand starts the
 * fetch, and fetchForumConfig stores the config, reports 50 and prepares the cache folders and
 * sticker bundles. For the official app it then loads four images, each adding 10 whether it was
 * loaded, cached, absent, or given up on after retries through retryImage and loadOrRetry. A value
 * of 90 or more stops the service, while -1 reports a failure. The static Companion holds the
 * shared cache folder set by prepareCache, cache file naming, bitmap saving and the update check
 * handled by ConfigUpdateCallback.
 */
package mobi.quarador.music.standard.officialApp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.api.ApiCallback;
import app.api.ServiceManager;
import app.base.TorbetroUnzipper;
import app.config.ForumConfigManager;
import app.official.config.ConfigLoadRunnable;
import app.official.config.ForumConfigCallback;
import app.official.config.OfficialImageHelper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import app.analytics.CommonHelper;

import io.swagger.client.forum.model.ForumConfig;
import io.swagger.client.forum.model.ForumGetConfigResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import kotlin.NotImplementedError;
import kotlin.text.StringsKt;

import network.remote.api.AdConfigHolder;

import mobi.quarador.music.standard.application.SysApplication;

import util.log.AppLogger;

public final class OfficialDownloadConfigService extends Service {

    /**
     * Last reported state: 50 after the config is stored, plus 10 per finished image, so four
     * images reach 90; -1 marks failure.
     */
    public int progress;

    /**
     * URLs of the images being loaded, kept so retryImage can tell which image a failure belongs
     * to.
     */
    public String subscriptionBackgroundUrl;
    public String spotifyBannerUrl;
    public String stickerIconUrl;
    public String artistIconUrl;

    /**
     * Failed-load counts per image, read by loadOrRetry to decide when to give up.
     */
    public int subscriptionBackgroundAttempts;
    public int spotifyBannerAttempts;
    public int stickerIconAttempts;
    public int artistIconAttempts;

    /**
     * When true in a non-official build, the fetched config goes through updateForumConfig instead
     * of being written to file.
     */
    public boolean offline;

    @Override
    public IBinder onBind(Intent intent) {
        throw new NotImplementedError("An operation is not implemented: " + "not implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing intent or empty forumId stops the service at once; START_NOT_STICKY keeps the
        // system from recreating it without a new intent.
        if(intent != null && !intent.getExtras().getString("forumId", "").equals("")) {
            if ("downloadConfig".equals(intent.getAction())) {
                String forumIdentifier = intent.getExtras().getString("forumId");
                ServiceManager.getInstance().getConfigService().fetchConfig(forumIdentifier,
                        new ForumConfigCallback(this, forumIdentifier));
            } else if ("downloadSingleArtistConfig".equals(intent.getAction())) {
                String forumIdentifier = intent.getExtras().getString("forumId");
                // Fetches the config, then ConfigLoadRunnable runs on this thread's looper after
                // 3000 ms, whether or not the fetch has finished by then.
                fetchForumConfig(forumIdentifier, "");
                Handler mHandler = new Handler();
                mHandler.postDelayed(new ConfigLoadRunnable(this), 3000);
            }
        } else {
            stopSelf();
        }
        return Service.START_NOT_STICKY;
    }


    /**
     * Static entry points used by the callbacks below; they only forward to the instance methods.
     */
    public static final void notifyProgress(OfficialDownloadConfigService service, int state) {
        service.updateProgress(state);
    }

    public static final void onImageFailed(OfficialDownloadConfigService service, String imageUrl) {
        service.retryImage(imageUrl);
    }

    /**
     * Progress from this callback is -1 on a wrong response type, missing data, an exception or a
     * request error; otherwise it is 50 followed by one +10 per image.
     */
    public final void fetchForumConfig(final String forumId, String lastUpdatedAt) {
        ServiceManager.getInstance().getConfigService().fetchConfigUpdate(forumId, lastUpdatedAt,
                new ApiCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        if (o instanceof ForumGetConfigResponse) {
                            try {
                                ForumConfig data = ((ForumGetConfigResponse) o).getData();
                                if (data == null) {
                                    notifyProgress(OfficialDownloadConfigService.this, -1);
                                    return;
                                }
                                // Non-official offline runs apply the config in memory. Every
                                // other case writes it to official_config.txt and then needs a
                                // wrapper, else it reports -1.
                                if (!SysApplication.instance.isOfficialApp() && offline) {
                                    ForumConfigManager.instance.updateForumConfig(data);
                                } else {
                                    ForumConfigManager.instance.storeForumConfig(data, "official_config.txt", false);
                                    if (ForumConfigManager.instance.getForumWrapper() == null) {
                                        notifyProgress(OfficialDownloadConfigService.this, -1);
                                        return;
                                    }
                                    AppLogger.info(String.valueOf(ForumConfigManager.instance.getForumWrapper()));
                                }
                                notifyProgress(OfficialDownloadConfigService.this, 50);
                                // Must run before any loadImage call, since it sets the static
                                // cacheFolder that loadImage uses for cache file names.
                                companion.prepareCache(false);
                                // Non-official builds stop at 50 and never reach the 90 that stops
                                // the service.
                                if (!SysApplication.instance.isOfficialApp()) return;
                                ServiceManager.getInstance().refreshServiceClients();

                                // The artist photo is downloaded outside the progress count, so it
                                // never adds 10.
                                if(ForumConfigManager.instance.getForumWrapper().getArtistPhotoUrl() != null) {
                                    OfficialImageHelper.Companion.downloadAndCacheImage(SysApplication.appContext,
                                            ForumConfigManager.instance.getForumWrapper().getArtistPhotoUrl(), "artistPhoto");
                                }

                                // Each of the four images adds exactly one step of 10, directly
                                // when its URL is null, so the total reaches 90 even with no
                                // images.
                                if(ForumConfigManager.instance.getForumWrapper().getSubscriptionBackgroundImageUrl() != null) {
                                    subscriptionBackgroundUrl = ForumConfigManager.instance.getForumWrapper().getSubscriptionBackgroundImageUrl();
                                    loadImage(subscriptionBackgroundUrl, "subscriptionBackground");
                                } else {
                                    updateProgress(progress + 10);
                                }

                                if(ForumConfigManager.instance.getForumWrapper().getSpotifyBannerImageUrl() != null) {
                                    spotifyBannerUrl = ForumConfigManager.instance.getForumWrapper().getSpotifyBannerImageUrl();
                                    loadImage(spotifyBannerUrl, "spotifyBanner");
                                } else {
                                    updateProgress(progress + 10);
                                }

                                if(ForumConfigManager.instance.getForumWrapper().getStickerIconUrl() != null) {
                                    stickerIconUrl = ForumConfigManager.instance.getForumWrapper().getStickerIconUrl();
                                    loadImage(stickerIconUrl, "stickerIcon");
                                } else {
                                    updateProgress(progress + 10);
                                }

                                if(ForumConfigManager.instance.getForumWrapper().getArtistIconUrl() != null) {
                                    artistIconUrl = ForumConfigManager.instance.getForumWrapper().getArtistIconUrl();
                                    loadImage(artistIconUrl, "artistIcon");
                                } else {
                                    updateProgress(progress + 10);
                                }

                            } catch (Exception e) {
                                notifyProgress(OfficialDownloadConfigService.this, -1);
                            }
                        } else {
                            notifyProgress(OfficialDownloadConfigService.this, -1);
                        }
                    }

                    @Override
                    public void onError(Object o) {
                        notifyProgress(OfficialDownloadConfigService.this, -1);
                    }
                });
    }

    public final void loadImage(final String imageUrl, final String preferenceKey){
       // The literal text "null" is treated like a missing URL and counted as done.
       if(imageUrl == null || "null".equals(imageUrl)) {
            updateProgress(progress + 10);
            return;
        }
        // Cache files are named from the URL's last two path parts, so an existing non-empty file
        // skips the download.
        final File cacheFile = companion.fileForUrl(cacheFolder, imageUrl);
        if(cacheFile.exists() && cacheFile.length() > 0) updateProgress(progress + 10);
        else ImageLoader.getInstance().loadImage( imageUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {}

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Failures go through retryImage, which counts attempts per image.
                    onImageFailed(OfficialDownloadConfigService.this, imageUri);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // Progress advances even when the loader returns no bitmap, in which case
                    // nothing is saved.
                    if(bitmap != null) companion.saveBitmap(getBaseContext(), cacheFile, bitmap, preferenceKey);
                    updateProgress(progress + 10);
                }

                // A cancelled load adds no progress.
                @Override
                public void onLoadingCancelled(String imageUri, View view) {}
            });
    }

    /**
     * Matches the failed URL against the four stored URLs in order. A URL matching none of them is
     * ignored, and its image never adds its 10.
     */
    public final void retryImage(String imageUrl) {
        if(imageUrl != null) {
            if(imageUrl.equals(subscriptionBackgroundUrl)){
                // Post-increment passes the count from before this failure. Failures one to four
                // pass 0 to 3 and reload; the fifth passes 4 and gives up, so an image is loaded
                // at most five times.
                loadOrRetry(subscriptionBackgroundAttempts++, subscriptionBackgroundUrl, "subscriptionBackground");
            } else if(imageUrl.equals(spotifyBannerUrl)) {
                loadOrRetry(spotifyBannerAttempts++, spotifyBannerUrl, "spotifyBanner");
            } else if(imageUrl.equals(stickerIconUrl)) {
                loadOrRetry(stickerIconAttempts++, stickerIconUrl, "stickerIcon");
            }else if(imageUrl.equals(artistIconUrl)) {
                loadOrRetry(artistIconAttempts++, artistIconUrl, "artistIcon");
            }
        }
    }

    public final void loadOrRetry(int attempts, String url, String imageType) {
        // Giving up still adds 10, so the total can reach 90.
        if(attempts > 3) updateProgress(progress + 10);
        else loadImage(url, imageType);
    }

    /**
     * Each call replaces progress with the given state, including -1, and broadcasts it under the
     * extra IntentProcess. From 90 on it also stops the service.
     */
    public final synchronized void updateProgress(int state) {
        progress = state;
        Intent intent = new Intent("OfficialDownloadIntent");
        intent.putExtra("IntentProcess", state);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        if(state >= 90) stopSelf();
    }

    /**
     * Static state reached through Companion; cacheFolder stays null until prepareCache runs.
     */
    public static String currentForumId = "";
    public static String apiBaseUrl = "";
    public static File cacheFolder;

    public static final Companion companion = new Companion();

    /**
     * A single shared instance holding helpers that need no service instance.
     */
    public static final class Companion{

        private Companion(){}

        public final void setCurrentForumId( String value ){
            currentForumId = value;
        }

        public final String getCurrentForumId(){
            return currentForumId;
        }

        public final void setApiBaseUrl( String value ){
            apiBaseUrl = value;
        }

        public final String getApiBaseUrl(){
            return apiBaseUrl;
        }

        /**
         * Splits on every slash, joins the last two parts, then removes all dots: img/logo.png
         * gives imglogopng, and a bare logo.png gives logopng.
         */
        public final File fileForUrl(File aCacheDir, String urlString ) {
            // http://www.example.com/folder/logo.png
            List<String> paths = StringsKt.split( urlString
                    , new String[]{"/"}
                    , false
                    , 0 );

            String resultFileName;

            // split returns at least one element, even for an empty string, so the single-part
            // branch always has a last element.
            if( paths.size() >= 2 ) {
                // Last path node - logo.png
                String urlFilename = paths.get( paths.size() - 1 );
                String urlDirectory = paths.get( paths.size() - 2 );

                resultFileName = urlDirectory + urlFilename;
            } else {
                String urlFilename = paths.get( paths.size() - 1 );
                resultFileName = urlFilename;
            }

            resultFileName = resultFileName.replace( ".", "" );

            return new File( aCacheDir, resultFileName );
        }

        /**
         * Writes the bitmap as JPEG at quality 100, then stores the file name, not the path, in
         * preferences under the given key; any error is rethrown unchanged.
         */
        public final void saveBitmap(Context context, File file, Bitmap bitmap, String preferencesKey) {
            OutputStream outStream;
            try {
                outStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                outStream.flush();
                outStream.close();
                CommonHelper.putPrefString(context, preferencesKey, file.getName());
            } catch (Throwable err) {
                throw rethrow(err);
            }
        }

        /**
         * ConfigUpdateCallback applies the reply only if it is newer than the stored config,
         * unless lastUpdatedAt is empty.
         */
        public final void checkForumUpdate(final String forumId, String lastUpdatedAt) {
            ServiceManager.getInstance().getConfigService().fetchConfigUpdate(forumId, lastUpdatedAt, new ConfigUpdateCallback(lastUpdatedAt));
        }

        /**
         * Each non-null image URL is passed through AdConfigHolder.decryptDes before download,
         * under the same preference keys loadImage uses. The first failure skips the remaining
         * downloads and is rethrown.
         */
        public final void cacheImages( ForumConfig forumConfig ){
            try {
                if( forumConfig.getArtistIconUrl() != null ) {
                    OfficialImageHelper.Companion.downloadAndCacheImage(
                            SysApplication.appContext, AdConfigHolder.decryptDes(forumConfig.getArtistIconUrl()), "artistIcon");
                }
                if( forumConfig.getSubscriptionBackgroundImageUrl() != null ) {
                    OfficialImageHelper.Companion.downloadAndCacheImage(
                            SysApplication.appContext, AdConfigHolder.decryptDes(forumConfig.getSubscriptionBackgroundImageUrl()), "subscriptionBackground");
                }
                if( forumConfig.getSpotifyBannerImageUrl() != null ) {
                    OfficialImageHelper.Companion.downloadAndCacheImage(
                            SysApplication.appContext, AdConfigHolder.decryptDes(forumConfig.getSpotifyBannerImageUrl()), "spotifyBanner");
                }
                if( forumConfig.getStickerIconUrl() != null ) {
                    OfficialImageHelper.Companion.downloadAndCacheImage(
                            SysApplication.appContext, AdConfigHolder.decryptDes(forumConfig.getStickerIconUrl()), "stickerIcon");
                }
                if( forumConfig.getArtistPhotoUrl() != null ) {
                    OfficialImageHelper.Companion.downloadAndCacheImage(
                            SysApplication.appContext, AdConfigHolder.decryptDes(forumConfig.getArtistPhotoUrl()), "artistPhoto");
                }
            }catch( Throwable e){
                throw rethrow(e);
            }
        }

        /**
         * If resetTorbetro is true, the sticker cache is cleared before the folders are recreated.
         * Creating folders that already exist is harmless.
         */
        public final void prepareCache(boolean resetTorbetro){
            if (resetTorbetro) AdConfigHolder.clearStickerCache(SysApplication.appContext);

            Context ctx = SysApplication.appContext;

            File appCacheFolder = ctx.getCacheDir();
            // The leading slash in the child name still resolves under the cache dir, giving
            // <cache>/officialApp.
            cacheFolder = new File(appCacheFolder, "/officialApp");
            cacheFolder.mkdirs();

            appCacheFolder = ctx.getCacheDir();

            File stickerCacheFile = new File(appCacheFolder, "/stickers");
            stickerCacheFile.mkdirs();

            // One folder per forum id under <cache>/stickers.
            File forumCacheFile = new File(stickerCacheFile, "/" + ForumConfigManager.instance.getForumWrapper().getForumId());
            forumCacheFile.mkdirs();

            if( ForumConfigManager.instance.getForumWrapper() != null) {
                List<String> files = ForumConfigManager.instance.getForumWrapper().getStickerBundleUrls();
                if (files != null) {
                    for (String file : files) {
                        // Only links starting with http are considered; the archive name is the
                        // text after the last slash.
                        if (file.startsWith("http")) {
                            String torbetroFileName = file.substring(file.lastIndexOf("/") + 1);
                            // only archive names in the sticker bundle naming scheme are downloaded
                            if (torbetroFileName.matches("^[a-z]\\d{3}\\w*_\\d{2}_0[12]\\.zip$") && !AdConfigHolder.isTorbetroUnpacked(torbetroFileName)) {
                                String torbetroFileUrl = file;
                                // For example, b001abc_12_01.zip passes the name check, while
                                // B001_12_01.zip and b001_12_03.zip do not. A passing archive is
                                // downloaded for the folder <cache>/b001abc_12_01, and that folder
                                // is also handed to TorbetroUnzipper.
                                String torbetroFolderName = torbetroFileName.substring(0, torbetroFileName.lastIndexOf("."));
                                Context context = SysApplication.appContext;
                                AppLogger.info("downloadAndUnzipTorbetro(" + torbetroFileUrl + " , " + torbetroFolderName + ")");
                                File torbetroFolder = new File(context.getCacheDir(), torbetroFolderName);
                                AdConfigHolder.downloadFile(torbetroFileUrl, torbetroFolder, new TorbetroUnzipper(torbetroFolder, context));
                            }
                        }
                    }
                }
            }

        }

        // passes checked exceptions on to the caller unchanged
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so the original throwable is thrown as is while
            // the compiler sees only T. The RuntimeException return type lets callers write throw
            // rethrow(e).
            throw (T) thrown;
        }

    }
}
