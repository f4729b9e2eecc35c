/*
 * Fresco postprocessor that copies a decoded bitmap into a new pipeline bitmap and can blur and
 * tint the copy. The copy is scaled down when the source is taller than the device's maximum
 * texture size. The pipeline uses getPostprocessorCacheKey to cache results and calls process to
 * produce them, and both read the two constructor fields.
 */
package app.boost;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.nativecode.NativeBlurFilter;
import com.facebook.imagepipeline.request.BasePostprocessor;

import mobi.quarador.music.standard.application.SysApplication;

public class BlurPostprocessor extends BasePostprocessor {

    public final Paint paint = new Paint();
    public boolean blurEnabled;
    public String cacheKeyTag;


    public BlurPostprocessor(boolean blurEnabled, String cacheKeyTag) {
        super();
        this.blurEnabled = blurEnabled;

        this.cacheKeyTag = cacheKeyTag;
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // The key joins the tag with the blur flag, so the blurred and plain results for one tag
        // are cached separately.
        return new SimpleCacheKey(cacheKeyTag + "processor" + String.valueOf(blurEnabled));
    }

    @Override
    public CloseableReference<Bitmap> process(
            Bitmap srcBitmap, PlatformBitmapFactory bitmapFactory) {
        timber.log.Timber.d("StartInProgress", new Object[0]);

        final int MAX_TEXTURE_SIZE_THRESHOLD = SysApplication.instance.getMaxTextureSize();

        // Only the height is compared with the limit. When the height is over it, the width is
        // scaled by the same ratio using integer division: a limit of 4096 and a 3000x6000 source
        // give 2048x4096.
        int maxDstWidth = (srcBitmap.getHeight() > MAX_TEXTURE_SIZE_THRESHOLD) ? srcBitmap.getWidth() * MAX_TEXTURE_SIZE_THRESHOLD / srcBitmap.getHeight() : srcBitmap.getWidth();
        int dstWidth = maxDstWidth;
        int dstHeight = (srcBitmap.getHeight() > MAX_TEXTURE_SIZE_THRESHOLD) ? MAX_TEXTURE_SIZE_THRESHOLD: srcBitmap.getHeight();
        CloseableReference<Bitmap> ref = bitmapFactory.createBitmap(
                dstWidth, dstHeight);

        try {
            Bitmap destBitmap = ref.get();
            Canvas canvas = new Canvas(destBitmap);
            canvas.drawBitmap(srcBitmap, null, new Rect(0, 0, destBitmap.getWidth(), destBitmap.getHeight()), paint);
          if (blurEnabled ) {
             // Blurs the destination in place after the scaled draw, so the blur runs on the
             // smaller image.
             NativeBlurFilter.iterativeBoxBlur(destBitmap, 2, 128);
              canvas.drawColor(0x4D000000);
            }
            timber.log.Timber.d("EndInProgress", new Object[0]);
            // The caller gets its own clone. The finally block closes the local reference, which
            // also frees the bitmap if anything above throws.
            return CloseableReference.cloneOrNull(ref);
        } finally {
            CloseableReference.closeSafely(ref);
        }
    }
}
