/*
 * Binds the StripeAddCardFragment layout to the fragment. It looks up required views by ID, stores
 * the card widget and save label in the fragment's fields, and attaches debounced click listeners
 * so that quick repeat taps are dropped. Save forwards to the fragment's clickSave. The outside
 * area cancels the payment through the hosting StripeActivity and closes it. The back icon and the
 * title both act as a back press on the activity.
 */
package mobi.quarador.music.standard.stripe;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stripe.android.view.CardMultilineWidget;

import quarador.android.a883.R;

import butterknife.internal.DebouncingOnClickListener;

public class StripeAddCardFragment_ViewBinding implements Unbinder {
    public StripeAddCardFragment_ViewBinding(final StripeAddCardFragment target, View source) {
        // findRequiredViewAsType throws when the ID is missing from source or the view has another
        // type, and the quoted description goes into that error message.
        target.cardMultilineWidget = Utils.findRequiredViewAsType(source, R.id.cardMultilineWidget, "field 'cardMultilineWidget'", CardMultilineWidget.class);
        View view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'clickSave'");
        target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSave();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.vOutside, "method 'clickOutside'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A detached fragment has no activity, so the tap is ignored; otherwise the host
                // is cast to StripeActivity and cancelPayment runs before finish.
                if (target.getActivity() != null) {
                    ((StripeActivity) target.getActivity()).cancelPayment();
                    target.getActivity().finish();
                }
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.ivBack, "method 'clickBack'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (target.getActivity() != null) {
                    target.getActivity().onBackPressed();
                }
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.tvTitle, "method 'clickBack'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (target.getActivity() != null) {
                    target.getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void unbind() {
    }
}
