/*
 * Holds the card-entry form used from card management and the callbacks for the Stripe calls it
 * starts. Its binding fills cardMultilineWidget and tvSave. On save, the binding asks Stripe to
 * create a payment method with a PaymentMethodCreateCallback built from attachToCustomer. That
 * callback keeps the StripeActivity only weakly and either has the activity attach the result to
 * the customer or finishes with it. On failure it dismisses the progress dialog and shows a fixed
 * validation message. PaymentMethodRetrievalListener clears the form and finishes with a retrieved
 * method, or reports errors the same way.
 */
package mobi.quarador.music.standard.stripe;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.CustomerSession;
import com.stripe.android.StripeError;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.view.CardMultilineWidget;

import quarador.android.a883.R;

import java.lang.ref.WeakReference;

public class StripeAddCardFromManagementFragment extends Fragment {
    // when true, a newly created payment method is attached to the customer instead of returned directly
    public boolean attachToCustomer = true;
    public CardMultilineWidget cardMultilineWidget;
    public TextView tvSave;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true at construction; a value set on the instance before creation is kept.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stripe_add_card_fragment_from_management, container, false);
        ButterKnife.bind(this, view);
        // The label is upper-cased with the default locale each time the view is created.
        this.tvSave.setText(getString(R.string.save).toUpperCase());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This is an inner class, so each instance also refers to the enclosing fragment. The binding
     * creates it with target.new and passes attachToCustomer as it is at the time of the tap.
     */
    public final class PaymentMethodCreateCallback extends WeakActivityCallback<StripeActivity> {
        public boolean attachToCustomer;

        public PaymentMethodCreateCallback(StripeActivity activity, boolean attachToCustomer) {
            super(activity);
            this.attachToCustomer = attachToCustomer;
        }

        @Override
        public void onError(Exception error) {
            // Returns early once the activity has been collected, since the result can arrive
            // after the screen is gone.
            StripeActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.dismissProgressDialog();
            timber.log.Timber.d(error, "error.getLocalizedMessage()", new Object[0]);
            activity.showError("Validation failed, please check your card information or use another card.");
        }

        @Override
        public void onSuccess(PaymentMethod result) {
            StripeActivity activity = getActivity();
            if (activity != null) {
                // For example, a save with the default true ends in attachPaymentMethodToCustomer,
                // while false returns the new method straight to the activity.
                if (this.attachToCustomer) {
                    activity.attachPaymentMethodToCustomer(result);
                } else {
                    activity.finishWithPaymentMethod(result);
                }
            }
        }
    }

    /**
     * Keeps the activity in a WeakReference so that a pending Stripe request does not keep the
     * activity reachable; getActivity can therefore return null.
     */
    public abstract static class WeakActivityCallback<A extends Activity> implements ApiResultCallback<PaymentMethod> {
        public final WeakReference<A> activityRef;

        public WeakActivityCallback(A activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        public A getActivity() {
            return this.activityRef.get();
        }
    }

    public final class PaymentMethodRetrievalListener extends CustomerSession.ActivityPaymentMethodRetrievalListener<StripeActivity> {
        public PaymentMethodRetrievalListener(StripeActivity activity) {
            super(activity);
        }

        @Override
        public void onPaymentMethodRetrieved(PaymentMethod paymentMethod) {
            StripeActivity activity = (StripeActivity) getActivity();
            if (activity != null) {
                StripeAddCardFromManagementFragment.this.cardMultilineWidget.clear();
                activity.finishWithPaymentMethod(paymentMethod);
            }
        }

        /**
         * Mirrors PaymentMethodCreateCallback.onError, but it is reached through the library's
         * retrieval listener, and the StripeError details are not shown to the user.
         */
        @Override
        public void onError(int errorCode, String errorMessage, StripeError stripeError) {
            StripeActivity activity = (StripeActivity) getActivity();
            if (activity != null) {
                activity.dismissProgressDialog();
                activity.showError("Validation failed, please check your card information or use another card.");
            }
        }
    }
}
