/*
 * Binds a load-more footer's views for ButterKnife. The constructor finds the progress wheel and
 * the text view inside the given source view and stores them on the target's fields. It also sends
 * clicks on the text view to the target's onBtnTextClick.
 */
package mobi.quarador.music.standard.util.listener;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

import quarador.android.a883.R;

public class LoadMoreFooter_ViewBinding implements Unbinder {

    public LoadMoreFooter_ViewBinding(final LoadMoreFooter target, View source) {
        target.progressWheel = Utils.findRequiredViewAsType(source, R.id.progress_wheel, "field 'progressWheel'", ProgressWheel.class);
        View view = Utils.findRequiredView(source, R.id.tv_text, "field 'tvText' and method 'onBtnTextClick'");
        target.tvText = Utils.castView(view, R.id.tv_text, "field 'tvText'", TextView.class);
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so rapid
        // taps reach onBtnTextClick once rather than several times.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View v) {
                target.onBtnTextClick();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
