/*
 * Binds the card-entry layout to StripeAddCardFromManagementFragment and turns a save tap into a
 * Stripe payment-method request. On save it reads the card from the multiline widget, builds
 * PaymentMethodCreateParams from the card and its billing details, shows the activity's progress
 * dialog, and calls createPaymentMethod. The PaymentMethodCreateCallback passed with that call
 * later dismisses the dialog or passes the result on. The back icon and the title both trigger the
 * activity's back press.
 */
package mobi.quarador.music.standard.stripe;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.view.CardMultilineWidget;

import quarador.android.a883.R;

import butterknife.internal.DebouncingOnClickListener;

public class StripeAddCardFromManagementFragment_ViewBinding implements Unbinder {
    public StripeAddCardFromManagementFragment_ViewBinding(final StripeAddCardFromManagementFragment target, View source) {
        target.cardMultilineWidget = Utils.findRequiredViewAsType(source, R.id.cardMultilineWidget, "field 'cardMultilineWidget'", CardMultilineWidget.class);
        View view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'clickSave'");
        target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // A null card or a missing activity skips the whole request, so no progress dialog
                // is shown in that case.
                Card card = target.cardMultilineWidget.getCard();
                timber.log.Timber.d("card : " + (card != null), new Object[0]);
                if (card != null && target.getActivity() != null) {
                    Stripe stripe = ((StripeActivity) target.getActivity()).getStripe();
                    PaymentMethodCreateParams.Card stripeCard = target.cardMultilineWidget.getPaymentMethodCard();
                    PaymentMethod.BillingDetails billingDetails = target.cardMultilineWidget.getPaymentMethodBillingDetails();
                    // Only a non-null card params object leads to a request; the billing details
                    // are passed on as returned.
                    if (stripeCard != null) {
                        PaymentMethodCreateParams params = PaymentMethodCreateParams.create(stripeCard, billingDetails);
                        if (target.getActivity() != null) {
                            ((StripeActivity) target.getActivity()).showProgressDialog();
                        }
                        // attachToCustomer is read at tap time, so changing the field later does
                        // not affect a request already sent.
                        stripe.createPaymentMethod(params, target.new PaymentMethodCreateCallback((StripeActivity) target.getActivity(), target.attachToCustomer));
                    }
                }
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.ivBack, "method 'clickBack'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (target.getActivity() != null) {
                    target.getActivity().onBackPressed();
                }
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.tvTitle, "method 'clickBack'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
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
