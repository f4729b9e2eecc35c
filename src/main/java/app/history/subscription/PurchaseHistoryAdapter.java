/*
 * Shows billing bills in a RecyclerView with two kinds of row. getItemViewType picks the credit
 * layout for bills whose product type is CREDIT and the subscription layout for all others, and
 * onCreateViewHolder inflates the matching holder. Credit rows get the product's credit count, a
 * currency-prefixed price and the creation time. Subscription rows only get an ItemClickHandler,
 * which reports taps through itemClickListener.
 */
package app.history.subscription;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import quarador.android.a883.R;

import io.swagger.client.billing.model.BillingBill;
import io.swagger.client.billing.model.BillingProduct;
import io.swagger.client.billing.model.BillingProductPrice;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.joda.time.DateTime;

public final class PurchaseHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The list is kept by reference, so the caller's changes show once the adapter is notified.
     */
    public PurchaseHistoryAdapter(ArrayList<BillingBill> bills)
    {
        if (bills == null)
        {
            Intrinsics.checkNotNullParameter(null, "bills");
            throw null;
        }
        this.bills = bills;
    }

    @Override
    public final int getItemCount()
    {
        return this.bills.size();
    }

    @Override
    public final int getItemViewType(int position)
    {
        // Every bill must carry a product: a null one fails the check below instead of falling
        // back to a row type.
        BillingBill item = (BillingBill) this.bills.get(position);
        Intrinsics.checkExpressionValueIsNotNull(item, "bills[position]");
        BillingBill billingBill = item;
        BillingProduct billingProduct = billingBill.getProduct();
        Intrinsics.checkExpressionValueIsNotNull(billingProduct, "item.product");
        if (billingProduct.getProductType() == BillingProduct.ProductTypeEnum.CREDIT)
        {
            // creditType is never assigned here, so it stays 0, which differs from
            // subscriptionType 1.
            return this.creditType;
        }
        return this.subscriptionType;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder == null)
        {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }
        if ((holder instanceof PurchaseHistoryAdapter.CreditViewHolder))
        {
            PurchaseHistoryAdapter.CreditViewHolder credit = (PurchaseHistoryAdapter.CreditViewHolder) holder;
            // A position past the end of the list is skipped instead of throwing.
            if (position >= getItemCount()) return;
            BillingBill item = (BillingBill) this.bills.get(position);
            Intrinsics.checkExpressionValueIsNotNull(item, "bills[position]");
            BillingBill billingBill = item;
            BillingProduct billingProduct = billingBill.getProduct();
            String credits = "";
            Integer productCredit;
            // credits stays empty when the product or its credit count is missing, which hides the
            // title below.
            if (billingProduct != null && (productCredit = billingProduct.getProductCredit()) != null) {
                credits = String.valueOf(productCredit.intValue());
            }
            BillingProductPrice billPrice = billingBill.getBillPrice();
            String currencyCode = billPrice != null?billPrice.getCurrencyCode():null;

            BillingProductPrice billPrice2 = billingBill.getBillPrice();
            BigDecimal priceValue;
            String price = (billPrice2 != null) && (priceValue = billPrice2.getPrice()) != null?priceValue.toString():null;
            String fullPrice;
            // Adds a dollar sign only when the price lacks one: currency USD with price 4.99 gives
            // USD $4.99, and with $4.99 it gives the same.
            if ((price != null) && (StringsKt.contains(price, "$", false))) {
                fullPrice = currencyCode + " " + price;
            }else {
                fullPrice = currencyCode + " $" + price;
            }

            View titleView = credit.getTitleView();
            // The title is hidden when the credit count is unknown.
            int visibility = View.VISIBLE;
            if (TextUtils.isEmpty(credits)) {
                visibility = View.GONE;
            }
            titleView.setVisibility(visibility);
            credit.getTitleView().setText(credits);
            credit.priceView.setText(fullPrice);
            TextView tvTime = credit.timeView;
            String timeMills = "";
            try
            {
                DateTime createdAt = billingBill.getCreatedAt();
                // DateFormat.format accepts the millis as a Number and uses the device's default
                // locale. A null createdAt makes format throw, the catch swallows it, and the time
                // stays blank.
                timeMills = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(createdAt != null ? Long.valueOf(createdAt.getMillis()) : null);
            }
            catch (Exception e)
            {
            }
            tvTime.setText(timeMills);
        }
        else if ((holder instanceof PurchaseHistoryAdapter.SubscriptionViewHolder))
        {
            PurchaseHistoryAdapter.SubscriptionViewHolder sub = (PurchaseHistoryAdapter.SubscriptionViewHolder) holder;
            // Each bind attaches a new handler that holds this position, replacing the one from an
            // earlier bind of the same view.
            sub.rowLayout.setOnClickListener(new ItemClickHandler(this, sub, position));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        if (parent == null)
        {
            Intrinsics.checkNotNullParameter(null, "parent");
            throw null;
        }
        // creditType is the value getItemViewType returns for CREDIT products; any other type gets
        // the subscription layout.
        if (viewType == this.creditType)
        {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_history_credit_item, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…edit_item, parent, false)");
            return new PurchaseHistoryAdapter.CreditViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_history_subscription_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(pare…tion_item, parent, false)");
        return new PurchaseHistoryAdapter.SubscriptionViewHolder(view);
    }

    public int creditType;
    /**
     * ItemClickHandler casts this to BillingHistoryFragment, so any other implementation fails on
     * the first tap.
     */
    public PurchaseHistoryAdapter.ItemClickListener itemClickListener;
    public final int subscriptionType = 1;
    public ArrayList<BillingBill> bills;

    /**
     * Holds the three text views of a credit row, looked up once when the holder is created.
     */
    public static final class CreditViewHolder
            extends RecyclerView.ViewHolder
    {
        public final TextView getTitleView()
        {
            return this.titleView;
        }

        public CreditViewHolder(View view) {
            super(view);
            if (view == null)
            {
                Intrinsics.checkNotNullParameter(null, "itemView");
                throw null;
            }
            View vt = view.findViewById(R.id.tvTitle);
            Intrinsics.checkExpressionValueIsNotNull(vt, "itemView.findViewById(R.id.tvTitle)");
            this.titleView = ((TextView)vt);
            View vT = view.findViewById(R.id.tvTime);
            Intrinsics.checkExpressionValueIsNotNull(vT, "itemView.findViewById(R.id.tvTime)");
            this.timeView = ((TextView)vT);
            View vp = view.findViewById(R.id.tvPrice);
            Intrinsics.checkExpressionValueIsNotNull(vp, "itemView.findViewById(R.id.tvPrice)");
            this.priceView = ((TextView)vp);
        }

        public  TextView titleView;
        public  TextView timeView;
        public  TextView priceView;
    }

    /**
     * Holds the row container that receives the click handler; the rlItem view must be a
     * RelativeLayout for the cast to succeed.
     */
    public static final class SubscriptionViewHolder
            extends RecyclerView.ViewHolder
    {
        public SubscriptionViewHolder(View view)
        {
            super(view);
            if (view == null)
            {
                Intrinsics.checkNotNullParameter(null, "itemView");
                throw null;
            }
            View vRL = view.findViewById(R.id.rlItem);
            Intrinsics.checkExpressionValueIsNotNull(vRL, "itemView.findViewById(R.id.rlItem)");
            this.rowLayout = ((RelativeLayout)vRL);
        }

        public RelativeLayout rowLayout;
    }

    /**
     * Declares no methods; ItemClickHandler reaches the fragment's bills and page listener by
     * casting the implementation.
     */
    public static abstract interface ItemClickListener {}
}
