package mobi.quarador.music.standard.stripe;

import android.view.View;

import butterknife.Unbinder;

import quarador.android.a883.R;

import ui.debounce.b;

/**
 * Every handler here throws a NullPointerException on click, so this binding must not be attached
 * to a shown layout.
 */
public class StripeAddPaymentMethodFragment_ViewBinding implements Unbinder {
    public StripeAddPaymentMethodFragment_ViewBinding(StripeAddPaymentMethodFragment target, View source) {
        View view = j.b.c.a(source, R.id.vOutside, "method 'clickOutside'");
        view.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                throw null;
            }
        });
        View view2 = j.b.c.a(source, R.id.ivBack, "method 'clickBack'");
        view2.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                throw null;
            }
        });
        View view3 = j.b.c.a(source, R.id.tvTitle, "method 'clickBack'");
        view3.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                throw null;
            }
        });
        View view4 = j.b.c.a(source, R.id.rlGooglePay, "method 'clickGooglePay'");
        view4.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                throw null;
            }
        });
        View view5 = j.b.c.a(source, R.id.rlStripe, "method 'clickCreditCard'");
        view5.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                throw null;
            }
        });
    }

    @Override
    public void unbind() {
    }
}
