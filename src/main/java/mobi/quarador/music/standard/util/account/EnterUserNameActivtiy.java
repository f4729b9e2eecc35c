/*
 * Lets a newly signed-in user set a display name and, optionally, an avatar, then ends sign-in.
 * The name input strips forbidden characters and enables the continue button, which sends the
 * trimmed name to the ticket service with a UserNameCallback. Tapping the avatar checks storage
 * permissions and opens AvatarCropActivity. Its result turns the continue button into an upload
 * trigger that requests an upload URL through AvatarUploadCallback. The static helpers forward to
 * the instance methods for upload, portrait URL and dialog dismissal. The uploading flag,
 * fileUploadTask, progressDialog and imagePath are shared between these steps, and finishing
 * sync's the profile, posts LoginCompletedEvent and closes the screen.
 */
package mobi.quarador.music.standard.util.account;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiCallback;
import app.api.ServiceManager;
import app.base.ChoiceCallback;
import app.base.MethodId;
import app.boost.SignInManager;
import app.login.upload.AvatarUploadCallback;
import app.login.upload.FileUploadTask;
import app.login.upload.UserNameCallback;
import app.client.core.ui.events.LoginCompletedEvent;

import app.analytics.CommonHelper;

import quarador.android.a883.R;

import io.swagger.client.member.model.MembershipUpdatedUser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.nostra13.universalimageloader.core.ImageLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import mobi.quarador.music.standard.application.SysApplication;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements ChoiceCallback only with empty methods, so choices delivered through it have no
 * effect here.
 */
public class EnterUserNameActivtiy extends Activity implements ChoiceCallback {

    public TextView descriptionView;

    public Button continueButton;

    public Button cancelButton;

    public EditText nameInput;

    public ImageView avatarView;

    /**
     * A regex character class, so each match is one forbidden character. For example, typing "a#b"
     * matches "#", which afterTextChanged deletes, leaving "ab".
     */
    public String invalidNameChars = "[`~!@#$%^&*()+={}\\[\\]\\\\|:;\"/?><,]";

    /**
     * Shared by the name update and the avatar upload; dismissProgress closes whichever dialog
     * this currently holds.
     */
    public ProgressDialog progressDialog;

    /**
     * Set from the crop result and read later when the repurposed continue button is tapped.
     */
    public String imagePath;

    /**
     * Carries 200, the same request code passed to requestPermissions below.
     */
    @MethodId(200)
    private void checkWriteExternalStorage() {
        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both storage permissions must already be granted before the crop screen opens. Request
        // code 1 is the one onActivityResult checks.
        if (EasyPermissions.hasPermissions(this, permission)) {
            startActivityForResult((new Intent(this, AvatarCropActivity.class)).putExtra("ACTION", "action-gallery"), 1);
        } else {
            // The grant result comes back through onRequestPermissionsResult, which passes it to
            // EasyPermissions.
            EasyPermissions.requestPermissions(this, null, 200, permission);
        }
    }

    public void onAvatarClicked(View view) {
        checkWriteExternalStorage();
    }

    public void onSkipClicked(View view){

        // The callback cancels the application's pending task only when the sync reports a login.
        // It posts LoginCompletedEvent and finishes in either case, exactly as finishLogin does.
        SignInManager.instance.getSessionSms().syncUserProfile(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean loggedIn) {
                if (loggedIn) {
                    SysApplication.instance.cancelPendingTask();
                }

                EventBus.getDefault().post(new LoginCompletedEvent());
                finish();
                return null;
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful crop result is handled; a cancelled crop leaves the name flow
        // untouched.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("image-path");
            imagePath = path;

            // When a path arrives, the picked image is shown and the avatar listener is removed,
            // so no second image can be chosen.
            if (path != null) {
                showCroppedImage(avatarView, path);
                avatarView.setOnClickListener(null);
            }

            // Replaces the name-submission listener: from here on, continue starts the avatar
            // upload instead of sending the name. The name watcher still controls whether the
            // button is enabled.
            continueButton.setText(R.string.Continue);
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    File file = new File(imagePath);
                    // Guards against starting a second upload while one is running; the flag stays
                    // true until an error, cancel, exception or completion clears it.
                    if (uploading) {
                        timber.log.Timber.d("upload - isUploading = true");
                    } else {
                        timber.log.Timber.d("upload");
                        if (fileUploadTask != null && fileUploadTask.isCancelled()) {
                            timber.log.Timber.d("fileUploadTask != null && fileUploadTask.isCancelled()");
                            fileUploadTask.cancel(true);
                        }
                        try {
                            // Closes any earlier dialog before the field is overwritten, so the
                            // old one does not stay on screen with no reference left.
                            dismissProgress();
                            progressDialog = new ProgressDialog(EnterUserNameActivtiy.this);
                            progressDialog.setTitle(R.string.uploading);
                            progressDialog.setMessage(EnterUserNameActivtiy.this.getString(R.string.AvatarUploadingText));
                            progressDialog.setIndeterminate(false);
                            // A null number format hides the "current/max" text, leaving only the
                            // bar and percentage. Setting progress to 1 right after showing makes
                            // the bar visibly start.
                            progressDialog.setProgressNumberFormat(null);
                            progressDialog.setCancelable(true);
                            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                            // The negative button clears the flag and cancels the task if one
                            // exists. Dismissing the cancelable dialog by other means does not
                            // cancel the task.
                            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, EnterUserNameActivtiy.this.getString(R.string.AvatarUploadingCancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (fileUploadTask != null) {
                                        timber.log.Timber.d("createDialog - fileUploadTask.cancel(true)");
                                        uploading = false;
                                        fileUploadTask.cancel(true);
                                    }
                                }
                            });
                            CommonHelper.showDialogSafely(progressDialog);
                            progressDialog.setProgress(1);
                            // Set only after the dialog is shown; if any step above throws, the
                            // catch resets it.
                            uploading = true;

                            // Only asks for an upload URL here; the transfer itself happens in
                            // uploadAvatar once it receives a link.
                            ServiceManager.getInstance().getAvatarUploadUrl(new AvatarUploadCallback(EnterUserNameActivtiy.this, file));

                        } catch (Exception e) {
                            uploading = false;
                            timber.log.Timber.d(e, "upload - Exception e = ");
                        }
                    }

                }
            });

            // Once an image is chosen, the cancel button is removed from the layout.
            cancelButton.setVisibility(View.GONE);

        }
    }

    // Saves the cropped image to the gallery and shows it in the avatar view
    private void showCroppedImage(ImageView imageView, String path) {
        timber.log.Timber.d("showCroppedImage");
        // decodeFile returns null for a missing or undecodable file, and then nothing is
        // displayed.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            timber.log.Timber.d("getImageUri");
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            // Besides displaying the cropped file, this also inserts a copy into the device image
            // store, titled "Title". The displayed image is loaded from the returned content URI,
            // or from the cropped file when the insert returns nothing.
            String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Title", null);
            Uri uri = inserted != null ? Uri.parse(inserted) : Uri.fromFile(new File(path));
            // Uses the application-wide avatar display options, so the image is drawn like other
            // avatars.
            ImageLoader.getInstance().displayImage(String.valueOf(uri), imageView, SysApplication.instance.getAvatarOptions());
        }
    }

    /**
     * True from the moment the upload dialog is shown until an upload error, cancel, exception or
     * completion.
     */
    public boolean uploading = false;

    /**
     * Assigned in uploadAvatar; the dialog's cancel button uses it to stop the transfer.
     */
    public FileUploadTask fileUploadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_enter_user_name);

        descriptionView = (TextView) findViewById(R.id.tvPhoneLoginDescription);

        nameInput = (EditText) findViewById(R.id.etEnterName);

        continueButton = (Button) findViewById(R.id.btnContinue);
        // Stays disabled until the text watcher sees a non-empty name.
        continueButton.setEnabled(false);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline only triggers a warning toast; the request below is still sent.
                if (!SysApplication.instance.isNetworkAvailable()) {
                    CommonHelper.makeCustomToast(EnterUserNameActivtiy.this,
                            EnterUserNameActivtiy.this.getResources().getText(R.string.Live_Streaming_No_Internet), Toast.LENGTH_LONG).show();
                }
                String displayName = nameInput.getText().toString().trim();
                // The name is trimmed, so input made only of spaces enables the button but sends
                // nothing here.
                if (TextUtils.isEmpty(displayName)) {
                    return;
                }

                // Hide soft keyboard
                View v1 = EnterUserNameActivtiy.this.getCurrentFocus();
                if (v1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v1.getWindowToken(), 0);
                    }
                }

                // Only the display name is set, so this update carries no other profile fields.
                MembershipUpdatedUser user = new MembershipUpdatedUser();
                user.setDisplayName(displayName);

                // Kept in progressDialog so the UserNameCallback path can close it through
                // dismissProgress.
                progressDialog = ProgressDialog.show(EnterUserNameActivtiy.this, "",
                        EnterUserNameActivtiy.this.getString(R.string.loading_content), false);

                ServiceManager.getInstance().
                        getTicketService().updateUserProfile(user, new UserNameCallback(EnterUserNameActivtiy.this));
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Matcher matcher = Pattern.compile(invalidNameChars).matcher(s);
                // Only the first forbidden character is deleted. The deletion edits the Editable,
                // which calls this method again, so pasted text like "a#b!" loses "#" and then "!"
                // across successive calls. The button state is updated only on the call that finds
                // no match.
                if (matcher.find()) {
                    s.delete(matcher.start(), matcher.end());
                } else {
                    // An empty field disables the button and applies the "before" colours; any
                    // remaining text, even one character, enables it with the "after" colours.
                    if (TextUtils.isEmpty(s)) {
                        continueButton.setEnabled(false);
                        continueButton.setTextColor(getResources().getColor(R.color.phone_login_text_color_before));
                        continueButton.setBackgroundColor(getResources().getColor(R.color.phone_login_button_color_before));
                    } else {
                        continueButton.setEnabled(true);
                        continueButton.setTextColor(getResources().getColor(R.color.phone_login_text_color_after));
                        continueButton.setBackgroundColor(getResources().getColor(R.color.phone_login_button_color_after));
                    }
                }
            }
        });

        cancelButton = (Button) findViewById(R.id.btnCancel);


        avatarView = (ImageView) findViewById(R.id.ivPhoneLoginAvatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWriteExternalStorage();
            }
        });

    }

    @Override
    public void onDestroy() {
        // Goes through dismissProgress, so the dialog is closed only when the activity is not
        // already finishing.
        this.dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant result to EasyPermissions, with this activity as the receiver.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Static entry points that take the activity explicitly and forward to its instance methods.
     */
    public static void uploadAvatarFor(EnterUserNameActivtiy activity, File file, String link) {
        activity.uploadAvatar(file, link);
    }

    public static void sendPortraitUrl(EnterUserNameActivtiy activity, String url) {
        activity.updatePortraitUrl(url);
    }

    public static void dismissProgressFor(EnterUserNameActivtiy activity) {
        activity.dismissProgress();
    }

    public final void dismissProgress() {
        // A null dialog is skipped, and so is any dialog while the activity is finishing.
        if (progressDialog != null && !EnterUserNameActivtiy.this.isFinishing()) {
            progressDialog.dismiss();
        }
    }

    public final void finishLogin() {
        SignInManager.instance.getSessionSms().syncUserProfile(new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean loggedIn) {
                if (loggedIn) {
                    SysApplication.instance.cancelPendingTask();
                }

                EventBus.getDefault().post(new LoginCompletedEvent());
                finish();
                return null;
            }
        });
    }


    /**
     * Requires a non-empty link and an existing file. If either check fails, it returns without
     * clearing the uploading flag or closing the progress dialog.
     */
    public final void uploadAvatar(final File file, final String link) {
        if (TextUtils.isEmpty(link)) {
            timber.log.Timber.d("link is empty");
            return;
        }
        if (!file.exists()) {
            timber.log.Timber.d("!file.exists()");
            return;
        }

        timber.log.Timber.d("file: " + file.getAbsolutePath() + ", upload to ==> " + link);

        // Errors reset the flag and show the failure dialog. Progress values go straight to the
        // progress dialog.
        fileUploadTask = new FileUploadTask(file, link,
                new FileUploadTask.UploadListener() {
                    @Override
                    public void onError(String message) {
                        timber.log.Timber.d("onFailed message = %s", message);
                        uploading = false;
                        showUploadFailure(EnterUserNameActivtiy.this, "Fail, " + message);
                    }

                    @Override
                    public void onComplete() {
                        // The upload link itself becomes the portrait URL. finishLogin then runs
                        // at once, without waiting for that profile update to answer.
                        updatePortraitUrl(link);
                        uploading = false;
                        finishLogin();
                    }

                    @Override
                    public void onProgress(Integer values) {
                        progressDialog.setProgress(values);
                    }
                });
        fileUploadTask.execute();


    }

    /**
     * Sends an update carrying only the portrait URL. Success and error both just close the
     * progress dialog, so a failed update is not reported to the user.
     */
    public final void updatePortraitUrl(String url) {
        final MembershipUpdatedUser user = new MembershipUpdatedUser();
        user.setPortraitUrl(url);
        ServiceManager.getInstance().getTicketService()
                .updateUserProfile(user, new ApiCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissProgress();
                    }

                    @Override
                    public void onError(Object o) {
                        dismissProgress();

                    }
                });
    }

    /**
     * Clears the flag and closes the progress dialog first. The detail is appended after a space,
     * so "Fail, timeout" shows as the failure text followed by " Fail, timeout", and a null
     * message shows only the failure text. The dialog is not shown once the activity is finishing.
     */
    public static void showUploadFailure(EnterUserNameActivtiy activity, String message) {
        activity.uploading = false;
        activity.dismissProgress();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(R.string.upload_failed_title)
                .setMessage(activity.getString(R.string.upload_failed) + (message == null ? "" : " " + message))
                .setNeutralButton(R.string.ok, null);
        if (!activity.isFinishing()) {
            CommonHelper.showDialogSafely(builder.create());
        }
    }

    /**
     * Back is ignored, so the screen can only be left through continue, skip or an upload
     * completion.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }

    @Override
    public void onSelect(int mode, List<String> subList) {
    }

    @Override
    public void onConfirm(int mode, List<String> picks) {

    }
}
