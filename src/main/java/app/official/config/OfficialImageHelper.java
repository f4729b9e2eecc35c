/*
 * Picks and shows the artist icon and promotional images for the official app build, falling back
 * to bundled drawables. Each per-image method reads a URL from the current ForumConfig and hands
 * it to showConfigImage. That method tries a file already cached in the cache directory's
 * officialApp folder, whose name is kept in a preference, then a download through Universal Image
 * Loader, then a placeholder. Downloads complete in ArtistImageListener or ConfigImageListener,
 * which pass the bitmap and preference key to saveBitmap. getArtistIconUri applies the same order
 * to the artist icon and returns a URI string that displayImage and loadRoundedBitmap consume.
 */
package app.official.config;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import app.analytics.CommonHelper;
import app.config.ForumConfigManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a883.R;

import io.swagger.client.forum.model.ForumConfig;

import java.io.File;

import mobi.quarador.music.standard.application.SysApplication;

public final class OfficialImageHelper {
    /**
     * Single shared instance; the private constructor keeps it the only one.
     */
    public static final Companion Companion = new Companion();

    /** Static forms of the companion's helpers, for the Kotlin callers. */
    public static String getArtistName(Context context) {
        return Companion.getArtistName(context);
    }

    public static Bitmap loadRoundedBitmap(Context context) {
        return Companion.loadRoundedBitmap(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void showArtistPhoto(Context context, View view) {
            // A null config gives a null URL, which showConfigImage treats like an empty one: a
            // valid cached file is still used, otherwise the placeholder is shown.
            ForumConfig forumConfig = ForumConfigManager.instance.getForumConfig();
            showConfigImage(context, view, "artistPhoto", R.drawable.pimgpsh_fullsize_distr, forumConfig != null ? forumConfig.getArtistPhotoUrl() : null);
        }

        public final void showSubscriptionBackground(Context context, View view) {
            ForumConfig forumConfig = ForumConfigManager.instance.getForumConfig();
            showConfigImage(context, view, "subscriptionBackground", R.drawable.subscription_bg_s8, forumConfig != null ? forumConfig.getSubscriptionBackgroundImageUrl() : null);
        }

        public final void showSpotifyBanner(Context context, ImageView imageView) {
            ForumConfig forumConfig = ForumConfigManager.instance.getForumConfig();
            showConfigImage(context, imageView, "spotifyBanner", R.drawable.spotify_linkage_banner, forumConfig != null ? forumConfig.getSpotifyBannerImageUrl() : null);
        }

        public final void showStickerIcon(Context context, View view) {
            ForumConfig forumConfig = ForumConfigManager.instance.getForumConfig();
            showConfigImage(context, view, "stickerIcon", R.drawable.keyboard_sticker, forumConfig != null ? forumConfig.getStickerIconUrl() : null);
        }

        public final void showImage(Context context, ImageView imageView) {
            displayImage(context, imageView, false, false);
        }

        public final void showCircularImage(Context context, ImageView imageView) {
            displayImage(context, imageView, true, true);
        }

        public final void showPaddedImage(Context context, ImageView imageView) {
            // The values are raw pixels, not density-independent units, so the visible gap shrinks
            // on denser screens.
            imageView.setPadding(15, 15, 15, 15);
            displayImage(context, imageView, true, false);
        }

        /**
         * circular only matters when rounded is true; displayImage(context, view, false, true)
         * behaves exactly like (false, false).
         */
        public final void displayImage(Context context, ImageView imageView, boolean rounded, boolean circular) {
            if (rounded) {
                com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
                if (circular) {
                    // A corner radius of 360 against 20 in the other branch; on an image whose
                    // short side is at most 720 pixels the corner arcs meet and give a fully round
                    // shape.
                    builder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(360));
                } else {
                    builder.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20));
                }
                // The rounded icon is kept only in the disk cache, not in memory, and the view is
                // cleared before loading so an earlier image does not stay visible while this one
                // loads.
                builder.cacheInMemory(false);
                builder.cacheOnDisk(true);
                builder.resetViewBeforeLoading(true);
                // IN_SAMPLE_INT subsamples by a whole factor, and RGB_565 stores 2 bytes per pixel
                // without alpha, so a 200 by 200 icon takes 80,000 bytes instead of 160,000.
                builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
                builder.considerExifParams(true);
                builder.bitmapConfig(Bitmap.Config.RGB_565);
                com.nostra13.universalimageloader.core.DisplayImageOptions options = builder.build();
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(getArtistIconUri(context), imageView, options);
                return;
            }
            ImageLoader imageLoader = ImageLoader.getInstance();
            // Without options the loader's global default display options apply, so there is no
            // rounding here.
            imageLoader.displayImage(getArtistIconUri(context), imageView);
        }

        public final Bitmap loadRoundedBitmap(Context context) {
            String artistIconUri = getArtistIconUri(context);
            Resources resources = context.getResources();
            Bitmap bitmap;
            if (artistIconUri.startsWith("file://")) {
                bitmap = BitmapFactory.decodeFile(artistIconUri.substring("file://".length()));
            } else if (artistIconUri.startsWith("drawable://")) {
                // getArtistIconUri only builds this form from an int, so the suffix parses as a
                // resource id.
                bitmap = BitmapFactory.decodeResource(context.getResources(), Integer.parseInt(artistIconUri.substring("drawable://".length())));
            } else {
                bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.notzz_icon);
            }
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(resources, bitmap);
            roundedBitmapDrawable.setCornerRadius(30.0f);
            Bitmap bitmap2;
            if ((Object) roundedBitmapDrawable instanceof BitmapDrawable) {
                bitmap2 = ((BitmapDrawable) (Object) roundedBitmapDrawable).getBitmap();
            } else {
                int intrinsicWidth = roundedBitmapDrawable.getIntrinsicWidth();
                int intrinsicHeight = roundedBitmapDrawable.getIntrinsicHeight();
                // Draw with a 10% inset on each side
                int inset = (int) (intrinsicWidth * 0.1);
                // -1 is PixelFormat.OPAQUE, so only a drawable that is not opaque gets the
                // ARGB_8888 format that keeps alpha.
                bitmap2 = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
                        roundedBitmapDrawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap2);
                roundedBitmapDrawable.setBounds(inset, inset, intrinsicWidth - inset, intrinsicHeight - inset);
                roundedBitmapDrawable.draw(canvas);
            }
            return bitmap2;
        }

        public final String getArtistName(Context context) {
            SysApplication instance = SysApplication.getInstance();
            // Builds other than the official app skip the config and always use the bundled string
            // resource.
            if (instance.isOfficialApp()) {
                ForumConfig forumConfig = ForumConfigManager.instance.getForumConfig();
                // In the official app a null config falls back to the bundled artist name.
                if (forumConfig != null) {
                    return forumConfig.getArtistName();
                }
            }
            return context.getString(R.string.artistName);
        }

        public final void loadImage(Context context, View view, String url, String preferencesKey, int placeholderRes) {
            // A null URL does nothing at all and the view is left as it is; showConfigImage
            // screens out null and empty URLs before calling this.
            if (url != null) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.loadImage(url, new ArtistImageListener(view, context, url, preferencesKey, placeholderRes));
            }
        }

        /**
         * Starts a download that has no view, only to fill the cache; the image becomes visible
         * the next time a caller reads the cached file.
         */
        public final void downloadAndCacheImage(Context context, String url, String preferencesKey) {
            if (url != null) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.loadImage(url, new ConfigImageListener(context, url, preferencesKey));
            }
        }

        // Uses the image cached under /officialApp if it decodes, else downloads url, else shows the placeholder.
        public final void showConfigImage(Context context, View view, String preferencesKey, int placeholderRes, String url) {
            SysApplication instance = SysApplication.getInstance();
            if (instance.isOfficialApp()) {
                // An empty preference means no file name has been recorded yet, so the cache is
                // skipped and the download path runs.
                CharSequence oaImageName = CommonHelper.getPrefString(context, preferencesKey);
                if (oaImageName.length() > 0) {
                    File file = new File(context.getCacheDir(), "/officialApp");
                    String path = new File(file, CommonHelper.getPrefString(context, preferencesKey)).getPath();
                    // The decode test checks that the recorded file still exists and is a readable
                    // image. A missing or broken file falls through to the download.
                    if (BitmapFactory.decodeFile(path) != null) {
                        if (view instanceof ImageView) {
                            path = new File(file, CommonHelper.getPrefString(context, preferencesKey)).getPath();
                            ((ImageView) view).setImageBitmap(BitmapFactory.decodeFile(path));
                            return;
                        }
                        path = new File(file, CommonHelper.getPrefString(context, preferencesKey)).getPath();
                        // A view that is not an ImageView gets the cached file as its background
                        // drawable.
                        view.setBackground(Drawable.createFromPath(path));
                        return;
                    }
                }
                // With nothing cached and no URL, only the placeholder remains.
                if (url == null || url.length() == 0) {
                    showPlaceholder(view, placeholderRes);
                    return;
                }
                loadImage(context, view, url, preferencesKey, placeholderRes);
                return;
            }
            // Builds other than the official app never read the cache or download; they always
            // show the bundled placeholder.
            showPlaceholder(view, placeholderRes);
        }

        public final void showPlaceholder(View view, int placeholderRes) {
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                imageView.setImageResource(placeholderRes);
                // Only the sticker placeholder is tinted with the secondary colour; every other
                // placeholder is shown untinted.
                if (placeholderRes == R.drawable.keyboard_sticker) {
                    Application application = SysApplication.getInstance();
                    imageView.setColorFilter(application.getResources().getColor(R.color.secondary_color));
                    return;
                }
                return;
            }
            // Views that are not an ImageView get the placeholder as their background instead of
            // their image content.
            view.setBackgroundResource(placeholderRes);
        }

        public final String getArtistIconUri(Context context) {
            SysApplication instance = SysApplication.getInstance();
            if (instance.isOfficialApp()) {
                CharSequence oaArtistIcon = CommonHelper.getPrefString(context, "artistIcon");
                if (oaArtistIcon.length() > 0) {
                    File file = new File(context.getCacheDir(), "/officialApp");
                    String path = new File(file, CommonHelper.getPrefString(context, "artistIcon")).getPath();
                    if (BitmapFactory.decodeFile(path) != null) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("file://");
                        stringBuilder.append(new File(file, CommonHelper.getPrefString(context, "artistIcon")).getPath());
                        return stringBuilder.toString();
                    }
                }
                if (ForumConfigManager.instance.getForumConfig() != null) {
                    ForumConfig forumConfig = ForumConfigManager.instance.getForumConfig();
                    CharSequence artistIconUrl = forumConfig.getArtistIconUrl();
                    if (artistIconUrl != null && artistIconUrl.length() != 0) {
                        forumConfig = ForumConfigManager.instance.getForumConfig();
                        downloadAndCacheImage(context, forumConfig.getArtistIconUrl(), "artistIcon");
                        ForumConfig refreshedConfig = ForumConfigManager.instance.getForumConfig();
                        return refreshedConfig.getArtistIconUrl();
                    }
                }
                int iconResourceId = ForumConfigManager.instance.getIconResId();
                // Only a positive id is used as a resource; zero or a negative value falls through
                // to the fixed URI.
                if (iconResourceId > 0) {
                    return "drawable://" + iconResourceId;
                }
            }
            // Reached by builds other than the official app, and by the official app when no
            // cache, URL or positive resource id is available.
            return "drawable://2131231308";
        }
    }
}
