/*
 * Shows one Spotify sign-in reminder dialog at a time and keeps it in a static field. The same
 * field is cleared by dismiss. The dialog has three buttons: sign in, no premium account, and
 * later. Each one logs a SpotifyBoxTap analytics event with its own action name and then closes
 * the dialog. The back key cancels the dialog and logs the action "back". The dialog shows the
 * artist banner and the artist name taken from OfficialImageHelper.
 */
package app.spotify.dialog;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;
import app.auth.SpotifyManager;
import app.official.config.OfficialImageHelper;

import quarador.android.a883.R;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * 提醒使用者登入 Spotify 的dialog
 */
public class SpotifyReminderDialog {
    /**
     * Holds the currently shown dialog, or null. It is shared by show and dismiss.
     */
    public static Dialog dialog;
    /**
     * Set to true only by the no-premium button. Nothing shown here sets it back to false.
     */
    public static boolean premiumDeclined = false;
    /**
     * Any dialog already showing is dismissed first, so repeated calls leave a single dialog on
     * screen.
     */
    public static void show(final Context context) {
        // close the one exist
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spotify_reminder_dialog);
        // A touch outside the dialog does not close it. The back key still cancels it and runs the
        // listener below.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setAction("back");
                analytics.logEvent("SpotifyBoxTap", params);
            }
        });
        // The views are filled in after setContentView, because findViewById needs the inflated
        // layout.
        OfficialImageHelper.Companion.showSpotifyBanner(context, (ImageView) dialog.findViewById(R.id.iv_spotify_linkage_banner));
        ((TextView) dialog.findViewById(R.id.tv_spotify_content)).setText(context.getString(R.string.spotify_content, OfficialImageHelper.Companion.getArtistName(context)));
        ((Button) dialog.findViewById(R.id.btn_sign_in_to_spotify)).setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View v) {
                // Starts the web sign-in before the dialog closes; the answer comes to the
                // activity's onActivityResult.
                SpotifyManager.getInstance().startAuth(SpotifyManager.AuthMode.MODE_FROM_WEB);
                // This event's action is spelled "singin".
                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setAction("singin");
                analytics.logEvent("SpotifyBoxTap", params);
                // Calls the static dismiss, which also clears the shared field.
                dismiss();
            }
        });
        ((Button) dialog.findViewById(R.id.btn_i_dont_have_a_premium_account)).setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View v) {
                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setAction("drop");
                analytics.logEvent("SpotifyBoxTap", params);
                // The flag is set before the dialog closes.
                premiumDeclined = true;
                dismiss();
            }
        });
        ((Button) dialog.findViewById(R.id.btn_later_spotify)).setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void onClick(View v) {
                AnalyticsManager analytics = SysApplication.instance.getAnalyticsClient();
                EventParams params = new EventParams();
                params.setAction("later");
                analytics.logEvent("SpotifyBoxTap", params);
                dismiss();
            }
        });
        // The dialog is shown through CommonHelper instead of by calling dialog.show directly.
        CommonHelper.showDialogSafely(dialog);
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
