/*
 * Shows the sign-in screen. It builds one button for each configured login type, starts the
 * Google, Facebook or phone/SMS flow the user taps, and turns the outcome into analytics, an error
 * toast or closing the screen. A tap disables the buttons and records a start time. Results arrive
 * either through onActivityResult, keyed by request code, or as a LoginEvent on the EventBus,
 * which is registered in onCreate and dropped in onDestroy. setButtonsClickable(true) returns the
 * screen to idle after a cancel or failure and also hides the progress dialog, while the static
 * loginType records which provider is in flight.
 */
package mobi.quarador.music.api;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.facebook.FacebookSdk;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;
import app.api.ServiceManager;
import app.api.FacebookLoginCallback;
import app.base.ChoiceCallback;
import app.base.MethodId;
import app.listeners.BaseHeaderActivity;
import app.client.core.ui.events.LoginCompletedEvent;
import app.events.LoginEvent;
import app.boost.SignInManager;
import app.boost.ActionTabNames;

import quarador.android.a883.R;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

import network.remote.api.AdConfigHolder;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import static util.log.AppLogger.Logger;

public class LoginActivity extends BaseHeaderActivity implements ChoiceCallback
{
    /**
     * Only one dialog is tracked: showProgress(true) overwrites this reference, and
     * showProgress(false) clears it after dismissing.
     */
    public ProgressDialog progressDialog;

    public ImageView backButton;
    public TextView descriptionText;
    public TextView remindText;
    public Button facebookButton;
    public Button phoneButton;
    public Button googleButton;
    public RelativeLayout orSpace;
    /**
     * elapsedRealtime of the last accepted tap on the terms text, used for a one-second debounce.
     */
    public long lastClickTime = 0;
    /**
     * Static, so every instance shares it; it holds "GOOGLE", "FACEBOOK" or "PHONE" after a tap,
     * and onCreate resets it to its initial text.
     */
    public static String loginType = "loginType";
    /**
     * Picks the AccountKit session over the SMS session in startPhoneSignIn; the last PHONE or SMS
     * entry in the login config decides, and it stays false when neither appears.
     */
    public boolean useAccountKit = false;

    /**
     * Static delegates that let code holding an activity reference drive its progress dialog and
     * buttons.
     */
    public static void showProgressFor(LoginActivity activity, boolean show) {
        activity.showProgress(show);
    }

    public static void setButtonsClickableFor(LoginActivity activity, boolean clickable) {
        activity.setButtonsClickable(clickable);
    }

    /**
     * If RECEIVE_SMS is already granted, phone sign-in starts at once; otherwise permission is
     * requested with code 300, matching the MethodId value, and the answer goes through
     * onRequestPermissionsResult.
     */
    @MethodId(300)
    private void checkSMSPermission() {
        final String[] requiredPermissions = new String[]{ Manifest.permission.RECEIVE_SMS};
        if (AdConfigHolder.hasPermissions(this, requiredPermissions)) {
            startPhoneSignIn();
        } else {
            AdConfigHolder.requestPermissions(this, null, 300, requiredPermissions);
        }
    }

    public final void trackLoginOption(String s) {
        AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
        EventParams params = new EventParams();
        params.setOption(s);
        analyticsClient.logEvent("LoginOptionTap", params);
        // Marks the start of an attempt; every LoginFailure event reports now minus this value,
        // e.g. a tap at 10000 ms and a failure at 14200 ms gives 4200.
        AnalyticsManager.lastSessionStart = System.currentTimeMillis();
    }

    public final void trackLoginPage(String channel) {
        AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
        EventParams params = new EventParams();
        params.setProperty("channel", channel);
        analyticsClient.logEvent("LoginPV", params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9050 is the code the Google button passes to startActivityForResult.
        if (requestCode == 9050) {
            if (resultCode == RESULT_CANCELED) {
                setButtonsClickable(true);
            } else if (resultCode != RESULT_OK || !SignInManager.instance.getSessionGoogle().handleSignInResult(data)) {
                AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setSource("google");
                params.setDurationMillis(System.currentTimeMillis() - AnalyticsManager.lastSessionStart);
                analyticsClient.logEvent("LoginFailure", params);
                showConnectionError();
                setButtonsClickable(true);
            } else {
                // Success only shows progress; the screen closes later when a LoginEvent arrives.
                showProgress(true);
            }
        } else if (requestCode == 9051) {
            if (resultCode == RESULT_CANCELED) {
                setButtonsClickable(true);
            } else if (resultCode == RESULT_OK) {
                // An OK result finishes the screen directly, without waiting for a LoginEvent.
                finish();
            } else {
                AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setSource("sms");
                params.setDurationMillis(System.currentTimeMillis() - AnalyticsManager.lastSessionStart);
                analyticsClient.logEvent("LoginFailure", params);
                showConnectionError();
                setButtonsClickable(true);
            }
        } else if (requestCode == 9052) {
            // The result intent is parsed as an AccountKit login; a null or cancelled result
            // re-enables the buttons without logging a failure.
            AccountKitLoginResult loginResult = AccountKit.loginResultWithIntent(data);
            if (loginResult == null || loginResult.wasCancelled()) {
                Logger.warn("AccountKit login cancelled", new Object[0]);
                setButtonsClickable(true);
            } else if (loginResult.getError() != null) {
                Logger.error("AccountKit login error message = %s", loginResult.getError().getErrorType().getMessage());
                AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setSource("phone");
                params.setDurationMillis(System.currentTimeMillis() - AnalyticsManager.lastSessionStart);
                analyticsClient.logEvent("LoginFailure", params);
                showConnectionError();
                setButtonsClickable(true);
            } else if (loginResult.getAccessToken() != null) {
                Logger.debug("AccountKit login - Success", new Object[0]);
                SignInManager.instance.getSessionAccountKit().onLoginResult(loginResult.getAccessToken());
                // The access token is passed to the AccountKit session, and the screen then waits
                // for a LoginEvent like the Google path.
                showProgress(true);
            } else {
                Logger.warn("AccountKit login - Unknown response type", new Object[0]);
                showConnectionError();
                setButtonsClickable(true);
            }
        } else if (FacebookSdk.isFacebookRequestCode(requestCode)) {
            SignInManager.instance.getSessionFacebook().callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        // Set before super.onCreate; on API level 26 the orientation is left unlocked.
        if (Build.VERSION.SDK_INT != 26){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_login);

        orSpace = findViewById(R.id.rlOrSpace);
        orSpace.setVisibility(View.GONE);

        List<String> loginTypes = CommonHelper.session.getLoginConfig().getLoginTypes();

        int itemCounter = 0;
        // Entry i fills the view with id "btLogin" + i, so config order sets button order, and an
        // unrecognised key still uses up its slot.
        for (int i = 0; i < loginTypes.size(); i++) {
            String key = loginTypes.get(i);

            // The divider appears as soon as a second entry exists, even if that entry's key is
            // unrecognised.
            if (i == 1) {
                orSpace.setVisibility(View.VISIBLE);
            }

            int resId = SysApplication.appContext.getResources()
                    .getIdentifier("btLogin" + i, "id", SysApplication.instance.getAppPackageName());

            switch (key.toUpperCase()) {
                case "PHONE":
                    setupPhoneButton(resId);
                    itemCounter++;
                    useAccountKit = true;
                    break;

                case "SMS":
                    setupPhoneButton(resId);
                    itemCounter++;
                    useAccountKit = false;
                    break;

                case "GOOGLE":
                    googleButton = findViewById(resId);
                    googleButton.setVisibility(View.VISIBLE);
                    googleButton.setBackgroundResource(R.drawable.google_sign_in_button_style);

                    Drawable drawableInside2 = ContextCompat.getDrawable(this, R.drawable.ico_google);
                    googleButton.setCompoundDrawablesWithIntrinsicBounds(drawableInside2, null, null, null);
                    googleButton.setText(R.string.LoginGoogle);
                    googleButton.setTextColor(Color.BLACK);
                    itemCounter++;
                    break;

                case "FACEBOOK":
                    facebookButton = findViewById(resId);
                    facebookButton.setVisibility(View.VISIBLE);
                    facebookButton.setBackgroundResource(R.drawable.facebook_sign_in_button_style);

                    Drawable drawableInside = ContextCompat.getDrawable(this, R.drawable.ico_fb);
                    facebookButton.setCompoundDrawablesWithIntrinsicBounds(drawableInside, null, null, null);
                    facebookButton.setText(R.string.LoginFb);
                    facebookButton.setTextColor(getResources().getColor(R.color.fb_custom_text));
                    itemCounter++;
                    break;
            }
        }
        // With no recognised type, a phone button goes in the first slot; useAccountKit is still
        // false, so it starts the SMS flow.
        if (itemCounter == 0) {
            setupPhoneButton(SysApplication.appContext.getResources()
                    .getIdentifier("btLogin0", "id", SysApplication.instance.getAppPackageName()));
        }

        // Builds the terms line as plain text, a space, then the link text underlined, with both
        // parts in the same colour.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        SpannableString ssPlain = new SpannableString(getString(R.string.eula_plain));
        ssPlain.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fb_custom_text)), 0, ssPlain.length(), 0);
        stringBuilder.append(ssPlain);

        stringBuilder.append(" ");

        SpannableString ss = new SpannableString(getString(R.string.eula_link));
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.fb_custom_text)), 0, ss.length(), 0);
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);

        stringBuilder.append(ss);

        remindText = findViewById(R.id.login_remind);
        remindText.setText(stringBuilder, TextView.BufferType.SPANNABLE);

        // A missing extra gives 0, the first SourceType.
        int entryType = getIntent().getIntExtra("EXTRA_ENTRY_TYPE", 0);
        ServiceManager.SourceType entrySource = ServiceManager.SourceType.values()[entryType];
        String entryString; {
            // Titles are indexed by the source ordinal: ordinal 2 logs "Menu", and ordinal 0 logs
            // an empty channel. An ordinal past the last index throws, and the catch logs "Others"
            // instead.
            String[] tabTitles = {"", "Activity", "Menu", "Menu", "Star", "Feed", "BottomDalbeviaCreate", "Dalbevia", "Menu_Star", "Menu_Subscription", "DeepLink", "FeedcornerSuperfan"};
            try {
                trackLoginPage(tabTitles[entrySource.ordinal()]);
            } catch (Exception ex) {
                trackLoginPage("Others");
            }
            // Ordinals 3 and 6 match the "Menu" and "BottomDalbeviaCreate" slots in the tab title
            // array above. Any other source shows the generic engaging text.
            switch (entrySource.ordinal()) {
                case 3:
                    entryString = getString(R.string.LoginJalnenia);
                    break;

                case 6:
                    entryString = String.format(getString(R.string.LoginDalbevia), getString(R.string.DalbeVia), getString(R.string.CurrencyBasic));
                    break;

                default:
                    entryString = getString(R.string.LoginEngaging_1);
            }
        }
        Logger.debug("entryString: " + entryString, new Object[0]);

        descriptionText = findViewById(R.id.login_description);
        descriptionText.setText(entryString);

        // Resets the static value left by any earlier instance, so the event handler does not act
        // on a stale provider.
        loginType = "loginType";
        backButton = findViewById(R.id.btnBackPress);
        ActionTabNames.expandTouchArea(backButton, 100, 100, 100, 100, this);

        if (googleButton != null) {
            googleButton.setOnClickListener(v -> {
                // Buttons are disabled first so a second tap cannot start a parallel sign-in; each
                // failure branch re-enables them.
                setButtonsClickable(false);
                loginType = "GOOGLE";
                trackLoginOption("google");
                Intent signInIntent = SignInManager.instance.getSessionGoogle().getSignInIntent(this);

                startActivityForResult(signInIntent, 9050);
            });
        }

        if (facebookButton != null) {
            facebookButton.setOnClickListener(v -> {
                setButtonsClickable(false);
                loginType = "FACEBOOK";
                trackLoginOption("facebook");
                Logger.info("doSignIn", new Object[0]);
                SignInManager.instance.getSessionFacebook().signIn(new FacebookLoginCallback(this));
            });
        }

        if (phoneButton != null) {
            phoneButton.setOnClickListener(v -> {
                setButtonsClickable(false);
                loginType = "PHONE";
                // Both phone variants share loginType "PHONE"; only the analytics option tells
                // AccountKit and SMS apart.
                if (useAccountKit) {
                    trackLoginOption("phone");
                } else {
                    trackLoginOption("sms");
                }
                startPhoneSignIn();
            });
        }

        backButton.setOnClickListener(v -> onBackPressed());

        remindText.setOnClickListener(v -> {
            // Taps within 1000 ms of the last accepted one are ignored, e.g. taps at 5000 and 5600
            // open the terms link only once.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                return;
            }
            trackLoginOption("tos");
            lastClickTime = SystemClock.elapsedRealtime();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.legal_link))));
        });

        // Because isForceLogin is always true, the back button is always hidden.
        boolean isForceLogin = true;
        Logger.debug("onCreate - isForceLogin: " + isForceLogin, new Object[0]);
        backButton.setVisibility(View.GONE);

        // The guard avoids registering twice, because EventBus rejects a second registration of
        // the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * The empty body keeps the screen open on system back; the header back button also calls this
     * method.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Dismisses any progress dialog still showing before the window goes away.
        showProgress(false);
        super.onDestroy();
    }


    // Event ordinal 18: login completed on the server; 19: login session creation failed
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        int ordinal = event.type.ordinal();
        if (ordinal == 18) {
            // Only the Google and Facebook paths post LoginCompletedEvent; a phone login just
            // finishes.
            if ("FACEBOOK".equals(loginType) || "GOOGLE".equals(loginType)) {
                EventBus.getDefault().post(new LoginCompletedEvent());
            }
            finish();
        } else if (ordinal == 19) {
            // On failure the provider session in use is logged out; "PHONE" has no case, so no
            // logout runs for it.
            switch (loginType) {
                case "GOOGLE":
                    SignInManager.instance.getSessionGoogle().logOut();
                    break;
                case "FACEBOOK":
                    SignInManager.instance.getSessionFacebook().logOut();
                    break;
            }
            AnalyticsManager analyticsClient = SysApplication.instance.getAnalyticsClient();
            EventParams params = new EventParams();
            // The provider name is lowercased into the failure source, e.g. "GOOGLE" becomes
            // "google".
            params.setSource(loginType.toLowerCase());
            params.setDurationMillis(System.currentTimeMillis() - AnalyticsManager.lastSessionStart);
            analyticsClient.logEvent("LoginFailure", params);
            showConnectionError();
            setButtonsClickable(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is also handed to AdConfigHolder together with this activity,
        // which implements ChoiceCallback.
        AdConfigHolder.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Chooses AccountKit or the SMS session from useAccountKit.
     */
    public final void startPhoneSignIn() {
        Logger.info("doPhoneSignIn", new Object[0]);
        if (useAccountKit) {
            SignInManager.instance.getSessionAccountKit().startLogin(this);
        } else {
            SignInManager.instance.getSessionSms().startLoginActivity(this);
        }
    }

    public final void showConnectionError() {
        CommonHelper.makeCustomToast(this, getResources().getText(R.string.err_feed_upload_cant_connect_server), Toast.LENGTH_SHORT).show();
    }

    public static void showConnectionErrorFor(LoginActivity activity) {
        activity.showConnectionError();
    }

    /**
     * Shared by the PHONE and SMS config entries and by the fallback; it also stores the button so
     * its click listener is attached later in onCreate.
     */
    public final void setupPhoneButton(int resId) {
        phoneButton = findViewById(resId);
        phoneButton.setVisibility(View.VISIBLE);
        phoneButton.setBackgroundResource(R.drawable.phone_sign_in_button_style);

        Drawable drawableInside = ContextCompat.getDrawable(LoginActivity.this, R.drawable.ico_phone);
        phoneButton.setCompoundDrawablesWithIntrinsicBounds(drawableInside, null, null, null);
        phoneButton.setText(R.string.LoginPhone);
        phoneButton.setTextColor(getResources().getColor(R.color.fb_custom_text));
    }

    @Override
    public void onSelect(int requestCode, List<String> perms) {
        Logger.debug("onPermissionsDenied:" + requestCode + ":" + perms.size(), new Object[0]);
        startPhoneSignIn();
    }

    @Override
    public void onConfirm(int requestCode, List<String> perms) {
        Logger.debug("onPermissionsGranted:" + requestCode + ":" + perms.size(), new Object[0]);
    }


    /**
     * Each provider button is null-checked because only configured types are set up; the back
     * button and terms text are always present once onCreate has run.
     */
    public final void setButtonsClickable(boolean clickable) {
        if (facebookButton != null) {
            facebookButton.setClickable(clickable);
        }
        if (phoneButton != null) {
            phoneButton.setClickable(clickable);
        }
        if (googleButton != null) {
            googleButton.setClickable(clickable);
        }
        backButton.setClickable(clickable);
        remindText.setClickable(clickable);
        // Only re-enabling hides the progress dialog; disabling leaves it as it is.
        if (clickable) {
            showProgress(false);
        }
    }

    public final void showProgress(boolean show) {
        if (show) {
            // A fresh dialog is built on each call; it cannot be cancelled by back or an outside
            // touch, so only showProgress(false) or onDestroy closes it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading_content));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            CommonHelper.showDialogSafely(progressDialog);
        } else {
            // The reference is cleared only when the dialog is actually showing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

}
