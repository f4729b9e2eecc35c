package mobi.quarador.music.standard.stripe;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import quarador.android.a883.R;

import ui.debounce.b;

/**
 * Back and title finish the activity outright here instead of going back a step.
 */
public class StripeCardManagementFragment_ViewBinding implements Unbinder {
    public StripeCardManagementFragment_ViewBinding(final StripeCardManagementFragment target, View source) {
        target.rvPaymentMethod = j.b.c.b(source, R.id.rvPaymentMethod, "field 'rvPaymentMethod'", RecyclerView.class);
        View view = j.b.c.a(source, R.id.tvAddPaymentMethod, "field 'tvAddPaymentMethod' and method 'clickAddPaymentMethod'");
        target.tvAddPaymentMethod = j.b.c.a(view, R.id.tvAddPaymentMethod, "field 'tvAddPaymentMethod'", TextView.class);
        view.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                // pageListener is set in onAttach, so the null check only matters before attach.
                StripeCardManagementFragment.PageListener pageListener = target.pageListener;
                if (pageListener != null) {
                    pageListener.onAddClick();
                }
            }
        });
        View view2 = j.b.c.a(source, R.id.ivBack, "method 'clickBack'");
        view2.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                if (target.getActivity() != null) {
                    target.getActivity().finish();
                }
            }
        });
        View view3 = j.b.c.a(source, R.id.tvTitle, "method 'clickBack'");
        view3.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                if (target.getActivity() != null) {
                    target.getActivity().finish();
                }
            }
        });
    }

    @Override
    public void unbind() {
    }
}
