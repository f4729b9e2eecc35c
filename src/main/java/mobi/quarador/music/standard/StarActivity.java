/*
 * Builds the star and credit screen. After inflating its layout and setting the header, it fills a
 * fragment tab host with a purchase tab, an optional billing-history tab and a redemptions tab,
 * each with a custom text indicator. It then sets every tab to a fixed height.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import app.listeners.BaseHeaderActivity;
import app.listeners.PurchaseFragment;
import app.boost.PaymentSettings;
import app.feed.view.BillingHistoryFragment;

import quarador.android.a883.R;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.BoostFragment;

public class StarActivity extends BaseHeaderActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.star_activity);

        setHeaderTitleAndPromotion(R.string.menu_credit, false);

        FragmentTabHost tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);

        // setup must come before addTab, since the host needs the fragment manager and the
        // realtabcontent container where the selected tab's fragment is placed.
        tabHost.setup(this, this.getSupportFragmentManager(), R.id.realtabcontent);


        tabHost.addTab(createTabIndicator(this, tabHost.newTabSpec(getString(R.string.menu_credit))), PurchaseFragment.class, null);
        // The history tab appears only when Stripe is not reported as a supported payment method,
        // so the host holds either two or three tabs.
        if (!PaymentSettings.instance.isPaymentMethodSupported("Stripe"))
            tabHost.addTab(createTabIndicator(this, tabHost.newTabSpec(getString(R.string.credit_history))), BillingHistoryFragment.class, null);
        tabHost.addTab(createTabIndicator(this, tabHost.newTabSpec(getString(R.string.credit_redemptions))), BoostFragment.class, null);

        TabWidget tabWidget = tabHost.getTabWidget();
        tabWidget.setDividerDrawable(null);

        // This runs after all addTab calls so that getTabCount covers every tab. Each indicator's
        // height becomes 40 dp converted to pixels.
        for (int i = 0, c = tabWidget.getTabCount(); i < c; i++) {
            final View view = tabWidget.getChildAt(i);
            view.getLayoutParams().height = SysApplication.instance.convertDpToPx(40);
        }
    }

    public final TabHost.TabSpec createTabIndicator(Context context, TabHost.TabSpec tab) {

        View tabIndicator = LayoutInflater.from(context).inflate(R.layout.star_tabs_text, null);
        TextView tv = (TextView) tabIndicator.findViewById(R.id.tab_title);
        // The tag is the localized string given to newTabSpec, so each tab's title equals its
        // identifier.
        tv.setText(tab.getTag());
        return tab.setIndicator(tabIndicator);
    }
}
