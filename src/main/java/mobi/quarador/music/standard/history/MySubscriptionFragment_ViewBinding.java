/*
 * ButterKnife binding that looks up seven views of the subscription detail layout and assigns them
 * to MySubscriptionFragment's fields. findRequiredViewAsType throws if a view is missing or has
 * the wrong class, naming the field in the message. No click listeners are attached, and unbind is
 * empty, so the fields keep their views.
 */
package mobi.quarador.music.standard.history;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import quarador.android.a883.R;

import butterknife.internal.Utils;

public final class MySubscriptionFragment_ViewBinding implements Unbinder {
  public MySubscriptionFragment_ViewBinding(MySubscriptionFragment target, View source) {
    target.tvSubscriptionPlanDetail = Utils.findRequiredViewAsType(source, R.id.tvSubscriptionPlanDetail, "field 'tvSubscriptionPlanDetail'", TextView.class);
    target.tvStatusDetail = Utils.findRequiredViewAsType(source, R.id.tvStatusDetail, "field 'tvStatusDetail'", TextView.class);
    // Typed as AppCompatImageView, so the layout view must be that class or a subclass.
    target.ivPaymentMethod = Utils.findRequiredViewAsType(source, R.id.ivPaymentMethod, "field 'ivPaymentMethod'", AppCompatImageView.class);
    target.tvPaymentMethodDetail = Utils.findRequiredViewAsType(source, R.id.tvPaymentMethodDetail, "field 'tvPaymentMethodDetail'", TextView.class);
    target.tvNextBillingDate = Utils.findRequiredViewAsType(source, R.id.tvNextBillingDate, "field 'tvNextBillingDate'", TextView.class);
    target.tvNextBillingDateDetail = Utils.findRequiredViewAsType(source, R.id.tvNextBillingDateDetail, "field 'tvNextBillingDateDetail'", TextView.class);
    target.tvRenew = Utils.findRequiredViewAsType(source, R.id.tvRenew, "field 'tvRenew'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
