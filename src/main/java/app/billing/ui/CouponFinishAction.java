/*
 * Completion action for the subscriber dialog in CouponCheckResultHandler. It posts a
 * CouponRedeemedEvent carrying MainActivity.notzzPosition to the default EventBus, then finishes
 * the fragment's host activity.
 */
package app.billing.ui;

import android.app.Activity;

import app.boost.CompletionCallback;
import client.music.core.ui.event.CouponRedeemedEvent;

import mobi.quarador.music.standard.MainActivity;

public final class CouponFinishAction implements CompletionCallback {

  public final CouponCheckResultHandler couponFragment;

  @Override
  public final void onComplete() {
    org.greenrobot.eventbus.EventBus.getDefault().post(new CouponRedeemedEvent(MainActivity.notzzPosition));
    Activity activity = couponFragment.fragment.getActivity();
    // getActivity returns null once the fragment is detached, and in that case only the event is
    // posted.
    if (activity != null) {
      activity.finish();
    }
  }

  public CouponFinishAction(CouponCheckResultHandler couponFragment) {
    this.couponFragment = couponFragment;
  }
}
