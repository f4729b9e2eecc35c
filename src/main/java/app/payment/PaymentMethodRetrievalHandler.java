/*
 * Handles the result of a Stripe customer-session payment-method call for StripeActivity. The
 * progress dialog is dismissed on both outcomes. On success, the returned method is removed from
 * the card management fragment when that fragment exists.
 */
package app.payment;

import androidx.annotation.NonNull;

import com.stripe.android.CustomerSession;
import com.stripe.android.StripeError;
import com.stripe.android.model.PaymentMethod;

import mobi.quarador.music.standard.stripe.StripeActivity;

public final class PaymentMethodRetrievalHandler implements CustomerSession.PaymentMethodRetrievalListener {

    public final StripeActivity activity;

    public PaymentMethodRetrievalHandler(StripeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPaymentMethodRetrieved(PaymentMethod paymentMethod) {
        timber.log.Timber.d("onPaymentMethodRetrieved");

        activity.dismissProgressDialog();

        // The card is used only to log its last four digits; a method without a card is still
        // removed.
        final PaymentMethod.Card card = paymentMethod.card;

        if (card != null) {
            timber.log.Timber.d("remove card = %s", card.last4);
        }

        if (activity.cardManagementFragment != null) {
            activity.cardManagementFragment.removePaymentMethod(paymentMethod);
        }
    }

    @Override
    public void onError(int errorCode, @NonNull String errorMessage, StripeError stripeError) {
        timber.log.Timber.d("onError(), errorCode = " + errorCode + ", errorMessage = " + errorMessage);
        activity.dismissProgressDialog();
    }
}
