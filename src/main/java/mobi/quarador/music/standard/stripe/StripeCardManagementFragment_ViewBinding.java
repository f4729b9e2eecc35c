/*
 * Binds the card management layout by storing the RecyclerView and the add-card label in
 * StripeCardManagementFragment and wiring debounced clicks. Tapping the add label forwards to the
 * fragment's PageListener. The back icon and the title both finish the host activity instead of
 * pressing back.
 */
package mobi.quarador.music.standard.stripe;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a883.R;

import butterknife.internal.DebouncingOnClickListener;

public class StripeCardManagementFragment_ViewBinding implements Unbinder {
    public StripeCardManagementFragment_ViewBinding(final StripeCardManagementFragment target, View source) {
        target.rvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.rvPaymentMethod, "field 'rvPaymentMethod'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tvAddPaymentMethod, "field 'tvAddPaymentMethod' and method 'clickAddPaymentMethod'");
        target.tvAddPaymentMethod = Utils.castView(view, R.id.tvAddPaymentMethod, "field 'tvAddPaymentMethod'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // pageListener is assigned in onAttach, and the null check covers a listener that
                // was never set.
                StripeCardManagementFragment.PageListener pageListener = target.pageListener;
                if (pageListener != null) {
                    pageListener.onAddClick();
                }
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.ivBack, "method 'clickBack'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (target.getActivity() != null) {
                    // finish closes the whole activity in one tap, whatever fragments remain on
                    // its back stack.
                    target.getActivity().finish();
                }
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.tvTitle, "method 'clickBack'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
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
