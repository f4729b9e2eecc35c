/*
 * Shows the customer's saved cards in a RecyclerView and tells the host activity when one is to be
 * removed or added. On view creation it takes the CustomerSession singleton and loads card payment
 * methods behind a progress dialog. The retrieval listener copies the result and hands it to the
 * activity's updatePaymentMethods. The adapter is created on the first update and reused
 * afterwards, and removePaymentMethod edits its list in place. The host activity must implement
 * PageListener.
 */
package mobi.quarador.music.standard.stripe;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.stripe.android.CustomerSession;
import com.stripe.android.StripeError;
import com.stripe.android.model.PaymentMethod;

import app.payment.RemoveCardAdapter;

import quarador.android.a883.R;

import java.util.ArrayList;
import java.util.List;

public class StripeCardManagementFragment extends Fragment {
    public CustomerSession customerSession;
    public PageListener pageListener;
    public RemoveCardAdapter paymentMethodAdapter;
    /**
     * Holds the last non-null selection handed to loadPaymentMethods; a later load with null keeps
     * it.
     */
    public String selectedPaymentMethodId;
    public RecyclerView rvPaymentMethod;
    public TextView tvAddPaymentMethod;

    public interface PageListener {
        void onRemoveCardClicked(int position, String paymentMethodId);

        void onAddClick();
    }

    /**
     * Matches by id while ignoring case and removes only the first match. A paymentMethod with a
     * null id matches nothing. A null adapter makes this a no-op, and the adapter is notified even
     * when nothing was removed.
     */
    public void removePaymentMethod(PaymentMethod paymentMethod) {
        timber.log.Timber.d("removePaymentMethod", new Object[0]);
        RemoveCardAdapter removeCardAdapter = this.paymentMethodAdapter;
        if (removeCardAdapter != null) {
            for (PaymentMethod method : removeCardAdapter.paymentMethods) {
                if (method.id != null && method.id.equalsIgnoreCase(paymentMethod.id)) {
                    removeCardAdapter.paymentMethods.remove(method);
                    // Breaking right after remove keeps the for-each iterator from stepping over
                    // the changed list.
                    break;
                }
            }
            removeCardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails at attach when the host is not a PageListener and rethrows with the context's
            // text in the message.
            this.pageListener = (PageListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnStripeCardManagementPageListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stripe_card_management_fragment, container, false);
        ButterKnife.bind(this, view);
        this.customerSession = CustomerSession.getInstance();
        // Runs on every view creation, so returning to this fragment fetches the list again with
        // no new selection.
        loadPaymentMethods(null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadPaymentMethods(String selectedPaymentMethodId2) {
        if (getActivity() != null) {
            ((StripeActivity) getActivity()).showProgressDialog();
        }
        // The activity is cast to StripeActivity and held by the library listener; if it is gone
        // by the time results arrive, the callbacks do nothing.
        this.customerSession.getPaymentMethods(PaymentMethod.Type.Card, new PaymentMethodsRetrievalListener((StripeActivity) getActivity(), selectedPaymentMethodId2));
    }

    public void updatePaymentMethods(List<PaymentMethod> paymentMethods, String selectedPaymentMethodId2) {
        timber.log.Timber.d(new StringBuilder("updatePaymentMethods - paymentMethods.size: ").append(paymentMethods.size()).append(", selectPaymentMethodId: ").append(selectedPaymentMethodId2).toString(), new Object[0]);
        RemoveCardAdapter removeCardAdapter = this.paymentMethodAdapter;
        // The first call builds the adapter with pageListener, and later calls swap in the list
        // through setPaymentMethods. Both branches attach a new layout manager and the adapter
        // again.
        if (removeCardAdapter == null) {
            this.paymentMethodAdapter = new RemoveCardAdapter(paymentMethods, this.pageListener);
            this.rvPaymentMethod.setHasFixedSize(false);
            this.rvPaymentMethod.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.rvPaymentMethod.setAdapter(this.paymentMethodAdapter);
        } else {
            removeCardAdapter.setPaymentMethods(paymentMethods);
            this.rvPaymentMethod.setHasFixedSize(false);
            this.rvPaymentMethod.setLayoutManager(new LinearLayoutManager(getActivity()));
            this.rvPaymentMethod.setAdapter(this.paymentMethodAdapter);
        }
        // A null id leaves the adapter's current selection as it was.
        if (selectedPaymentMethodId2 != null) {
            this.paymentMethodAdapter.setSelectedPaymentMethod(selectedPaymentMethodId2);
        }
    }

    public final class PaymentMethodsRetrievalListener extends CustomerSession.ActivityPaymentMethodsRetrievalListener<StripeActivity> {
        public PaymentMethodsRetrievalListener(StripeActivity activity, String s) {
            super(activity);
            // For example, load("pm_a") followed by load(null) still reselects "pm_a" when the
            // second load succeeds.
            if (s != null) {
                StripeCardManagementFragment.this.selectedPaymentMethodId = s;
            }
        }

        @Override
        public void onPaymentMethodsRetrieved(List<PaymentMethod> paymentMethods) {
            StripeActivity activity = (StripeActivity) getActivity();
            if (activity != null) {
                activity.dismissProgressDialog();
                // Copies into a new ArrayList before passing it on, so the caller gets its own
                // mutable list rather than the one the library delivered.
                List<PaymentMethod> methods = new ArrayList<>();
                methods.addAll(paymentMethods);
                activity.updatePaymentMethods(methods, StripeCardManagementFragment.this.selectedPaymentMethodId);
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage, StripeError stripeError) {
            StripeActivity activity = (StripeActivity) getActivity();
            if (activity != null) {
                activity.dismissProgressDialog();
                // The error display gets the StripeError object, not errorCode or errorMessage.
                activity.showStripeError(stripeError);
            }
        }
    }
}
