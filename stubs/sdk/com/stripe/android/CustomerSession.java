// Stand-in for the old Stripe Android SDK (com.stripe.android), which no reachable registry serves. Written from the
// app's callers only. Billing stand-in: Stripe is never reached, so nothing is ever paid.
// Each customer request first asks the app's EphemeralKeyProvider for a key (the app's own backend call runs for
// real); then, as Stripe cannot be reached, the listener hears onError.
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Customer;
import com.stripe.android.model.PaymentMethod;

import java.lang.ref.WeakReference;
import java.util.List;

public class CustomerSession {
    static final String UNAVAILABLE_MESSAGE = "Stripe is not available";
    private static final int UNAVAILABLE_CODE = 503;
    private static final String API_VERSION = "2019-05-16";

    public interface CustomerRetrievalListener {
        void onCustomerRetrieved(Customer customer);

        void onError(int errorCode, String errorMessage, StripeError stripeError);
    }

    public interface PaymentMethodRetrievalListener {
        void onPaymentMethodRetrieved(PaymentMethod paymentMethod);

        void onError(int errorCode, String errorMessage, StripeError stripeError);
    }

    public interface PaymentMethodsRetrievalListener {
        void onPaymentMethodsRetrieved(List<PaymentMethod> paymentMethods);

        void onError(int errorCode, String errorMessage, StripeError stripeError);
    }

    /** Listeners that hold their activity weakly; getActivity is null once it is gone. */
    public abstract static class ActivityCustomerRetrievalListener<A extends Activity> implements CustomerRetrievalListener {
        private final WeakReference<A> activityRef;

        public ActivityCustomerRetrievalListener(A activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        protected A getActivity() {
            return activityRef.get();
        }
    }

    public abstract static class ActivityPaymentMethodRetrievalListener<A extends Activity> implements PaymentMethodRetrievalListener {
        private final WeakReference<A> activityRef;

        public ActivityPaymentMethodRetrievalListener(A activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        protected A getActivity() {
            return activityRef.get();
        }
    }

    public abstract static class ActivityPaymentMethodsRetrievalListener<A extends Activity> implements PaymentMethodsRetrievalListener {
        private final WeakReference<A> activityRef;

        public ActivityPaymentMethodsRetrievalListener(A activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        protected A getActivity() {
            return activityRef.get();
        }
    }

    /** What a request does once it knows how the key request ended. */
    private interface KeyOutcome {
        void failed(int errorCode, String message, StripeError stripeError);
    }

    private static CustomerSession instance;

    private final EphemeralKeyProvider keyProvider;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private CustomerSession(EphemeralKeyProvider keyProvider) {
        this.keyProvider = keyProvider;
    }

    public static synchronized void initCustomerSession(Context context, EphemeralKeyProvider keyProvider, String stripeAccountId) {
        instance = new CustomerSession(keyProvider);
    }

    public static synchronized CustomerSession getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CustomerSession.initCustomerSession was not called");
        }
        return instance;
    }

    public void retrieveCurrentCustomer(CustomerRetrievalListener listener) {
        withKey(listener::onError);
    }

    public void attachPaymentMethod(String paymentMethodId, PaymentMethodRetrievalListener listener) {
        withKey(listener::onError);
    }

    public void detachPaymentMethod(String paymentMethodId, PaymentMethodRetrievalListener listener) {
        withKey(listener::onError);
    }

    public void getPaymentMethods(PaymentMethod.Type type, PaymentMethodsRetrievalListener listener) {
        withKey(listener::onError);
    }

    private void withKey(KeyOutcome outcome) {
        keyProvider.createEphemeralKey(API_VERSION, new EphemeralKeyUpdateListener() {
            @Override
            public void onKeyUpdate(String rawKey) {
                handler.post(() -> outcome.failed(UNAVAILABLE_CODE, UNAVAILABLE_MESSAGE, new StripeError(UNAVAILABLE_MESSAGE)));
            }

            @Override
            public void onKeyUpdateFailure(int responseCode, String message) {
                handler.post(() -> outcome.failed(responseCode, message, null));
            }
        });
    }
}
