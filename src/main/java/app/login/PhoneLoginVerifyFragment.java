/*
 * Shows the outcome page of phone verification and, one second after its view is built, tells the
 * host, which onAttach requires to implement OnErrorPageListener. The "page" argument picks the
 * title and the event: page 1 shows the code-sent text and then calls onCodeSent, while page 2
 * shows the verified text and then calls onVerified.
 */
package app.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import quarador.android.a883.R;

public class PhoneLoginVerifyFragment extends Fragment {

	public interface OnErrorPageListener {
		void onVerified();
		void onCodeSent();
	}

	public int page;
	public OnErrorPageListener listener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		try {
			listener = (OnErrorPageListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement OnErrorPageListener");
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		timber.log.Timber.d("onCreateView", new Object[0]);
		View rootView = inflater.inflate(R.layout.phone_login_verify_fragment, container, false);

		Bundle data = this.getArguments();
		if (data != null) {
			this.page = data.getInt("page");
		}

		// Title
		TextView tvTitle = rootView.findViewById(R.id.tvTitle);
		switch (this.page) {
			case 1:
				tvTitle.setText(R.string.VerifiCodeSent);

				// A Handler built with no Looper uses the thread running onCreateView, so the
				// callback runs there after 1000 ms; listener is checked when the callback runs,
				// not when it is posted.
				new Handler().postDelayed(() -> {
					if (listener != null) {
						listener.onCodeSent();
					}
				}, 1000);
				break;

			case 2:
				tvTitle.setText(R.string.AccountVerified);

				new Handler().postDelayed(() -> {
					if (listener != null) {
						listener.onVerified();
					}
				}, 1000);
				break;
		}

		return rootView;
	}

}
