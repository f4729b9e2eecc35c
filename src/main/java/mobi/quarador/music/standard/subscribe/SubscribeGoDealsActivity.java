/*
 * Shows a GoDeals offer instead of store plans. It reads the page and quota from the intent,
 * builds the title with the artist name in bold, and fills the price from the session's GoDeals
 * config when there is one. The subscribe button, the close icon and the later link each get a
 * SubscribeGoDealsClickListener with a distinct number and this activity. The later link shows
 * only on page 1. trackEvent, also reached through the static openGoDealsApp, logs an analytics
 * event and then opens the offer's voucher link.
 */
package mobi.quarador.music.standard.subscribe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.config.SubscriptionGoDeals;
import app.official.config.OfficialImageHelper;

import quarador.android.a883.R;

import mobi.quarador.music.standard.application.SysApplication;

import unnamed.SubscribeGoDealsClickListener;

/**
 * The subscribe page while a GoDeals offer is active: the offer's price and length, a subscribe
 * button that opens the GoDeals voucher page, and on page 1 the "remind me later" reminder. The
 * page and the free posts left come in INTENT_EXTRA_PAGE and INTENT_EXTRA_REMAIN_QUOTA.
 */
public final class SubscribeGoDealsActivity extends FragmentActivity {
    public int page;
    public int remainQuota;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_go_deals_activity);
        page = getIntent().getIntExtra("INTENT_EXTRA_PAGE", 0);
        remainQuota = getIntent().getIntExtra("INTENT_EXTRA_REMAIN_QUOTA", 0);

        TextView tvTitle = findViewById(R.id.tvTitle);
        // The artist name is wrapped in bold tags and passed through Html.fromHtml, so the name
        // itself is shown bold within the title.
        tvTitle.setText(Html.fromHtml(getString(R.string.subscribe_landing_title,
                "<b>" + OfficialImageHelper.getArtistName(this) + "</b>")));
        SubscriptionGoDeals deals = CommonHelper.session.getGoDealsConfig();
        // Without a GoDeals config the price text stays as the layout has it.
        if (deals != null) {
            TextView tvPrice = findViewById(R.id.tvPrice);
            // The format gets the offer's pricing and its month count, the count turned into a
            // string.
            tvPrice.setText(String.format(getString(R.string.subscribe_pricing_months), deals.pricing,
                    String.valueOf(deals.month)));
        }
        // The numbers 0, 1 and 2 set the subscribe button, the close icon and the later link apart
        // within the one listener class.
        findViewById(R.id.tvSubscribe).setOnClickListener(new SubscribeGoDealsClickListener(0, this));
        findViewById(R.id.ivClose).setOnClickListener(new SubscribeGoDealsClickListener(1, this));
        TextView tvLater = findViewById(R.id.tvLater);
        tvLater.setText(Html.fromHtml("<u><b>" + getString(R.string.SuperfanDalbeViaRemindMeLater) + "</b></u>"));
        // The later link stays wired on every page, but it can be tapped only on page 1, where it
        // is visible.
        tvLater.setVisibility(page == 1 ? View.VISIBLE : View.GONE);
        tvLater.setOnClickListener(new SubscribeGoDealsClickListener(2, this));
    }

    /** Logs the tap, then opens the GoDeals voucher page of the offer. */
    public void trackEvent(String eventName, EventParams params) {
        SysApplication.instance.getAnalyticsClient().logEvent(eventName, params);
        SubscriptionGoDeals deals = CommonHelper.session.getGoDealsConfig();
        // A missing config or an empty voucher link means the event is logged and nothing opens.
        if (deals != null && !TextUtils.isEmpty(deals.voucherLink)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deals.voucherLink)));
        }
    }

    /**
     * A static entry point that only delegates to trackEvent on the given activity.
     */
    public static void openGoDealsApp(SubscribeGoDealsActivity activity, String eventName, EventParams params) {
        activity.trackEvent(eventName, params);
    }
}
