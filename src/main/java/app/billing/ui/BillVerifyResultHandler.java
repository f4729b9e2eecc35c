/*
 * Kotlin four-argument function that receives a bill verification outcome for RedemptionActivity.
 * It first clears the activity's loading flag and hides its progress bar. On success it shows a
 * confirmation dialog whose OK action is a FinishActivityAction, which posts a CouponRedeemedEvent
 * and finishes the activity. On failure it shows a short generic error toast.
 */
package app.billing.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.analytics.CommonHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

import mobi.quarador.music.kristineelezaj.R;
import mobi.quarador.music.standard.redemption.RedemptionActivity;

public final class BillVerifyResultHandler extends Lambda<Unit>
    implements Function4<Boolean, Integer, Integer, String, Unit> {

  public final RedemptionActivity activity;

  public BillVerifyResultHandler(RedemptionActivity activity) {
    // The arity passed to Lambda is 4, matching the Function4 argument count.
    super(4);
    this.activity = activity;
  }

  @Override
  public Unit invoke(Boolean result, Integer httpStatusCode, Integer errorCode,
      String errorMessage) {
    timber.log.Timber.d(
        "callBillVerifyAPI - result: " + result + ", httpStatusCode: " + httpStatusCode
            + ", errorCode: " + errorCode + ", errorMessage: " + errorMessage, new Object[0]);

    // The flag is reset before branching, so both success and failure take the activity out of its
    // loading state.
    activity.loading = false;

    ProgressBar progressBar = (ProgressBar) activity.findCachedView(R.id.progressBar);
    progressBar.setVisibility(View.GONE);

    if (result) {
      RedemptionActivity activity = this.activity;

      // When the dialog completes, FinishActivityAction posts the redemption event and then closes
      // this activity.
      CommonHelper.buildConfirmDialog(activity,
          activity.getString(quarador.android.a883.R.string.RedeemSuccessHeader),
          activity.getString(quarador.android.a883.R.string.RedeemSuccessDescription),
          activity.getString(quarador.android.a883.R.string.ok),
          -1, false, new FinishActivityAction(activity)).show();

    } else {

      CommonHelper.makeToastFromResource(activity, quarador.android.a883.R.string.Oops, Toast.LENGTH_SHORT).show();
    }
    return Unit.INSTANCE;
  }
}
