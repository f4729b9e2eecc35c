/*
 * Assigns NotzzUploadActivity's view fields from the given layout root, using one required lookup
 * per field and no click listeners at all. Any interaction with these views therefore has to be
 * wired by the activity after binding. Lookups that pass a class cast the found view to it, and a
 * missing id or a wrong view class makes the constructor throw, naming the field.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a883.R;

import mobi.quarador.music.standard.cropper.cropoverlay.CropOverlayView;
import mobi.quarador.music.standard.cropper.photoview.PhotoView;

public class NotzzUploadActivity_ViewBinding implements Unbinder {
    public NotzzUploadActivity_ViewBinding(final NotzzUploadActivity target, View source) {
        // headerLayout and svPreview are fetched without a target class, so they arrive as plain
        // View and any type-specific use needs a cast by the caller.
        target.headerLayout = Utils.findRequiredView(source, R.id.header_layout, "field 'headerLayout'");
        target.choosePhotoButton = Utils.findRequiredViewAsType(source, R.id.notzz_choose_photo_button, "field 'choosePhotoButton'", LinearLayout.class);
        target.chooseTorbetroButton = Utils.findRequiredViewAsType(source, R.id.notzz_choose_torbetro_button, "field 'chooseTorbetroButton'", LinearLayout.class);
        // The grid is only stored, and neither an adapter nor an item listener is set on it here.
        target.photoGridView = Utils.findRequiredViewAsType(source, R.id.photo_gridView, "field 'photoGridView'", GridView.class);
        target.mainViewLayout = Utils.findRequiredViewAsType(source, R.id.notzz_preview_layout, "field 'mainViewLayout'", RelativeLayout.class);
        target.svPreview = Utils.findRequiredView(source, R.id.svContentPreview, "field 'svPreview'");
        target.uploadEditText = Utils.findRequiredViewAsType(source, R.id.upload_edittext, "field 'uploadEditText'", EditText.class);
        target.tvNumberOfWords = Utils.findRequiredViewAsType(source, R.id.tvNumberOfWords, "field 'tvNumberOfWords'", TextView.class);
        target.deepLinkEditText = Utils.findRequiredViewAsType(source, R.id.deep_link_editText, "field 'deepLinkEditText'", EditText.class);
        target.photoPreview = Utils.findRequiredViewAsType(source, R.id.notzz_photo_preview, "field 'photoPreview'", ImageView.class);
        target.videoPreview = Utils.findRequiredViewAsType(source, R.id.video_preview, "field 'videoPreview'", VideoView.class);
        target.photoRemove = Utils.findRequiredViewAsType(source, R.id.notzz_photo_remove, "field 'photoRemove'", ImageView.class);
        // The cropper container, the photo view and the overlay are three separate required
        // lookups, so the layout must provide all three ids even when cropping is not in use.
        target.cropperView = Utils.findRequiredViewAsType(source, R.id.notzz_cropper_layout, "field 'cropperView'", RelativeLayout.class);
        target.cropPhoto = Utils.findRequiredViewAsType(source, R.id.notzz_crop_photo, "field 'cropPhoto'", PhotoView.class);
        target.mCropOverlayView = Utils.findRequiredViewAsType(source, R.id.notzz_crop_overlay, "field 'mCropOverlayView'", CropOverlayView.class);
        target.ivCropToggle = Utils.findRequiredViewAsType(source, R.id.notzz_crop_reset, "field 'ivCropToggle'", ImageView.class);
        target.etInputCredit = Utils.findRequiredViewAsType(source, R.id.etInputCredit, "field 'etInputCredit'", EditText.class);
        target.llEditCredit = Utils.findRequiredViewAsType(source, R.id.llEditCredit, "field 'llEditCredit'", LinearLayout.class);
        target.tvShowStar = Utils.findRequiredViewAsType(source, R.id.tvShowStar, "field 'tvShowStar'", TextView.class);
        target.tvShowPrice = Utils.findRequiredViewAsType(source, R.id.tvShowPrice, "field 'tvShowPrice'", TextView.class);
        target.tvShowHint = Utils.findRequiredViewAsType(source, R.id.tvShowHint, "field 'tvShowHint'", TextView.class);
        // The field named actionButton is the view with id tvDone, typed as a TextView.
        target.actionButton = Utils.findRequiredViewAsType(source, R.id.tvDone, "field 'actionButton'", TextView.class);
    }

    @Override
    public void unbind() {
    }
  }
