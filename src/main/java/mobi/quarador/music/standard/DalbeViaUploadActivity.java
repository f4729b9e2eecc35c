/*
 * Runs the screen for making one post. It either opens a camera fragment or, given a path in the
 * intent, goes straight to a photo or video preview, and then hands the finished post to
 * DalbeViaUploadService. State is shared across methods: onCreate sets stage, showPhoto and
 * showVideo set mediaType, and onMessageEvent keeps fullScreen in step with orientation events;
 * onBackPressed reads stage and fullScreen to choose between finishing, leaving full screen or
 * asking to discard. An OK result from the subscribe page (1001) re-runs startUpload, one from the
 * trimmer (1002) opens a video preview, and other OK or cancelled results go to the camera
 * fragment, as do permission replies.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import app.analytics.CommonHelper;

import app.listeners.DalbeViaBackHandler;
import app.listeners.DalbeViaCameraFragment;
import app.listeners.DalbeViaPreviewRunnable;
import app.listeners.DalbeViaUploadClickListener;
import app.boost.CompletionCallback;
import app.core.main.listeners.boost.loading.LoadingDialog;
import client.music.core.ui.event.CouponRedeemedEvent;
import app.core.ui.main.event.OrientationEvent;
import app.video.VideoPlayerManager;
import app.dalbevia.UploadData;
import app.feed.AttachmentType;

import quarador.android.a883.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.service.DalbeViaUploadService;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.subscribe.SubscribeGoDealsActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class DalbeViaUploadActivity extends FragmentActivity
{
	/**
	 * Read by onBackPressed to choose what Back does; within this class it changes only in
	 * onCreate's camera branch, to CAMERA.
	 */
	public UploadStage stage = UploadStage.NONE;
	public TextView doneTextView;
	/**
	 * Read by startUpload, which does nothing while this is null.
	 */
	public DalbeViaPreviewFragment previewFragment;
	/**
	 * Set by showPhoto or showVideo and sent as the post type; stays NONE until one of them runs.
	 */
	public AttachmentType mediaType = AttachmentType.NONE;
	/**
	 * Dismissed in onDestroy if set, so a dialog kept here does not outlive the activity.
	 */
	public LoadingDialog dialog;
	public RelativeLayout headerRightLayout;
	/**
	 * Mirrors the last state applied by onMessageEvent; onCreate's camera branch sets the window
	 * flags directly and leaves this false.
	 */
	public boolean fullScreen;
	/**
	 * Created in onCreate only if still null, and kept so activity and permission results can be
	 * forwarded to it.
	 */
	public DalbeViaCameraFragment cameraFragment;
	public enum UploadStage
	{
		CAMERA, PREVIEW, NONE
	}
	/**
	 * The commit is asynchronous, so the fragment is not yet attached when this returns;
	 * resourceId must name a container in the current layout.
	 */
	public final void replaceFragment(int resourceId, Fragment fragment)
	{
		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(resourceId, fragment);
		transaction.commit();
	}

	public void showPhoto(String path)
	{
		mediaType = AttachmentType.PHOTO;
		// mediaType is set before the runnable so a later upload sends the matching type;
		// runOnUiThread runs the runnable at once on the main thread and posts it otherwise.
		runOnUiThread(new DalbeViaPreviewRunnable(this, path, true));
	}

	public void showVideo(String path)
	{
		mediaType = AttachmentType.VIDEO;
		runOnUiThread(new DalbeViaPreviewRunnable(this, path, false));
	}

	public void setFullScreen(boolean on)
	{
		// Full screen and forced non-full screen are opposite window flags, so each branch clears
		// one before adding the other; the header shows only outside full screen.
		if (on)
		{
			Timber.d("fullScreenMode");
			inHeader.setVisibility(View.GONE);
			getWindow()
					.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else
		{
			Timber.d("portrait");
			inHeader.setVisibility(View.VISIBLE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Timber.d("onActivityResult");

		super.onActivityResult(requestCode, resultCode, data);

		// 1001: back from the subscribe page, 1002: video trimmer finished
		if (resultCode == RESULT_OK)
		{
			// 1001 is the request code openSubscribe uses, so a successful return from the
			// subscribe page retries the upload from the same preview.
			if (requestCode == 1001)
			{
				startUpload();
			}
			else if (requestCode == 1002)
			{
				Timber.d("onActivityResult, REQUEST_TRIMMER_VIDEO_FINISH");
				Timber.d("video path = " + data.getStringExtra("TRIMMER_VIDEO_PATH"));
				// The trimmer's output path arrives in TRIMMER_VIDEO_PATH and opens as a video
				// preview, which also sets mediaType to VIDEO.
				showVideo(data.getStringExtra("TRIMMER_VIDEO_PATH"));
			}
			else if (cameraFragment != null)
			{
				cameraFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
		else if (resultCode == RESULT_CANCELED)
		{
			if (requestCode == 1002)
			{
				Timber.d("[RESULT_CANCELED], REQUEST_TRIMMER_VIDEO_FINISH");
			}
			else if (cameraFragment != null)
			{
				cameraFragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		switch (stage)
		{
			case CAMERA:
			{
				Timber.d("[Back] CAMERA");
				finish();
				break;
			}
			// Outside full screen, Back shows a discard prompt whose choice is handled by
			// DalbeViaBackHandler for this activity.
			case PREVIEW:
			{
				Timber.d("[Back] PREVIEW");
				// In full screen Back leaves full screen instead of the page: the posted event
				// returns to onMessageEvent, where 100 with enabled false and 101 both restore the
				// header and window flags.
				if (fullScreen)
				{
					if (VideoPlayerManager.getInstance().isPortraitVideo())
					{
						EventBus.getDefault().post(new OrientationEvent(100, false));
					}
					else
					{
						EventBus.getDefault().post(new OrientationEvent(101, false));
					}
					// adjustHeight lives on the shared player singleton, so clearing it affects
					// every user of VideoPlayerManager.
					VideoPlayerManager.getInstance().adjustHeight = false;
				}
				else
					CommonHelper.showTitledTwoButtonDialog(this, "", getResources().getString(R.string
												.CToolDiscardPostAlert), getResources().getString(R.string
												.upload_dialog_button_cancel), getResources().getString(R.string
												.upload_dialog_button_yes), new DalbeViaBackHandler
												(this)).show();
				break;
			}
			default:
			{
				Timber.d("[Back] default");
				finish();
				break;
			}
		}
	}

	public View inHeader;
	public TextView backpress_pagename;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Timber.d("onCreate");

		setContentView(R.layout.dalbevia_upload);

		// bind fills inHeader and backpress_pagename, so it must follow setContentView and precede
		// their use below.
		ButterKnife.bind(this);

		SysApplication.instance.applyBackground(findViewById(R.id.rlDalbeviaUpload));

		View view = findViewById(R.id.backpress_image_btn);
		// In right-to-left layouts the back arrow is rotated 180 degrees so it points the other
		// way.
		if (SysApplication.instance.isRtlLayout())
		{
			view.setRotation(180);
		}
		view.setOnClickListener(v -> onBackPressed());

		findViewById(R.id.header_layout_left).setOnClickListener(v -> onBackPressed());
		findViewById(R.id.header_layout_middle).setVisibility(View.GONE);

		SysApplication.instance.applyBackground(findViewById(R.id.main_cover_layout));

		backpress_pagename.setText(String.format(this.getString(R.string.CToolPostToDalbeVia),
				this.getString(R.string.DalbeVia)));
		backpress_pagename.setTextSize(16f);

		doneTextView = (TextView)findViewById(R.id.tvDone);
		doneTextView.setText(R.string.CToolPost);

		headerRightLayout = (RelativeLayout)findViewById(R.id.header_layout_right);
		headerRightLayout.setOnClickListener(new DalbeViaUploadClickListener(this));

		// The presence of BUNDLE_IS_PHOTO, not its value, chooses between a direct preview and the
		// camera; BUNDLE_PATH is passed on as is.
		if (getIntent() != null && getIntent().hasExtra("BUNDLE_IS_PHOTO"))
		{
			String path = getIntent().getStringExtra("BUNDLE_PATH");
			boolean photo = getIntent().getBooleanExtra("BUNDLE_IS_PHOTO", true);

			if (photo)
			{
				showPhoto(path);
			}
			else
			{
				showVideo(path);
			}
		}
		else
		{
			// The camera branch hides the header and its right-hand controls, locks portrait and
			// forces full screen through the window flags without calling setFullScreen.
			if (cameraFragment == null)
				cameraFragment = new DalbeViaCameraFragment();
			replaceFragment(R.id.flMain, cameraFragment);
			backpress_pagename.setVisibility(View.VISIBLE);

			stage = UploadStage.CAMERA;
			inHeader.setVisibility(View.GONE);
			doneTextView.setVisibility(View.INVISIBLE);
			headerRightLayout.setVisibility(View.INVISIBLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}



	@Override
	public void onDestroy()
	{
		// Dismissed before super.onDestroy so a showing dialog is not left attached to a destroyed
		// window.
		if (dialog != null)
		{
			dialog.dismiss();
		}

		super.onDestroy();
		Timber.d("onDestroy");
	}

	/**
	 * MAIN mode delivers on the UI thread, so setFullScreen touches views and window flags there
	 * even when the event is posted from another thread; actions other than the three listed are
	 * ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(
			OrientationEvent event)
	{

		Timber.d("[Receive] PlayerOrientationEvent, event.action = " + event.action);
		// 100: use the event's mode, 101: leave full screen, 102: enter full screen
		switch (event.action)
		{
			case 100:
				setFullScreen(event.enabled);
				fullScreen = event.enabled;
				break;
			case 101:
				setFullScreen(false);
				fullScreen = false;
				break;
			case 102:
				setFullScreen(true);
				fullScreen = true;
				break;
		}
	}
	@Override
	public void onPause()
	{
		super.onPause();
		Timber.d("onPause");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		Timber.d("onRequestPermissionsResult");

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// The camera fragment sees the permission outcome only once it exists; before that the
		// reply goes no further.
		if (cameraFragment != null)
		{
			cameraFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		Timber.d("onResume");
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Paired with the unregister in onStop, so orientation events arrive only while the
		// activity is started.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop()
	{
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * This does nothing without a preview fragment. With one, it saves the output, then hands the
	 * post to DalbeViaUploadService and finishes, possibly after a reminder dialog.
	 */
	public final void startUpload()
	{
		if (previewFragment != null)
		{
			// The output is saved before its path is read.
			previewFragment.saveOutput();
			String mLocalUploadPath = previewFragment.getOutputPath();
			Timber.d("mLocalUploadPath = " + mLocalUploadPath);
			// The extension is only logged: for "/x/clip.mp4" lastIndexOf finds the last dot and
			// ".mp4" is logged; a path without a dot logs "".
			int extIndex = mLocalUploadPath.lastIndexOf(".");
			Timber.d("ext = " + (extIndex == -1 ? "" : mLocalUploadPath.substring(extIndex)));
			String message;

			// previewFragment was already checked above, so message is the fragment's input text
			// here.
			if (previewFragment != null)
			{
				message = previewFragment.getInputText();
			}
			else
			{
				message = "";
			}

			UploadData.UploadPostDetail uploadPostDetail = new UploadData.UploadPostDetail();

			// Fields this screen has no value for are sent as empty strings.
			uploadPostDetail.torbetroName = "";
			uploadPostDetail.deepLink = "";
			uploadPostDetail.dalbeViaRepostPrefixJsonArray = "";
			uploadPostDetail.feedPermission = "";
			uploadPostDetail.setMessage(message);
			uploadPostDetail.setPostType(mediaType);
			uploadPostDetail.mediaPath = mLocalUploadPath;
			EventBus.getDefault().post(new CouponRedeemedEvent(MainActivity.feedPosition));


			// The whole UploadPostDetail travels as an intent extra, so the service carries on
			// with the upload after this activity finishes.
			Intent intent = new Intent(this, DalbeViaUploadService.class)
					.putExtra("uploadData",
								uploadPostDetail);
			startService(intent);

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// The preference defaults to false, so until it is set the reminder dialog shows and
			// the activity finishes through the dialog's callback instead of at once.
			if (prefs.getBoolean("backgroundUploadNeverRemind", false))
				finish();
			else
			{
				CommonHelper.showNeverAskAgainDialog(this, getString(R
						.string.UploadReminder), this::finish).show();
			}
		}
	}

	/**
	 * Static, taking the activity as a parameter; it passes no completion callback to the confirm
	 * dialog.
	 */
	public static void showUpdateErrorDialog(DalbeViaUploadActivity activity)
	{
		CommonHelper
				.showConfirmDialogWithLabel((Context) activity,
						activity.getResources().getString(R.string.CToolUpdateErrorDBTitle),
						activity.getResources()
								.getString(R.string.CToolUpdateErrorDBBody),
						activity.getResources().getString(R.string.ok), (CompletionCallback) null)
				.show();
	}

	/**
	 * The GoDeals subscribe page is used when the session's GoDeals config exists and is active,
	 * otherwise the standard one. exceptionCode and remainingQuota pass through unchanged, and
	 * request code 1001 makes a successful return run startUpload again.
	 */
	public final void openSubscribe(int exceptionCode, int remainingQuota)
	{
		Class<?> subClass = SubscribeActivity.class;
		if (CommonHelper.session.getGoDealsConfig() != null && CommonHelper.session.getGoDealsConfig()
				.isActive())
		{
			subClass = SubscribeGoDealsActivity.class;
		}
		Intent intent = new Intent();
		intent.setClass(this, subClass);
		intent.putExtra("INTENT_EXTRA_PAGE", exceptionCode);
		intent.putExtra("INTENT_EXTRA_REMAIN_QUOTA",
				remainingQuota);
		startActivityForResult(intent, 1001);
	}
}
