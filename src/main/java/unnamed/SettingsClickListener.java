/*
 * Sends a tap on the settings screen to one action chosen by id. The value must be the
 * SettingsActivity, and it is cast on every branch. Id 0 asks to confirm logout when logged in and
 * otherwise starts login, id 1 shows the hidden-posts dialog, and id 2 opens StripeActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import app.api.ServiceManager;
import app.boost.SignInManager;

import quarador.android.a883.R;

import mobi.quarador.music.standard.SettingsActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.stripe.StripeActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final int id;
    /**
     * Must be a SettingsActivity, or the cast throws ClassCastException at click time.
     */
    public final Object value;

    public SettingsClickListener(int id, Object value) {
        this.id = id;
        this.value = value;
    }

    // id 0: login/logout, 1: hidden posts, 2: open stripe page
    @Override
    public final void onClick(View view) {
        int id = this.id;
        if (id == 0) {
            // Reads the static login flag at click time, so one listener follows later login
            // changes.
            if (SysApplication.isLoggedIn) {
                SettingsActivity.showDialogFor((SettingsActivity) this.value, R.string.logout_confirm);
            } else {
                SignInManager.instance.startLoginActivity(ServiceManager.SourceType.TYPE_MENU_LOGIN);
            }
        } else if (id == 1) {
            SettingsActivity.showDialogFor((SettingsActivity) this.value, R.string.SettingsShowHiddenPostsDB);
        } else if (id == 2) {
            Intent intent = new Intent((SettingsActivity) this.value, StripeActivity.class);
            intent.putExtra("page", 6);
            ((SettingsActivity) this.value).startActivity(intent);
        } else {
            // Unknown ids end in a NullPointerException.
            throw null;
        }
    }
}
