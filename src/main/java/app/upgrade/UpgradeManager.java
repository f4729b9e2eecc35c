/*
 * Runs the app-upgrade flow from a shared singleton. checkUpgrade compares the built-in version
 * with the mandatory and optional versions from the session's version info. When one is newer, it
 * shows a non-cancelable dialog, and showing that dialog also saves settings and schedules a
 * reminder notification. From the dialog, an http URL is fetched with DownloadManager, a Timer
 * polls progress onto the main thread through a Handler, and DownloadReceiver switches the dialog
 * to Done or Retry and opens the installer. The view fields, downloadUrl and downloadedUri are
 * shared state that showUpgradeDialog must set before the download callbacks touch them.
 */
package app.upgrade;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.boost.ActionTabNames;
import app.official.config.OfficialImageHelper;

import quarador.android.a883.R;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.reminder.ReminderNotification;

import timber.log.Timber;

public class UpgradeManager {

	/**
	 * Static, so one tracked dialog across the app; the later button dismisses it and clears this
	 * reference.
	 */
	public static AlertDialog upgradeDialog;
	/**
	 * Assigned each time showUpgradeDialog builds the view; DownloadReceiver and progressHandler
	 * write into these, so they must be set before a download starts.
	 */
	public TextView positiveButton, negativeButton;
	public TextView statusText, progressText;
	public ProgressBar progressBar;

	/**
	 * Read from the version info on the first update tap and reused unchanged by Retry.
	 */
	public String downloadUrl;
	public Uri downloadedUri;
	/**
	 * Stops a second dialog from stacking; it becomes true after show and false after later or a
	 * build failure.
	 */
	public boolean dialogShowing;

	/**
	 * Shared singleton; all flow state lives on this one object.
	 */
	public static UpgradeManager instance = new UpgradeManager();

	public enum UpgradeType {

		MANDATORY(0), OPTIONAL(1);

		/**
		 * The int saved under upgradeType by saveUpgradeSettings; fromValue maps it back.
		 */
		public int value;

		UpgradeType(int value) {
			this.value = value;
		}

		public static UpgradeType fromValue(int value) {
			switch (value) {
				case 0:
					return MANDATORY;
				case 1:
					return OPTIONAL;
			}
			// Any value other than 0 or 1 gives null, so callers must handle a missing type.
			return null;
		}

	}

	/**
	 * Told when the flow ends without leaving the app: no newer version, later tapped, or the
	 * dialog failed to build.
	 */
	public interface UpgradeCallback {

		void onFinished();

	}

	public UpgradeCallback callback;

	/**
	 * Reminder delays in days, indexed by upgradeReminderIndex; valid indexes are 0 to 8, and
	 * index 0 means one day.
	 */
	public final static Integer[] fibonacciDays = {1, 2, 3, 5, 8, 13, 21, 34, 55};

	public UpgradeManager() {
	}

	/**
	 * Builds the reminder notification: the mandatory or optional banner text, the artist name as
	 * title, and a tap that opens the store page for this package.
	 */
	public Notification buildUpgradeNotification(Context context, UpgradeType type) {
		Timber.d("getNotification", new Object[0]);
		String message;

		SysApplication app = SysApplication.instance;
		Bitmap largeIconRaw = OfficialImageHelper.Companion.loadRoundedBitmap(context);
		Resources res = context.getResources();
		int height = (int) res.getDimension(android.R.dimen.notification_large_icon_height);
		int width = (int) res.getDimension(android.R.dimen.notification_large_icon_width);
		// The large icon is drawn at half the platform's large-icon size, e.g. 128 by 128 px
		// becomes 64 by 64 px.
		width /= 2;
		height /= 2;
		Bitmap largeIcon = Bitmap.createScaledBitmap(largeIconRaw, width, height, false);
		if (type == UpgradeType.MANDATORY) {
			message = context.getString(R.string.reminder_mandatory_banner);
		} else {
			message = context.getString(R.string.reminder_optional_banner);
		}

		ActionTabNames.init(context);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, context.getString(R.string.contentChannelNotify));
		builder.setAutoCancel(true);
		builder.setDefaults(Notification.DEFAULT_ALL);

		NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
		bigStyle.bigText(message);
		bigStyle.setBigContentTitle(OfficialImageHelper.Companion.getArtistName(context));
		builder.setStyle(bigStyle);
		builder.setContentTitle(OfficialImageHelper.Companion.getArtistName(context));
		builder.setContentText(message);
		builder.setSmallIcon(R.drawable.push_icon);
		builder.setLargeIcon(largeIcon);

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.store_link) + app.getAppPackageName()));
		// Request code 0 with FLAG_UPDATE_CURRENT means every notification built here shares one
		// PendingIntent; NEW_TASK lets the intent start from any Context.
		builder.setContentIntent(PendingIntent.getActivity(context, 0, intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT));
		return builder.build();
	}

	/**
	 * Returns 0 when the download succeeded and -1 when no row exists for the id. Otherwise it
	 * returns the COLUMN_REASON code, which for a failed download is its error reason.
	 * DownloadReceiver treats anything other than 0 as failure.
	 */
	public int getDownloadErrorReason(Context context, long downloadId) {
		DownloadManager mgr = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);

		// get a cursor with the result of our query for the download
		// we're interested in
		Cursor cursor = mgr.query(new DownloadManager.Query()
				.setFilterById(downloadId));

		try {
			// a download with id = downloadId might not exist at all
			if (!cursor.moveToFirst()) {
				return -1; // unknown error
			}

			int status = cursor.getInt(cursor
					.getColumnIndex(DownloadManager.COLUMN_STATUS));
			if (status == DownloadManager.STATUS_SUCCESSFUL) {
				return 0; // success
			}

			// grab the error code
			return cursor.getInt(cursor
					.getColumnIndex(DownloadManager.COLUMN_REASON));
		} finally {
			// Closed in finally, so every return path releases the cursor.
			cursor.close();
		}
	}

	/**
	 * Hands control back to whoever called checkUpgrade; does nothing if no callback was given.
	 */
	public final void notifyDismissed() {
		if (callback != null) {
			callback.onFinished();
		}
	}

	/**
	 * Skips when the activity is gone or a dialog is already up. The positive button works as a
	 * small state machine keyed on its current text: the first update tap, Retry after a failure,
	 * or Done after success.
	 */
	public final void showUpgradeDialog(final Activity activity, final UpgradeType type) {
		Timber.d("upgradeDialog(), type = %s", new Object[]{type.name()});
		int apiVersion = Build.VERSION.SDK_INT;
		if (apiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (activity.isDestroyed()) {
				return;
			}
		}
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (dialogShowing) {
			return;
		}
		try {
			// Runs before the view is built, so every showing resets the reminder index and
			// schedules a fresh reminder, even if inflation fails afterwards.
			saveUpgradeSettings(activity, type);

			View root = LayoutInflater.from(activity).inflate(R.layout.dialog_app_upgrade, null);
			positiveButton = (TextView) root.findViewById(R.id.tvPositiveButton);
			negativeButton = (TextView) root.findViewById(R.id.tvNegativeButton);

			TextView tvWhatsNew = (TextView) root.findViewById(R.id.tvWhatsNew);
			TextView tvContent = (TextView) root.findViewById(R.id.tvWhatsNewContent);
			statusText = (TextView) root.findViewById(R.id.tvProgressStatus);
			progressText = (TextView) root.findViewById(R.id.tvProgress);
			progressBar = (ProgressBar) root.findViewById(R.id.pbDownload);

			// Empty or null what's-new text hides both the heading and its body.
			String whatsNewContent = CommonHelper.session.getCheckVersion().getVersionInfo().getWhatsNew();
			if (TextUtils.isEmpty(whatsNewContent)) {
				tvWhatsNew.setVisibility(View.GONE);
				tvContent.setVisibility(View.GONE);
			} else {
				tvWhatsNew.setVisibility(View.VISIBLE);
				tvContent.setVisibility(View.VISIBLE);
				tvContent.setText(whatsNewContent);
			}

			positiveButton.setOnClickListener(v -> {
				// DownloadReceiver sets the Done text on success; tapping it reopens the installer
				// for the stored downloadedUri.
				if (positiveButton.getText().toString().equalsIgnoreCase(activity.getString(R.string.done))) {
					SysApplication.instance.getAnalyticsClient().logEvent("DownloadAppCompleteNextTap");
					installApk(activity, downloadedUri);
				} else if (positiveButton.getText().toString().equalsIgnoreCase(activity.getString(R.string.MigrationTimeoutRetry))) {
					SysApplication.instance.getAnalyticsClient().logEvent("DownloadAppRetryTap");
					//retry download
					positiveButton.setVisibility(View.GONE);
					negativeButton.setVisibility(View.GONE);
					statusText.setVisibility(View.VISIBLE);
					statusText.setTextColor(activity.getResources().getColor(R.color.alert_dialog_context));
					statusText.setText(activity.getString(R.string.loading_title));
					progressText.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);

					startDownload(activity, downloadUrl);
				} else {
					// First tap: logs which reminder kind was accepted, then chooses between an
					// in-app download and the store page.
					if (type == UpgradeType.MANDATORY) {
						AnalyticsManager analyticsManager = SysApplication.instance.getAnalyticsClient();
						EventParams params = new EventParams();
						params.setProperty("Mandatory", "Y");
						analyticsManager.logEvent("Upgrade_Version_Reminder", params);
					} else {
						AnalyticsManager analyticsManager = SysApplication.instance.getAnalyticsClient();
						EventParams params = new EventParams();
						params.setProperty("Optional", "Update");
						analyticsManager.logEvent("Upgrade_Version_Reminder", params);
					}

					downloadUrl = CommonHelper.session.getCheckVersion().getVersionInfo().getDownloadUrl();

					// Only URLs beginning with http are downloaded in-app; anything else sends the
					// user to the store listing.
					if (downloadUrl.startsWith("http")) {
						//here we directly go to the download url
						//check whether installing unknown apps is allowed
						boolean enabled = checkInstallPermission(activity);
						// Without the install-unknown-apps permission, the user is sent to this
						// package's system settings screen. The dialog stays up, and the result
						// returns to the activity with request code 9000.
						if (enabled) {
							SysApplication.instance.getAnalyticsClient().logEvent("DownloadAppPV");
							positiveButton.setVisibility(View.GONE);
							negativeButton.setVisibility(View.GONE);
							statusText.setVisibility(View.VISIBLE);
							progressText.setVisibility(View.VISIBLE);
							progressBar.setVisibility(View.VISIBLE);

							startDownload(activity, downloadUrl);
						} else {
							Toast.makeText(activity, R.string.UnknownInstallReminder, Toast.LENGTH_LONG).show();
							Uri packageURI = Uri.parse("package:" + activity.getPackageName());
							activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI), 9000);
						}
					} else {
						//go to store link
						String link = activity.getString(R.string.store_link) + SysApplication.instance.getAppPackageName();
						Timber.d("google play link = " + activity.getString(R.string.store_link) + SysApplication.instance.getAppPackageName(), new Object[0]);
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
						// The activity finishes after opening the store, so the callback is not
						// called on this path.
						activity.finish();
					}
				}
			});

			//"later": dismiss the dialog and continue
			negativeButton.setOnClickListener(v -> {
				// Later: closes the dialog, clears the tracking state and resumes the caller's
				// flow through notifyDismissed.
				if (upgradeDialog != null) {
					upgradeDialog.dismiss();
					upgradeDialog = null;
				}
				AnalyticsManager analyticsManager = SysApplication.instance.getAnalyticsClient();
				EventParams params = new EventParams();
				params.setProperty("Optional", "Later");
				analyticsManager.logEvent("Upgrade_Version_Reminder", params);
				dialogShowing = false;
				notifyDismissed();
			});

			// Same view as negativeButton. It is made visible only for OPTIONAL, so a mandatory
			// upgrade keeps whatever visibility the layout gives it.
			TextView laterButton = (TextView) root.findViewById(R.id.tvNegativeButton);
			if (type == UpgradeType.OPTIONAL) {
				laterButton.setVisibility(View.VISIBLE);
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(activity)
					.setView(root);

			AlertDialog dialog = builder.create();
			// Back and outside touches cannot close it, so the buttons are the only ways out.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			upgradeDialog = dialog;
			upgradeDialog.show();
			dialogShowing = true;
		} catch (Exception e) {
			// Any failure while building the dialog counts as a dismissal, so the caller's flow
			// still continues.
			Timber.d(e, "upgradeDialog Exception e = ", new Object[0]);
			dialogShowing = false;
			notifyDismissed();
		}
	}

	/**
	 * Built-in version with the dots removed so it parses as a long, e.g. 1.9452.0002 becomes
	 * 194520002.
	 */
	public String getSelfVersion() {
		Timber.d("selfVersion = %s", new Object[]{"1.9452.0002"});
		return "1.9452.0002".replace(".", "");
	}

	/**
	 * Before API 26 there is no per-app install grant to check, so it counts as allowed; the
	 * result is also logged as an analytics event.
	 */
	public final boolean checkInstallPermission(Activity activity) {
		boolean installBool = true;
		if (Build.VERSION.SDK_INT >= 26) {
			installBool = activity.getPackageManager().canRequestPackageInstalls();
		}

		AnalyticsManager analyticsManager = SysApplication.instance.getAnalyticsClient();
		EventParams params = new EventParams();
		params.setPermission(installBool);
		analyticsManager.logEvent("UnknownAppPermission", params);

		return installBool;
	}

	public Timer downloadTimer;
	public TimerTask downloadTask;
	public DownloadReceiver downloadReceiver;
	public DownloadManager downloadManager;

	/**
	 * Registers the completion receiver and enqueues the APK download to the app's external
	 * Downloads folder under a fixed name. It then polls progress every second.
	 */
	public void startDownload(Activity activity, String downloadUrl) {
		if (downloadReceiver == null) {
			downloadReceiver = new DownloadReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// Registered on the activity passed in; installApk later unregisters it through the
		// context it receives.
		activity.registerReceiver(downloadReceiver, filter);

		File outputFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
				"EXApkStore.apk");
		// Removes an earlier copy so the fixed name, which getDownloadedUri rebuilds on API 24 and
		// up, refers to this download.
		if (outputFile.exists()) {
			outputFile.delete();
		}

		downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
		request.setTitle(activity.getString(R.string.app_name));
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, "EXApkStore.apk");
		request.setMimeType("application/vnd.android.package-archive");
		final long downloadId = downloadManager.enqueue(request);

		// new thread to update the progress
		final DownloadManager.Query query = new DownloadManager.Query();
		// Cancels any earlier poller so only one timer reports progress.
		if (downloadTimer != null) {
			downloadTimer.cancel();
		}
		downloadTimer = new Timer();
		// The task captures this local timer, so replacing downloadTimer in a later startDownload
		// cannot make it cancel the wrong one.
		final Timer timer = downloadTimer;
		downloadTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's background thread; progress goes through updateProgress so
				// views are touched only on the main thread.
				Cursor c = downloadManager.query(query.setFilterById(downloadId));
				if (c != null && c.moveToFirst()) {
					int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
					// Stops further polls once the download has ended, but this tick still reports
					// its final progress.
					if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
						timer.cancel();
					}

					int bytesDownloaded = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
					int bytesTotal = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
					Timber.d("bytes_downloaded = %s", new Object[]{bytesDownloaded});
					Timber.d("bytes_total = %s", new Object[]{bytesTotal});

					// Percentage as a float, e.g. 2,500,000 of 10,000,000 bytes gives 25.0 and a
					// bar at 25.
					float pro = ((float) bytesDownloaded / bytesTotal) * 100;
					Timber.d("pro = %s", new Object[]{pro});
					updateProgress((int) pro);
				}
				c.close();
			}
		};
		// No initial delay, then every 1000 ms.
		downloadTimer.schedule(downloadTask, 0, 1000);
	}

	/**
	 * Entry point. It stores the callback, then picks the dialog type; a newer mandatory version
	 * wins over a newer optional one, and when neither is newer the callback fires at once.
	 * Version strings must hold only digits and dots, or parseLong throws.
	 */
	public void checkUpgrade(final Activity activity, UpgradeCallback callback) {
		SysApplication.instance.initPreLaunchHooks();
		this.callback = callback;
		long selfVersion = Long.parseLong(getSelfVersion());

		String mandatoryVersionStr = CommonHelper.session.getCheckVersion().getVersionInfo().getMandatoryVersion();
		Timber.d("mandatoryVersion = %s", new Object[]{mandatoryVersionStr});
		// Dots are stripped before comparing, e.g. 1.9500.0000 becomes 195000000, which exceeds
		// 194520002 and so triggers the mandatory dialog.
		long mandatoryVersion = Long.parseLong(mandatoryVersionStr.replace(".", ""));

		String optionalVersionStr = CommonHelper.session.getCheckVersion().getVersionInfo().getOptionVersion();
		Timber.d("optionalVersion = %s", new Object[]{optionalVersionStr});
		long optionalVersion = Long.parseLong(optionalVersionStr.replace(".", ""));

		Timber.d("selfVersion = %s", new Object[]{selfVersion});
		Timber.d("mandatoryVersion = %s", new Object[]{mandatoryVersion});
		Timber.d("optionalVersion = %s", new Object[]{optionalVersion});

		if (mandatoryVersion > selfVersion) {
			// upgradeVersion records which target version the shown dialog is for.
			PreferenceManager.getDefaultSharedPreferences(activity)
					.edit()
					.putLong("upgradeVersion", mandatoryVersion)
					.apply();
			showUpgradeDialog(activity, UpgradeType.MANDATORY);
		} else if (optionalVersion > selfVersion) {
			PreferenceManager.getDefaultSharedPreferences(activity)
					.edit()
					.putLong("upgradeVersion", optionalVersion)
					.apply();
			showUpgradeDialog(activity, UpgradeType.OPTIONAL);
		} else {
			notifyDismissed();
		}
		SysApplication.instance.initPreLaunchHooks();
	}

	/**
	 * Unregisters the download receiver first so later completion broadcasts are ignored, then
	 * opens the package installer on the given URI.
	 */
	public void installApk(Context context, Uri uri) {
		if (downloadReceiver != null) {
			context.unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
		Intent intent = new Intent();
		// NEW_TASK lets this start from a receiver's context; READ_URI_PERMISSION lets the
		// installer read a FileProvider content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Download receiver.
	 */
	public class DownloadReceiver extends BroadcastReceiver {

		/**
		 * Handles completion broadcasts for any download; a missing or unknown id reads as -1 in
		 * getDownloadErrorReason and so counts as failure. On success the dialog switches to Done
		 * and the installer opens at once. On failure the dialog shows Retry, and the error code
		 * is logged.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
				long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

				int status = getDownloadErrorReason(context, downloadId);
				Timber.d("onReceive(), status = %s", new Object[]{status});
				if (status == 0) {
					AnalyticsManager analyticManager = SysApplication.instance.getAnalyticsClient();
					EventParams params = new EventParams();
					params.setSuccess(true);
					analyticManager.logEvent("DownloadAppResult", params);

					// update upgrade UI
					updateProgress(100);
					positiveButton.setText(context.getString(R.string.done));
					positiveButton.setVisibility(View.VISIBLE);
					statusText.setTextColor(context.getResources().getColor(R.color.alert_dialog_context));
					statusText.setText(context.getString(R.string.Completed));

					// Stored so a later Done tap can reopen the installer for the same file.
					downloadedUri = getDownloadedUri(context, downloadId);
					installApk(context, downloadedUri);
				} else {
					AnalyticsManager analyticManager = SysApplication.instance.getAnalyticsClient();
					EventParams params = new EventParams();
					params.setSuccess(false);
					params.setProperty("errorCode", Integer.valueOf(status));
					analyticManager.logEvent("DownloadAppResult", params);

					// update upgrade UI
					positiveButton.setText(context.getString(R.string.MigrationTimeoutRetry));
					positiveButton.setVisibility(View.VISIBLE);

					statusText.setTextColor(Color.parseColor("#e02020"));
					statusText.setText(context.getString(R.string.DownloadFailed));
				}
			}
		}
	}

	/**
	 * Picks a URI the installer can open. Below API 23 it uses DownloadManager's own URI, and on
	 * API 23 a file URI built from COLUMN_LOCAL_URI. From API 24 it uses a FileProvider content
	 * URI, since file URIs shared in intents throw FileUriExposedException there.
	 */
	public Uri getDownloadedUri(Context context, long downloadId) {
		Uri uri;

		int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion >= Build.VERSION_CODES.M) {
			if (sdkVersion < 24) {
				DownloadManager.Query query = new DownloadManager.Query();
				Cursor cursor = null;
				File file = null;
				try {
					cursor = downloadManager.query(query.setFilterById(downloadId));
					if ((cursor != null) && (cursor.moveToFirst())) {
						String filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
						if (!TextUtils.isEmpty(filePath)) {
							Uri fileUri = Uri.parse(filePath);
							file = new File(fileUri.getPath());
						}
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				uri = Uri.fromFile(file);
			} else {
				File downloadFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
						"EXApkStore.apk");

				//you must use this provider with manifest entry
				String authority = "org.sample.player" + ".file.provider";
				uri = FileProvider.getUriForFile(context, authority, downloadFile);
			}
		} else {
			uri = downloadManager.getUriForDownloadedFile(downloadId);
		}
		return uri;
	}

	/**
	 * Bound to the main looper at construction, so progress messages from the timer thread update
	 * views on the UI thread.
	 */
	public final Handler progressHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// arg1 carries the percentage, shown in the bar and as text such as 25%.
			int progress = msg.arg1;
			progressBar.setProgress(progress);
			progressText.setText(progress + "%");
		}
	};

	public final void updateProgress(int progress) {
		// Can be called from the timer thread; the handler delivers arg1 on the main thread.
		Message msg = Message.obtain();
		msg.arg1 = progress;
		progressHandler.sendMessage(msg);
	}

	/**
	 * Schedules a broadcast to ReminderNotification after fibonacciDays[index] days of elapsed
	 * real time, with the notification as an extra. Index 0 fires one day from now, and index 4
	 * gives eight days.
	 */
	public void scheduleReminder(Context context, Notification notification) {
		Intent notificationIntent = new Intent(context, ReminderNotification.class);
		Timber.d("SystemClock.elapsedRealtime() = %s", new Object[]{SystemClock.elapsedRealtime()});
		int id = PreferenceManager.getDefaultSharedPreferences(context).getInt("upgradeReminderIndex", 0);
		long futureDays = SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY * fibonacciDays[id];
		Timber.d("SystemClock.elapsedRealtime() = %s", new Object[]{SystemClock.elapsedRealtime()});
		Timber.d("(AlarmManager.INTERVAL_DAY * FIBONACCI_ARRAY[id]) = %s", new Object[]{AlarmManager.INTERVAL_DAY * fibonacciDays[id]});
		Timber.d("futureDays = %s", new Object[]{futureDays});
		notificationIntent.putExtra("reminder_notification", notification);
		// The index doubles as the PendingIntent request code, so each index has its own alarm
		// slot, and rescheduling the same index replaces that alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null) {
			// ELAPSED_REALTIME does not wake the device; a due alarm is delivered once the device
			// is awake.
			alarmManager.set(AlarmManager.ELAPSED_REALTIME, futureDays, pendingIntent);
		}
	}

	/**
	 * Stores the type's max period, the type value and a reset reminder index, then schedules the
	 * first reminder. Because commit writes synchronously, scheduleReminder reads index 0.
	 */
	public final void saveUpgradeSettings(Activity activity, UpgradeType type) {
		if (type == UpgradeType.MANDATORY) {
			int maxPeriod = CommonHelper.session.getCheckVersion().getVersionInfo().getMandatoryMaxPeriod();
			PreferenceManager.getDefaultSharedPreferences(activity)
					.edit()
					.putInt("maxPeriod", maxPeriod)
					.commit();
		} else {
			int maxPeriod = CommonHelper.session.getCheckVersion().getVersionInfo().getOptionalMaxPeriod();
			PreferenceManager.getDefaultSharedPreferences(activity)
					.edit()
					.putInt("maxPeriod", maxPeriod)
					.commit();
		}

		PreferenceManager.getDefaultSharedPreferences(activity)
				.edit()
				.putInt("upgradeType", type.value)
				.commit();

		//set reminder schedule index
		PreferenceManager.getDefaultSharedPreferences(activity)
				.edit()
				.putInt("upgradeReminderIndex", 0)
				.commit();

		scheduleReminder(activity, buildUpgradeNotification(activity, type));
	}
}
