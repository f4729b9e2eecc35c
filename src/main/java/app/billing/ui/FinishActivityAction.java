/*
 * Completion action for the success dialog shown by BillVerifyResultHandler. It posts a
 * CouponRedeemedEvent carrying MainActivity.notzzPosition to the default EventBus, then finishes
 * the redemption activity.
 */
package app.billing.ui;

import app.boost.CompletionCallback;
import client.music.core.ui.event.CouponRedeemedEvent;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.redemption.RedemptionActivity;

public final class FinishActivityAction implements CompletionCallback {

  public final RedemptionActivity activity;

  @Override
  public final void onComplete() {
    org.greenrobot.eventbus.EventBus.getDefault().post(new CouponRedeemedEvent(MainActivity.notzzPosition));
    // Finishing happens after the event is posted.
    activity.finish();
  }

  public FinishActivityAction(RedemptionActivity activity) {
    this.activity = activity;
  }
}
