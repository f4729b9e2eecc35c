/*
 * Displays billing bills in a RecyclerView, one row per bill showing its description, product
 * credit and creation time. onCreateViewHolder inflates each row into a BillingHistoryHolder,
 * which looks up its three text views once. onBindViewHolder then fills those views from the bill
 * at the bound position. The list is held by reference, so whoever changes it must notify the
 * adapter afterwards.
 */
package app.dalbevia.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quarador.android.a883.R;

import io.swagger.client.billing.model.BillingBill;
import io.swagger.client.billing.model.BillingProduct;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;

public final class BillingHistoryAdapter extends RecyclerView.Adapter {
    /**
     * Read on every getItemCount and bind call; a null list makes getItemCount throw.
     */
    public ArrayList<BillingBill> bills;

    public BillingHistoryAdapter(ArrayList<BillingBill> arrayList) {
        bills = arrayList;
    }

    @Override // androidx.recyclerview.widget.RecyclerView$Adapter
    public int getItemCount() {
        return bills.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView$Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Long l;
        BillingHistoryHolder billingHistoryHolder = (BillingHistoryHolder) viewHolder;
        // A position at or past the end leaves the holder showing whatever it held before.
        if (i < getItemCount()) {
            BillingBill billingBill = bills.get(i);
            BillingBill billingBill2 = billingBill;
            String billDescription = billingBill2.getBillDescription();
            // A null or empty description hides the title (8 is View.GONE, 0 is View.VISIBLE)
            // instead of leaving a blank line.
            billingHistoryHolder.getTitleView().setVisibility(TextUtils.isEmpty(billDescription) ? 8 : 0);
            billingHistoryHolder.getTitleView().setText(billDescription);
            TextView textView = billingHistoryHolder.creditView;
            BillingProduct product = billingBill2.getProduct();
            Integer productCredit = product != null ? product.getProductCredit() : null;
            String valueOf = productCredit != null ? String.valueOf(productCredit.intValue()) : null;
            // Shared fallback: a missing product or missing credit leaves the credit view empty,
            // and a failed time format leaves the time view empty.
            String str = "";
            if (valueOf == null) {
                valueOf = str;
            }
            textView.setText(valueOf);
            TextView textView2 = billingHistoryHolder.timeView;
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                DateTime createdAt = billingBill2.getCreatedAt();
                if (createdAt != null) {
                    l = Long.valueOf(createdAt.getMillis());
                } else {
                    l = null;
                }
                // A Long is accepted as a Number of epoch milliseconds. When createdAt is null,
                // format receives null and throws, the catch swallows it and str stays "", so a
                // recycled row never keeps an old time.
                str = simpleDateFormat.format(l);
            } catch (Exception unused) {
            }
            textView2.setText(str);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView$Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.billing_history_item, viewGroup, false);
        return new BillingHistoryHolder(inflate);
    }

    public static final class BillingHistoryHolder extends RecyclerView.ViewHolder {
        public TextView creditView;
        public TextView timeView;
        public TextView titleView;

        public BillingHistoryHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.tvTitle);
            this.titleView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.tvTime);
            this.timeView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.tvCredit);
            this.creditView = (TextView) findViewById3;
        }

        public final TextView getTitleView() {
            return titleView;
        }
    }
}
