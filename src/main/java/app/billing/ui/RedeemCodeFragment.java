/*
 * Fragment where the user enters a redemption code. onCreateView inflates the layout, applies
 * CodeInputTransformation to the input field and wires the confirm button. An empty code shows the
 * inline error. Otherwise the tap marks a submission in progress, shows the progress bar and calls
 * getBillByReceipt with a CouponCheckResultHandler wrapped in a CouponCheckCallback. That handler
 * later clears the flag, hides the progress bar and hands a valid coupon to the callback set by
 * the host. onStart logs a RedCodePV analytics event each time the fragment starts.
 */
package app.billing.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.api.ServiceManager;

import client.music.core.ui.boost.text.CodeInputTransformation;

import quarador.android.a883.R;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;

public final class RedeemCodeFragment extends Fragment {

  /**
   * Set by the host. If it stays null, a valid coupon is not passed on.
   */
  public BillCallback callback;
  public EditText codeInput;
  public TextView errorText;
  public ProgressBar progressBar;
  /**
   * True from the tap that starts a check until CouponCheckResultHandler receives the reply. While
   * it is true, further taps send no request.
   */
  public boolean submitting;
  public HashMap viewCache;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.redemption_code, container, false);

    View found = view.findViewById(R.id.etRedeemCode);
    this.codeInput = (EditText) found;
    EditText input = this.codeInput;
    input.setTransformationMethod(new CodeInputTransformation());
    found = view.findViewById(R.id.tvError);
    this.errorText = (TextView) found;
    // The progress bar id comes from a different generated R class than the other views in this
    // layout.
    found = view.findViewById(com.adcolony.adcolonysdk.R.id.progressBar);
    this.progressBar = (ProgressBar) found;
    found = view.findViewById(R.id.tvConfirm);
    found.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        EditText input = RedeemCodeFragment.this.codeInput;
        String code = input.getText().toString();
        // TextUtils.isEmpty is true only for null or zero length, so a code made only of spaces is
        // still submitted.
        if (TextUtils.isEmpty(code)) {
          RedeemCodeFragment.getErrorText(RedeemCodeFragment.this).setVisibility(View.VISIBLE);
        } else {
          RedeemCodeFragment.getErrorText(RedeemCodeFragment.this).setVisibility(View.GONE);
          RedeemCodeFragment fragment = RedeemCodeFragment.this;
          // Ignore taps while a coupon check is already running.
          if (!fragment.submitting) {
            // The flag is set before the request goes out, so a rapid second tap sees it and is
            // ignored.
            fragment.submitting = true;
            ProgressBar progress = fragment.progressBar;
            progress.setVisibility(View.VISIBLE);
            // The typed code is captured so the handler can log it and forward it with the bill.
            CouponCheckResultHandler callback = new CouponCheckResultHandler(fragment, code);

            ServiceManager.getInstance().getBillByReceipt(code, new CouponCheckCallback(callback));
          }
        }
      }
    });
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    HashMap cache = this.viewCache;
    if (cache != null) {
      cache.clear();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    SysApplication application = SysApplication.instance;
    application.getAnalyticsClient().logEvent("RedCodePV");
  }

  /**
   * Static accessor that the click listener and CouponCheckResultHandler use to toggle the inline
   * error text.
   */
  public static final TextView getErrorText(RedeemCodeFragment fragment) {
    return fragment.errorText;
  }
}
