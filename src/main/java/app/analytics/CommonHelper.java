/*
 * Static helpers shared across the app that store and read user settings in the default
 * SharedPreferences, build AlertDialogs, choose the server environment, do small file and zip
 * jobs, and load camera images at a reduced size. The save and get methods work in pairs over the
 * same preference keys, such as ageStr, gender, forumId, changeAlias and
 * backgroundUploadNeverRemind. The dialog builders only create and return dialogs, so the caller
 * must show them, either directly or through showDialogSafely. The static environment is created
 * lazily by getEnvironment, and getDomain, getHint2 and getBaseUrl all read from it. Files are
 * kept under the application root folder, in its .escapex subfolder.
 */
package app.analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.core.content.FileProvider;

import com.google.android.gms.plus.model.people.Person;

import app.analytics2.AnalyticsManager;

import common.util.network.NetworkUtils;

import quarador.android.a883.R;

import android.media.ExifInterface;

import io.swagger.client.ApiException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.greenrobot.eventbus.EventBus;

import app.boost.CancelableCallback;
import app.boost.CompletionCallback;
import app.boost.ConfirmDialogListener;
import app.boost.LoginObserver;
import app.boost.Orientation;
import app.boost.ActionTabNames;
import app.events.EventType;
import app.events.PermissionEvent;
import app.server.ServerBase;
import app.server.ServerBugfix;
import app.server.ServerConfig;
import app.server.ServerDemo;
import app.server.ServerDev;
import app.server.ServerIndia;
import app.server.ServerProduction;
import app.server.ServerRegistry;
import app.server.ServerStage;
import app.base.ContentManager;
import app.base.PlaylistManager;
import app.config.RemoteConfig;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.history.MySubscriptionFragment;

import org.json.JSONObject;

import util.log.AppLogger;

/**
 * Common helper.
 * includes some functions which used by multiple classes
 */

public class CommonHelper {
    /**
     * Created on first use by getEnvironment or createEnvironment. Code that needs it should go
     * through getEnvironment so that it is never read while still null.
     */
    public static ServerConfig environment;

    /**
     * Only loadEnvironmentConfig sets this, to the raw text it read or to "Production". It stays
     * null when the environment came from another branch of createEnvironment.
     */
    public static String environmentName;

    public static RemoteConfig session;
    /**
     * Turns on isDebugEnabled even when the marker file in Downloads is missing.
     */
    public static boolean debugMode;

    /**
     * Get age string.
     *
     * @param context A context object
     * @return A age string
     */
    public static String getAgeStr(Context context) {
        // Returns the text that saveAgeRange wrote, or "UNKNOWN" if no age range was ever saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("ageStr", "UNKNOWN");
    }

    /**
     * Get domain.
     *
     * @return domain string
     */
    public static String getDomain() {
        // getEnvironment creates the environment if it is missing, so this call can trigger
        // createEnvironment. The raw domain is then passed through ServerBase.resolve.
        ServerConfig env = getEnvironment();
        return ServerBase.resolve(env.getDomain());
    }

    /**
     * Get hint.
     *
     * @return hint
     */
    public static String getHint2() {
        ServerConfig env = getEnvironment();
        return env.getHint();
    }

    /**
     * Get network type.
     *
     * @return network type
     */
    public static String getNetworkType() {
        // Any status other than 1 or 2, including no connection, leaves the result as "UNKNOWN".
        String networkType = "UNKNOWN";
        // 1 is a Wi-Fi connection, 2 a carrier connection
        switch (NetworkUtils.getConnectivityStatus(SysApplication.instance.getApplicationContext())) {
            case 2:
                networkType = "Carrier";
                break;
            case 1:
                networkType = "Wifi";
                break;
        }
        return networkType;
    }

    /**
     * Get preference string.
     *
     * @param context A context object
     * @param key     Which is preference object
     * @return preference string
     */
    public static String getPrefString(Context context, String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A key that was never written gives "", not null, so callers can test with isEmpty.
        return sharedPreferences.getString(key, "");
    }

    /**
     * Confirm and dismiss.
     *
     * @param dialog   The dialog object
     * @param callback A callback object
     * @param v        View
     */
    public static void confirmAndDismiss(AlertDialog dialog, CompletionCallback callback, View v) {
        // The dialog is dismissed before the callback runs, so a callback that opens another
        // dialog does not stack it on this one.
        dialog.dismiss();
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Cancel and dismiss.
     *
     * @param dialog   The Dialog object
     * @param callback A callback object
     * @param v        View
     */
    public static void cancelAndDismiss(AlertDialog dialog, CompletionCallback callback, View v) {
        // Reports the same onComplete as confirmAndDismiss, so a shared callback cannot tell a
        // cancel from a confirm.
        dialog.dismiss();
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Show confirm dialog without title.
     *
     * @param context  A context object
     * @param message  Massage
     * @param ok       A string of ok
     * @param callback A callback object
     * @return An AlertDialog object
     */
    public static AlertDialog showConfirmDialog(Context context, String message, String ok,
                                                CompletionCallback callback) {
        // Passing a null title makes buildConfirmDialog hide the title view.
        return showConfirmDialogWithLabel(context, null, message, ok, callback);
    }

    /**
     * Show confirm dialog with label.
     *
     * @param context  A context object
     * @param title    The title string
     * @param message  Massage
     * @param on       A string from click
     * @param callback A callback object
     * @return An AlertDialog object
     */
    public static AlertDialog showConfirmDialogWithLabel(Context context, String title, String message, String on,
                                                         CompletionCallback callback) {
        // The colour -1 keeps the layout's own OK colour, and true lets a tap outside close the
        // dialog.
        return buildConfirmDialog(context, title, message, on, -1, true, callback);
    }

    /**
     * Build confirm dialog.
     *
     * @param context         A context object
     * @param title           Title
     * @param message         Massage
     * @param ok              A string from ok
     * @param okButtonColor   which button be clicked
     * @param cancelable      If dialog be canceled
     * @param completeCallback A callback object
     * @return An AlertDialog object
     */
    public static AlertDialog buildConfirmDialog(final Context context, String title, String message, String ok,
                                                 int okButtonColor, boolean cancelable, CompletionCallback completeCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.common_comfirm_dialog, null);
        builder.setView(view);
        final AlertDialog prompt = builder.create();
        // When cancelable is true, only outside taps are switched on and the dialog keeps its
        // default cancelable state. When it is false, neither back nor an outside tap closes it,
        // so the OK button is the only way out.
        if (cancelable) {
            prompt.setCanceledOnTouchOutside(true);
        } else {
            prompt.setCancelable(false);
        }

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        TextView tvOk = (TextView) view.findViewById(R.id.tvOk);

        // -1 means keep the layout colour. As an ARGB int, -1 is also opaque white, so white
        // cannot be set through this parameter.
        if (okButtonColor != -1) {
            tvOk.setTextColor(okButtonColor);
        }

        // An empty or null title removes the title view (GONE), so it takes no space and the
        // message moves up.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        } else {
            tvMessage.setText("");
        }

        if (!TextUtils.isEmpty(ok)) {
            tvOk.setText(ok);
        } else {
            tvOk.setText("");
        }

        // Widens the tap target of the OK text using the given margins. ActionTabNames decides how
        // those numbers map onto the view.
        ActionTabNames.expandTouchArea(tvOk, 50, 20, 20, 20, context);

        // Dismisses first, then reports onComplete. This is the only path that calls onComplete;
        // closing the dialog any other way skips it.
        tvOk.setOnClickListener((v) -> {
                prompt.dismiss();
                if (completeCallback != null)
                    completeCallback.onComplete();
            }
        );

        // A cancel listener is installed only for CancelableCallback instances. With a plain
        // CompletionCallback, cancelling by back or an outside tap notifies nobody.
        if (completeCallback instanceof CancelableCallback) {
            prompt.setOnCancelListener(new CancelCallbackA(completeCallback));
        }
        return prompt;
    }

    /**
     * Show two button dialog without title.
     *
     * @param context    A context object
     * @param message    Massage
     * @param cancelText A string of cancel
     * @param ok         A string of ok
     * @param aL         A ConfirmDialogListener object
     * @return An AlertDialog object
     */
    public static AlertDialog showTwoButtonDialog(Context context, String message, String cancelText,
                                                  String ok, ConfirmDialogListener aL) {
        return showTitledTwoButtonDialog(context, null, message, cancelText, ok, aL);
    }

    /**
     * Show two button dialog.
     *
     * @param context    A context object
     * @param title      Title
     * @param message    Massage
     * @param cancelText A string of cancel
     * @param ok         A string of ok
     * @param aL         A ConfirmDialogListener object
     * @return An AlertDialog object
     */
    public static AlertDialog showTitledTwoButtonDialog(Context context, String title, String message, String cancelText,
                                                        String ok, ConfirmDialogListener aL) {
        return buildTwoButtonDialog(context, title, message, cancelText, ok, -1, aL);
    }

    /**
     * Builds a dialog with a negative and a positive button side by side. An empty cancelText or
     * ok still shows its button, just with no label, unlike buildChoiceDialog, which hides empty
     * buttons.
     */
    public static AlertDialog buildTwoButtonDialog(Context context, String title,
                                                   String message, String cancelText, String ok, int okButtonColor, ConfirmDialogListener aL) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_two_horizontal_buttons, null);
        builder.setView(view);
        final AlertDialog dialog1 = builder.create();
        // Outside taps and back both close this dialog. As the note further down says, neither of
        // them reaches the listener.
        dialog1.setCanceledOnTouchOutside(true);

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvNegativeButton);
        TextView tvOk = (TextView) view.findViewById(R.id.tvPositiveButton);

        // The one colour is applied to both buttons. -1 keeps the layout colours.
        if (okButtonColor != -1) {
            tvCancel.setTextColor(okButtonColor);
            tvOk.setTextColor(okButtonColor);
        }

        ActionTabNames.expandTouchArea(tvCancel, 50, 20, 20, 20, context);
        ActionTabNames.expandTouchArea(tvOk, 50, 20, 20, 20, context);

        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        } else {
            tvMessage.setText("");
        }

        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        } else {
            tvCancel.setText("");
        }

        if (!TextUtils.isEmpty(ok)) {
            tvOk.setText(ok);
        } else {
            tvOk.setText("");
        }

        // The cancel button reports onFailure and OK reports onConfirm. Closing by an outside tap
        // or back reports neither.
        tvCancel.setOnClickListener((v) -> { dialog1.dismiss(); if(aL != null) aL.onFailure();});

        tvOk.setOnClickListener((v) -> { dialog1.dismiss(); if(aL != null) aL.onConfirm();});
        return dialog1;
    }

    /**
     * Show a horizontal dialog with a positive button only.
     *
     * @param context                A context object
     * @param title                  Title
     * @param message                Massage
     * @param positive               A string of positive
     * @param positiveButtonListener A View.OnClickListener of positive
     * @param cancelable             If dialog be canceled
     * @return An AlertDialog object
     */
    public static AlertDialog showTwoChoiceDialog(Context context, String title, String message,
                                                  String positive, View.OnClickListener positiveButtonListener,
                                                  boolean cancelable) {
        // With a null negative text, buildChoiceDialog hides the negative button, leaving only the
        // positive one.
        return buildChoiceDialog(context, title, message, positive, positiveButtonListener, null, null, Orientation.HORIZONTAL, cancelable);
    }

    /**
     * Show dialog depend on condition etc layout (vertical and horizontal).
     *
     * @param context        A context object
     * @param title          Title
     * @param message        Massage
     * @param positive       A string of positive
     * @param posListener    A View.OnClickListener of positive
     * @param negative       A string of negative
     * @param negativeListener  A View.OnClickListener of negative
     * @return An AlertDialog object
     */
    public static AlertDialog showAutoLayoutDialog(Context context, String title, String message, String positive,
                                                   View.OnClickListener posListener, String negative,
                                                   View.OnClickListener negativeListener) {
        // Empty or null labels count as length 0. For example, "Continue" (8) and "Not now" (7)
        // sum to 15 and stay horizontal, while "Open settings" (13) and "Maybe later" (11) sum to
        // 24 and stack vertically.
        int sum = ((TextUtils.isEmpty(positive) ? 0 : positive.length()) +
                (TextUtils.isEmpty(negative) ? 0 : negative.length()));

        // long button texts are stacked vertically
        Orientation orientation = sum > 20
                ? Orientation.VERTICAL : Orientation.HORIZONTAL;

        return buildChoiceDialog(context, title, message, positive, posListener, negative, negativeListener,
                orientation, true);
    }

    /**
     * Build choose dialog.
     *
     * @param context        A context object
     * @param title          Title
     * @param message        Massage
     * @param positive       A string of positive
     * @param posListener    A View.OnClickListener of positive
     * @param negative       A string of negative
     * @param negativeListener  A View.OnClickListener of negative
     * @param orientation    Orientation.HORIZONTAL or Orientation.VERTICAL
     * @param cancelable     If dialog be canceled
     * @return An AlertDialog object
     */
    public static AlertDialog buildChoiceDialog(Context context, String title, String message, String positive,
                                                View.OnClickListener posListener, String negative,
                                                View.OnClickListener negativeListener, Orientation orientation, boolean cancelable) {
        View view;
        // Both layouts must provide the same view ids (tvTitle, tvMessage, tvPositiveButton,
        // tvNegativeButton), because the code below looks them up the same way for either one.
        if (orientation == Orientation.HORIZONTAL) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_two_horizontal_buttons, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_two_vertical_buttons, null);
        }

        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        TextView tvBtnP = (TextView) view.findViewById(R.id.tvPositiveButton);
        TextView tvBtnN = (TextView) view.findViewById(R.id.tvNegativeButton);

        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }

        tvMessage.setText(message);

        // An empty label hides its button entirely. If both labels are empty, the dialog has no
        // buttons and can close only by cancelling, when that is allowed.
        if (TextUtils.isEmpty(positive)) {
            tvBtnP.setVisibility(View.GONE);
        } else {
            tvBtnP.setText(positive);
            tvBtnP.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(negative)) {
            tvBtnN.setVisibility(View.GONE);
        } else {
            tvBtnN.setText(negative);
            tvBtnN.setVisibility(View.VISIBLE);
        }

        // Unlike the other builders, this one inflates the view before the dialog exists and
        // attaches it through a fresh Builder. The listeners below capture the created dialog so
        // they can dismiss it.
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.setCanceledOnTouchOutside(true);

        tvBtnP.setOnClickListener((v) -> {
                dialog.dismiss();
                if (posListener != null) {
                    posListener.onClick(v);
                }
            }
        );

        tvBtnN.setOnClickListener((v) -> {
                dialog.dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        );
        // Applied after the outside-touch setting so that the cancelable argument is the final
        // state. With false, back and outside taps do nothing, and only the buttons close the
        // dialog.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * Follow style "Whether to allow upload in background" reminder.
     *
     * @param context A context object
     * @param message A message
     * @param onOk    A callback object
     * @return An AlertDialog object
     */
    public static AlertDialog showNeverAskAgainDialog(final Context context, String message,
                                                      final CompletionCallback onOk) {
        // The checkbox comes from a separate layout, while the message uses the builder's own
        // message area above it.
        final View view = LayoutInflater.from(context).inflate(R.layout.never_ask_again, null);
        final CheckBox cbNeverAsk = (CheckBox) view.findViewById(R.id.cbNeverAsk);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setView(view)
                .setCancelable(false);
        // Not cancelable, so OK is the only way to close this dialog.
        builder.setPositiveButton(R.string.ok, (di, which) -> {
                di.dismiss();
                if (onOk != null) {
                    onOk.onComplete();
                }
                // The flag is written only when the box is ticked, and only after onOk has run. A
                // callback that reads isBackgroundUploadNeverRemind therefore still sees the old
                // value.
                if (cbNeverAsk.isChecked()) {
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putBoolean("backgroundUploadNeverRemind", true).apply();
                }
            }
        );

        return builder.create();
    }

    /**
     * To make a toast which needs custom view.
     *
     * @param context  A context object
     * @param text     Text string
     * @param duration The duration value in times
     * @return A Toast object
     */
    public static Toast makeCustomToast(Context context, CharSequence text, int duration) {
        // Inflates custom_toast and fills the text view found under the library id
        // butterknife.R.id.text. The layout must contain a view with that id, or the setText call
        // below throws.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_toast, null);
        TextView tv = (TextView) layout.findViewById(butterknife.R.id.text);
        tv.setText(text);
        Toast toast = new Toast(context);
        // Placed at the bottom, raised 100 pixels from the edge, with no horizontal offset.
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.setDuration(duration);
        toast.setView(layout);
        return toast;
    }

    /**
     * To make a toast which needs custom view instead of make from resource.
     *
     * @param context A context object
     * @param resId   Resource id
     * @param time    The toast show time duration
     * @return A Toast object
     * @throws Resources.NotFoundException
     */
    public static Toast makeToastFromResource(Context context, int resId, int time) throws Resources.NotFoundException {
        return makeCustomToast(context, context.getResources().getText(resId), time);
    }

    /**
     * Show the error of an API call to the user.
     *
     * @param activity An Activity object
     * @param e        Exception
     */
    public static void showApiError(Activity activity, ApiException e) {
        // Does nothing for a missing activity or exception, or while the activity is finishing.
        // This avoids building a dialog on a window that is going away.
        if (activity == null || e == null || activity.isFinishing()) {
            return;
        }

        // The HTTP status carried by the ApiException. Status 404 is dropped silently and shows
        // nothing to the user.
        int code = e.getCode();

        // For 999, only a short toast with the no-response text and the code is shown, and the
        // body is not parsed. The toast uses the application context, so it does not depend on the
        // activity.
        if (code == 999) {
            makeCustomToast(SysApplication.instance, SysApplication.instance.getString(R.string.err_feed_upload_server_no_response) + "(" + code + ")", Toast.LENGTH_SHORT).show();
        } else if (code != 404) {
            // The server's own error number is read from the JSON body: "code" first, then "error"
            // when "code" is missing or 0. For example, a 500 response with body {"error":220004}
            // gives em 220004 and the not-enough-stars dialog.
            int em = 0;
            try {
                JSONObject response = new JSONObject(e.getResponseBody());
                em = response.optInt("code");
                if (em == 0) {
                    em = response.optInt("error");
                }
            } catch (Exception ex) {
                AppLogger.Logger.debug(ex, "showApiException: ");
            }
            // When the body is not JSON or holds neither field, the HTTP status is used instead. A
            // 500 with an HTML body therefore shows the generic dialog with "(500)".
            if (em == 0) {
                em = code;
            }

            // The relogin toast is chosen either by the HTTP status 989 or by the body number
            // 110001. The status is checked separately because em may have been replaced by a body
            // value.
            if (code == 989
                    || em == 110001) {
                makeCustomToast(SysApplication.instance, SysApplication.instance.getString(R.string.ReLogin) + "(" + em + ")", Toast.LENGTH_SHORT).show();
            } else if (em == 220004) {
                showConfirmDialog(activity, "Not enough stars ", activity.getString(R.string.ok), null).show();
            } else if (em == 220005) {
                showConfirmDialog(activity, "Username is not allowed", activity.getString(R.string.ok), null).show();
            } else if (em > 0) {
                // The generic fallback for any other positive number. A zero or negative number
                // reaches no branch and shows nothing.
                showConfirmDialog(activity, activity.getString(R.string.err_feed_upload_server_no_response) + "(" + em + ")", activity.getString(R.string.ok), null).show();
            }
        }
    }

    /**
     * To make a dialog show.
     *
     * @param dialog The Dialog object
     */
    public static void showDialogSafely(Dialog dialog) {
        // show() can throw, for example when the window token of a finished activity is no longer
        // valid. The exception is logged and swallowed so the caller keeps running.
        try {
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            AppLogger.Logger.debug(e, "show - e: ");
        }
    }

    /**
     * Copy file.
     *
     * @param src The source file
     * @param dst The destination file
     * @throws IOException
     */
    public static void copyFile(File src, File dst) throws IOException {
        // dst is created or truncated by FileOutputStream. Both streams are closed in finally, and
        // errors from close are ignored, so only read and write failures reach the caller.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            // Copies in 1 KB chunks. The loop stops when read returns -1 at end of file.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Save user gender.
     *
     * @param context A context object
     * @param gender  Gender string
     */
    public static void saveGender(Context context, String gender) {
        // commit writes synchronously, so getGender reads the new value right after this returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(
                "gender", gender).commit();
    }

    public static void putPrefString(Context context, String keyName, String value) {
        AppLogger.Logger.debug("setOaImage: " + value);
        // A generic setter for any string key. The log label is fixed and does not reflect
        // keyName.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(keyName, value).commit();
    }

    /**
     * Save authentication source.
     *
     * @param context A context object
     * @param newSrc  New source string
     */
    public static void saveAuthSource(Context context, String newSrc) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(
                "authSrc", newSrc).commit();
    }

    /**
     * Save administrator flag.
     *
     * @param context A context object
     * @param admin   Administrator flag
     */
    public static void saveAdminFlag(Context context, boolean admin) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(
                "admin", admin).commit();
    }

    /**
     * Save changed alias.
     *
     * @param context   A context object
     * @param changeUrl Change Url
     */
    public static void saveChangeAlias(Context context, String changeUrl) {
        AppLogger.Logger.debug("setChangeIcon: " + changeUrl);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(
                "changeAlias", changeUrl).commit();
    }

    /**
     * Save age range from google account.
     *
     * @param context  A context object
     * @param ageRange Age range
     */
    public static void saveAgeRange(Context context, Person.AgeRange ageRange) {
        // A null range changes nothing: neither the profile nor the stored ageStr is touched.
        if (ageRange != null) {
            int min = ageRange.getMin();
            int max = ageRange.getMax();
            AppLogger.Logger.debug("age min = " + min);
            AppLogger.Logger.debug("age max = " + max);
            int age;
            // Both bounds set gives the midpoint, rounded down by integer division. For example,
            // min 18 and max 24 give 21. Only min set gives min, otherwise max is used, so min 0
            // and max 0 store "0".
            if (min > 0 && max > 0) {
                age = (min + max) / 2;
            } else if (min > 0) {
                age = min;
            } else {
                age = max;
            }
            UserProfile.getInstance().setAge(age);
            String ageStr = String.valueOf(age);
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(
                    "ageStr", ageStr).commit();
        }
    }

    /**
     * Save forum info.
     *
     * @param context A context object
     * @param info    Forum info
     */
    public static void saveForumId(Context context, String info) {
        AppLogger.Logger.debug("setForumId: " + info);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(
                "forumId", info).commit();
    }

    /**
     * Save user gender by index.
     *
     * @param context A context object
     * @param index   Gender index
     */
    public static void saveGenderByIndex(Context context, int index) {
        // 0 maps to male, 1 to female, and every other index, including negatives, to other. The
        // in-memory profile and the saved preference are updated together.
        if (index == 0) {
            UserProfile.getInstance().setGender("male");
            saveGender(context, "male");
        } else if (index == 1) {
            UserProfile.getInstance().setGender("female");
            saveGender(context, "female");
        } else {
            UserProfile.getInstance().setGender("other");
            saveGender(context, "other");
        }
    }

    /**
     * Get change alias.
     *
     * @param context A context object
     * @return Changed alias
     */
    public static String getChangeAlias(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("changeAlias", "");
    }

    /**
     * Get whether to allow upload in background.
     *
     * @param context A context object
     * @return Boolean value
     */
    public static boolean isBackgroundUploadNeverRemind(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                "backgroundUploadNeverRemind", false);
    }

    /**
     * Get forum info.
     *
     * @param context A context object
     * @return Forum info
     */
    public static String getForumId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("forumId", "");
    }

    /**
     * An artist's own app has no forum to choose: its forum id defaults to the short package name.
     */
    public static void initDefaults() {
        // Runs only when no forum id is stored, so a value saved earlier by saveForumId is never
        // overwritten.
        if (getForumId(SysApplication.appContext).isEmpty()) {
            saveForumId(SysApplication.appContext, SysApplication.shortPackName);
        }
    }

    /**
     * The install referrer kept in preferences, "UNKNOWN" when none was received.
     */
    public static String getReferrer() {
        return PreferenceManager.getDefaultSharedPreferences(SysApplication.appContext).getString("referrer", "UNKNOWN");
    }

    /**
     * Get subscription platform, falling back to the built-in one.
     *
     * @param context A context object
     */
    public static String getSubPlatform(Context context) {
        String curSubPlatform = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("subPlatform", "");
        // An empty or missing preference falls back to the sub_platform string resource.
        if (curSubPlatform.length() == 0) {
            curSubPlatform = context.getString(R.string.sub_platform);
        }
        return curSubPlatform;
    }

    /**
     * Save next upload id.
     * The max upload id is 10000, when it reach max value, will be from beginning round one time.
     * @param context A context object
     */
    public static int nextUploadId(Context context) {
        // Counts from a stored default of 10, so the first call returns 11. Once the stored value
        // is 10000, the next call computes 10001, wraps to 10 and returns 10, so ids stay in the
        // range 10 to 10000.
        int id = PreferenceManager.getDefaultSharedPreferences(context).getInt("uploadId", 10) + 1;
        // The new value is stored with commit before it is returned, so the next call continues
        // from it.
        if (id > 10000) {
            id = 10;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("uploadId", id).commit();
        return id;
    }

    public static void exitApp() {
        // Finishes the main activity and then ends the process with status 0.
        // MainActivity.instance must not be null here.
        MainActivity.instance.finish();
        System.exit(0);
    }

    public static void initEnvironment() {
        createEnvironment();
    }

    public static ServerConfig getEnvironment() {
        // The null check is lazy: the first caller triggers createEnvironment, and later callers
        // get the same object.
        if (environment == null) {
            createEnvironment();
        }
        return environment;
    }

    public static void createEnvironment() {
        // Holds the ServerRegistry class lock while the environment is chosen and assigned.
        synchronized (ServerRegistry.class) {
            // The built-in environment name picks the server; names that match no known one use production.
            int envIndex = -1;
            int hashCode = "release_env".hashCode();
            if (hashCode != -197923583 && hashCode != -22842451 && hashCode == 213681333) {
                envIndex = 1;
            }
            // Index 0 reads the environment name from the DebugEnv file, index 3 gives the India
            // server, and every other index gives production.
            if (envIndex == 0) {
                environment = loadEnvironmentConfig();
            } else if (envIndex == 3) {
                environment = new ServerIndia();
            } else {
                environment = new ServerProduction();
            }
            AppLogger.Logger.debug("createEnv - env: " + environment);
        }
    }

    public static ServerConfig loadEnvironmentConfig() {
        // The path is <app root>/.escapex/DebugEnv. writeStringToFile uses the same path for the
        // fallback value below.
        File f = new File(SysApplication.instance.getAppRootFolder() + File.separator + ".escapex" + File.separator + "DebugEnv");
        String res = "";
        if (f.exists()) {
            StringBuilder stringBuilder = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(new FileReader(f));
                String line;
                // Lines are joined with no separators, so a name split over two lines is read as
                // one word.
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                reader.close();
                res = stringBuilder.toString();
            } catch (IOException e) {
                AppLogger.Logger.debug(e, "loadStringFromFile - IOException: ");
            }
            AppLogger.Logger.debug("loadStringFromFile - res: " + res);
        }
        // A missing, empty or unreadable file is treated as "Production", and that value is
        // written back so the next read finds it.
        if (TextUtils.isEmpty(res)) {
            writeStringToFile("DebugEnv", "Production");
            res = "Production";
        }
        ServerConfig env;
        // The match is exact and case-sensitive. "Staging" gives ServerStage, while "staging"
        // falls to the default branch.
        switch (res) {
            case "Development":
                env = new ServerDev();
                break;
            case "Bugfix":
                env = new ServerBugfix();
                break;
            case "Staging":
                env = new ServerStage();
                break;
            case "Production":
                env = new ServerProduction();
                break;
            case "Demo":
                env = new ServerDemo();
                break;
            case "India":
                env = new ServerIndia();
                break;
            // An unrecognised name selects the development server, not production.
            default:
                env = new ServerDev();
                break;
        }

        // Keeps the raw text even when it matched no case, so environmentName can differ from the
        // class that was chosen.
        environmentName = res;
        return env;
    }

    public static void writeStringToFile(String filename, String body) {
        AppLogger.Logger.debug("saveStringToFile - body: " + body);
        try {
            // The .escapex folder is not created here, so when it is missing, creating the file
            // fails and the error is only logged.
            File f = new File(SysApplication.instance.getAppRootFolder() + File.separator + ".escapex" + File.separator + filename);
            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(f);
            // Writes in the platform's default charset and replaces any earlier content.
            fos.write(body.getBytes());
            fos.close();
        } catch (IOException e) {
            AppLogger.Logger.debug(e, "saveStringToFile - IOException: ");
        }
    }

    public static void deleteConfigFile() {
        // Context.deleteFile removes config.txt from the app's private files directory. The logged
        // value is true only if a file was actually deleted.
        AppLogger.Logger.debug("deleteConfigFile - success: " + SysApplication.instance.deleteFile("config.txt"));
    }

    public static String getBaseUrl() {
        // Like getDomain, this can trigger lazy creation of the environment before the URL is
        // resolved.
        return ServerBase.resolve(getEnvironment().getApiBaseUrl());
    }

    /**
     * The member activity calls (activityRead, foreground) go to the REST base URL.
     */
    public static String getActivityBaseUrl() {
        return getBaseUrl();
    }

    /**
     * Save alias name and icon image.
     *
     * @param context   A context object
     * @param name      Alias name
     * @param iconImage Icon image
     */
    public static void saveNicknameAndIcon(Context context, String name, String iconImage) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Empty or null values are skipped, so they never clear a stored nickname or icon. apply
        // runs only when at least one value changed.
        boolean modified = false;
        if (!TextUtils.isEmpty(name)) {
            editor.putString("myNickName", name);
            modified = true;
        }

        if (!TextUtils.isEmpty(iconImage)) {
            editor.putString("myIcon", iconImage);
            modified = true;
        }

        if (modified) {
            editor.apply();
        }
    }

    /**
     * Get user gender.
     *
     * @param context A context object
     * @return Gender string
     */
    public static String getGender(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "gender", "UNKNOWN");
    }

    /**
     * Show block reason dialog.
     *
     * @param context A context object
     * @param feedId  Feed id
     * @param event   Event params
     */
    public static void showBlockReasonDialog(final Context context, String feedId, EventParams event) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(R.string.feed_block_message);
        // Each selected row maps back to the string resource at the same index of block_reason.
        // Comparing resource ids, not displayed text, keeps the match independent of the UI
        // language.
        alertDialog.setItems(R.array.block_reason, (DialogInterface dialog, int which) -> {
                TypedArray arr = context.getResources().obtainTypedArray(R.array.block_reason);
                int selRid = arr.getResourceId(which, 0);

                // Only the spam and abusive rows log an event and show the report toast. The
                // caller's event gets a "message" property and is logged using feedId as the event
                // name.
                if (selRid == R.string.feed_block_spam) {
                    AnalyticsManager aC = SysApplication.instance.getAnalyticsClient();
                    event.setProperty("message", "spam");
                    aC.logEvent(feedId, event);
                    Toast toast = CommonHelper.makeCustomToast(context, context.getResources().getText(R.string.Comment_Report_Toast_Text), Toast.LENGTH_SHORT);
                    toast.show();
                } else if (selRid == R.string.feed_block_abusive) {
                    AnalyticsManager aC = SysApplication.instance.getAnalyticsClient();
                    event.setProperty("message", "abusive");
                    aC.logEvent(feedId, event);
                    Toast toast = CommonHelper.makeCustomToast(context, context.getResources().getText(R.string.Comment_Report_Toast_Text), Toast.LENGTH_SHORT);
                    toast.show();
                }
                // Any other row only closes the dialog, with no event and no toast.
                dialog.dismiss();
            }
        );
        AlertDialog dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        // Shown right away, inside a try so that a window that is no longer valid does not crash
        // the caller.
        CommonHelper.showDialogSafely(dialog);
    }

    /**
     * Get debug mode.
     *
     */
    public static final boolean isDebugEnabled() {
        // Debug mode is on when a file or folder named exdebug exists in the public Downloads
        // directory, or when debugMode is set.
        File sdcard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File debug = new File(sdcard, "exdebug");
        boolean exists = debug.exists();
        return exists || debugMode;
    }

    /**
     * Save history sticker files.
     *
     * @param strHistoryStickerFiles the string of history sticker files
     */
    public static void saveHistoryStickers(String strHistoryStickerFiles) {
        File file = new File(SysApplication.instance.getAppRootFolder() + File.separator + ".escapex", "HistoryStickerFiles");
        ObjectOutputStream out = null;
        try {
            // Stores the string with Java serialization, not as plain text, so it must be read
            // back with loadHistoryStickers. The .escapex folder must already exist.
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(strHistoryStickerFiles);

        } catch (FileNotFoundException e) {
            AppLogger.Logger.debug(e, "FileNotFoundException ==");
        } catch (IOException e) {
            AppLogger.Logger.debug(e, "IOException ==");
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    AppLogger.Logger.debug(e, "IOException ==");
                }
            }
        }
    }

    /**
     * Load history sticker files.
     *
     * @return the string of history sticker files
     */
    public static String loadHistoryStickers() {
        // "[]" is returned when the file is missing and also when any read step fails, since the
        // default is replaced only after readObject succeeds.
        String historyStickerFiles = "[]";
        File historyStickerFilesFile = new File(SysApplication.instance.getAppRootFolder()
                + File.separator + ".escapex", "HistoryStickerFiles");

        if (!historyStickerFilesFile.exists()) {
            return historyStickerFiles;
        }
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(new FileInputStream(historyStickerFilesFile));
            // toString of the deserialized object. For a file written by saveHistoryStickers, this
            // is the stored String itself.
            historyStickerFiles = objectInputStream.readObject().toString();
            AppLogger.Logger.info("historyStickerFiles ==" + historyStickerFiles);
        } catch (FileNotFoundException e) {
            AppLogger.Logger.debug(e, "FileNotFoundException ==");
        } catch (IOException e) {
            AppLogger.Logger.debug(e, "IOException ==");
        } catch (ClassNotFoundException e) {
            AppLogger.Logger.debug(e, "ClassNotFoundException ==");
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    AppLogger.Logger.debug(e, "IOException ==");
                }
            }
        }
        return historyStickerFiles;
    }

    /**
     * To get a directory create by given storage name.
     *
     * @param context     A context object
     * @param storageName Storage name string
     * @return A Dir create path
     */
    public static File getStorageDir(Context context, String storageName) {
        // Uses shared external storage when it is mounted, otherwise the app's private files
        // directory. The returned directory is not created here.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return new File(Environment.getExternalStorageDirectory(), storageName);
        } else {
            return new File(context.getFilesDir(), storageName);
        }
    }

    /**
     * Updates the checked state of an option and the button status.
     */
    public static void updateOptionState(ArrayList<Boolean> optionChecked, int optionNum, boolean isChecked, TextView tvDone, int enabledColour, int disabledColour) {
        // optionNum must be a valid index into the list, or set throws. The Done button is enabled
        // while at least one option is checked. For example, [false, true, false, false] enables
        // it, and unchecking index 1 disables it.
        optionChecked.set(optionNum, isChecked);
        boolean enabled = optionChecked.contains(true);
        tvDone.setEnabled(enabled);
        tvDone.setTextColor(enabled ? enabledColour : disabledColour);
    }

    public static void onOptionZeroChecked(ArrayList<Boolean> optionChecked, TextView tvToDo, int enabledColour, int disabledColour, EditText etReason, CompoundButton buttonView, boolean isChecked) {
        CommonHelper.updateOptionState(optionChecked, 0, isChecked, tvToDo, enabledColour, disabledColour);
        etReason.clearFocus();
    }

    /**
     * Only ever checks the box, never unchecks it. With tabCheckBox false, nothing changes.
     */
    public static void onOptionZeroCheckedBoxChecked(CheckBox checkBox, View anchorView, boolean tabCheckBox) {
        if (tabCheckBox) {
            checkBox.setChecked(true);
        }
    }

    public static void onOptionOneChecked(ArrayList<Boolean> mCBChecked, TextView tvToDo, int enabledColour, int disabledColour, EditText etReason, CompoundButton buttonView, boolean isChecked) {
        CommonHelper.updateOptionState(mCBChecked, 1, isChecked, tvToDo, enabledColour, disabledColour);
        etReason.clearFocus();
    }

    public static void onOptionTwoChecked(ArrayList<Boolean> optionChecked, TextView tvToDo, int enabledColour, int disabledColour, EditText etReason, CompoundButton buttonView, boolean isChecked) {
        CommonHelper.updateOptionState(optionChecked, 2, isChecked, tvToDo, enabledColour, disabledColour);
        etReason.clearFocus();
    }

    public static void onOptionThreeChecked(ArrayList<Boolean> optionChecked, TextView tvToDo, int enabledColour, int disabledColour, EditText etReason, CompoundButton buttonView, boolean isChecked) {
        CommonHelper.updateOptionState(optionChecked, 3, isChecked, tvToDo, enabledColour, disabledColour);
        // Option 3 alone moves focus into the reason field when checked. Options 0 to 2 always
        // clear the focus.
        if (isChecked) {
            etReason.requestFocus();
        } else {
            etReason.clearFocus();
        }
    }

    /**
     * Logs the "back" tap and then closes the dialog itself, since it is wired to a button.
     */
    public static void onSubsCancelBack(AlertDialog dialog, View v) {
        AnalyticsManager va = SysApplication.instance.getAnalyticsClient();
        EventParams event = new EventParams();
        event.setAction("back");
        va.logEvent("SubsOrderCancelDialogTap", event);
        dialog.dismiss();
    }

    /**
     * Logs the same "back" event as onSubsCancelBack but does not dismiss, because it runs from a
     * cancel, which has already closed the dialog.
     */
    public static void onSubsCancelDialogCancel(DialogInterface dialog) {
        AnalyticsManager va = SysApplication.instance.getAnalyticsClient();
        EventParams event = new EventParams();
        event.setAction("back");
        va.logEvent("SubsOrderCancelDialogTap", event);
    }

    /**
     * The order is: close the dialog, post the drawer-open event, scroll the playlist to the top,
     * set manual sync, then log. PlaylistManager.instance and its listView must be non-null.
     */
    public static void onPlaylistSyncClick(AlertDialog dialog, View v) {
        dialog.dismiss();
        EventBus.getDefault().post(new PermissionEvent(EventType.playlistDrawerOpen));
        // Scrolls the playlist list view back to its first row.
        PlaylistManager.instance.listView.smoothScrollToPosition(0);
        ContentManager.getInstance().setManualSync(true);
        SysApplication.instance.getAnalyticsClient().logEvent("Music_Playlist_Sync");
    }

    public static void onSubsCancelContinue(AlertDialog dialog, CheckBox cbNotEnough, CheckBox cbCost, CheckBox cbTechnical, CheckBox cbOther, LoginObserver submitter, EditText other, View v) {
        AnalyticsManager va = SysApplication.instance.getAnalyticsClient();
        EventParams event = new EventParams();
        event.setAction("continue");
        va.logEvent("SubsOrderCancelDialogTap", event);
        dialog.dismiss();

        // Reasons are added in a fixed order, one entry per ticked box, so an empty list means
        // nothing was ticked.
        List<String> reasons = new ArrayList<>();
        if (cbNotEnough.isChecked())
            reasons.add("Not enough content");
        if (cbCost.isChecked())
            reasons.add("Cost-related issue");
        if (cbTechnical.isChecked())
            reasons.add("Technical issues");
        if (cbOther.isChecked())
            reasons.add("Other");

        // submitter must be a MySubscriptionFragment.CancelReasonSubmitterImpl, or the cast
        // throws. The free text is passed even when the Other box is unticked.
        if (submitter != null) {
            String otherReasonContent = other.getText().toString();
            ((MySubscriptionFragment.CancelReasonSubmitterImpl) submitter).showCancelConfirm(reasons, otherReasonContent);
        }
    }

    public static Uri getUriForFile(File dstFile) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            return FileProvider.getUriForFile(SysApplication.instance,
                    SysApplication.instance.getAppPackageName() + ".file.provider",
                    dstFile);
        } else {
            return Uri.fromFile(dstFile);
        }
    }

    /**
     * Returns false as soon as any entry fails, which can leave earlier entries already written.
     * No parent folders are made for each entry, so a directory entry, or an entry inside a
     * subfolder that does not exist yet, makes FileOutputStream fail and the method returns false.
     */
    public static boolean unzipToDirectory(InputStream inputStream, String rootPath) {
        AppLogger.Logger.info("rootPath ==" + rootPath);
        try {
            File toPath = new File(rootPath);
            if (!toPath.exists()) {
                toPath.mkdirs();
            }

            ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(inputStream));
            ZipEntry ze;
            byte[] buffer = new byte[1024];
            int count;
            while ((ze = zipInputStream.getNextEntry()) != null) {
                String filename = ze.getName();
                AppLogger.Logger.info("filename==" + filename);
                // Entries whose name contains "tab_" are written next to rootPath, in its parent
                // folder, rather than inside it. Every path still goes through resolveZipEntry.
                File zipFile = filename.contains("tab_") ? resolveZipEntry(toPath.getParentFile(), filename) : resolveZipEntry(toPath, filename);
                // An existing file with the same name is overwritten.
                FileOutputStream fileOutput = new FileOutputStream(zipFile);

                while ((count = zipInputStream.read(buffer)) != -1) {
                    fileOutput.write(buffer, 0, count);
                }

                fileOutput.close();
                zipInputStream.closeEntry();
            }

            // Closing the ZipInputStream also closes the caller's inputStream, but only on this
            // success path.
            zipInputStream.close();
        } catch (IOException e) {
            AppLogger.Logger.debug(e, "IOException ==");
            return false;
        }
        return true;
    }

    /**
     * Resolves the entry against baseDir and throws when its canonical path is not inside baseDir.
     * This IOException makes unzipToDirectory return false. A null baseDir is checked against the
     * current working directory.
     */
    private static File resolveZipEntry(File baseDir, String entryName) throws IOException {
        File target = new File(baseDir, entryName);
        String basePath = (baseDir != null ? baseDir : new File("")).getCanonicalPath();
        // The trailing separator stops a sibling folder with the same prefix from passing. For
        // example, with base /data/out, the entry target /data/out2/a fails the check against
        // /data/out/.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        // Canonical paths resolve ".." and symbolic links, so an entry like "../x" lands outside
        // the base and is rejected.
        if (!target.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }
        return target;
    }

    /**
     * Deletes the children depth first and then the given file or folder. Results for the children
     * are ignored.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteRecursively(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            }
        }
        // The result reflects only this last delete. A folder with a child that could not be
        // removed, or a path that does not exist, gives false.
        return fileOrDirectory.delete();
    }

    /**
     * Writes the whole stream to dstFile, creating any missing parent folders, and returns false
     * on an I/O error. dstFile must have a parent. The input stream is left open for the caller to
     * close.
     */
    public static boolean copyStreamToFile(InputStream inputStream, File dstFile) {
        AppLogger.Logger.info("rootPath ==" + dstFile.getParent());
        OutputStream output = null;
        try {
            // Parent folders are created first so that FileOutputStream can open the file.
            if (!dstFile.getParentFile().exists()) {
                dstFile.getParentFile().mkdirs();
            }
            output = new FileOutputStream(dstFile);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }

        } catch (IOException e) {
            AppLogger.Logger.debug(e, "IOException ==");
            return false;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    AppLogger.Logger.debug(e, "IOException ==");
                }
            }
        }
        return true;
    }

    public static void saveTorbetroShareText(String torbetroDialogText, String resid) {

        // Path is <app root>/.escapex/stickers/<resid>/TorbetroShareTextFiles. Parent folders are
        // created here, and the text is written with Java serialization, like saveHistoryStickers.
        File file = new File(SysApplication.instance.getAppRootFolder() + File.separator + ".escapex/stickers/" + resid, "TorbetroShareTextFiles");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(torbetroDialogText);

        } catch (FileNotFoundException e) {
            AppLogger.Logger.debug(e, "FileNotFoundException ==");
        } catch (IOException e) {
            AppLogger.Logger.debug(e, "IOException ==");
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    AppLogger.Logger.debug(e, "IOException ==");
                }
            }
        }
    }

    /**
     * Shows the current and new icon drawables side by side. Each side dismisses the dialog and
     * then calls its own listener, and a null listener only dismisses.
     */
    public static AlertDialog showOaIconDialog(Context context, String name, @DrawableRes int from, @DrawableRes int to, final View.OnClickListener onLeft,
                                               final View.OnClickListener onRight) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.oa_icon_dialog, null);
        builder.setView(view);
        final AlertDialog prompt = builder.create();
        prompt.setCanceledOnTouchOutside(true);

        TextView tvMessage = (TextView) view.findViewById(R.id.tvMessage);
        // The OAIconchangeDBText resource must contain a format placeholder for name, or the name
        // will not appear.
        tvMessage.setText(String.format(context.getString(R.string.OAIconchangeDBText), name));

        ImageView ivFrom = (ImageView) view.findViewById(R.id.ivCurrentIcon);
        ImageView ivTo = (ImageView) view.findViewById(R.id.ivNewIcon);
        ivFrom.setImageResource(from);
        ivTo.setImageResource(to);

        TextView left = (TextView) view.findViewById(R.id.tvLeft);
        TextView right = (TextView) view.findViewById(R.id.tvRight);

        ActionTabNames.expandTouchArea(left, 50, 20, 20, 20, context);
        ActionTabNames.expandTouchArea(right, 50, 20, 20, 20, context);

        left.setOnClickListener((v) -> {
                prompt.dismiss();
                if (onLeft != null) {
                    onLeft.onClick(v);
                }
            }
        );

        right.setOnClickListener((v) -> {
                prompt.dismiss();
                if (onRight != null) {
                    onRight.onClick(v);
                }
            }
        );
        // Overrides the earlier outside-touch setting, so the dialog closes only through the left
        // or right button.
        prompt.setCancelable(false);
        prompt.setCanceledOnTouchOutside(false);
        return prompt;
    }

    /**
     * Load scaled bitmap.
     *
     * @param imageUri           Uri of local image
     * @param maxWidthAndHeight  maxWidthAndHeight
     */
    public static Bitmap loadScaledBitmap(Uri imageUri, int maxWidthAndHeight) {
        // A null URI, or one without a path, returns null before any stream is opened. The path is
        // also needed later to read EXIF.
        if(imageUri == null){
            return null;
        }
        // First decode with inJustDecodeBounds=true to check dimensions
        Bitmap bitmap;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        String photoFilePath = imageUri.getPath();
        int scale = 1;
        if(TextUtils.isEmpty(photoFilePath)){
            return null;
        }
        try {
            InputStream inputStream = SysApplication.instance.getContentResolver().openInputStream(imageUri);
            options.inJustDecodeBounds = true; //刚读取的是原图的大小
            BitmapFactory.decodeStream(inputStream, null, options);
            if (inputStream != null) {
                inputStream.close();
            }
            // The size limit is never below 512, so asking for 300 still allows up to 512 pixels
            // on the longest side.
            int maxW = maxWidthAndHeight > 512 ? maxWidthAndHeight : 512;
            if (options.outHeight > maxW || options.outWidth > maxW) {
                final double delta = maxW;
                final double size = Math.max(options.outHeight, options.outWidth);
                // The power of two nearest to size / maxW. For example, a 4000 px long side gives
                // 512/4000 = 0.128, log base 0.5 ≈ 2.97, rounded to 3, so scale is 8 and a
                // 4000x3000 image decodes to 500x375. Because the exponent is rounded, the result
                // can stay above maxW: 1400 px gives scale 2 and 700 px.
                scale = (int)Math.pow(2F, (int)Math.round(Math.log(delta / size) / Math.log(0.5)));
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = scale;
            // The first stream was used up by the bounds pass, so a fresh stream is opened for the
            // real decode.
            inputStream = SysApplication.instance.getContentResolver().openInputStream(imageUri);
            bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
            if (inputStream != null) {
                inputStream.close();
            }
            if (bitmap == null) {
                return null;
            }
            // EXIF is read from the URI path as a file path. If that path cannot be opened, the
            // decoded bitmap is returned without rotation.
            ExifInterface oldexif;
            try {
                oldexif = new ExifInterface(photoFilePath);
            } catch (IOException e) {
                return bitmap;
            }

            // An unreadable tag is treated as 1, meaning no rotation. Only the standard EXIF
            // values 3 (180), 6 (90 clockwise) and 8 (270) rotate the image, and each recycles the
            // unrotated bitmap once the copy exists.
            String tag = oldexif.getAttribute("Orientation");
            if (tag != null) {
                int orientation = 1;
                try {
                    orientation = Integer.parseInt(tag);
                } catch (NumberFormatException e) {
                }
                // Values such as mirrored orientations fall through to the default and come back
                // unrotated.
                switch (orientation) {
                    case 3:
                        Bitmap bitmap2 = rotateBitmap(bitmap, 180);
                        bitmap.recycle();
                        return bitmap2;
                    case 6:
                        bitmap2 = rotateBitmap(bitmap, 90);
                        bitmap.recycle();
                        return bitmap2;
                    case 8:
                        bitmap2 = rotateBitmap(bitmap, 270);
                        bitmap.recycle();
                        return bitmap2;
                    default:

                }

            }
            return bitmap;
        } catch (FileNotFoundException e) {
            AppLogger.Logger.debug(e, "getBitmap(uri).FileNotFoundException = ");
        } catch (IOException e) {
            AppLogger.Logger.debug(e, "getBitmap(uri).IOException = ");
        }
        return null;
    }
    /**
     * Returns a new bitmap rotated around the origin with filtering. Width and height swap for 90
     * and 270. The source bitmap is not recycled here; the caller decides.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float rotationAngleDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngleDegree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }


}
