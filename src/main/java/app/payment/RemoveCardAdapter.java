/*
 * Shows payment methods as removable rows, using the same single-selection and selection-keeping
 * rules as PaymentMethodAdapter. A row's card view highlights when its position equals
 * selectedIndex. Tapping a row selects it. The row's remove icon records that row as selected and
 * hands its position and displayed label to the PageListener, which performs whatever removal
 * follows.
 */
package app.payment;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stripe.android.model.PaymentMethod;

import quarador.android.a883.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.stripe.RemoveCardView;
import mobi.quarador.music.standard.stripe.StripeCardManagementFragment;

public class RemoveCardAdapter extends RecyclerView.Adapter<RemoveCardAdapter.RemoveCardViewHolder> {

    /**
     * Used only by the remove icon's click handler; it must not be null when a remove icon is
     * tapped.
     */
    public StripeCardManagementFragment.PageListener removeListener;

    public int selectedIndex = -1;
    public final List<PaymentMethod> paymentMethods = new ArrayList<>();

    public RemoveCardAdapter(List<PaymentMethod> paymentMethods, StripeCardManagementFragment.PageListener removeListener) {
        // The list is filled before removeListener is assigned, which works because
        // setPaymentMethods does not touch the listener.
        setPaymentMethods(paymentMethods);
        this.removeListener = removeListener;
    }

    @Override
    public int getItemCount() {
        timber.log.Timber.d("getItemCount = " + paymentMethods.size());
        return paymentMethods.size();
    }

    public PaymentMethod getSelectedPaymentMethod() {
        // Also returns null when selectedIndex is past the end, for example an index of 2 after
        // the list has shrunk to two items.
        return selectedIndex == -1 || (selectedIndex >= paymentMethods.size()) ? null : paymentMethods.get(selectedIndex);
    }

    @Override
    public void onBindViewHolder(RemoveCardViewHolder viewHolder, int position) {
        final PaymentMethod paymentMethod = paymentMethods.get(position);
        viewHolder.cardView.setPaymentMethod(paymentMethod);
        // Kept on the holder so that both click handlers act on the item this row currently shows.
        viewHolder.boundPosition = position;
        viewHolder.cardView.setSelected(position == selectedIndex);
    }

    @Override
    public RemoveCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final int layoutId = R.layout.remove_card_row;
        final FrameLayout view = (FrameLayout) LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);

        return new RemoveCardViewHolder(view);
    }

    public void setPaymentMethods(List<PaymentMethod> potentialSelections) {
        // The selection is captured before clearing, since selectedIndex refers to the old list.
        final PaymentMethod currentSelection = getSelectedPaymentMethod();
        final String currentSelectionId = currentSelection != null ? currentSelection.id : null;
        paymentMethods.clear();
        paymentMethods.addAll(potentialSelections);

        if (currentSelectionId != null && setSelectedPaymentMethod(currentSelectionId)) {
            // We successfully re-selected the payment method.
        } else {
            // Pick the payment method with the newest 'created' date.
            int latestIndex = -1;
            // Null created values are skipped and ties keep the earlier index. For example,
            // created times 50, 80 and 80 select index 1. If nothing qualifies, the result is -1.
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
     * Matches by id and leaves selectedIndex unchanged when no id matches; paymentMethodId must
     * not be null.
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

    public class RemoveCardViewHolder extends RecyclerView.ViewHolder {
        public final RemoveCardView cardView;
        public final ImageView removeButton;
        public int boundPosition;

        public RemoveCardViewHolder(FrameLayout viewGroup) {
            super(viewGroup);
            this.cardView = viewGroup.findViewById(R.id.masked_card_item);
            this.removeButton = viewGroup.findViewById(R.id.ivRemoveCard);
            // Tapping the row body selects it only if it is not already selected, then rebinds all
            // rows to move the highlight.
            viewGroup.setOnClickListener(clickView -> {
                if (!cardView.isSelected()) {
                    cardView.toggleSelected();
                    selectedIndex = boundPosition;
                    notifyDataSetChanged();
                }
            });
            // Unlike a row tap, this records the position without rebinding, so the highlight does
            // not move before the listener runs.
            removeButton.setOnClickListener(clickView -> {
                selectedIndex = boundPosition;
                // The label is read from this row's tvPaymentMethod text at click time, not from
                // the PaymentMethod object.
                String itemName = ((TextView)viewGroup.findViewById(R.id.tvPaymentMethod)).getText().toString();
                removeListener.onRemoveCardClicked(boundPosition, itemName);
            });
        }
    }
}
