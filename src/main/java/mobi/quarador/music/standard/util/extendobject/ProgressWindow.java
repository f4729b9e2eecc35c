/*
 * A full-screen, focusable popup with a transparent background. It shows either an indeterminate
 * spinner or a percentage bar, with an optional message, footer and action button. ButterKnife
 * fills the view fields from the inflated layout during construction, and every setter relies on
 * them. Most setters return this for chaining and hide their view when given null or empty text.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import quarador.android.a883.R;

import java.util.Locale;

public class ProgressWindow extends PopupWindow {
    public TextView tvProgressMsg;
    public View pbSpin;
    public ProgressBar pbProgress;
    public TextView tvPercent;
    public TextView tvFooterTitle;
    public TextView tvFooterMessage;
    public TextView button;

    public ProgressWindow(Context context) {
        super(context);
        View root = View.inflate(context, R.layout.progress_bar, null);
        // ButterKnife finds ProgressWindow_ViewBinding by name; that class assigns each field or
        // throws when a view ID is missing.
        ButterKnife.bind(this, root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(false);
        setContentView(root);
        // ColorDrawable(0) is fully transparent, so only the layout's own views show over the
        // screen.
        setBackgroundDrawable(new ColorDrawable(0));
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
    }

    /*****************************************
     * Public methods
     *****************************************/

    public ProgressWindow setFooterMessage(String msg) {
        tvFooterMessage.setText(msg);
        tvFooterMessage.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ProgressWindow setFooterTitle(String title) {
        tvFooterTitle.setText(title);
        tvFooterTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ProgressWindow setProgressMessage(String msg) {
        tvProgressMsg.setText(msg);
        tvProgressMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ProgressWindow setButton(@Nullable String hint, @Nullable View.OnClickListener callback) {
        // A null or empty hint hides the button and drops its listener, even when a callback is
        // passed.
        if (!TextUtils.isEmpty(hint)) {
            button.setText(hint);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(callback);
        } else {
            button.setVisibility(View.GONE);
            button.setOnClickListener(null);
        }
        return this;
    }

    public void setProgress(int value) {
        pbProgress.setProgress(value);
        // Locale.US keeps the digits ASCII; the value 42 yields "42%", where the doubled percent
        // sign is a literal percent.
        tvPercent.setText(String.format(Locale.US, "%1$d%%", value));
    }

    public int getProgress() {
        return pbProgress.getProgress();
    }

    public ProgressWindow showProgress(boolean progress) {
        if (progress) {
            pbProgress.setVisibility(View.VISIBLE);
            tvPercent.setVisibility(View.VISIBLE);
            pbSpin.setVisibility(View.GONE);
        } else {
            pbProgress.setVisibility(View.GONE);
            pbProgress.setProgress(0);
            tvPercent.setVisibility(View.GONE);
            pbSpin.setVisibility(View.VISIBLE);
        }
        return this;
    }
}
