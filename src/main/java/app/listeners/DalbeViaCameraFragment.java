/*
 * Drives the upload tab's capture screen inside MainActivity. It has no view of its own: on attach
 * it wires listeners to camera controls that the activity owns. dispatchFlow uses an upload
 * cooldown, a stored first-time flag and the storage, camera and audio permissions to decide
 * whether to request a permission or to show camera, gallery or settings mode. In camera mode a
 * tap captures a photo, which SaveImageTask writes to disk. Holding the button past 300 ms records
 * video, and a background thread reports its progress through UiHandler until release or the time
 * cap. Photos, recordings and gallery picks all end by opening DalbeViaUploadActivity, with picked
 * videos going through TrimmerActivity first.
 */
package app.listeners;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.flurgle.camerakit.CameraListener;
import com.flurgle.camerakit.CameraView;

import app.analytics.CommonHelper;
import app.api.ServiceManager;
import app.base.ChoiceCallback;
import app.boost.SignInManager;
import app.boost.ActionTabNames;
import app.boost.ConfirmDialogListener;
import app.boost.MultiTouchDelegate;
import app.comment.cooldown.CoolDownManager;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import util.log.AppLogger;
import network.remote.api.AdConfigHolder;
import androidx.core.app.ActivityCompat;

import quarador.android.a883.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import mobi.quarador.music.standard.DalbeViaUploadActivity;
import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.TrimmerActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.extendobject.CustomProgress;

public class DalbeViaCameraFragment
		extends Fragment
		implements ChoiceCallback
{
	/**
	 * Cap on recording progress ticks, read once when the class loads. Each tick follows a 10 ms
	 * sleep in the record thread, so a record length level of 2 gives (2 + 1) * 100 = 300 ticks,
	 * roughly 3 seconds before UiHandler stops the recording.
	 */
	public static final int VIDEO_RECORD_SEC = (CommonHelper.session.getSettings().getRecordLengthLevel() + 1) * 100;

	/**
	 * Stored under "name" in the arguments built by newInstance.
	 */
	public static final String cameraName = ActionTabNames.TabName.Camera.value;

	/**
	 * Shared by the record thread, the touch listener and the lifecycle callbacks; camera start,
	 * camera stop and progress updates all go through it.
	 */
	public final UiHandler uiHandler = new UiHandler(this);

	/**
	 * Controls looked up in MainActivity's camera layout during onAttach; they stay null when the
	 * host is any other activity.
	 */
	public RelativeLayout cameraLayout;
	public RelativeLayout galleryLayout;
	public Button flashButton;
	public Button switchButton;
	public CameraView cameraView;
	public RelativeLayout controlLayout;
	public CustomProgress progressBar;
	public ImageView galleryImage;
	public TextView hintText;
	public TextView settingsText;

	/**
	 * Progress thread of the current recording; the touch listener interrupts and clears it when
	 * the press ends, and onPause interrupts it.
	 */
	public Thread recordThread = null;
	/**
	 * Enlarges the hit areas of the controls inside controlLayout; created fresh on each
	 * showCameraMode.
	 */
	public MultiTouchDelegate touchHelper;
	/**
	 * Kept separately so setFlashVisible can add or remove the flash button's enlarged area.
	 */
	public TouchDelegate flashTouchDelegate;

	/**
	 * Holds 0, 1 or 2; the flash button cycles through these values, and showCameraMode restores
	 * the saved value from CameraView.
	 */
	public int flashMode;
	/**
	 * Together with capturing, keeps a photo and a recording from starting at the same time; each
	 * flag is cleared when its result arrives or the press ends.
	 */
	public boolean recording;
	public boolean capturing;
	public boolean frontFacing;
	/**
	 * True between showCameraMode starting the camera and onPause stopping it; it also decides
	 * whether a finished video opens the upload screen.
	 */
	public boolean cameraActive;
	/**
	 * Set by a successful gallery pick so that the next onResume skips dispatchFlow once.
	 */
	public boolean returnedFromGallery;
	public boolean paused;
	/**
	 * Set in onSelect and consumed by dispatchFlow, which then skips one first-time pass.
	 */
	public boolean deniedOnce;
	/**
	 * Once true, onDestroy stores firstTimeAskPermission as false.
	 */
	public boolean permissionPromptShown = false;

	/**
	 * Stays none until dispatchFlow first picks a mode; the camera button only captures when the
	 * mode is camera.
	 */
	public Mode mode = Mode.none;

	/**
	 * Used as the long-click handler; returning false leaves the long click unconsumed, because
	 * recording is driven by the touch listener's delayed runnable instead.
	 */
	public static boolean isTouchIgnored(View v)
	{
		return false;
	}

	/**
	 * Builds the fragment with its tab arguments: the position, the localized tab title, the
	 * resource entry name of the tab icon and cameraName.
	 */
	public static synchronized DalbeViaCameraFragment newInstance(int p_position)
	{
		final SysApplication app = SysApplication.instance;
		final DalbeViaCameraFragment f = new DalbeViaCameraFragment();
		final Bundle args = new Bundle();

		args.putInt("position", p_position);
		args.putString("tabName", app.getString(R.string.NavigatorUpload));
		args.putString("tabSelector", app.getResources().getResourceEntryName(R.drawable.tab_upload));
		args.putString("name", cameraName);
		f.setArguments(args);

		return f;
	}

	/**
	 * Handles the request codes that dispatchFlow passes to requestPermissions: 501 for storage,
	 * 502 for camera, 503 for audio. Every code sets deniedOnce. A storage result switches to
	 * settings mode, and a camera or audio result switches to gallery mode, where media can still
	 * be picked but not captured.
	 */
	@Override
	public void onSelect(int requestCode, List<String> perms)
	{
		deniedOnce = true;
		switch (requestCode)
		{
			case 501:
				AppLogger.LOG.debug("REQUEST_STORAGE_ACCESS_PERMISSION");
				AppLogger.LOG.debug("DENY");
				permissionPromptShown = true;
				showSettingsMode();
				return;

			case 502:
				AppLogger.LOG.debug("REQUEST_CAMERA_PERMISSION");
				AppLogger.LOG.debug("DENY");
				permissionPromptShown = true;
				showGalleryMode();
				return;

			case 503:
				AppLogger.LOG.debug("REQUEST_MICROPHONE_PERMISSION");
				AppLogger.LOG.debug("DENY");
				permissionPromptShown = true;
				showGalleryMode();
				return;

			default:
				AppLogger.LOG.debug("onPermissionsDenied, DEFAULT");
		}
	}

	/**
	 * Nothing here changes the mode; codes 501 and 502 only log, and 503 also sets
	 * permissionPromptShown.
	 */
	@Override
	public void onConfirm(int requestCode, List<String> perms)
	{
		switch (requestCode)
		{
			case 501:
				AppLogger.LOG.debug("REQUEST_STORAGE_ACCESS_PERMISSION");
				AppLogger.LOG.debug("GRANT");
				return;

			case 502:
				AppLogger.LOG.debug("REQUEST_CAMERA_PERMISSION");
				AppLogger.LOG.debug("GRANT");
				return;

			case 503:
				AppLogger.LOG.debug("REQUEST_MICROPHONE_PERMISSION");
				AppLogger.LOG.debug("GRANT");
				permissionPromptShown = true;
				return;

			default:
				AppLogger.LOG.debug("onPermissionsGranted, DEFAULT");
		}
	}

	public final void launchDalbeVia()
	{
		SignInManager.DalbeViaLauncher.launch(ServiceManager.SourceType.TYPE_DALBEVIA_FAB);
	}

	/**
	 * Posted 300 ms after ACTION_DOWN and removed on ACTION_UP or ACTION_CANCEL, so it runs only
	 * for a press held past that delay. It starts recording only in camera mode, and only when no
	 * photo or recording is already in progress.
	 */
	public final Runnable longPressRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			AppLogger.LOG.debug("[btnCamera] onLongClick");

			if (mode != Mode.camera) return;

			if (!capturing && !recording)
			{
				AppLogger.LOG.debug("startRecord");
				// The flag is set before the call, so even if the camera rejects the start with
				// IllegalStateException, the progress thread still runs and the flag is cleared on
				// release.
				recording = true;
				try
				{
					cameraView.startRecordingVideo();
				}
				catch (IllegalStateException e)
				{
					AppLogger.LOG.debug(e, "longPressRunnable camera.startRecordingVideo(): ");
				}
				progressBar.setmTotalProgress(VIDEO_RECORD_SEC);

				// Sends tick i after each 10 ms sleep; with 300 ticks the last message carries
				// arg1 300, which makes UiHandler stop the recording. An interrupt, checked on
				// each pass or raised from sleep, ends the loop early.
				recordThread = new Thread(() ->
				{
					try
					{
						for (int i = 1; i <= VIDEO_RECORD_SEC; i++)
						{
							if (Thread.interrupted())
								return;

							Thread.sleep(10);
							uiHandler.obtainMessage(UiHandler.MSG_PROGRESS_UPDATE, i, -1).sendToTarget();
						} // end for block
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				});

				recordThread.start();
			} // end if block
		}  // end run method
	};

	/**
	 * Installs every control listener. It is called from onAttach and again at the end of
	 * showCameraMode, so each call replaces the view listeners set by the one before.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public final void bindListeners()
	{
		// Photo link
		cameraLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View view)
			{
				// Logged-out users are sent to launchDalbeVia instead of capturing.
				if (!SysApplication.isLoggedIn)
				{
					launchDalbeViaFrom(DalbeViaCameraFragment.this);
					return;
				}

				if (mode == Mode.camera)
				{
					cameraLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_effect));

					// Clears capturing and hands the picture bytes to SaveImageTask, so the file
					// is written off the main thread.
					cameraView.setCameraListener(new CameraListener()
					{
						// receive picture
						@Override
						public void onPictureTaken(byte[] picture)
						{
							capturing = false;
							new SaveImageTask().execute(picture);
						}
					});

					// Taps are ignored while a capture or a recording is already running.
					if (!capturing && !recording)
					{
						capturing = true;
						cameraView.captureImage();
					}
				}
				else
				{
					// Outside camera mode the button opens a dialog whose confirm button leads to
					// the app's page in system settings.
					ConfirmDialogListener listener = new ConfirmDialogListener()
					{
						@Override
						public void onConfirm()
						{
							openSettingsFrom(DalbeViaCameraFragment.this);
						}

						@Override
						public void onFailure()
						{

						}
					};

					CommonHelper.showTitledTwoButtonDialog(getActivity(), "",
							getResources().getString(R.string.CToolPermissionCameraOrMicrophoneNotEnabled),
							getResources().getString(R.string.cancel), getResources().getString(R.string.CToolPermissionSettings),
							listener).show();
				}
			}
		});

		cameraLayout.setOnLongClickListener(DalbeViaCameraFragment::isTouchIgnored);

		// a long press starts video recording, releasing the touch stops it
		cameraLayout.setOnTouchListener((v, event) ->
		{
			// Every event returns false below, so the view still runs its own click handling after
			// this listener.
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					AppLogger.LOG.debug("ACTION_DOWN");

					// For logged-out users, touch down calls launchDalbeVia and nothing is
					// scheduled.
					if (SysApplication.isLoggedIn)
					{
						uiHandler.postDelayed(longPressRunnable, 300);
					}
					else
					{
						launchDalbeVia();
					}
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					if (SysApplication.isLoggedIn)
					{
						// Removing the pending runnable here is why a press shorter than 300 ms
						// never records and goes on to the click handler as a photo tap.
						uiHandler.removeCallbacks(longPressRunnable);

						if (recordThread != null)
						{
							recordThread.interrupt();
							recordThread = null;
							// A press that started recording ends as a cancel, so no click follows.
							event.setAction(MotionEvent.ACTION_CANCEL);
						}

						// Stops a recording started by the runnable; the resulting file is handled
						// in onVideoTaken.
						if (recording)
						{
							recording = false;
							cameraView.stopRecordingVideo();
						}
					}
					break;

				case MotionEvent.ACTION_MOVE:
				default:
					break;
			} // end switch
			return false;
		});

		// Handles finished recordings; the clip's duration decides whether it goes to the upload
		// screen.
		cameraView.setCameraListener(new CameraListener()
		{
			@Override // receive video file after capture
			public void onVideoTaken(File video)
			{
				File finishedVideo = video;
				try
				{
					AppLogger.LOG.debug("video.path = " + finishedVideo.getAbsolutePath());
					MediaMetadataRetriever ret = new MediaMetadataRetriever();
					try
					{
						ret.setDataSource(getActivity(), Uri.fromFile(finishedVideo));
					}
					catch (Exception e)
					{
						e.printStackTrace();
						return;
					}

					String timeString = ret.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
					// A duration that is not numeric, or that is 0 below, counts as a failed clip:
					// recording is cleared and performClick runs the tap handler, which in camera
					// mode takes a photo instead.
					if (!ActionTabNames.isNumeric(timeString))
					{
						recording = false;
						cameraLayout.performClick();
						return;
					}
					long timeInMilliSec = Long.parseLong(timeString);
					ret.release();

					AppLogger.LOG.debug("timeInMilliSec = " + timeInMilliSec);

					if (timeInMilliSec > 0)
					{

						// Skipped after onPause has cleared cameraActive, so a clip that finishes
						// while the screen is away opens nothing.
						if (cameraActive)
						{

							final String path = video.getAbsolutePath();
							Bundle b = new Bundle();
							b.putString("BUNDLE_PATH", path);
							b.putBoolean("BUNDLE_IS_PHOTO", false);
							startActivity(new Intent(getActivity(), DalbeViaUploadActivity.class).putExtras(b));
						}
					}
					else
					{
						recording = false;
						cameraLayout.performClick();
					}
				}
				catch (Throwable th)
				{
					// rethrow never returns; the throw keyword is only there to satisfy the
					// compiler.
					throw rethrow(th);
				}
			}

			@Override
			public void onCameraOpened()
			{
			}

			@Override
			public void onCameraClosed()
			{
			}

			// rethrows any throwable, checked ones included, unchanged
			@SuppressWarnings("unchecked")
			private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
			{
				throw (T) thrown;
			}
		});


		// Gallery link
		galleryLayout.setOnClickListener(v ->
		{
			// Picking is refused while a recording is running.
			if (recording)
			{
				AppLogger.LOG.warn("camera long press runnable...");
				return;
			}

			if (!SysApplication.isLoggedIn)
			{
				launchDalbeVia();
				return;
			}

			// Asks the system document picker for local images or videos; the result comes back to
			// onActivityResult under request code 504.
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
					.addCategory(Intent.CATEGORY_OPENABLE)
					.setType("*/*")
					.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"})
					.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
			startActivityForResult(intent, 504);
		});

		// flash mode click event
		flashButton.setOnClickListener(v ->
		{
			// Cycles 0 to 1 to 2 and back to 0, keeping the icon and CameraView in step;
			// showCameraMode uses the same value-to-icon mapping.
			switch (flashMode)
			{
				case 0:
				{
					flashMode = 1;
					flashButton.setBackgroundResource(R.drawable.dalbevia_camera_flash);
					cameraView.setFlash(1);
				}
				break;
				case 1:
				{
					flashMode = 2;
					flashButton.setBackgroundResource(R.drawable.dalbevia_camera_flash_auto);
					cameraView.setFlash(2);
				}
				break;
				case 2:
				{
					flashMode = 0;
					flashButton.setBackgroundResource(R.drawable.dalbevia_camera_flash_off);
					cameraView.setFlash(0);
				}
				break;
			} // end switch
		});

		// Swithc camera
		switchButton.setOnClickListener(v ->
		{
			// Debounce on the static ActionTabNames.lastClickTime. A click at 1000 ms followed by
			// one at 1300 ms leaves a 300 ms gap, so the second is ignored; a click at 1500 ms is
			// accepted and becomes the new reference.
			final long current = System.currentTimeMillis();
			boolean remove = false;
			if (current - ActionTabNames.lastClickTime >= 500)
			{
				ActionTabNames.lastClickTime = current;
				remove = true;
			} // end if block

			if (remove)
			{
				frontFacing = !frontFacing;
				cameraView.toggleFacing();
				CameraView.getFacing(getActivity());
				// The flash button is shown only for the back camera.
				setFlashVisible(!frontFacing);
			}
		});

		settingsText.setOnClickListener(v ->
		{
			openAppSettings();
		});
	}

	/**
	 * Gives the anonymous dialog listener a way to reach the instance method.
	 */
	public static void openSettingsFrom(DalbeViaCameraFragment frag)
	{
		frag.openAppSettings();
	}

	public static void launchDalbeViaFrom(DalbeViaCameraFragment frag)
	{
		frag.launchDalbeVia();
	}

	/**
	 * Handles the picker result (504) and the trimmer result (1002); a trimmer that returns result
	 * code 108 shows the picker error.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == 504)
			{
				AppLogger.LOG.debug("onActivityResult, REQUEST_GALLERY");
				// Set before any check, so the onResume that follows this result skips
				// dispatchFlow even when the pick fails; showPickerError then runs dispatchFlow
				// itself.
				returnedFromGallery = true;
				Uri selectMediaUri = data.getData();

				final Activity activity = getActivity();
				if (activity == null || selectMediaUri == null)
				{
					showPickerError();
					return;
				}

				// The app's files-directory prefix in the resolved path is swapped for the
				// external storage root; a null path falls through to the empty check below.
				String filePath = AdConfigHolder.Preferences.getFilePath(activity, selectMediaUri);
				if (filePath != null)
				{
					filePath = filePath.replace(activity.getFilesDir().getAbsolutePath(),
							Environment.getExternalStorageDirectory().getAbsolutePath());
				}
				AppLogger.LOG.debug("filePath: " + filePath);

				// File.length() returns 0 for a missing file, so both missing and empty files are
				// rejected here.
				if (TextUtils.isEmpty(filePath) || new File(filePath).length() == 0)
				{
					showPickerError();
					return;
				}

				AppLogger.LOG.debug("selectedMediaUri = " + selectMediaUri.toString());

				String type = activity.getContentResolver().getType(selectMediaUri);
				if (TextUtils.isEmpty(type))
				{
					showPickerError();
					return;
				}

				// The content type picks the route: images go straight to upload, videos go
				// through TrimmerActivity, and anything else is an error.
				if (type.contains("image"))
				{
					Bundle bundle = new Bundle();
					bundle.putString("BUNDLE_PATH", filePath);
					bundle.putBoolean("BUNDLE_IS_PHOTO", true);

					Intent intent = new Intent(activity, DalbeViaUploadActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				else if (type.contains("video"))
				{
					Intent intent = new Intent(activity, TrimmerActivity.class);
					intent.putExtra("EXTRA_VIDEO_PATH", filePath);
					startActivityForResult(intent, 1002);
				}
				else
				{
					showPickerError();
				}

			}
			else if (requestCode == 1002)
			{
				AppLogger.LOG.debug("onActivityResult, REQUEST_TRIMMER_VIDEO_FINISH");
				// The trimmed file path comes back in TRIMMER_VIDEO_PATH and is sent to the upload
				// screen as a video.
				AppLogger.LOG.debug("video path = " + data.getStringExtra("TRIMMER_VIDEO_PATH"));
				Bundle bundle = new Bundle();
				bundle.putString("BUNDLE_PATH", data.getStringExtra("TRIMMER_VIDEO_PATH"));
				bundle.putBoolean("BUNDLE_IS_PHOTO", false);

				if (getActivity() != null)
				{
					startActivity(new Intent(getActivity(), DalbeViaUploadActivity.class).putExtras(bundle));
				}
			}
		} // end if
		else if (requestCode == 1002 &&
				resultCode == 108)
		{
			showPickerError();
		}
	}

	/**
	 * Opens this app's details page in system settings, where the user can grant permissions.
	 */
	public final void openAppSettings()
	{
		final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
				SysApplication.instance.getAppPackageName(), null));
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * After the toast, dispatchFlow re-applies the mode so the controls match the current
	 * permissions.
	 */
	public final void showPickerError()
	{
		CommonHelper.makeToastFromResource(SysApplication.instance, R.string.ErrorMsgSelectFileFromOtherPicker, Toast.LENGTH_SHORT).show();
		dispatchFlow();
	}

	/**
	 * The fragment has no layout of its own; its controls belong to MainActivity and are bound in
	 * onAttach.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		AppLogger.LOG.debug("onCreateView");
		paused = false;

		return null;
	}

	@Override
	public void onAttach(final Context context)
	{
		AppLogger.LOG.debug("onAttach");

		super.onAttach(context);

		// Only a MainActivity host supplies the camera and control views; with any other host
		// those fields stay null.
		if (context instanceof MainActivity)
		{
			MainActivity mainActivity = (MainActivity) context;
			cameraView = mainActivity.getCamera();

			View listenerView = mainActivity.getCameraLayout();
			galleryImage = (ImageView) listenerView.findViewById(R.id.ivGallery);
			galleryLayout = (RelativeLayout) listenerView.findViewById(R.id.rlGallery);
			flashButton = (Button) listenerView.findViewById(R.id.btnFlash);
			switchButton = (Button) listenerView.findViewById(R.id.btnCameraSwitch);
			progressBar = (CustomProgress) listenerView.findViewById(R.id.customProgress);
			hintText = (TextView) listenerView.findViewById(R.id.tvDes);
			settingsText = (TextView) listenerView.findViewById(R.id.tvSettings);
			controlLayout = (RelativeLayout) listenerView.findViewById(R.id.rlControl);
			cameraLayout = (RelativeLayout) listenerView.findViewById(R.id.rlCamera);

			bindListeners();
		} // end if block
	}

	@Override
	public void onStart()
	{
		super.onStart();
		AppLogger.LOG.debug("onStart");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		AppLogger.LOG.debug("onResume");

		if (getActivity() == null) { return; }

		// The resume that follows a gallery pick skips dispatchFlow once.
		if (returnedFromGallery) {
			AppLogger.LOG.debug("[Pass] by ReturnFromGallery");
			returnedFromGallery = false;
			return;
		}

		final Activity activity = getActivity();
		// dispatchFlow runs only when MainActivity shows the camera page, so resuming on another
		// tab does not trigger permission requests.
		boolean isOnTop = (activity instanceof MainActivity) && (((MainActivity) activity).getCurrentPagePosition() == MainActivity.cameraPosition);
		if (isOnTop) { dispatchFlow(); }

		// paused is set only by onPause, so the page-view event is logged only when returning from
		// a pause.
		if (paused)
		{
			paused = false;
			SysApplication.instance.getAnalyticsClient().logEvent("FanCreationPV");
		}
	}

	@Override
	public void onPause()
	{
		AppLogger.LOG.debug("onPause");

		paused = true;

		// The stop goes through uiHandler like the start in showCameraMode; clearing cameraActive
		// lets the next showCameraMode start the camera again.
		if (cameraActive)
		{
			cameraActive = false;
			uiHandler.obtainMessage(UiHandler.MSG_CAMERA_PAUSE).sendToTarget();
		}

		// Interrupting ends the progress loop; the field keeps its reference until the touch
		// listener clears it.
		if (recordThread != null)
		{
			recordThread.interrupt();
		}

		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		AppLogger.LOG.debug("onStop");
	}

	@Override
	public void onDestroy()
	{
		AppLogger.LOG.debug("onDestroy");

		// After this is stored, later launches read firstTimeAskPermission as false, and
		// dispatchFlow takes the branch that never requests permissions.
		if (permissionPromptShown)
		{
			PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("firstTimeAskPermission", false).commit();
		}

		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		AppLogger.LOG.debug("onDestroyView");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		AppLogger.LOG.verbose("setUserVisibleHint - isVisibleToUser: " + isVisibleToUser);
	}

	/**
	 * Static, so it holds no reference to the fragment; it finds the activity to start from
	 * through SysApplication instead.
	 */
	public static class SaveImageTask
			extends AsyncTask<byte[], String, Bundle>
	{
		@Override
		public Bundle doInBackground(byte[]... data)
		{
			Bundle bundle = null;
			FileOutputStream outStream = null;

			// Write to SD Card
			try
			{
				// Writes into DCIM/Camera under public external storage, with a file named after
				// the current time in milliseconds. mkdirs returns false when the folder already
				// exists, which is only logged.
				File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				File dir = new File(sdCard.getAbsolutePath() + "/Camera");

				boolean isNewCreated = dir.mkdirs();
				AppLogger.LOG.debug("isNewCreated:" + isNewCreated + ", sdCardPath: " + dir.getAbsolutePath());
				String fileName = String.format(Locale.getDefault(), "%d.jpg",
						System.currentTimeMillis());
				File outFile = new File(dir, fileName);

				outStream = new FileOutputStream(outFile);
				outStream.write(data[0]);
				outStream.flush();
				outStream.close();

				AppLogger.LOG.debug("onPictureTaken - wrote bytes: " + data.length + " to " + outFile.getAbsolutePath());

				bundle = new Bundle();
				bundle.putString("BUNDLE_PATH", outFile.getAbsolutePath());
				bundle.putBoolean("BUNDLE_IS_PHOTO", true);
			}
			catch (Exception e)
			{
				AppLogger.LOG.debug(e, "SaveImageTask - Exception: ");
			}
			return bundle;
		}

		@Override
		public void onPostExecute(final Bundle bundle)
		{
			if (bundle != null)
			{
				// Runs on the main thread and starts the upload screen from whichever activity
				// SysApplication reports as current.
				Activity activity = SysApplication.instance.getCurrentActivity();
				activity.startActivity(new Intent(activity, DalbeViaUploadActivity.class).putExtras(bundle));
			}
		}
	}

	public final void showCameraMode()
	{
		AppLogger.LOG.debug("cameraMode");

		touchHelper = new MultiTouchDelegate(controlLayout);

		// Posted so the delegates are built after controlLayout is laid out, when the child bounds
		// they enlarge are known.
		controlLayout.post(() ->
				{
					flashTouchDelegate = touchHelper.createDelegate(flashButton, 100);
					touchHelper.createDelegate(galleryLayout, 50);
					touchHelper.createDelegate(switchButton, 100);
					touchHelper.createDelegate(cameraLayout, 100);
					controlLayout.setTouchDelegate(touchHelper);
				}
		);

		mode = Mode.camera;
		hintText.setVisibility(View.GONE);
		settingsText.setVisibility(View.GONE);
		cameraLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		galleryLayout.setVisibility(View.VISIBLE);
		switchButton.setVisibility(View.VISIBLE);

		progressBar.setProgress(0);
		recording = false;
		capturing = false;

		// Resets the bar through the handler as well, in the same way as the record thread's
		// ticks.
		uiHandler.obtainMessage(UiHandler.MSG_PROGRESS_UPDATE, 0, -1).sendToTarget();

		// Starting only when inactive avoids restarting a running camera when dispatchFlow calls
		// this again on each resume.
		if (!cameraActive)
		{
			cameraView.setVisibility(View.VISIBLE);
			cameraActive = true;
			uiHandler.obtainMessage(UiHandler.MSG_CAMERA_RESUME).sendToTarget();

			if (cameraView != null)
			{
				// The saved values override the fields, so a front camera left from last time
				// keeps the flash hidden.
				flashMode = CameraView.getFlash(getActivity());
				frontFacing = CameraView.getFacing(getActivity()) == 1;
			} // end if block

			switch (flashMode)
			{
				case 0:
				{
					flashButton.setBackgroundResource(R.drawable.dalbevia_camera_flash_off);
				}
				break;

				case 1:
				{
					flashButton.setBackgroundResource(R.drawable.dalbevia_camera_flash);
				}
				break;

				case 2:
				{
					flashButton.setBackgroundResource(R.drawable.dalbevia_camera_flash_auto);
				}
				break;
			} // end switch
			setFlashVisible(!frontFacing);
		}

		int cameraToastCount = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("cameraToastCount", 0);

		// The teaching toast appears on the first three entries: stored counts 0, 1 and 2 show it
		// and become 1, 2 and 3; at 3 it stops.
		if (cameraToastCount < 3)
		{
			PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("cameraToastCount", cameraToastCount + 1).commit();
			CommonHelper.makeToastFromResource(getActivity(), R.string.CToolCameraButtonTeachingToast, Toast.LENGTH_LONG).show();
		}
		refreshLastMedia();

		// Rebinding reinstalls all listeners, including the video listener on cameraView.
		if (cameraView != null) { bindListeners(); }
	}

	/**
	 * Keeps the flash button's enlarged touch area in step with its visibility, so a hidden button
	 * cannot be hit through controlLayout's delegate.
	 */
	public final void setFlashVisible(boolean visible)
	{
		if (visible)
		{
			flashButton.setVisibility(View.VISIBLE);

			if (touchHelper != null)
			{
				AppLogger.LOG.debug("addBtnFlash2TouchDelegate");
				touchHelper.addDelegate(flashTouchDelegate);
			}
		}
		else
		{
			flashButton.setVisibility(View.GONE);

			if (touchHelper != null)
			{
				AppLogger.LOG.debug("removeBtnFlash2TouchDelegate");
				touchHelper.removeDelegate(flashTouchDelegate);
			}
		}
	}

	/**
	 * Used when camera or audio permission is missing. The camera button stays visible, but
	 * because the mode is not camera, tapping it opens the settings dialog; the gallery button
	 * still works.
	 */
	public final void showGalleryMode()
	{
		AppLogger.LOG.debug("galleryMode");

		mode = Mode.gallery;
		hintText.setVisibility(View.VISIBLE);
		hintText.setText(R.string.CToolPermissionHintCameraAndMicrophone);
		settingsText.setVisibility(View.GONE);
		cameraLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		galleryLayout.setVisibility(View.VISIBLE);
		flashButton.setVisibility(View.GONE);
		switchButton.setVisibility(View.GONE);

		refreshLastMedia();
	}

	/**
	 * Used when storage access is missing: every capture and gallery control is hidden, leaving
	 * only the hint and the settings link.
	 */
	public final void showSettingsMode()
	{
		AppLogger.LOG.debug("settingsMode");

		mode = Mode.settings;
		hintText.setVisibility(View.VISIBLE);
		hintText.setText(R.string.CToolPermissionHint);
		settingsText.setVisibility(View.VISIBLE);
		cameraLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		galleryLayout.setVisibility(View.GONE);
		flashButton.setVisibility(View.GONE);
		switchButton.setVisibility(View.GONE);
	}

	// shows the newest image or video of the device as the gallery button icon
	public final void refreshLastMedia()
	{
		// Empty strings mean no file and become null File objects below.
		String videoLocation = "";
		String imageLocation = "";

		try
		{
			// Takes the newest row by date taken; _data gives the file path.
			String[] projection = {"_data", "datetaken"};
			Cursor cursor = SysApplication.instance.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, null, null, "datetaken DESC");
			if (cursor != null && cursor.moveToFirst())
			{
				imageLocation = cursor.getString(0);
				cursor.close();
			}
			else
			{
				imageLocation = "";
			}
		}
		catch (Exception e)
		{
			AppLogger.LOG.debug(e, "getLastImage - Exception: ");
		}

		try
		{
			String[] projection = {"_data", "datetaken"};
			Cursor cursor = SysApplication.instance.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					projection, null, null, "datetaken DESC");
			if (cursor != null && cursor.moveToFirst())
			{
				videoLocation = cursor.getString(0);
				cursor.close();
			}
		}
		catch (Exception e)
		{
			AppLogger.LOG.debug(e, "getLastVideo - Exception: ");
		}

		Bitmap bitmap = null;
		File imageFile = TextUtils.isEmpty(imageLocation) ? null : new File(imageLocation);
		File videoFile = TextUtils.isEmpty(videoLocation) ? null : new File(videoLocation);

		// A missing file gets -1, so any existing file wins the comparison.
		long imageLastModified = (imageFile != null && imageFile.exists()) ? imageFile.lastModified() : -1;
		long videoLastModified = (videoFile != null && videoFile.exists()) ? videoFile.lastModified() : -1;

		AppLogger.LOG.debug(" \nimageLastModified: " + imageLastModified + ", imageLocation: " + imageLocation
				+ "\nvideoLastModified: " + videoLastModified + ", videoLocation: " + videoLocation);

		// An image is used only when it is strictly newer than the newest video. For example, an
		// image at 5000 and a video at 7000 pick the video thumbnail, and equal times also pick
		// the video.
		if (imageLastModified > 0 && imageLastModified > videoLastModified)
		{
			bitmap = CommonHelper.loadScaledBitmap(Uri.fromFile(imageFile), 1024);
		}
		else if (videoLastModified > 0)
		{
			bitmap = ThumbnailUtils.createVideoThumbnail(videoLocation, MediaStore.Images.Thumbnails.MINI_KIND);
		}

		if (bitmap != null)
		{
			RoundedBitmapDrawable roundedBitmap = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
			roundedBitmap.setCornerRadius(SysApplication.instance.convertDpToPx(7));
			galleryImage.setImageDrawable(roundedBitmap);
		}
		else
		{
			// With no readable image or video, the static gallery icon is shown.
			galleryImage.setImageResource(R.drawable.fanfeedgalleryicon2);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		AdConfigHolder.Preferences.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	/**
	 * Chooses the screen state; it is called from onResume when the camera page is on top and
	 * after a picker error.
	 */
	public void dispatchFlow()
	{
		AppLogger.LOG.debug("dispatchFlow");

		// While the upload cooldown refuses uploads, every control is hidden, though mode is still
		// set to camera.
		if (!CoolDownManager.getInstance().isGrantUpload())
		{
			mode = Mode.camera;
			hintText.setVisibility(View.GONE);
			settingsText.setVisibility(View.GONE);
			cameraLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			galleryLayout.setVisibility(View.GONE);
			switchButton.setVisibility(View.GONE);
			flashButton.setVisibility(View.GONE);
			switchButton.setVisibility(View.GONE);
			return;
		}

		boolean firstTimeAskPermission = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(
				"firstTimeAskPermission", true);

		// The first-time path asks for one missing permission group per pass, in the order
		// storage, camera, audio. It enters camera mode only when all three are granted, and each
		// later pass asks for the next missing group.
		if (firstTimeAskPermission)
		{
			AppLogger.LOG.debug("First Time Ask");

			// Skips exactly one pass after onSelect, so the same request is not repeated straight
			// after a denial.
			if (deniedOnce)
			{
				deniedOnce = false;
				return;
			}

			FragmentActivity activity = getActivity();
			if (activity != null)
			{
				if (lacksStoragePermission())
				{
					// @formatter:off
					ActivityCompat.requestPermissions(activity,
							new String[]{
									Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
							},
							501);
					// @formatter:on
				}
				else if (!hasCameraPermission())
				{
					ActivityCompat.requestPermissions(activity, new String[]{
							Manifest.permission.CAMERA
					}, 502);
				}
				else if (!hasAudioPermission())
				{
					ActivityCompat.requestPermissions(activity, new String[]{
							Manifest.permission.RECORD_AUDIO
					}, 503);
				}
				else
				{
					showCameraMode();
				}
			}
		}
		else
		{
			// Later launches never request permissions. Missing storage gives settings mode,
			// camera and audio both granted give camera mode, and any other mix gives gallery
			// mode.
			AppLogger.LOG.debug("Second Time Ask");

			if (lacksStoragePermission())
			{
				showSettingsMode();
			}
			else if (hasCameraPermission() && hasAudioPermission())
			{
				showCameraMode();
			}
			else
			{
				showGalleryMode();
			}
		}
	}

	/**
	 * True when the fragment is detached, or when either read or write storage access is missing.
	 */
	public final boolean lacksStoragePermission()
	{
		if (getActivity() == null) { return true; }

		return ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
				ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * False when detached, so a detached fragment never counts a permission as granted.
	 */
	public final boolean hasCameraPermission()
	{
		return (getActivity() != null) &&
				(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
	}

	public final boolean hasAudioPermission()
	{
		return (getActivity() != null) &&
				(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that creates the
	 * fragment, so record-thread ticks and camera start and stop are applied on that thread. The
	 * weak reference lets pending messages outlive the fragment without keeping it alive.
	 */
	public static class UiHandler
			extends Handler
	{

		static final int MSG_PROGRESS_UPDATE = 200;

		static final int MSG_CAMERA_RESUME = 201;

		static final int MSG_CAMERA_PAUSE = 202;


		public UiHandler(DalbeViaCameraFragment p_owningFragment)
		{
			fragmentRef = new WeakReference<>(p_owningFragment);
		}

		@Override
		public void handleMessage(Message msg)
		{
			DalbeViaCameraFragment fragment;
			CameraView camera;
			// Messages are dropped once the fragment has been collected or when it has no
			// CameraView.
			if ((fragment = fragmentRef.get()) == null)
			{
				AppLogger.LOG.warn("UIHandler fragment == null");
				return;
			}

			if ((camera = fragment.cameraView) == null)
			{
				AppLogger.LOG.warn("UIHandler CameraView == null");
				return;
			}

			AppLogger.LOG.verbose("Camera UIHandler msg: { what=" + msg.what + " arg1=" + msg.arg1
					+ " }, VIDEO_RECORD_SEC: " + VIDEO_RECORD_SEC);

			switch (msg.what)
			{
				case MSG_PROGRESS_UPDATE:
					if (fragment.progressBar != null)
					{
						fragment.progressBar.setProgress(msg.arg1);
					}

					// Time cap: the record thread's last tick carries arg1 equal to
					// VIDEO_RECORD_SEC and stops any recording still running.
					if (fragment.recording && VIDEO_RECORD_SEC == msg.arg1)
					{
						fragment.recording = false;
						camera.stopRecordingVideo();
					}
					break;

				case MSG_CAMERA_RESUME:
					camera.start();
					break;

				case MSG_CAMERA_PAUSE:
					camera.stop();
					break;
			}
		}

		public final WeakReference<DalbeViaCameraFragment> fragmentRef;
	}

	/**
	 * Screen state chosen by dispatchFlow; toString returns the lowercase label.
	 */
	public enum Mode
	{
		camera("camera"),

		gallery("gallery"),

		settings("settings"),

		none("none");

		public final String label;

		Mode(String label)
		{
			this.label = label;
		}

		@Override
		public String toString()
		{
			return this.label;
		}
	}
}
