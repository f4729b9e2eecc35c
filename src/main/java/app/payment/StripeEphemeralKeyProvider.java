/*
 * Supplies ephemeral keys to the Stripe SDK by asking the app's billing service for a Stripe
 * payment-method identity. The request carries the API version the SDK passes in as its client
 * version. On success, the response's raw JSON goes to the key listener. On error, the failure is
 * turned into a code and message through EventParams and reported to the listener.
 */
package app.payment;

import androidx.annotation.NonNull;

import com.stripe.android.EphemeralKeyProvider;
import com.stripe.android.EphemeralKeyUpdateListener;

import app.api.ApiCallback;
import app.api.ServiceManager;

import io.swagger.client.ApiException;
import io.swagger.client.billing.model.BillingPostPaymentMethodIdentityRequest;
import io.swagger.client.billing.model.BillingPostPaymentMethodIdentityResponse;

import app.analytics.EventParams;

public class StripeEphemeralKeyProvider implements EphemeralKeyProvider {

    public StripeEphemeralKeyProvider(final String apiVersion) {
    }

    @Override
    public void createEphemeralKey(@NonNull final String apiVersion,
                                   @NonNull final EphemeralKeyUpdateListener keyUpdateListener) {

        BillingPostPaymentMethodIdentityRequest params =
                new BillingPostPaymentMethodIdentityRequest();
        params.setPaymentMethodType(BillingPostPaymentMethodIdentityRequest.PaymentMethodTypeEnum.STRIPE);
        params.setClientVersion(apiVersion);

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                final BillingPostPaymentMethodIdentityResponse response = (BillingPostPaymentMethodIdentityResponse)o;
                // The JSON is passed on without parsing; the listener receives the raw JSON string
                // as the key data.
                final String rawKey = response.getData().getRawJson();
                timber.log.Timber.d("createEphemeralKey onSuccess");
                keyUpdateListener.onKeyUpdate(rawKey);
            }

            @Override
            public void onError(final Object o) {
                timber.log.Timber.e("createEphemeralKey onError - o: " + o);
                EventParams eventParams = new EventParams();
                // The error object must be an ApiException, otherwise this cast throws
                // ClassCastException.
                eventParams.setErrorFromException((ApiException) o, true);
                // The code is read back from the params filled by setErrorFromException and
                // unboxed to an int, so that entry must hold an Integer.
                final int errorCode = (int) eventParams.get("errorCode");
                String errorMsg = "createEphemeralKey errorMsg: "
                        + eventParams.get("errorMsg");
                keyUpdateListener.onKeyUpdateFailure(errorCode, errorMsg);
            }
        };

        ServiceManager.getInstance().getBillingService().postPaymentMethodIdentity(params, callback);
    }
}
