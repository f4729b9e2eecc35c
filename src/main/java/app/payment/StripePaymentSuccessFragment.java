/*
 * Shows a payment-success page and, one second after its view is built, calls back into the
 * hosting activity through PaymentSuccessListener. The host is captured in onAttach, so the
 * activity must implement the interface or attaching fails with a ClassCastException.
 */
package app.payment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import quarador.android.a883.R;

public class StripePaymentSuccessFragment extends Fragment {

    /**
     * Set in onAttach to the host context; the delayed callback checks it for null before calling
     * it.
     */
    public PaymentSuccessListener listener;

    public interface PaymentSuccessListener {
        void finishWithResult();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast succeeds only when the hosting context implements the interface; otherwise
            // a new ClassCastException naming the context replaces the original one.
            listener = (PaymentSuccessListener) context;
        } catch (ClassCastException castException) {
            throw new ClassCastException(context.toString()
                    + " must implement OnStripePaymentSuccessPageListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        timber.log.Timber.d("onCreateView", new Object[0]);
        View view = inflater.inflate(R.layout.stripe_payment_success_fragment, container, false);

        // notify the host one second after the page is shown
        new Handler().postDelayed(() -> {
            // A Handler built with no arguments uses the looper of the calling thread, so when
            // onCreateView runs on the main thread the callback runs there too.
            if (listener != null) {
                listener.finishWithResult();
            }
        }, 1000);
        return view;
    }
}
