/*
 * Hosts a card entry widget and turns a tap on Save into a payment method created through the
 * Stripe object of the surrounding StripeActivity. clickSave logs a tap event and stops if the
 * widget holds no complete card. Otherwise it shows the activity's progress dialog and starts
 * createPaymentMethod with a PaymentMethodCallback. That callback holds the activity only weakly.
 * On success it attaches the method to the customer or finishes with it, depending on saveEnabled.
 * On error it hides the dialog and shows a fixed message. The host must be a StripeActivity,
 * because getActivity() is cast to it.
 */
package mobi.quarador.music.standard.stripe;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.analytics.EventParams;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.stripe.android.ApiResultCallback;
import com.stripe.android.CustomerSession;
import com.stripe.android.Stripe;
import com.stripe.android.StripeError;
import com.stripe.android.model.Card;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.view.CardMultilineWidget;

import quarador.android.a883.R;

import java.lang.ref.WeakReference;

import mobi.quarador.music.standard.application.SysApplication;

import timber.log.Timber;

/**
 * A {@link Fragment} that displays a {@link CardMultilineWidget} to input card information.
 * If successful, this {@link Fragment} will convert the information to a
 * {@link PaymentMethod}
 * and call the {@link StripeActivity} that should own this {@link Fragment}.
 */
public class StripeAddCardFragment extends Fragment {
    /**
     * Set to true in onCreate and passed to each PaymentMethodCallback as its attachToCustomer
     * choice.
     */
    public boolean saveEnabled;

    @BindView(R.id.tvSave)
    public TextView tvSave;

    public CardMultilineWidget cardMultilineWidget;

    @OnClick(R.id.tvSave)
    public void clickSave() {
        EventParams eventParams = new EventParams();
        eventParams.setType("creditCard");
        SysApplication.instance.getAnalyticsClient().logEvent("StripeSaveMethodTap", eventParams);

        // getCard gives null when the entered details are incomplete or invalid, which ends the
        // tap with nothing sent.
        Card cardToSave = cardMultilineWidget.getCard();

        Timber.d("card : " + cardToSave);

        if (cardToSave == null) {
            return;
        }
        if (getActivity() != null) {
            // The cast holds only when the hosting activity is a StripeActivity.
            Stripe stripe = ((StripeActivity) getActivity()).getStripe();
            PaymentMethodCreateParams.Card paymentMethodCard = cardMultilineWidget.getPaymentMethodCard();
            PaymentMethod.BillingDetails billingDetails = cardMultilineWidget.getPaymentMethodBillingDetails();

            // Without card params nothing is sent and no progress dialog appears.
            if (paymentMethodCard != null) {
                // Pass the card details to createPaymentMethod
                PaymentMethodCreateParams params = PaymentMethodCreateParams.create(paymentMethodCard, billingDetails);

                // The dialog is shown before the request starts; the callback's error path
                // dismisses it, and success hands control to the activity.
                if (getActivity() != null) {
                    ((StripeActivity) getActivity()).showProgressDialog();
                }
                // saveEnabled is read at tap time, so each request carries its own
                // attach-or-finish choice.
                stripe.createPaymentMethod(params,
                        new PaymentMethodCallback((StripeActivity) getActivity(),
                                saveEnabled));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveEnabled = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stripe_add_card_fragment, container, false);

        ButterKnife.bind(this, view);
        // Upper-cases the localized save label using the device's default locale.
        tvSave.setText(getString(R.string.save).toUpperCase());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        EventParams eventParams = new EventParams();
        eventParams.setType("creditCard");
        // Logged on every resume, so coming back to this screen counts again.
        SysApplication.instance.getAnalyticsClient().logEvent("StripeAddMethodVerifyPV", eventParams);
    }

    /**
     * Listener for a customer payment-method lookup. On error it hides the dialog and shows the
     * fixed validation message. On success it clears the card fields and finishes the activity
     * with the retrieved method. Both do nothing once the activity is gone.
     */
    @SuppressWarnings("WeakerAccess")
    public final class PaymentMethodRetrievalListener
            extends CustomerSession.ActivityPaymentMethodRetrievalListener<StripeActivity> {

        public PaymentMethodRetrievalListener(StripeActivity activity) {
            super(activity);
        }

        @Override
        public void onError(int httpCode, String errorMessage, StripeError stripeError) {
            StripeActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.dismissProgressDialog();
            activity.showError("Validation failed, please check your card information or use another card.");
        }

        @Override
        public void onPaymentMethodRetrieved(PaymentMethod paymentMethod) {
            StripeActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            cardMultilineWidget.clear();
            activity.finishWithPaymentMethod(paymentMethod);
        }
    }

    /**
     * Base for request callbacks that must not keep the activity alive. getActivity returns null
     * once the activity has been collected, and subclasses check that before using it.
     */
    public abstract static class WeakActivityCallback<A extends Activity>
            implements ApiResultCallback<PaymentMethod> {

        public final WeakReference<A> activityRef;

        public WeakActivityCallback(A activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Nullable
        public A getActivity() {
            return activityRef.get();
        }
    }

    public final class PaymentMethodCallback extends WeakActivityCallback<StripeActivity> {

        /**
         * True sends the created method to attachPaymentMethodToCustomer; false finishes the
         * activity with it directly.
         */
        public boolean attachToCustomer;

        public PaymentMethodCallback(@NonNull StripeActivity activity,
                              boolean useAddedCardAsSource) {
            super(activity);
            this.attachToCustomer = useAddedCardAsSource;
        }

        /**
         * Attaches the created {@link PaymentMethod} to the customer or finishes with it.
         */
        @Override
        public void onSuccess(@NonNull PaymentMethod paymentMethod) {
            StripeActivity activity = (StripeActivity) getActivity();
            // If the activity is gone the result is dropped.
            if (activity != null) {
                if (attachToCustomer) {
                    activity.attachPaymentMethodToCustomer(paymentMethod);
                } else {
                    activity.finishWithPaymentMethod(paymentMethod);
                }
            }
        }

        @Override
        public void onError(@NonNull Exception error) {
            StripeActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.dismissProgressDialog();

            // The underlying error is only logged; the user sees the fixed message below whatever
            // the cause.
            Timber.d(error, "error.getLocalizedMessage()");

            activity.showError("Validation failed, please check your card information or use another card.");
        }
    }
}
