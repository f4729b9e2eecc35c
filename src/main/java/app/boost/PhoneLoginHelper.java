/*
 * Phone-number login through Account Kit, built on AccountLogin. startLogin opens the Account Kit
 * screen. The token from that screen comes back through onLoginResult, which records the auth
 * source and analytics and then calls loginWithToken. tryRestoreSession skips the screen when
 * Account Kit still holds a current token.
 */
package app.boost;

import android.app.Activity;
import android.content.Intent;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitActivityBase;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics.UserProfile;
import app.analytics2.AnalyticsManager;
import app.api.LoginMethod;

import mobi.quarador.music.standard.application.SysApplication;

import org.jetbrains.annotations.NotNull;

public final class PhoneLoginHelper extends AccountLogin {

  public PhoneLoginHelper() {
    super(LoginMethod.TYPE_PHONE);
  }

  @Override public final void startLogin(@NotNull Activity activity) {
    Intent intent = new Intent(activity, AccountKitActivity.class);
    // Asks for a token response rather than an authorization code, so the result carries the
    // AccessToken that onLoginResult expects.
    AccountKitConfiguration configuration =
        new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE,
            AccountKitActivity.ResponseType.TOKEN).build();
    intent.putExtra(AccountKitActivityBase.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, configuration);
    // The outcome returns to the activity's onActivityResult, tagged with request code 9052.
    activity.startActivityForResult(intent, 9052);
  }

  @Override public final boolean tryRestoreSession() {
    timber.log.Timber.d("createNewServerToken", new Object[0]);
    AccessToken t =  AccountKit.getCurrentAccessToken();
    // Returns true only when a token exists and has been passed to loginWithToken. False means
    // there is no session to reuse.
    if (t!=null) {
      loginWithToken(t.getToken());
      return true;
    }
    return false;
  }

  @Override public final void logOut() {
    AccountKit.logOut();
  }

  public final void onLoginResult(@NotNull AccessToken token) {
    timber.log.Timber.d("doAccountKitResult - " + token.getToken(), new Object[0]);
    UserProfile.getInstance().authSrc = "Phone";

    CommonHelper.saveAuthSource(SysApplication.getInstance(), "Phone");
    SysApplication app = SysApplication.getInstance();
    app.getAnalyticsClient().setUserProperties();

    AnalyticsManager analytics = app.getAnalyticsClient();
    EventParams params = new EventParams();
    params.setSource("phone");
    // Time since the session started; for example, a start of 10000 ms and a current time of 13500
    // ms gives 3500.
    params.setDurationMillis(System.currentTimeMillis() - AnalyticsManager.lastSessionStart);
    analytics.logEvent("LoginSuccess", params);
    loginWithToken(token.getToken());
  }
}
