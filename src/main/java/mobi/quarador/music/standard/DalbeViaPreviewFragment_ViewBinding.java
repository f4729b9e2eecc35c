/*
 * Fills the preview fragment's public view fields from the inflated layout and wires its two
 * clicks. The container click goes to clickRlVideoView and the play icon click to clickVideoPlay.
 * onCreateView binds through ButterKnife, so these fields are set before onActivityCreated uses
 * them. Because unbind does nothing, the fragment keeps its view references after unbinding.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import quarador.android.a883.R;

import mobi.quarador.music.standard.cropper.cropoverlay.CropOverlayView;
import mobi.quarador.music.standard.cropper.photoview.PhotoView;

/**
 * Binds the preview layout views into the fragment. findRequiredView and the findRequiredViewAsType lookups throw
 * if an id is missing from the layout.
 */
public class DalbeViaPreviewFragment_ViewBinding implements Unbinder {
  public DalbeViaPreviewFragment_ViewBinding(final DalbeViaPreviewFragment target, View source) {
    View view;
    // The description string appears in the error raised when the id or the cast fails.
    view = Utils.findRequiredView(source, R.id.rlVideoView, "field 'rlVideoView' and method 'clickRlVideoView'");
    target.rlVideoView = Utils.castView(view, R.id.rlVideoView, "field 'rlVideoView'", RelativeLayout.class);
    // The debouncing listener drops repeat taps that come in too quickly, so a double tap does not
    // start playback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRlVideoView();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivVideoPlay, "field 'ivVideoPlay' and method 'clickVideoPlay'");
    target.ivVideoPlay = Utils.castView(view, R.id.ivVideoPlay, "field 'ivVideoPlay'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickVideoPlay();
      }
    });
    // The cropper views are required even in video mode, so the layout must contain every id in
    // both modes.
    target.cropPhoto = Utils.findRequiredViewAsType(source, R.id.notzz_crop_photo, "field 'cropPhoto'", PhotoView.class);
    target.mCropOverlayView = Utils.findRequiredViewAsType(source, R.id.notzz_crop_overlay, "field 'mCropOverlayView'", CropOverlayView.class);
    target.cropperView = Utils.findRequiredViewAsType(source, R.id.notzz_cropper_layout, "field 'cropperView'", RelativeLayout.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.etInput, "field 'etInput'", EditText.class);
    target.ivLineTop = Utils.findRequiredViewAsType(source, R.id.ivLineTop, "field 'ivLineTop'", ImageView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", AspectRatioFrameLayout.class);
  }

  /**
   * Nothing is cleared or detached; the click listeners and fields stay in place.
   */
  @Override
  public void unbind() {
  }
}
