/*
 * Shows a chosen media file either as a photo to crop or as a video to play, with a text input
 * below it. onCreateView reads the path and the photo flag from the arguments. onActivityCreated
 * then branches: a photo is copied to an internal file, loaded and zoomed so it covers the crop
 * area, while a video takes the shared player's view into videoLayout and wires its callbacks.
 * saveOutput crops the photo view through createCroppedBitmap and writes a JPEG over the internal
 * copy. While the fragment is started, OrientationEvents toggle full screen, portrait and
 * landscape, keeping videoLayout's earlier size in savedLayoutParams.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import app.listeners.DalbeViaPreviewTextWatcher;
import app.core.shared.features.cropper.overlay.edge.CropBounds;
import app.core.ui.main.event.OrientationEvent;
import app.video.VideoPlayerManager;

import app.analytics.CommonHelper;

import network.remote.api.AdConfigHolder;

import quarador.android.a883.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.cropper.cropoverlay.CropOverlayView;
import mobi.quarador.music.standard.cropper.photoview.PhotoView;
import mobi.quarador.music.standard.video.EscapeVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.log.AppLogger;

public class DalbeViaPreviewFragment extends Fragment {
	
	public EditText etInput;
	public ImageView ivLineTop;

	public AspectRatioFrameLayout videoLayout;
	public ImageView ivVideoPlay;
	public RelativeLayout rlVideoView;


	// cropper fields
	public PhotoView cropPhoto;
	public CropOverlayView mCropOverlayView;
	public RelativeLayout cropperView;

	/**
	 * Internal copy of the photo; photoPath, outputUri and sourceUri all point at it, so saving
	 * overwrites the file the photo was loaded from.
	 */
	public File tempFile;
	public String photoPath;
	public Drawable photoDrawable;
	/**
	 * Minimum zoom set in onActivityCreated; the medium and maximum zoom levels are two and three
	 * times this value.
	 */
	public float photoScale = 1.0F;

	public Uri outputUri;
	public Uri sourceUri;

	public VideoPlayerManager playerController;
	public EscapeVideoView videoView;
	public boolean isFullScreen;
	/**
	 * Replaced by the BUNDLE_PATH argument, which Bundle.getString returns as null when the key is
	 * absent.
	 */
	public String mediaPath = "";

	public int screenWidth;
	public int screenHeight;
	/**
	 * Only width and height are used, as a backup of videoLayout's size; a height of 0 means
	 * nothing is saved, and the restore steps then leave the size unchanged.
	 */
	public FrameLayout.LayoutParams savedLayoutParams;
	
	/**
	 * Counts video errors for the retry limit in setupVideoView; reset to 0 when the video branch
	 * starts.
	 */
	public int errorCount;
	/**
	 * Set once playback finishes; after that onPrepared no longer unmutes.
	 */
	public boolean isCompleted;
	public boolean hasVideo;
	public boolean isPhoto;
	
	/**
	 * A tap on the container starts playback only while the play icon shows, that is before the
	 * first play or after completion.
	 */
	public void clickRlVideoView() {
		if (ivVideoPlay.getVisibility() == View.VISIBLE)
			clickVideoPlay();
	}

	public void clickVideoPlay() {
		// Only starts a paused video, then hides the icon and shows the shared control bar.
		if (!videoView.isPlaying()) {
			videoView.start();
			ivVideoPlay.setVisibility(View.INVISIBLE);

			// show control bar
			VideoPlayerManager manager = VideoPlayerManager.getInstance();
			if (manager != null) {
				manager.setControlBarVisible(true);
			}
		}
	}


	/**
	 * Takes the video view from the VideoPlayerManager singleton, registers callbacks, sets the
	 * URI and attaches the view to videoLayout. The error callback calls it again after clearing
	 * the layout, so the attach step below must cope with a view that is already attached or has
	 * no parent.
	 */
	public final void setupVideoView() {
		AppLogger.Logger.debug("getAndAddVideoView");
		AppLogger.Logger.debug("getVideoView");

		playerController = VideoPlayerManager.getInstance();
		videoView = playerController.getVideoView();

		if (videoView != null) {
			videoView.setOnPreparedListener(() -> {
				AppLogger.Logger.debug("onPrepared");
				// Unmutes on prepare only when the global play-on-start switch is on and playback
				// has not yet completed.
				if (SysApplication.switchVideoPlayOnStart && !isCompleted) {
					playerController.setMuted(false);
				}
			});

			videoView.setOnCompletionListener(() -> {
				AppLogger.Logger.debug("onCompletion");
				// switch back to portrait
				EventBus.getDefault().post(new OrientationEvent(101, false));

				// Calling restart and then pause leaves the view paused, so the play icon shown
				// below can start it again.
				videoView.restart();
				videoView.pause();

				isCompleted = true;
				ivVideoPlay.setVisibility(View.VISIBLE);

				// hide control bar
				VideoPlayerManager manager = VideoPlayerManager.getInstance();
				if (manager != null) {
					manager.adjustHeight = false;
					manager.setControlBarVisible(false);
				}

            });

			videoView.setOnErrorListener(error -> {
				AppLogger.Logger.debug("onError");
				// retry up to three times with a fresh video view
				if(errorCount++ < 3) {
					AppLogger.Logger.debug("getVideoView - onError");
					// Clearing the layout detaches the old view, so the new call finds no parent
					// and adds it again.
					videoLayout.removeAllViews();
					setupVideoView();
				}
				return false;
			});


			AppLogger.Logger.debug("getVideoView(), path = " + mediaPath);
			videoView.setVideoURI(Uri.parse(mediaPath));

			// Portrait videos are center-cropped to fill the layout.
			if (VideoPlayerManager.getInstance().isPortraitVideo()) {
				videoView.setScaleType(ScaleType.CENTER_CROP);
			}
		}

		FrameLayout layout = videoLayout;
		AppLogger.Logger.debug("addVideoView");

		// Nothing to attach when the shared manager has no video view.
		if (videoView == null) {
			return;
		}
		// A view can have only one parent. Here it is left alone if it is already in videoLayout,
		// moved if another group holds it, and added if it has none.
		ViewGroup child = (ViewGroup) videoView.getParent();
		if (child != null) {
			if (child == layout) {
				// already attached to this layout
			} else {
				child.removeView(videoView);
				layout.addView(videoView);
			}
		} else {
			layout.addView(videoView);
		}


	}

	// photo cropper
	public String outputPathOverride = null;

    /**
     * Renders the whole crop view into an RGB_565 bitmap the size of the view. It then maps the
     * crop rectangle from CropBounds into that bitmap, using the ratio of bitmap size to the
     * image's bounds.
     */
    public Bitmap createCroppedBitmap() {

        Bitmap originalBitmap = Bitmap.createBitmap(
                cropPhoto.getWidth(), cropPhoto.getHeight(), Bitmap.Config.RGB_565);
        Canvas viewCanvas = new Canvas(originalBitmap);
        cropPhoto.draw(viewCanvas);

        // The returned Rect is treated as the image's area within the view; its size sets the
        // scale ratios below.
        Rect drawableBounds = AdConfigHolder.getBitmapBounds(originalBitmap, cropPhoto);
        final float WIDTH_RATIO = (float) originalBitmap.getWidth() / drawableBounds.width();
        final float HEIGHT_RATIO = (float) originalBitmap.getHeight() / drawableBounds.height();

        // Example: bitmap width 1080 and bounds width 540 give ratio 2. With CropBounds.LEFT at
        // 300 and bounds left at 270, x is (300 - 270) * 2 = 60.
        float x = (CropBounds.LEFT.coordinate - drawableBounds.left) * WIDTH_RATIO;
        float y = (CropBounds.TOP.coordinate - drawableBounds.top) * HEIGHT_RATIO;
        float width = CropBounds.getWidth() * WIDTH_RATIO;
        float height = CropBounds.getHeight() * HEIGHT_RATIO;

        AppLogger.Logger.debug("getCroppedImage - X:" + x + ", Y:" + y + ", Width:" + width + ", Height:" + height);

        // Width and height are capped at the bitmap size, and x and y are kept so the crop stays
        // inside the bitmap edges.
        int cropWidth = (int) Math.min(originalBitmap.getWidth(), width);
        // Example: a width of 1200 on a 1080-wide bitmap gives cropWidth 1080. x is then clamped
        // to max(0, min(x, 0)) = 0, so the crop never passes the bitmap edges.
        int cropHeight = (int) Math.min(originalBitmap.getHeight(), height);
        return Bitmap.createBitmap(originalBitmap,
                Math.max(0, Math.min((int) x, originalBitmap.getWidth() - cropWidth)),
                Math.max(0, Math.min((int) y, originalBitmap.getHeight() - cropHeight)),
                cropWidth,
                cropHeight);
    }

    public String getInputText() {
    	// Returns an empty string when the input view is not bound.
    	return etInput != null ? etInput.getText().toString() : "";
	}

	/**
	 * After a successful photo save this points at the cropped internal file; otherwise it is the
	 * original media path.
	 */
	public String getOutputPath() {
    	return outputPathOverride == null ? mediaPath : outputPathOverride;
	}
	/**
	 * Returns false for video, for a missing outputUri or when the stream cannot be opened;
	 * otherwise it returns true after writing a JPEG at quality 90.
	 */
	public boolean saveOutput() {
		AppLogger.Logger.debug("saveOutput(), isPhoto = " + isPhoto);
		if(!isPhoto) return false;

		Bitmap croppedBitmap = createCroppedBitmap();

		if (outputUri != null) {
			OutputStream outputStream = null;
			try {
				outputStream = this.getActivity().getContentResolver().openOutputStream(outputUri);
				if (outputStream != null) {
				    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
				}
			} catch (FileNotFoundException e) {
				AppLogger.Logger.debug(e, "saveOutput().FileNotFoundException: ");
				return false;
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (Exception e) { }
				}
			}
			croppedBitmap.recycle();
			// Later calls to getOutputPath return the saved cropped file.
			outputPathOverride = photoPath;
		} else {
			AppLogger.Logger.error("saveOutput():not defined image url");
			return false;
        }
        return true;
	}


    /**
     * Binds the views, sets the input hint and reads the media arguments. It also captures the
     * screen size once, in the orientation current at creation; useLandscape later swaps the two
     * values.
     */
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	AppLogger.Logger.debug("onCreateView");
		View view = inflater.inflate(R.layout.dalbevia_preview, container, false);
		ButterKnife.bind(this, view);

		//update hint
        etInput.setHint(String.format(getString(R.string.CToolHintText), getString(R.string.CurrencyBasic)));

		// get media data
		Bundle args = getArguments();
		if (args != null) {
			mediaPath = args.getString("BUNDLE_PATH");
			isPhoto = args.getBoolean("BUNDLE_IS_PHOTO");
		}

		// get screen size
		DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		return view;
	}


	/**
	 * Relies on onCreateView having set isPhoto, mediaPath and the screen size.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		String mediaPath = this.mediaPath;
		if (isPhoto) {
			// photo cropper
			cropperView.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenWidth));
			// Above, the cropper was sized as a square one screen-width wide; the video container
			// is hidden for photos.
			rlVideoView.setVisibility(View.GONE);
			cropperView.setVisibility(View.VISIBLE);

			// The photo view asks the overlay for its bounds whenever it needs them.
			cropPhoto.setImageBoundsListener(() -> mCropOverlayView.getImageBounds());

			// copy to internal storage
			try {
				// The file name is fixed, so each preview overwrites the same copy. tempFile is
				// assigned before the copy, so the URIs below are set even when the copy throws.
				tempFile = new File(getActivity().getFilesDir(), "/tmp_notzzUploadPhoto.jpg");
				CommonHelper.copyFile(new File(mediaPath), tempFile);
			} catch (IOException e) {
				AppLogger.Logger.debug(e, "copyFileUsingFileStreams.IOException = ");
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (tempFile != null) {
				photoPath = tempFile.getPath();
				outputUri = Uri.fromFile(new File(photoPath));
				sourceUri = Uri.fromFile(new File(photoPath));
			}

			AppLogger.Logger.debug("initCropPhotoFunction, path = " + mediaPath);

			// getResources needs the fragment to be attached.
			if (this.isAdded()) {
				Bitmap bitmap = CommonHelper.loadScaledBitmap(sourceUri, 1024);

				try {
					photoDrawable = new BitmapDrawable(this.getResources(), bitmap);
				}catch(IllegalStateException e){
					e.printStackTrace();
				}

				// The scale makes the shorter side span the crop size plus one pixel. Example: an
				// 800x1200 portrait photo with a crop width of 1079 gives (1079 + 1) / 800 = 1.35.
				// Square and landscape photos use the height.
				final int DRAWABLE_HEIGHT = photoDrawable.getIntrinsicHeight();
				final int DRAWABLE_WIDTH = photoDrawable.getIntrinsicWidth();
				final float USER_MAX_BOUNDS_WIDTH = CropBounds.getWidth();
				final float USER_MAX_BOUNDS_HEIGHT = CropBounds.getHeight();

				// portrait photo
				if(DRAWABLE_HEIGHT > DRAWABLE_WIDTH) {
					photoScale = (USER_MAX_BOUNDS_WIDTH + 1.f) / DRAWABLE_WIDTH;
				} else if(DRAWABLE_HEIGHT < DRAWABLE_WIDTH ) {
					photoScale = (USER_MAX_BOUNDS_HEIGHT + 1.f) / DRAWABLE_HEIGHT;
				} else {
					photoScale = (USER_MAX_BOUNDS_HEIGHT + 1.f) / DRAWABLE_HEIGHT;
				}

				cropPhoto.setMaximumScale(photoScale * 3);
				cropPhoto.setMediumScale(photoScale * 2);
				// The minimum zoom equals photoScale, so the photo cannot shrink below the crop
				// area.
				cropPhoto.setMinimumScale(photoScale);  //set min scale here.
				cropPhoto.setImageDrawable(photoDrawable);
				cropPhoto.setScale(photoScale);
			}
		} else {
			AppLogger.Logger.debug("initData");

			// hasVideo marks video mode for onPause, onDestroy and setFullScreen, which do nothing
			// for photos.
			hasVideo = true;
			rlVideoView.setVisibility(View.VISIBLE);
			cropperView.setVisibility(View.GONE);
			videoLayout.setVisibility(View.VISIBLE);

			ivVideoPlay.setVisibility(View.VISIBLE);

			isFullScreen = false;
			errorCount = 0;
			// The 0x0 backup means no size is saved yet, so the first portrait or non-full-screen
			// call keeps the current size.
			savedLayoutParams = new FrameLayout.LayoutParams(0, 0);

			if (hasVideo) {
				setupVideoView();

				// update control bar
				VideoPlayerManager manager = VideoPlayerManager.getInstance();
				if (manager != null) {
					manager.setControlsEnabled(true);
					manager.setControlBarVisible(false);
					manager.activity = getActivity();
				}
			}
		}

		// set up input box
		etInput.setTypeface(SysApplication.customTypeface);
		// Both branches reach this input setup.
		etInput.addTextChangedListener(new DalbeViaPreviewTextWatcher(this));
	}
	
	@Override
	public void onDestroy() {
		// Releases the shared video view only in video mode.
		if(hasVideo){
			if (this.videoView != null) {
                this.videoView.release();
			}
		}
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AppLogger.Logger.debug("onResume");
		// Logs a preview page view on every resume.
		SysApplication.instance.getAnalyticsClient().logEvent("FanPreviewPV");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Paired with the unregister in onStop, so orientation events arrive only while the
		// fragment is started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
	
	@Override
	public void onPause() {
		if(hasVideo){
			if (this.videoView != null) {
                this.videoView.pause();
			}
		}
		super.onPause();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(OrientationEvent event) {
		AppLogger.Logger.debug("[Receive] PlayerOrientationEvent, event.action = " + event.action);
		// Action 100 toggles full screen by its enabled flag, 101 requests portrait and 102
		// requests landscape; any other action is ignored. The keyboard is hidden first when
		// entering full screen or landscape.
		switch (event.action) {
		case 100: // full screen
			if (event.enabled) {
				View view = getActivity().getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
			setFullScreen(event.enabled);
			break;
		case 101: // portrait
			usePortrait();
			break;
		case 102: // landscape
			View view = getActivity().getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			useLandscape();
			break;
		}
	}

    /**
     * Does nothing in photo mode. Enabling saves the current size, fills the current display
     * metrics (read fresh, unlike screenWidth) and hides the input. Disabling restores a saved
     * size with non-zero height. Either way it then reapplies the params and refreshes the
     * manager's player view.
     */
    public void setFullScreen(boolean enabled) {
    	
		if (!hasVideo) {
		    return;
		}
		
        isFullScreen = enabled;
        VideoPlayerManager manager = VideoPlayerManager.getInstance();
        ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
        if (isFullScreen) {
            AppLogger.Logger.debug("fullScreenMode");
            etInput.setVisibility(View.GONE);
            ivLineTop.setVisibility(View.GONE);
            manager.setFullscreen(true);
            
            savedLayoutParams.width = params.width;
            savedLayoutParams.height = params.height;
            DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
            params.width = metrics.widthPixels;
            params.height = metrics.heightPixels;
            
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            AppLogger.Logger.debug("clear fullScreen");
            etInput.setVisibility(View.VISIBLE);
            ivLineTop.setVisibility(View.VISIBLE);
            manager.setFullscreen(false);
            if(savedLayoutParams.height != 0) {
            	params.width = savedLayoutParams.width;
            	params.height = savedLayoutParams.height;
            }
            if (getActivity() != null && getActivity().getWindow() != null) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        videoLayout.setLayoutParams(params);
		VideoPlayerManager.getInstance().exoVideoView.refresh();
	}
    
    /**
     * Requests landscape and sizes the video to the swapped screen size captured at creation.
     * Example: 1080x1920 in portrait gives params of 1920 by 1080.
     */
    public void useLandscape() {
    	AppLogger.Logger.debug("useLandscape");
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		    
	    etInput.setVisibility(View.GONE);
	    ivLineTop.setVisibility(View.GONE);
		
		VideoPlayerManager manager = VideoPlayerManager.getInstance();
	    ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
	    
	    manager.setFullscreen(true);
	
	    // backup
	    savedLayoutParams.width = params.width;
	    savedLayoutParams.height = params.height;
	
	    params.width = screenHeight;
	    params.height = screenWidth;
	
	    AppLogger.Logger.debug("params.w = " + params.width + ", h = " + params.height);
	
	    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	}
    
	/**
	 * Requests portrait, shows the input again and restores the size that useLandscape or
	 * setFullScreen saved, if any.
	 */
	public void usePortrait() {
		AppLogger.Logger.debug("usePortrait");
	    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		    
		etInput.setVisibility(View.VISIBLE);
		ivLineTop.setVisibility(View.VISIBLE);
		    
		VideoPlayerManager manager = VideoPlayerManager.getInstance();
		ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
		    
		manager.setFullscreen(false);
		
		if (savedLayoutParams.height != 0) {
			// restore
			params.width = savedLayoutParams.width;
			params.height = savedLayoutParams.height;
		}
		AppLogger.Logger.debug("params.w = " + params.width + ", h = " + params.height);
		
		if (getActivity() != null && getActivity().getWindow() != null) {
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
	}

}
