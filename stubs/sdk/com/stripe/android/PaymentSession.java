// Stand-in for the old Stripe Android SDK (com.stripe.android), which no reachable registry serves. Written from the
// app's callers only. Billing stand-in: Stripe is never reached, so nothing is ever paid.
package com.stripe.android;

import android.app.Activity;
import android.content.Intent;

import com.stripe.android.model.PaymentMethod;

import java.lang.ref.WeakReference;

/** A checkout session: it holds the payment method picked for this purchase. */
public class PaymentSession {
    /** Extra under which a picked payment method is handed to handlePaymentData. */
    public static final String EXTRA_SELECTED_PAYMENT = "selected_payment";

    public interface PaymentSessionListener {
        void onCommunicatingStateChanged(boolean isCommunicating);

        void onError(int errorCode, String errorMessage);

        void onPaymentSessionDataChanged(PaymentSessionData data);
    }

    public abstract static class ActivityPaymentSessionListener<A extends Activity> implements PaymentSessionListener {
        private final WeakReference<A> activityRef;

        public ActivityPaymentSessionListener(A activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        protected A getListenerActivity() {
            return activityRef.get();
        }
    }

    private final PaymentSessionData data = new PaymentSessionData();
    private PaymentSessionListener listener;

    /**
     * The host activity is ignored; Stripe's session uses it to open its own payment-method
     * screens.
     */
    public PaymentSession(Activity hostActivity) {
    }

    public boolean init(PaymentSessionListener listener, PaymentSessionConfig config) {
        this.listener = listener;
        return true;
    }

    /** Takes a picked payment method (RESULT_OK with EXTRA_SELECTED_PAYMENT); true when one was taken. */
    public boolean handlePaymentData(int requestCode, int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null
                || !(intent.getSerializableExtra(EXTRA_SELECTED_PAYMENT) instanceof PaymentMethod)) {
            return false;
        }
        data.setPaymentMethod((PaymentMethod) intent.getSerializableExtra(EXTRA_SELECTED_PAYMENT));
        if (listener != null) {
            listener.onPaymentSessionDataChanged(data);
        }
        return true;
    }

    public PaymentSessionData getPaymentSessionData() {
        return data;
    }

    public void onDestroy() {
        listener = null;
    }
}
