/*
 * Kotlin five-argument function that receives the outcome of checking a code typed into
 * RedeemCodeFragment. Before branching it logs the outcome, clears the fragment's submitting flag
 * and hides its progress bar, so the confirm button works again. Every branch logs a
 * RedCodeInputStatus analytics event with a success flag. On success it hides the inline error and
 * then either shows a subscriber-only dialog or passes the code and bill to the fragment's
 * BillCallback. On failure, error codes 520001 and 520002 show the inline error text, and any
 * other failure shows a toast.
 */
package app.billing.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.analytics.CommonHelper;
import app.analytics.EventParams;

import app.analytics2.AnalyticsManager;

import quarador.android.a883.R;

import io.swagger.client.billing.model.BillingCreateBillRequest;

import kotlin.Unit;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.internal.Lambda;

import mobi.quarador.music.standard.application.SysApplication;

public final class CouponCheckResultHandler extends Lambda<Unit>
    implements Function5<Boolean, BillingCreateBillRequest, Integer, Integer, String, Unit> {

  public final RedeemCodeFragment fragment;
  public final String couponCode;

  public CouponCheckResultHandler(RedeemCodeFragment fragment, String couponCode) {
    // The arity is 5, matching the Function5 argument count.
    super(5);
    this.fragment = fragment;
    // The code is kept so it can be logged and passed to onCouponValid on success.
    this.couponCode = couponCode;
  }

  @Override
  public Unit invoke(
      Boolean success, BillingCreateBillRequest bill, Integer httpStatusCode, Integer errorCode,
      String errorMessage) {

    StringBuilder builder = new StringBuilder();
    builder.append("checkCoupon ");
    builder.append(couponCode);
    builder.append(" - result: ");
    builder.append(success);
    builder.append(", httpStatusCode: ");
    builder.append(httpStatusCode);
    builder.append(", errorCode: ");
    builder.append(errorCode);
    builder.append(", errorMessage: ");
    builder.append(errorMessage);
    String logMessage = builder.toString();
    timber.log.Timber.d(logMessage, new Object[0]);
    // This resets the flag that the fragment's click listener set, which allows another
    // submission.
    fragment.submitting = false;
    ProgressBar progressBar = fragment.progressBar;
    progressBar.setVisibility(View.GONE);
    if (success) {
      SysApplication application = SysApplication.instance;
      AnalyticsManager analytics = application.getAnalyticsClient();
      EventParams params = new EventParams();
      params.setSuccess(true);
      analytics.logEvent("RedCodeInputStatus", params);
      RedeemCodeFragment.getErrorText(fragment).setVisibility(View.GONE);
      SysApplication currentApplication = SysApplication.instance;
      // Subscribers get an error dialog instead of continuing with the bill.
      if (currentApplication.isSuperFan()) {
        // The dialog's OK action is a CouponFinishAction, which posts a redemption event and
        // finishes the host activity.
        CommonHelper.buildConfirmDialog(fragment.getActivity(), (String) null,
            fragment.getString(R.string.RedeemErrorSubscriberDescription),
            fragment.getString(R.string.ok), -1, false, new CouponFinishAction(this)).show();
      } else {
        // If the host never set a callback, a valid coupon leads to nothing beyond the analytics
        // event and the hidden error.
        BillCallback callback = fragment.callback;
        if (callback != null) {
          callback.onCouponValid(couponCode, bill);
        }
      }
    } else if (errorCode == 520001 || errorCode == 520002) {
      // These error codes show the inline error text instead of a toast.
      SysApplication application = SysApplication.instance;
      AnalyticsManager analytics = application.getAnalyticsClient();
      EventParams params = new EventParams();
      params.setSuccess(false);
      analytics.logEvent("RedCodeInputStatus", params);
      RedeemCodeFragment.getErrorText(fragment).setVisibility(View.VISIBLE);
    } else {
      SysApplication application = SysApplication.instance;
      AnalyticsManager analytics = application.getAnalyticsClient();
      EventParams params = new EventParams();
      params.setSuccess(false);
      analytics.logEvent("RedCodeInputStatus", params);
      // The toast is built from the application instance instead of the fragment's context.
      CommonHelper.makeToastFromResource(SysApplication.instance, R.string.Oops, Toast.LENGTH_SHORT).show();
    }
    return Unit.INSTANCE;
  }
}
