// Stand-in for the old Stripe Android SDK (com.stripe.android), which no reachable registry serves. Written from the
// app's callers only. Billing stand-in: nothing is ever charged (a card payment is the billing server's payBill, which
// answers unpaid); the customer's saved cards are kept in this process, as Stripe would keep them.
// Each customer request first asks the app's EphemeralKeyProvider for a key (the app's own backend call runs for
// real); the key names the customer the request is for.
package com.stripe.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Customer;
import com.stripe.android.model.PaymentMethod;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerSession {
    private static final String INVALID_KEY_MESSAGE = "invalid ephemeral key";
    private static final int INVALID_KEY_CODE = 400;
    private static final int NOT_FOUND_CODE = 404;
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

    /** What a request does once the key request has failed. */
    private interface KeyOutcome {
        void failed(int errorCode, String message, StripeError stripeError);
    }

    /** What a request does for the customer its key names. */
    private interface CustomerRequest {
        void run(String customerId);
    }

    /** Payment methods made by Stripe.createPaymentMethod, by id; attaching one saves it to a customer. */
    private static final Map<String, PaymentMethod> createdMethods = new HashMap<>();
    /** Each customer's saved cards, oldest first. */
    private static final Map<String, List<PaymentMethod>> savedMethods = new HashMap<>();

    private static CustomerSession instance;

    private final EphemeralKeyProvider keyProvider;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private CustomerSession(EphemeralKeyProvider keyProvider) {
        this.keyProvider = keyProvider;
    }

    public static synchronized void initCustomerSession(Context context, EphemeralKeyProvider keyProvider, String stripeAccountId) {
        // Context and stripeAccountId are ignored; Stripe's library sends the account id with its
        // requests.
        instance = new CustomerSession(keyProvider);
    }

    public static synchronized CustomerSession getInstance() {
        if (instance == null) {
            throw new IllegalStateException("CustomerSession.initCustomerSession was not called");
        }
        return instance;
    }

    static synchronized void addCreatedMethod(PaymentMethod paymentMethod) {
        createdMethods.put(paymentMethod.id, paymentMethod);
    }

    public void retrieveCurrentCustomer(CustomerRetrievalListener listener) {
        withKey(customerId -> listener.onCustomerRetrieved(new Customer(customerId)), listener::onError);
    }

    public void attachPaymentMethod(String paymentMethodId, PaymentMethodRetrievalListener listener) {
        withKey(customerId -> {
            PaymentMethod method;
            synchronized (CustomerSession.class) {
                method = createdMethods.get(paymentMethodId);
                if (method != null) {
                    List<PaymentMethod> saved = savedOf(customerId);
                    if (!saved.contains(method)) {
                        saved.add(method);
                    }
                }
            }
            if (method == null) {
                String message = "No such PaymentMethod: " + paymentMethodId;
                listener.onError(NOT_FOUND_CODE, message, new StripeError(message));
            } else {
                listener.onPaymentMethodRetrieved(method);
            }
        }, listener::onError);
    }

    public void detachPaymentMethod(String paymentMethodId, PaymentMethodRetrievalListener listener) {
        withKey(customerId -> {
            PaymentMethod method = null;
            synchronized (CustomerSession.class) {
                for (PaymentMethod saved : savedOf(customerId)) {
                    if (saved.id.equals(paymentMethodId)) {
                        method = saved;
                    }
                }
                savedOf(customerId).remove(method);
            }
            if (method == null) {
                String message = "The customer has no PaymentMethod " + paymentMethodId;
                listener.onError(NOT_FOUND_CODE, message, new StripeError(message));
            } else {
                listener.onPaymentMethodRetrieved(method);
            }
        }, listener::onError);
    }

    /**
     * The type is ignored and every saved card is returned; Stripe filters the list by type.
     */
    public void getPaymentMethods(PaymentMethod.Type type, PaymentMethodsRetrievalListener listener) {
        withKey(customerId -> {
            List<PaymentMethod> methods;
            synchronized (CustomerSession.class) {
                methods = new ArrayList<>(savedOf(customerId));
            }
            listener.onPaymentMethodsRetrieved(methods);
        }, listener::onError);
    }

    private static List<PaymentMethod> savedOf(String customerId) {
        List<PaymentMethod> saved = savedMethods.get(customerId);
        if (saved == null) {
            saved = new ArrayList<>();
            savedMethods.put(customerId, saved);
        }
        return saved;
    }

    /** The customer an ephemeral key was issued for: associated_objects[0].id of its JSON. */
    private static String customerOf(String rawKey) throws JSONException {
        return new JSONObject(rawKey).getJSONArray("associated_objects").getJSONObject(0).getString("id");
    }

    private void withKey(CustomerRequest request, KeyOutcome outcome) {
        keyProvider.createEphemeralKey(API_VERSION, new EphemeralKeyUpdateListener() {
            @Override
            public void onKeyUpdate(String rawKey) {
                String customerId;
                try {
                    customerId = customerOf(rawKey);
                } catch (JSONException | RuntimeException e) {
                    handler.post(() -> outcome.failed(INVALID_KEY_CODE, INVALID_KEY_MESSAGE, new StripeError(INVALID_KEY_MESSAGE)));
                    return;
                }
                handler.post(() -> request.run(customerId));
            }

            @Override
            public void onKeyUpdateFailure(int responseCode, String message) {
                handler.post(() -> outcome.failed(responseCode, message, null));
            }
        });
    }
}
