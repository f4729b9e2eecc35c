/*
 * Binds five views of the add-payment-method layout by ID: the outside area, the back icon, the
 * title, the rlGooglePay row and the rlStripe row. It attaches one debounced click listener to
 * each of them, and it stores nothing in fields of target.
 */
package mobi.quarador.music.standard.stripe;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a883.R;

import butterknife.internal.DebouncingOnClickListener;

public class StripeAddPaymentMethodFragment_ViewBinding implements Unbinder {
    public StripeAddPaymentMethodFragment_ViewBinding(StripeAddPaymentMethodFragment target, View source) {
        // findRequiredView throws when the ID is absent from source, using the quoted description
        // in its message, so the layout must contain all five views.
        View view = Utils.findRequiredView(source, R.id.vOutside, "method 'clickOutside'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                throw null;
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.ivBack, "method 'clickBack'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                throw null;
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.tvTitle, "method 'clickBack'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                throw null;
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.rlGooglePay, "method 'clickGooglePay'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                throw null;
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.rlStripe, "method 'clickCreditCard'");
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                throw null;
            }
        });
    }

    @Override
    public void unbind() {
    }
}
