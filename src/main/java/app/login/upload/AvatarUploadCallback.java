/*
 * Handles the reply to a request for an avatar upload address. On success it starts uploading the
 * chosen file to the returned address. On error it shows a failure message. Both paths clear the
 * activity's uploading flag.
 */
package app.login.upload;

import app.api.ApiCallback;
import app.api.ErrorInfo;

import java.io.File;

import mobi.quarador.music.standard.util.account.EnterUserNameActivtiy;

import org.jetbrains.annotations.NotNull;

public class AvatarUploadCallback implements ApiCallback {
  public final EnterUserNameActivtiy activity;
  public final File avatarFile;

  public AvatarUploadCallback(EnterUserNameActivtiy activity, File avatarFile) {
    this.activity = activity;
    this.avatarFile = avatarFile;
  }

  @Override public void onError(@NotNull Object o) {
    timber.log.Timber.d("getAvatarUploadLink - onFail o = %s", new Object[]{o});
    // The error object is cast to ErrorInfo, and its message field supplies the text after "Fail,
    // ".
    EnterUserNameActivtiy.showUploadFailure(this.activity, "Fail, " + ((ErrorInfo) o).message);
    this.activity.uploading = false;
  }

  @Override public void onSuccess(@NotNull Object o) {
    timber.log.Timber.d("upload - getAvatarUploadUrl onSuccess o = %s", new Object[]{o});
    EnterUserNameActivtiy.uploadAvatarFor(this.activity, this.avatarFile, String.valueOf(o));
    this.activity.uploading = false;
  }
}
