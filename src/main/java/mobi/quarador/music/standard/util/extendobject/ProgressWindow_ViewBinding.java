/*
 * ButterKnife view binding for ProgressWindow: the constructor looks up each view by ID in the
 * inflated source and assigns it to the matching field. Each lookup throws when the ID is absent
 * and, for typed lookups, when the view has another type; the message names the field.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import quarador.android.a883.R;

import butterknife.internal.Utils;

public class ProgressWindow_ViewBinding implements Unbinder {
    public ProgressWindow_ViewBinding(ProgressWindow target, View source) {
        target.tvProgressMsg = Utils.findRequiredViewAsType(source, R.id.tvProgressMsg, "field 'tvProgressMsg'", TextView.class);
        target.pbSpin = Utils.findRequiredView(source, R.id.pbSpin, "field 'pbSpin'");
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
        target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tvPercent, "field 'tvPercent'", TextView.class);
        target.tvFooterTitle = Utils.findRequiredViewAsType(source, R.id.tvFooterTitle, "field 'tvFooterTitle'", TextView.class);
        target.tvFooterMessage = Utils.findRequiredViewAsType(source, R.id.tvFooterMessage, "field 'tvFooterMessage'", TextView.class);
        // This ID comes from a library package's R class, not the app's.
        target.button = Utils.findRequiredViewAsType(source, com.facebook.login.R.id.button, "field 'button'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
