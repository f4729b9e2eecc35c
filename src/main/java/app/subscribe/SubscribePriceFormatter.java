/*
 * Turns a purchase's ISO-8601 period into a billing label. getMonthIndex parses the period with
 * Joda-Time into a total month count. getPeriodLabel picks the Annual string for twelve months or
 * more and the Monthly string otherwise, each followed by a space. A single shared instance is
 * created in the static initializer.
 */
package app.subscribe;

import android.content.Context;
import android.text.TextUtils;

import app.core.base.feature.products.PurchaseBean;

import quarador.android.a883.R;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.Period;

public final class SubscribePriceFormatter {
    public static final SubscribePriceFormatter INSTANCE;

    public final String getPeriodLabel(Context context, PurchaseBean bean) {
        // A null argument is reported through Kotlin's parameter check, which throws, so the throw
        // null after it is not reached.
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        } else if (bean == null) {
            Intrinsics.checkNotNullParameter(null, "bean");
            throw null;
        } else {
            String label;
            // Example: "P1Y" gives 12 and the Annual label, "P6M" gives 6 and Monthly, and a
            // missing period gives 0 and Monthly.
            if (getMonthIndex(bean) >= 12) {
                label = context.getString(R.string.Annual) + ' ';
            } else {
                label = context.getString(R.string.Monthly) + ' ';
            }

            return label;
        }
    }

    // Length of the bean's period in months (years * 12 + months), 0 when missing or unparsable
    public final int getMonthIndex(PurchaseBean bean) {
        int months = 0;
        if (bean != null) {
            Period period = null;

            try {
                if (!TextUtils.isEmpty(bean.period)) {
                    period = Period.parse(bean.period);
                }
            } catch (Exception e) {
                Object[] args = new Object[0];
                timber.log.Timber.d(e, "getMonth - ex: ", args);
            }

            if (period != null) {
                // Days and weeks are not counted, so "P14D" gives 0 months and "P1Y6M" gives 18.
                months = period.getYears() * 12 + period.getMonths();
            }
        }

        return months;
    }

    static {
        SubscribePriceFormatter formatter = new SubscribePriceFormatter();
        INSTANCE = formatter;
    }
}
