/*
 * Sets up a navigation-drawer activity. onCreate registers it with the application, caches
 * preferences, inflates the drawer layout and builds a NavDrawerController, which onDestroy
 * detaches. onResume refreshes the super-fan menu entry. When the application reports a branch key
 * override, onResume also shows a menu item that opens a server environment picker. Picking a
 * different environment saves it, resets config and preferences, unsubscribes from PubNub where
 * enabled and exits the app.
 */
package app.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.config.ForumConfigManager;
import app.boost.SignInManager;
import app.boost.ForegroundTracker;
import app.boost.ScreenSizeCache;
import app.navdrawer.NavDrawerController;
import app.official.config.OfficialImageHelper;
import d.a.a.pushsync.CompletionCallback;
import d.a.a.pushsync.PnUnsubscribeCallback;

import app.analytics.CommonHelper;

import quarador.android.a883.R;

import com.pubnub.api.enums.PNPushType;

import network.remote.api.AdConfigHolder;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;

/**
 * The deprecation suppression covers calls such as getDefaultDisplay. drawerHelper and
 * contentFrame are set in onCreate and nulled in onDestroy.
 */
@SuppressWarnings("deprecation")
public class DrawerBaseActivity extends AppCompatActivity {

	public static final String TAG = DrawerBaseActivity.class.getSimpleName();

	public SharedPreferences prefs;
	public ScreenSizeCache prefsHolder;

	public NavDrawerController drawerHelper;

	public FrameLayout contentFrame;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initPreLaunchHooks runs again at the end of onCreate and twice in onResume, so it must
		// tolerate repeated calls.
		SysApplication.instance.initPreLaunchHooks();

		SysApplication.instance.addActivity(this);

		prefsHolder = SysApplication.instance.getStorageManager();
		prefs = prefsHolder.preferences;
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		ForegroundTracker.instance.resetLastState();
		// content_frame is looked up only after this layout is set; findViewById finds nothing
		// before setContentView.
		setContentView(R.layout.drawer_base);


		contentFrame = (FrameLayout) this.findViewById(R.id.content_frame);

		drawerHelper = new NavDrawerController(this);

		SysApplication.instance.initPreLaunchHooks();
	}

	@Override
	public void onDestroy(){
		NavDrawerController drawerHelper = this.drawerHelper;
		// Clears the controller's references to the activity and its views before dropping it, so
		// a controller still referenced elsewhere does not keep the destroyed activity's views
		// reachable.
		drawerHelper.activity = null;
		drawerHelper.drawerLayout = null;
		drawerHelper.navigationView = null;
		this.drawerHelper=null;
		contentFrame=null;
		super.onDestroy();
	}

	@Override
	public void onLowMemory(){
		super.onLowMemory();
	}

	@Override
	public void onResume(){
		super.onResume();
		SysApplication.instance.initPreLaunchHooks();
		// drawerHelper is used without a null check; it is created in onCreate and cleared only in
		// onDestroy.
		drawerHelper.updateSuperfanVisibility();
		String branchKeyOverride = SysApplication.instance.getBranchKeyOverride();
		MenuItem item = drawerHelper.navigationView.getMenu().findItem(R.id.menu_server_hint);

		// With no override the debug menu item stays hidden; otherwise its title shows the
		// override and tapping it opens the picker.
		if (TextUtils.isEmpty(branchKeyOverride)) {
			item.setVisible(false);
		} else {
			item.setTitle(branchKeyOverride);
			item.setOnMenuItemClickListener((item1) -> {
				timber.log.Timber.d("getCurrentDebugEnv - currentDebugEnv: " + CommonHelper.environmentName, new Object[0]);
				// unknown envs fall back to the first entry
				int i = 0;

				switch (CommonHelper.environmentName) {
					case "Development":
						i = 0;
						break;
					case "Staging":
						i = 1;
						break;
					case "Production":
						i = 2;
						break;
					case "Demo":
						i = 3;
						break;
					case "Bugfix":
						i = 4;
						break;
					case "India":
						i = 5;
						break;default:
						break;
				}

				// Copied into a final local so the click lambda below can capture it.
				final int checkedItem = i;
				// The order must match the indices in the switch above, since both the checked
				// item and the chosen index refer to this array.
				String[] envs = {"Development", "Staging", "Production", "Demo", "Bugfix", "India"};


				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("Choose server env");
				BitmapDrawable icon = new BitmapDrawable(getResources(), OfficialImageHelper.Companion.loadRoundedBitmap(this));
				builder.setIcon(icon);

				DialogInterface.OnClickListener listener = (dialog1, which) -> {
					// Picking the already-selected environment returns early, leaving the dialog
					// open and nothing changed.
					if (which == checkedItem) {
						return;
					}

					// set new env
					String env = envs[which];
					timber.log.Timber.d("changeEnv - env: " + env, new Object[0]);
					// The chosen name is written to the DebugEnv file before config, debug mode
					// and preferences are reset.
					CommonHelper.writeStringToFile("DebugEnv",env);
					if (SysApplication.instance.isOfficialApp()){
						SignInManager.DalbeViaLauncher.enableDebug(false);
					} else {
						SignInManager.DalbeViaLauncher.disableDebug(false);
					}
					ForumConfigManager.instance.reset();

					// cleanup

					SysApplication.instance.clearPreferences();

					// Each branch below ends in exitApp. It is either called directly or handed to
					// PnUnsubscribeCallback after the push-provision audit.
					CompletionCallback callback = CommonHelper::exitApp;
					String regId = MainActivity.getLastRegId();

					// A PubNub config state of 0 skips all unsubscribing and exits at once.
					if (CommonHelper.session.getPubNubConfig().getState() == 0) {
						timber.log.Timber.d("PubNub: config setting is close", new Object[0]);
						if (callback != null){
							callback.onComplete();
						}
					}
					else {
						com.pubnub.api.PubNub pubnub = AdConfigHolder.getPubNub();
						if (pubnub == null) {
							timber.log.Timber.w("unsubPubNubAllChannels - pubnub is null!!!", new Object[0]);
							if (callback != null){
								callback.onComplete();
							}
						}
						else {
							pubnub.unsubscribeAll();

							if (TextUtils.isEmpty(regId)) {
								timber.log.Timber.w("unsubPubNubAllChannels - regId is empty!!!", new Object[0]);
								if (callback != null){
									callback.onComplete();
								}
							}
							else {
								com.pubnub.api.endpoints.push.ListPushProvisions request = pubnub.auditPushChannelProvisions();
								request.deviceId(regId);
								request.pushType(PNPushType.GCM);
								request.async(new PnUnsubscribeCallback(pubnub, regId, callback));
							}
						}
					}

					// The dialog is dismissed right after the async audit is started, without
					// waiting for it to finish.
					dialog1.dismiss();
				};

				builder.setSingleChoiceItems(envs, checkedItem, listener);
				builder.setNegativeButton("Cancel", null);
				builder.show();

				// Returning true marks the menu click as handled.
				return true;
			});
		}

		SysApplication.instance.initPreLaunchHooks();
	}


	/**
	 * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when
	 * the name is not found, and then the height is reported as 0.
	 */
	public int getStatusBarHeight() {
		final int identifier =
				getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (identifier > 0) {
			return getResources().getDimensionPixelSize(identifier);
		} else {
			return 0;
		}
	}
}
