/*
 * Lists Stripe payment methods in a RecyclerView with a single selection. The adapter keeps its
 * own copy of the list and a selectedIndex. setPaymentMethods replaces the list and keeps the
 * previous selection by id when possible; otherwise it selects the method with the newest created
 * time. Each row highlights its MaskedCardView when its bound position equals selectedIndex.
 * Tapping an unselected row moves the selection there and rebinds every row.
 */
package app.payment;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.stripe.android.model.PaymentMethod;

import quarador.android.a883.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.stripe.MaskedCardView;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.PaymentMethodViewHolder> {

    /**
     * -1 means nothing is selected; any other value is an index into paymentMethods.
     */
    public int selectedIndex = -1;
    public final List<PaymentMethod> paymentMethods = new ArrayList<>();

    /**
     * The elements of the given list are copied into this adapter's own list, so later changes to
     * that list do not reach the adapter.
     */
    public PaymentMethodAdapter(List<PaymentMethod> paymentMethods) {
        setPaymentMethods(paymentMethods);
    }

    @Override
    public int getItemCount() {
        timber.log.Timber.d("getItemCount = " + paymentMethods.size());
        return paymentMethods.size();
    }

    public PaymentMethod getSelectedPaymentMethod() {
        // selectedIndex must be -1 or within the current list, otherwise get throws.
        return selectedIndex == -1 ? null : paymentMethods.get(selectedIndex);
    }

    @Override
    public void onBindViewHolder(PaymentMethodViewHolder viewHolder, int position) {
        final PaymentMethod paymentMethod = paymentMethods.get(position);
        viewHolder.cardView.setPaymentMethod(paymentMethod);
        // Stored so that the row's click listener knows which item the row shows after it is
        // recycled.
        viewHolder.boundPosition = position;
        viewHolder.cardView.setSelected(position == selectedIndex);
    }

    @Override
    public PaymentMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final int layoutId = R.layout.masked_card_row;
        final FrameLayout view = (FrameLayout) LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);

        return new PaymentMethodViewHolder(view);
    }

    public void setPaymentMethods(List<PaymentMethod> potentialSelections) {
        // The selection is read before the list is cleared, because selectedIndex points into the
        // old list.
        final PaymentMethod currentSelection = getSelectedPaymentMethod();
        final String currentSelectionId = currentSelection != null ? currentSelection.id : null;
        paymentMethods.clear();
        paymentMethods.addAll(potentialSelections);

        if (currentSelectionId != null && setSelectedPaymentMethod(currentSelectionId)) {
            // We successfully re-selected the payment method.
        } else {
            // Pick the payment method with the newest 'created' date.
            int latestIndex = -1;
            // Items with a null created value are skipped, and the strict > keeps the earliest
            // index on ties. For example, created times 100, 300 and 300 select index 1. An empty
            // list, or one with no created value above 0, leaves selectedIndex at -1.
            Long latestTime = 0L;
            for (int index = 0; index < paymentMethods.size(); index++) {
                final PaymentMethod candidate = paymentMethods.get(index);
                if (candidate.created != null && candidate.created > latestTime) {
                    latestTime = candidate.created;
                    latestIndex = index;
                }
            }
            selectedIndex = latestIndex;
        }
        notifyDataSetChanged();
    }

    /**
     * Matches by id and reports whether a match was found; selectedIndex is unchanged when none
     * is. paymentMethodId must not be null.
     */
    public boolean setSelectedPaymentMethod(String paymentMethodId) {
        for (int index = 0; index < paymentMethods.size(); index++) {
            if (paymentMethodId.equals(paymentMethods.get(index).id)) {
                selectedIndex = index;
                return true;
            }
        }
        return false;
    }

    public class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
        public final MaskedCardView cardView;
        public int boundPosition;

        public PaymentMethodViewHolder(FrameLayout viewGroup) {
            super(viewGroup);
            this.cardView = viewGroup.findViewById(R.id.masked_card_item);
            // A tap on the row that is already selected does nothing; otherwise the full rebind
            // also clears the old row's highlight.
            viewGroup.setOnClickListener(clickView -> {
                if (!cardView.isSelected()) {
                    cardView.toggleSelected();
                    selectedIndex = boundPosition;
                    notifyDataSetChanged();
                }
            });
        }
    }
}
