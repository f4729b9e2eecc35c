/*
 * Connects StripePaymentFragment's public view fields to the views of the inflated layout and
 * attaches debounced click handlers. Each required lookup by id fills one field. Taps on the two
 * add-method views, the pay button and the outside area become analytics events plus calls on the
 * fragment's listener or activity. The pay button picks its action from its current text, so the
 * labels the fragment sets decide what a tap does. unbind does nothing, so the fields and handlers
 * stay in place.
 */
package mobi.quarador.music.standard.stripe;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.boost.PaymentSettings;
import app.core.base.feature.products.PurchaseBean;

import quarador.android.a883.R;

import app.analytics.EventParams;

import mobi.quarador.music.standard.application.SysApplication;

public class StripePaymentFragment_ViewBinding implements Unbinder {
	public StripePaymentFragment_ViewBinding(final StripePaymentFragment target, View source) {
		target.rvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.rvPaymentMethod, "field 'rvPaymentMethod'", RecyclerView.class);

		View view;
		// This prompt is shown while no method exists; a tap logs haveMethod as false and then
		// asks the host to add a method.
		view = Utils.findRequiredView(source, R.id.tvPaymentMethodNeed, "field 'tvPaymentMethodNeed' and method 'clickPaymentMethodNeed'");
		target.tvPaymentMethodNeed = Utils.castView(view, R.id.tvPaymentMethodNeed, "field 'tvPaymentMethodNeed'", TextView.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				if (target.listener != null) {
					SysApplication.instance.getAnalyticsClient().logEvent("StripeAddMethodTap", new EventParams().setProperty("haveMethod", false));
					target.listener.onAddPaymentMethod();
				}
			}
		});

		// The same request as the prompt, but logged with haveMethod true because a list is
		// already shown.
		view = Utils.findRequiredView(source, R.id.tvAddPaymentMethod, "field 'tvAddPaymentMethod' and method 'clickAddPaymentMethod'");
		target.tvAddPaymentMethod = Utils.castView(view, R.id.tvAddPaymentMethod, "field 'tvAddPaymentMethod'", TextView.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				if (target.listener != null) {
					SysApplication.instance.getAnalyticsClient().logEvent("StripeAddMethodTap", new EventParams().setProperty("haveMethod", true));
					target.listener.onAddPaymentMethod();
				}
			}
		});

		view = Utils.findRequiredView(source, R.id.tvPay, "field 'tvPay' and method 'clickPay'");
		target.tvPay = Utils.castView(view, R.id.tvPay, "field 'tvPay'", TextView.class);
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				if (target.listener == null) {
					return;
				}

				// A null view or text becomes an empty string, which matches neither branch below.
				String action = v != null && ((TextView) v).getText() != null ? ((TextView) v).getText().toString() : "";
				// Matches the Pay label set by showPaymentMethodList, ignoring case; the loading
				// label matches neither branch, so taps during loading are ignored.
				if (action.equalsIgnoreCase(target.getString(R.string.Pay))) {
					// Pay
					EventParams params = new EventParams();
					PurchaseBean plan = SysApplication.instance.getPostPromotion();
					if (plan != null) {
						// Without a promotion plan the event is logged with no product code or
						// duration.
						params.setProductCode(plan.productCode).setDuration(PaymentSettings.instance.formatPeriod(plan.period));
					}
					SysApplication.instance.getAnalyticsClient().logEvent("StripePayTap", params.setType("creditCard"));
					target.listener.onPay();
				} else if (action.equalsIgnoreCase(target.getString(R.string.Continue))) {
					// Continue
					SysApplication.instance.getAnalyticsClient().logEvent("StripeAddMethodTap", new EventParams().setProperty("haveMethod", false));
					// A Continue tap is logged under the add-method event name with haveMethod
					// false.
					target.listener.onContinue();
				}
			}
		});

		target.tvStrikeoutPrice = Utils.findRequiredViewAsType(source, R.id.tvStrikeoutPrice, "field 'tvStrikeoutPrice'", TextView.class);
		target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
		target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
		target.llSubsPeriod = Utils.findRequiredViewAsType(source, R.id.llSubsPeriod, "field 'llSubsPeriod'", LinearLayout.class);
		target.swSubsPeriod = Utils.findRequiredViewAsType(source, R.id.swSubsPeriod, "field 'swSubsPeriod'", Switch.class);
		target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tvMonth, "field 'tvMonth'", TextView.class);
		target.tvYear = Utils.findRequiredViewAsType(source, R.id.tvYear, "field 'tvYear'", TextView.class);
		target.tvSaveDesc = Utils.findRequiredViewAsType(source, R.id.tvSaveDesc, "field 'tvSaveDesc'", TextView.class);

		// A tap outside the panel cancels the payment through the activity and then closes it.
		view = Utils.findRequiredView(source, R.id.vOutside, "method 'clickOutside'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				if (target.getActivity() != null) {
					((StripeActivity) target.getActivity()).cancelPayment();
					target.getActivity().finish();
				}
			}
		});
	}

	/**
	 * Nothing is released here, so the bound fields keep their views after unbinding.
	 */
	@Override
	public void unbind() {
	}
}
