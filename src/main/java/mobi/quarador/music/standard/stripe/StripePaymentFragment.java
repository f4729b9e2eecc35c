/*
 * Shows the checkout page for a Stripe purchase: it prices the plan stored as the application's
 * post promotion, lets the user switch between two plans with a month/year switch, and lists the
 * customer's saved cards. onCreateView renders the price, starts loading card payment methods
 * through the shared CustomerSession and wires the switch. The switch stores the chosen plan on
 * the application and then redraws through updatePeriodSelection, which reads that plan back.
 * Loaded methods go through PaymentMethodsListener to the hosting StripeActivity's
 * updatePaymentMethods. The host context must implement OnStripePaymentPageListener, which
 * onAttach enforces.
 */
package mobi.quarador.music.standard.stripe;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.stripe.android.CustomerSession;
import com.stripe.android.StripeError;
import com.stripe.android.model.PaymentMethod;

import app.boost.PaymentSettings;
import app.payment.PaymentMethodAdapter;
import app.core.base.feature.products.PurchaseBean;
import app.analytics.EventParams;
import app.analytics.EventRegistry;

import quarador.android.a883.R;

import io.swagger.client.billing.model.BillingProductDetail;

import java.math.BigDecimal;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

import org.threeten.bp.Period;

import static util.log.AppLogger.Logger;

public class StripePaymentFragment extends Fragment {
	public RecyclerView			rvPaymentMethod;
	public TextView				tvPaymentMethodNeed;
	public TextView				tvAddPaymentMethod;
	public TextView				tvPay;
	public TextView				tvStrikeoutPrice;
	public TextView				tvPrice;
	public TextView				tvDescription;
	public LinearLayout			llSubsPeriod;
	public Switch					swSubsPeriod;
	public TextView				tvMonth;
	public TextView				tvYear;
	public TextView				tvSaveDesc;

	/**
	 * Created on the first updatePaymentMethods call and reused after that, with only its list
	 * replaced.
	 */
	public PaymentMethodAdapter	adapter;
	/**
	 * Set from the host context in onAttach; the click handlers in the binding class check it for
	 * null before calling it.
	 */
	public OnStripePaymentPageListener	listener;

	public CustomerSession			customerSession;

	/**
	 * Overwritten only when a listener is built with a non-null id, so reloading with null keeps
	 * the earlier selection.
	 */
	public String					selectedPaymentMethodId;

	/**
	 * Holds the promotion plan as it was when the view was created; the switch returns to it when
	 * unchecked.
	 */
	public PurchaseBean			currentPlan;
	/**
	 * True only when that plan is the very same object as the selected post (a reference
	 * comparison); this hides the switch and shows a single price line.
	 */
	public boolean					isDefaultPlan;

	public interface OnStripePaymentPageListener {
		void onPay();

		void onContinue();

		void onAddPaymentMethod();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		try {
			// Throws if the host does not implement the listener, with a message naming the host.
			listener = (OnStripePaymentPageListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement OnStripePaymentPageListener");
		}
	}

	/*
	 * Life cycle
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.stripe_payment_fragment, container, false);
		// Fills the public view fields and click handlers through
		// StripePaymentFragment_ViewBinding, so every field below is set before use.
		ButterKnife.bind(this, view);

		if (tvPrice != null) {
			PurchaseBean plan = SysApplication.instance.getPostPromotion();
			Logger.debug("refreshPrice: %s", plan);

			String localPrice = "";
			Period period = null;
			if (plan != null) {
				tvDescription.setText(plan.getTitle());

				try {
					if (!TextUtils.isEmpty(plan.period)) {
						// An ISO-8601 period such as "P3M" gives 3 months; a parse failure is
						// logged and leaves period null, so the raw local price is shown.
						period = Period.parse(plan.period);
					}
				} catch (Exception ex) {
					Logger.error(ex, "refreshPrice - ex: ");
				}
				localPrice = plan.getLocalPrice();
				if (period != null) {
					// Only the months part is read, so "P3M" gives 3 and uses the per-months
					// format with "3", while "P1M" or "P1Y" gives 1 or 0 and uses the plain
					// pricing format.
					int month = period.getMonths();
					Logger.debug("refreshPrice - month: " + month + ", localPrice: " + localPrice);
					if (month > 1) {
						if (SysApplication.instance.isRtlLayout()) {
							// In right-to-left layouts the price is wrapped in Unicode
							// left-to-right isolate marks so its currency sign and digits keep
							// their order inside the translated sentence.
							localPrice = "\u2066" + localPrice + "\u2069";
						}
						localPrice = String.format(getString(R.string.subscribe_pricing_months), localPrice, String.valueOf(month));
					} else {
						localPrice = String.format(getString(R.string.subscribe_pricing), localPrice);
					}
				}
			}

			// localPrice starts as "", so this fallback runs only when getLocalPrice returns null;
			// it then shows "USD $" followed by the raw price.
			if (localPrice == null) {
				tvPrice.setText(new StringBuilder("USD $").append(plan.price).toString());
			} else {
				tvPrice.setText(localPrice);
			}
		}

		customerSession = CustomerSession.getInstance();
		// Passing null keeps any current selection; a progress dialog is shown until the listener
		// answers.
		loadPaymentMethods(null);

		// The button shows the loading label until showPaymentMethodList sets Pay; the binding's
		// click handler acts on this text, so taps on the loading label do nothing.
		tvPay.setText(getString(R.string.list_footer_loading).toUpperCase());

		// strike price
		tvStrikeoutPrice.setPaintFlags(tvStrikeoutPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// Stays hidden until the year pricing finds a real discount.
		tvStrikeoutPrice.setVisibility(View.GONE);

		currentPlan = SysApplication.instance.getPostPromotion();
		if (currentPlan == SysApplication.instance.getSelectedPost()) {
			isDefaultPlan = true;
		}

		ConstraintLayout.LayoutParams tvPriceParams = (ConstraintLayout.LayoutParams)tvPrice.getLayoutParams();
		ConstraintLayout.LayoutParams tvSaveDescParams = (ConstraintLayout.LayoutParams)tvSaveDesc.getLayoutParams();
		// Limits the savings text to half the screen width minus the price's right margin, e.g.
		// 1080 px and a 32 px margin give 508 px.
		tvSaveDescParams.width = SysApplication.instance.getScreenWidth() / 2 - tvPriceParams.rightMargin;
		tvSaveDesc.setLayoutParams(tvSaveDescParams);

		// month / year switch
		swSubsPeriod.setOnCheckedChangeListener((buttonView, isChecked) -> {
			// Checked picks the selected post and unchecked returns to currentPlan; the plan is
			// stored before the redraw because updatePeriodSelection reads it from the
			// application.
			PurchaseBean plan;
			if (isChecked) {
				plan = SysApplication.instance.getSelectedPost();
			} else {
				plan = currentPlan;
			}
			SysApplication.instance.setPostPromotion(plan);
			updatePeriodSelection(isChecked);
		});

		// First draw starts on the month side, matching the unchecked switch.
		updatePeriodSelection(false);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		SysApplication.instance.getAnalyticsClient().logEvent("StripePaymentPV");
	}

	/*
	 * Function
	 */

	public final void updatePeriodSelection(boolean isYear) {
		// Reads the plan from the application, so callers must store the plan there first.
		PurchaseBean plan = SysApplication.instance.getPostPromotion();
		// The chosen side gets the alert_dialog_button color and the other side black; e.g. isYear
		// true colors tvYear.
		tvMonth.setTextColor(getResources().getColor(isYear ? R.color.black : R.color.alert_dialog_button));
		tvYear.setTextColor(getResources().getColor(!isYear ? R.color.black : R.color.alert_dialog_button));

		// Credit products hide the switch and savings text and skip repricing, leaving tvPrice as
		// onCreateView set it.
		boolean isCredit = plan.productType == BillingProductDetail.ProductTypeEnum.CREDIT;
		llSubsPeriod.setVisibility(!isDefaultPlan && !isCredit ? View.VISIBLE : View.GONE);
		tvSaveDesc.setVisibility(!isDefaultPlan && !isCredit ? View.VISIBLE : View.GONE);

		if (!isCredit) {
			if (isDefaultPlan) {
				Context context = getActivity();

				Period period = null;
				int month = 0;
				try {
					if (!TextUtils.isEmpty(plan.period)) {
						period = Period.parse(plan.period);
					}
				} catch (Exception ex) {
					Logger.error(ex, "getMonth - ex: ");
				}
				if (period != null) {
					// Counts whole months: "P1Y" gives 12 and a yearly unit, "P6M" gives 6 and a
					// monthly unit, and an unparsed period gives 0 and a monthly unit.
					month = period.getYears() * 12 + period.getMonths();
				}

				String unit;
				if (month >= 12) {
					unit = context.getString(R.string.YearlyLowerCase);
				} else {
					unit = context.getString(R.string.MonthlyLowerCase);
				}

				// Uses the pricing amount from getPlanPrice, not the local price string.
				String description = new StringBuilder("$")
					.append(getPlanPrice(plan)).append("/").append(unit).toString();
				tvPrice.setText(description);
			} else {
				BigDecimal strikePrice;
				BigDecimal realPrice;

				if (isYear) {
					// The list price is shown struck out; a missing one counts as zero.
					strikePrice = plan.pricing.getListPrice();
					if (strikePrice == null) {
						strikePrice = BigDecimal.ZERO;
					}
					String description = "$" + strikePrice + "/" + getString(R.string.YearlyLowerCase);
					tvStrikeoutPrice.setText(description);

					realPrice = getPlanPrice(plan);
					description = "$" + realPrice + "/" + getString(R.string.YearlyLowerCase);
					tvPrice.setText(description);

					// The savings are rounded half up to two decimals, e.g. list 59.99 and price
					// 39.99 give "$20.00".
					String difference = "$" + strikePrice.subtract(realPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
					description = String.format(getString(R.string.YouSave), difference);
					// Turns each literal backslash-n pair in the bonus text into a real line
					// break.
					String additionDesc = plan.bonusDescription != null ? plan.bonusDescription.replaceAll("\\\\n", "\n") : "";
					if (!TextUtils.isEmpty(additionDesc)) {
						description = description + "\n" + additionDesc;
					}
					tvSaveDesc.setText(description);

					// The strike price and savings appear only when the list price is nonzero and
					// differs from the real price; a missing list price therefore hides both.
					if (strikePrice.compareTo(BigDecimal.ZERO) != 0 && strikePrice.compareTo(realPrice) != 0) {
						tvStrikeoutPrice.setVisibility(View.VISIBLE);
						tvSaveDesc.setVisibility(View.VISIBLE);
					} else {
						tvStrikeoutPrice.setVisibility(View.GONE);
						tvSaveDesc.setVisibility(View.GONE);
					}
				} else {
					String description = new StringBuilder("$")
						.append(getPlanPrice(plan)).append("/").append(getString(R.string.MonthlyLowerCase)).toString();
					tvPrice.setText(description);

					String additionDesc = plan.bonusDescription != null ? plan.bonusDescription.replaceAll("\\\\n", "\n") : "";
					if (!TextUtils.isEmpty(additionDesc)) {
						tvSaveDesc.setText(additionDesc);
					} else {
						tvSaveDesc.setText("");
					}

					// Month pricing never shows a strike price.
					tvStrikeoutPrice.setVisibility(View.GONE);
				}

				// Runs on every redraw of a non-credit, non-default plan, including the first
				// draw. The SubsButtonTap parameters are stored in EventRegistry.events rather
				// than logged here.
				SysApplication.instance.getAnalyticsClient().logEvent("StripePlanSwitchTap",
					new EventParams().setProductCode(plan.productCode)
						.setDuration(PaymentSettings.instance.formatPeriod(plan.period)));
				EventRegistry.events.put("SubsButtonTap",
					new EventParams().setProductCode(plan.productCode)
						.setDuration(PaymentSettings.instance.formatPeriod(plan.period)));
			}
		}
	}

	/**
	 * A missing price becomes zero, so the text and the subtraction above never see null.
	 */
	public final BigDecimal getPlanPrice(PurchaseBean plan) {
		BigDecimal price;
		price = plan.pricing.getPrice();
		if (price == null) {
			price = BigDecimal.ZERO;
		}
		return price;
	}

	public void loadPaymentMethods(String selectedPaymentMethodId) {
		// getActivity is null once the fragment is detached, and then no progress dialog is shown.
		if (getActivity() != null) {
			((StripeActivity) getActivity()).showProgressDialog();
		}
		customerSession.getPaymentMethods(PaymentMethod.Type.Card, new PaymentMethodsListener((StripeActivity)getActivity(), selectedPaymentMethodId));
	}

	/**
	 * Each callback fetches the fragment's current activity again and returns early when the
	 * fragment is detached.
	 */
	public final class PaymentMethodsListener extends CustomerSession.ActivityPaymentMethodsRetrievalListener<StripeActivity> {
		public PaymentMethodsListener(StripeActivity activity, String selectedPaymentMethodId) {
			super(activity);
			if (selectedPaymentMethodId != null) {
				// Writes the outer fragment's field, which onPaymentMethodsRetrieved later passes
				// on.
				StripePaymentFragment.this.selectedPaymentMethodId = selectedPaymentMethodId;
			}
		}

		@Override
		public void onError(int errorCode, @Nullable String errorMessage, @Nullable StripeError stripeError) {
			StripeActivity activity = (StripeActivity) getActivity();
			if (activity == null) {
				return;
			}
			activity.dismissProgressDialog();
			activity.showStripeError(stripeError);
		}

		@Override
		public void onPaymentMethodsRetrieved(@NonNull List<PaymentMethod> paymentMethods) {
			StripeActivity activity = (StripeActivity) getActivity();
			if (activity == null) {
				return;
			}
			activity.dismissProgressDialog();
			activity.updatePaymentMethods(paymentMethods, selectedPaymentMethodId);
		}
	}

	/**
	 * The first call builds the adapter and later calls swap its list; a selection is applied only
	 * when the id is non-null.
	 */
	public void updatePaymentMethods(List<PaymentMethod> paymentMethods, String selectPaymentMethodId) {
		Logger.debug("updatePaymentMethods - paymentMethods.size: " + paymentMethods.size() + ", selectPaymentMethodId: " + selectPaymentMethodId);

		if (adapter == null) {
			adapter = new PaymentMethodAdapter(paymentMethods);
			rvPaymentMethod.setHasFixedSize(false);
			rvPaymentMethod.setLayoutManager(new LinearLayoutManager(getActivity()));
			rvPaymentMethod.setAdapter(adapter);
		} else {
			adapter.setPaymentMethods(paymentMethods);
			rvPaymentMethod.setHasFixedSize(false);
			rvPaymentMethod.setLayoutManager(new LinearLayoutManager(getActivity()));
			rvPaymentMethod.setAdapter(adapter);
		}
		if (selectPaymentMethodId != null) {
			adapter.setSelectedPaymentMethod(selectPaymentMethodId);
		}
	}

	/**
	 * Replaces the prompt for a payment method with the list; setting the Pay label activates the
	 * pay branch of tvPay's click handler.
	 */
	public void showPaymentMethodList() {
		rvPaymentMethod.setVisibility(View.VISIBLE);
		tvPaymentMethodNeed.setVisibility(View.GONE);
		tvAddPaymentMethod.setText(getString(R.string.AddPaymentMethod));
		tvAddPaymentMethod.setEnabled(true);
		tvPay.setText(getString(R.string.Pay));
	}
}
