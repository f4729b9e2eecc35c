/*
 * Shows a progress page for phone sign-in and starts the matching verification request as soon as
 * its view is built. onAttach requires the host context to implement OnProgressPageListener.
 * onCreateView reads the step, number and PIN from the arguments. Page 1 asks SignInManager to
 * verify the phone number, and page 2 asks it to verify the number with the entered PIN; each
 * request gets a callback that wraps this fragment.
 */
package app.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.boost.SignInManager;
import app.login.VerificationErrorCallback;
import app.login.VerificationSuccessCallback;

import quarador.android.a883.R;

public class PhoneLoginProgressFragment extends Fragment {

	public interface OnProgressPageListener {
		void setLoading(boolean flag);
		void onVerificationResult(boolean flag);
	}

	public int page;
	public String phoneNumber;
	public String pinCode;
	public OnProgressPageListener listener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		try {
			// Fails at attach time with a message naming the host, instead of a bare cast error
			// later.
			listener = (OnProgressPageListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement OnProgressPageListener");
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		timber.log.Timber.d("onCreateView", new Object[0]);
		View rootView = inflater.inflate(R.layout.phone_login_progress_fragment, container, false);

		Bundle data = this.getArguments();
		// Without arguments the fields keep their current values; on a new instance page is 0,
		// which matches no case below, so only the layout is shown.
		if (data != null) {
			this.page = data.getInt("page");
			this.phoneNumber = data.getString("e164");
			this.pinCode = data.getString("inputPinCode");
		}

		// Title
		TextView tvTitle = rootView.findViewById(R.id.tvTitle);
		switch (this.page) {
			case 1:
				tvTitle.setText(R.string.VerifyPhoneNumber);

				timber.log.Timber.d("verifyPhoneNumber - e164: " + phoneNumber, new Object[0]);
				SignInManager.getInstance().verifyPhoneNumber(phoneNumber, new VerificationSuccessCallback(this));
				break;

			case 2:
				tvTitle.setText(R.string.VerifyPhoneNumber);

				timber.log.Timber.d("verifyConfirmationCode - e164: " + phoneNumber, new Object[0]);
				SignInManager.getInstance().verifyConfirmationCode(phoneNumber, pinCode, new VerificationErrorCallback(this));
				break;
		}

		return rootView;
	}

}
