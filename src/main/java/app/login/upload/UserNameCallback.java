/*
 * Handles the reply to the nickname request on the name-entry screen. Both outcomes first dismiss
 * the progress indicator. On success the screen becomes the avatar step: the avatar view is shown,
 * the name field is hidden, the description is rewritten with the nickname, and the continue and
 * cancel buttons are rebound.
 */
package app.login.upload;

import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;

import app.analytics.CommonHelper;
import app.api.ApiCallback;
import app.boost.ActionTabNames;

import quarador.android.a883.R;

import io.swagger.client.ApiException;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.account.EnterUserNameActivtiy;

import org.jetbrains.annotations.Nullable;

public class UserNameCallback implements ApiCallback {
  public final EnterUserNameActivtiy activity;

  public UserNameCallback(EnterUserNameActivtiy activity) {
    this.activity = activity;
  }

  @Override public void onError(@Nullable Object object) {
    EnterUserNameActivtiy.dismissProgressFor(this.activity);
    // Only ApiException errors are shown to the user; other error objects produce no message.
    if (object instanceof ApiException) CommonHelper.showApiError(this.activity, (ApiException) object);
  }

  @Override public void onSuccess(@Nullable Object object) {
    EnterUserNameActivtiy.dismissProgressFor(this.activity);
    this.activity.avatarView.setVisibility(View.VISIBLE);
    ActionTabNames.applyPadding(this.activity.avatarView, 33, 33, 33, 33, this.activity);
    this.activity.nameInput.setVisibility(View.GONE);
    String myNickName = SysApplication.getInstance().getMyNickName();
    int length = myNickName.length();
    SpannableString spannableString = new SpannableString(this.activity.getString(R.string.AccountCreateAvatarUpload).replace("%@", myNickName));
    // StyleSpan(1) is bold and covers indices 2 up to length + 3, so a 5-character nickname bolds
    // indices 2 through 7.
    spannableString.setSpan(new StyleSpan(1), 2, length + 3, 0);
    this.activity.descriptionView.setText(spannableString);

    this.activity.continueButton.setText(this.activity.getResources().getString(R.string.phonelogin_upload));
    // The same button is reused, so this replaces its earlier click listener.
    this.activity.continueButton.setOnClickListener(view -> activity.onAvatarClicked(view));
    this.activity.cancelButton.setVisibility(View.VISIBLE);
    this.activity.cancelButton.setOnClickListener(view -> activity.onSkipClicked(view));
  }
}
