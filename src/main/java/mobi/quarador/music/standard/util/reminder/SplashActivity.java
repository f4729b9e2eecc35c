/*
 * Runs the launch screen. It logs first-launch and app-begin analytics, applies any deep link from
 * the launching intent, then waits on three flags before leaving. branchDone is set by the Branch
 * callback or a five-second timeout. versionChecked is set by onVersionCheckPassed once the
 * upgrade check lets the user through. downloadIntentReceived is set by the config broadcast, or
 * at once when no config fetch is needed. Each setter calls proceedIfReady, so whichever arrives
 * last picks the next screen: artist choice, config download, the intro video, or the ticket check
 * that ends in MainActivity.
 */
package mobi.quarador.music.standard.util.reminder;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;

import app.api.ServiceManager;
import app.config.ForumConfigManager;
import app.boost.ActionTabNames;
import app.boost.UserAccount;
import app.boost.SignInManager;
import app.deeplink.DeepLinkBean;
import app.upgrade.ServiceTicketCallback;
import app.upgrade.SplashStartCallback;
import app.upgrade.UpgradeManager;
import app.video.VideoIntroController;
import app.video.VideoPlayerManager;

import quarador.android.a883.R;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;

import io.branch.referral.Branch;
import io.fabric.sdk.android.Fabric;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.officialApp.OfficialChoiceArtistActivity;
import mobi.quarador.music.standard.officialApp.OfficialDownloadActivity;
import mobi.quarador.music.standard.officialApp.OfficialDownloadConfigService;
import mobi.quarador.music.standard.util.CloseAppBroadcastReceiver;

import org.json.JSONException;

public class SplashActivity extends AppCompatActivity {

    /**
     * Created lazily in proceedIfReady for non-official apps with no login; onPause and onResume
     * forward to it when it exists.
     */
    public VideoIntroController splashVideo = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9050 goes to the Google session, any code the Facebook SDK claims goes to
        // its callback manager, and 9000 marks a return from the install-permission screen; other
        // codes are ignored.
        if (requestCode == 9050) {
            SignInManager.getSessionGoogle().handleSignInResult(data);
        } else if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            SignInManager.getSessionFacebook().callbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 9000) {
            UpgradeManager u = UpgradeManager.instance;
            // Only when permission is now granted does the dialog swap its buttons for the status
            // and progress views and start downloading the stored downloadUrl; otherwise the
            // dialog is left as it was.
            if (u.checkInstallPermission(this)) {
                SysApplication.instance.getAnalyticsClient().logEvent("DownloadAppPV");
                u.positiveButton.setVisibility(View.GONE);
                u.negativeButton.setVisibility(View.GONE);
                u.statusText.setVisibility(View.VISIBLE);
                u.progressText.setVisibility(View.VISIBLE);
                u.progressBar.setVisibility(View.VISIBLE);
                u.startDownload(this, u.downloadUrl);
            }
        }
    }

    /**
     * One of the three gates checked by proceedIfReady. It is set by the Branch callback, by the
     * five-second timeout, or at once when Branch is not set up; both Branch paths check it first,
     * so only the earlier one acts.
     */
    public boolean branchDone = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        timber.log.Timber.d("Splash - onCreate", new Object[0]);
        super.onCreate(savedInstanceState);

        SysApplication.instance.initPreLaunchHooks();

        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag is written on the first run, so AppFirstLaunch is logged once unless the
        // default preferences are cleared.
        if (!pref.contains("pref_already_launched")) {
            AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
            EventParams params = new EventParams();
            params.setInstallFrom("Google Play");
            analytics.logEvent("AppFirstLaunch", params);
            pref.edit().putBoolean("pref_already_launched", true).apply();
        }
        // Analytics - app is pending in splash activity
        if (!SysApplication.instance.isPrepared()) {
            // isPrepared lives on the application object, so AppBegin is logged once per process
            // even if the splash is created again.
            SysApplication.instance.getAnalyticsClient().logEvent("AppBegin");
            SysApplication.instance.setPrepared(true);
        }

        Uri data = getIntent().getData();

        timber.log.Timber.d("data = " + data, new Object[0]);
        // Only non-empty URIs that do not start with http are parsed here as app deep links; the
        // raw URI still goes to Branch below when Branch is set up.
        if (data != null && !TextUtils.isEmpty(data.toString()) && !data.toString().startsWith("http")) {
            DeepLinkBean deepLink = ActionTabNames.parseDeepLink(data.toString());
            SysApplication.instance.setAppConfig(deepLink);
        }
        // When both Branch key resources equal the literal prefixes compared here, Branch is never
        // started and the gate opens straight away so the splash does not wait on it.
        if (getString(R.string.branch_io_key).equals("key_live_") && getString(R.string.branch_io_key_test).equals("key_test_")) {
            branchDone = true;
        } else {
            // The Amplitude device id and the app id are cached in the static fields, and each
            // non-null one is set as Branch request metadata before the session is started.
            SysApplication.pubnubPublishKeyCache = com.amplitude.api.Amplitude.getInstance().getDeviceId();
            SysApplication.pubnubSubscribeKeyCache = SysApplication.instance.getAppId();
            if (SysApplication.pubnubPublishKeyCache != null) {
                Branch.getInstance().setRequestMetadata("$amplitude_device_id", SysApplication.pubnubPublishKeyCache);
            }
            if (SysApplication.pubnubSubscribeKeyCache != null) {
                Branch.getInstance().setRequestMetadata("$amplitude_user_id", SysApplication.pubnubSubscribeKeyCache);
            }
            Branch userTag = Branch.getInstance();
            Branch.BranchReferralInitListener branchCallback = (d, error) -> {
                timber.log.Timber.d(TextUtils.isEmpty(d.toString()) ? "no branch io data" : d.toString(), new Object[0]);
                if (!branchDone) {
                    // Official apps with no saved forum id take forumid and subPlatform from a
                    // Branch answer without error; every other case only looks for an openPage
                    // deep link. A JSONException skips the remaining keys but still lets the
                    // splash go on.
                    if (SysApplication.instance.isOfficialApp() && CommonHelper.getForumId(SplashActivity.this).isEmpty() && null == error) {
                        timber.log.Timber.i("branchIO :" + d.toString(), new Object[0]);
                        try {
                            if (d.has("forumid")) {
                                CommonHelper.saveForumId(SplashActivity.this, d.getString("forumid"));
                            }
                            if (d.has("subPlatform")) {
                                String subPlatform = d.getString("subPlatform");
                                PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).edit().putString("subPlatform", subPlatform).apply();
                                // A changed subPlatform calls refreshServiceClients, presumably so later
                                // service use picks up the new value.
                                ServiceManager.getInstance().refreshServiceClients();
                            }
                        } catch (JSONException e) {
                            timber.log.Timber.d(e);
                        }
                    } else if (d.has("openPage")) {
                        try {
                            DeepLinkBean deepLink = ActionTabNames.parseDeepLink(d.getString("openPage"));
                            SysApplication.instance.setAppConfig(deepLink);
                        } catch (JSONException e) {
                            timber.log.Timber.d(e);
                        }
                    }
                    // Set even when the answer held nothing useful, so the later timeout finds
                    // branchDone true and does nothing.
                    branchDone = true;
                    proceedIfReady();
                }
            };
            userTag.initSessionWithData(getIntent().getData(), this);
            userTag.initSession(branchCallback, this);
            // Go on without Branch data if it has not answered in time
            new Handler().postDelayed(() -> {
                // The 5 * 1000 = 5000 ms timeout acts only if the callback has not run yet; a
                // callback arriving after it sees branchDone true, and its data is dropped.
                if (!branchDone) {
                    branchDone = true;
                    proceedIfReady();
                }
            }, 5 * 1000);
        }
        SysApplication.instance.initPreLaunchHooks();
    }

    @Override
    public void onDestroy() {
        // Dismisses and nulls the static upgrade dialog, which was shown against this activity, so
        // a later null check sees no dialog.
        VideoPlayerManager.getInstance().fillContainer = false;
        if (UpgradeManager.upgradeDialog != null) {
            UpgradeManager.upgradeDialog.dismiss();
            UpgradeManager.upgradeDialog.cancel();
            UpgradeManager.upgradeDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the stored intent so later getIntent calls, such as the notification handling
        // in onVersionCheckPassed, see the newest launch data.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        if (splashVideo != null) {
            splashVideo.onPause();
        }

        super.onPause();
        // Pairs with the registration in onResume; a config broadcast sent while paused is not
        // received here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(downloadReceiver, new IntentFilter("OfficialDownloadIntent"));

        // versionDialog
        timber.log.Timber.d("checkVersion", new Object[0]);
        try {
            if (SysApplication.instance.isOfficialApp()) {
                // Set before the version comparisons so the callback is in place whichever of the
                // three branches runs.
                UpgradeManager.instance.callback = () -> onVersionCheckPassed();
                // getSelfVersion must parse as a long; the catch below only logs, so a bad value
                // means this pass never reaches onVersionCheckPassed.
                long v = Long.parseLong(UpgradeManager.instance.getSelfVersion());
                SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
                // Stored versions default to 10 when absent. With a self version of 8 and nothing
                // saved, 10 > 8 shows the mandatory dialog; with 12, neither check passes and
                // notifyDismissed runs. Mandatory is tested first, so it wins when both exceed v.
                if (p.getLong("mandatoryVersion", 10) > v) {
                    UpgradeManager.instance.showUpgradeDialog(this, UpgradeManager.UpgradeType.MANDATORY);
                } else if (p.getLong("optionVersion", 10) > v) {
                    UpgradeManager.instance.showUpgradeDialog(this, UpgradeManager.UpgradeType.OPTIONAL);
                } else {
                    UpgradeManager.instance.notifyDismissed();
                }
            } else {
                UpgradeManager.instance.checkUpgrade(this, () -> onVersionCheckPassed());
            }
        } catch (Exception e) {
            timber.log.Timber.d(e, "checkVersion Exception e = ", new Object[0]);
        }

        // downloadDialog
        if (!SysApplication.instance.isOfficialApp() && ForumConfigManager.instance.getForumWrapper() == null) {
            startService(new Intent(this, OfficialDownloadConfigService.class)
                    .putExtra("forumId", SysApplication.shortPackName)
                    .setAction("downloadSingleArtistConfig"));
        } else {
            downloadIntentReceived = true;
            proceedIfReady();
        }

        if (splashVideo != null) {
            splashVideo.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        timber.log.Timber.d("onStart", new Object[0]);

        final String action = "mobi.quarador.music.standard.CLOSEAPP";
        Intent i = new Intent(getApplicationContext(), CloseAppBroadcastReceiver.class)
                .setAction(action)
                .putExtra("packageName", SysApplication.instance.getAppPackageName())
                .addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Starts MainActivity without a transition animation and finishes the splash, so back does not
     * return here.
     */
    public final void launchMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        SysApplication.instance.initPreLaunchHooks();
        finish();
    }

    /**
     * Gate set only by onVersionCheckPassed.
     */
    public boolean versionChecked = false;
    /**
     * Gate set by downloadReceiver, or directly in onResume when no config fetch is needed.
     */
    public boolean downloadIntentReceived = false;

    public BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any call opens the gate; only a non-null intent clears the application's
            // config-downloading flag. The receiver unregisters itself after its first broadcast.
            if (intent != null) {
                SysApplication.instance.setConfigDownloading(false);
            }
            downloadIntentReceived = true;
            proceedIfReady();
            LocalBroadcastManager.getInstance(SplashActivity.this).unregisterReceiver(downloadReceiver);
        }
    };

    public final void onVersionCheckPassed() {
        SysApplication.instance.initPreLaunchHooks();
        timber.log.Timber.d("passCheckVersion", new Object[0]);

        Intent intent1 = getIntent();
        // Only intents whose action is NOTIFICATION are logged. Each extra is removed after use
        // and the action is cleared, so a repeat call on the same intent neither logs nor applies
        // the deep link again.
        if (intent1 != null && intent1.getAction() != null && intent1.getAction().equals("NOTIFICATION")) {
            timber.log.Timber.d("Click notification", new Object[0]);

            String messageId = intent1.getStringExtra("MESSAGE_ID");
            String deepLink = intent1.getStringExtra("DEEP_LINK_SCHEME");
            String context = intent1.getStringExtra("CONTEXT");

            EventParams params = new EventParams();
            if (messageId != null) {
                params.setProperty("messageid", messageId);
                intent1.removeExtra("MESSAGE_ID");
            }

            if (deepLink != null) {
                params.setProperty("deeplink", deepLink);
                DeepLinkBean deepLinkBean = ActionTabNames.parseDeepLink(deepLink);
                SysApplication.instance.setAppConfig(deepLinkBean);
                intent1.removeExtra("DEEP_LINK_SCHEME");
            }

            if (context != null) {
                params.setContext(context);
                intent1.removeExtra("CONTEXT");
            }

            SysApplication.instance.getAnalyticsClient().logEvent("Notification", params);
            intent1.setAction(null);
        }

        versionChecked = true;
        proceedIfReady();
    }

    // Moves on only after the version check, the Branch answer and the forum config have all arrived
    public final void proceedIfReady() {
        if (versionChecked && branchDone && downloadIntentReceived) {
            // Official apps go to artist choice when no forum id is saved, to the config download
            // when there is no forum wrapper, and to the ticket check otherwise. Non-official apps
            // need a login for the ticket check; otherwise the intro video is shown with a
            // SplashStartCallback bound to this activity.
            if (SysApplication.instance.isOfficialApp()) {
                if (CommonHelper.getForumId(this).isEmpty()) {
                    startActivity(new Intent(this, OfficialChoiceArtistActivity.class));
                    finish();
                } else if (ForumConfigManager.instance.getForumWrapper() == null) {
                    startActivity(new Intent(this, OfficialDownloadActivity.class));
                    finish();
                } else {
                    proceedWithTicketCheck();
                }
            } else {
                if (SysApplication.isLoggedIn) {
                    proceedWithTicketCheck();
                } else {
                    // The null check keeps a second video from starting when proceedIfReady runs
                    // again, for example from onResume.
                    if (splashVideo == null) {
                        splashVideo = new VideoIntroController(this, new SplashStartCallback(SplashActivity.this));
                        splashVideo.showVideoIntro((RelativeLayout) findViewById(R.id.rlSplash));
                    }
                }
            }
        }
    }

    public final void proceedWithTicketCheck() {
        // The video's prepared, completion and error listeners are cleared before moving on, so
        // those events no longer reach their handlers.
        if (splashVideo != null && splashVideo.videoView != null) {
            splashVideo.videoView.setOnPreparedListener(null);
            splashVideo.videoView.setOnCompletionListener(null);
            splashVideo.videoView.setOnErrorListener(null);
        }

        long expTime = SignInManager.getServerToken().getExpireTime();
        // The expire time is compared after multiplying by 1000, so an expTime of 1000 means
        // 1,000,000 ms. Zero counts as never expiring, so the profile is refreshed and
        // MainActivity starts; an expired ticket is renewed through ServiceTicketCallback instead
        // of launching here.
        if (expTime != 0 && System.currentTimeMillis() >= expTime * 1000) {
            timber.log.Timber.d("checkTicketExpire - ticket is expired", new Object[0]);
            ServiceManager.getInstance().createServiceTicket(new ServiceTicketCallback(SplashActivity.this));
        } else {
            UserAccount.instance.refreshProfileAndCredit();
            launchMainActivity();
        }
    }
}
