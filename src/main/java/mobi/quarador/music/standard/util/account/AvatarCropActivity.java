/*
 * Runs the avatar pick-and-crop flow. On a fresh start, onCreate launches the system picker only
 * when the "ACTION" extra is "action-gallery"; otherwise it finishes as cancelled. The picked
 * content is copied to avatar_source.jpg in the cache, decoded through
 * CommonHelper.loadScaledBitmap with 1024, and shown in the PhotoView. When the activity is
 * recreated, the same file is decoded again. Done draws the PhotoView as shown, cuts out the
 * rectangle at the CropBounds edges and writes it to avatar_crop.jpg, whose path is returned. A
 * failed read, decode or write ends with RESULT_CANCELED.
 */
package mobi.quarador.music.standard.util.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import app.analytics.CommonHelper;
import app.core.shared.features.cropper.overlay.edge.CropBounds;

import quarador.android.a883.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mobi.quarador.music.standard.cropper.cropoverlay.CropOverlayView;
import mobi.quarador.music.standard.cropper.photoview.PhotoView;

import timber.log.Timber;

/**
 * Picks a photo ("ACTION" = "action-gallery"), lets the user move and zoom it under the crop frame
 * and returns the square cut out as a JPEG file in the "image-path" extra.
 */
public class AvatarCropActivity extends Activity {

    /**
     * Lets onActivityResult tell the picker's answer from any other result.
     */
    public static final int REQUEST_PICK_PHOTO = 1;

    public PhotoView cropPhoto;
    public CropOverlayView cropOverlayView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar_crop);

        cropPhoto = findViewById(R.id.avatar_crop_photo);
        cropOverlayView = findViewById(R.id.avatar_crop_overlay);
        // The picture is kept under the crop frame while it is moved and zoomed.
        cropPhoto.setImageBoundsListener(() -> cropOverlayView.getImageBounds());

        Button cancelButton = findViewById(R.id.btnCropCancel);
        cancelButton.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button doneButton = findViewById(R.id.btnCropDone);
        doneButton.setOnClickListener(v -> saveCroppedImage());

        // savedInstanceState is null only on first creation, so a rotation does not open the
        // picker again.
        if (savedInstanceState == null) {
            if ("action-gallery".equals(getIntent().getStringExtra("ACTION"))) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(pick, REQUEST_PICK_PHOTO);
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        } else {
            // After a restart the photo picked earlier is shown again from the private copy.
            File source = new File(getCacheDir(), "avatar_source.jpg");
            // If no photo was copied yet, nothing is loaded and the screen stays open for a pick
            // result still to come.
            if (source.exists()) {
                try {
                    reloadPhoto(source);
                } catch (IOException e) {
                    Timber.w(e, "onCreate - cannot reload the picked photo");
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        }
    }

    private void reloadPhoto(File source) throws IOException {
        Bitmap bitmap = CommonHelper.loadScaledBitmap(Uri.fromFile(source), 1024);
        // A null decode becomes an IOException, so the caller handles it on the same path as a
        // read failure.
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        showPhoto(bitmap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_PHOTO) {
            return;
        }
        // A cancelled pick, or a result without a URI, ends the flow as cancelled.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            // A private copy gives the scaled decode a file path to read the orientation from.
            File source = new File(getCacheDir(), "avatar_source.jpg");
            // FileOutputStream truncates the file, so each pick replaces the previous copy.
            copyToFile(data.getData(), source);
            Bitmap bitmap = CommonHelper.loadScaledBitmap(Uri.fromFile(source), 1024);
            if (bitmap == null) {
                throw new IOException("cannot decode " + data.getData());
            }
            showPhoto(bitmap);
        } catch (IOException e) {
            Timber.w(e, "onActivityResult - cannot read the picked photo");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /** The shorter side of the photo fills the crop frame at the smallest zoom. */
    public final void showPhoto(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // The scale makes the shorter side one pixel longer than the frame. For an 800x600 photo
        // and a 300x300 frame, side is 600 and the scale is 301/600, about 0.50, so the 600 side
        // spans 301 px. The double and triple of that scale are the other two zoom levels.
        float side = Math.min(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        float photoScale = (Math.max(CropBounds.getWidth(), CropBounds.getHeight()) + 1.f) / side;
        cropPhoto.setScaleLevels(photoScale, photoScale * 2, photoScale * 3);
        cropPhoto.setImageDrawable(drawable);
        cropPhoto.setScale(photoScale);
    }

    /**
     * Cuts the area under the crop frame out of the photo as it is shown and returns its file.
     */
    public final void saveCroppedImage() {
        // With no photo, or a view not yet laid out, there is nothing to cut; the tap is ignored
        // and the screen stays open.
        if (cropPhoto.getDrawable() == null || cropPhoto.getWidth() <= 0 || cropPhoto.getHeight() <= 0) {
            return;
        }
        // Drawing the view captures the zoom and pan as the user sees them; RGB_565 stores no
        // alpha, which suits JPEG output.
        Bitmap shown = Bitmap.createBitmap(cropPhoto.getWidth(), cropPhoto.getHeight(), Bitmap.Config.RGB_565);
        cropPhoto.draw(new Canvas(shown));

        // Both corners are clamped to the drawn bitmap. With a 1080 px wide bitmap, left 900 and a
        // 300 px frame, width becomes 180.
        int left = Math.max(0, (int) CropBounds.LEFT.coordinate);
        int top = Math.max(0, (int) CropBounds.TOP.coordinate);
        int width = Math.min(shown.getWidth() - left, (int) CropBounds.getWidth());
        int height = Math.min(shown.getHeight() - top, (int) CropBounds.getHeight());
        Bitmap cropped = Bitmap.createBitmap(shown, left, top, width, height);

        // Fixed name, so each crop overwrites the last one.
        File output = new File(getCacheDir(), "avatar_crop.jpg");
        try (OutputStream out = new FileOutputStream(output)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Timber.w(e, "saveCroppedImage - cannot write " + output);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The caller gets only the file path and reads the JPEG from the cache itself.
        setResult(RESULT_OK, new Intent().putExtra("image-path", output.getPath()));
        finish();
    }

    public final void copyToFile(Uri uri, File target) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            // openInputStream can return null for a URI; that becomes an IOException like any
            // other read failure.
            if (in == null) {
                throw new IOException("no stream for " + uri);
            }
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
