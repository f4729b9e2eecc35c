/*
 * Collects a six-character confirmation code from six boxes and hands it to the hosting activity.
 * Each box has its own watcher, which reports every change through onCodeInputChanged to switch
 * the Next button on or off. Codes read from the SMS arrive as SmsCodeEvent on the EventBus while
 * the page is started. They fill the boxes and are submitted without a tap. submitCode is the
 * single point that sends the code, and it sends nothing unless getCode has exactly six
 * characters.
 */
package mobi.quarador.music.standard.phoneLogin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.listeners.events.SmsCodeEvent;
import app.login.CodeFifthWatcher;
import app.login.CodeFirstWatcher;
import app.login.CodeFourthWatcher;
import app.login.CodeSecondWatcher;
import app.login.CodeSixthWatcher;
import app.login.CodeThirdWatcher;

import quarador.android.a883.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Code entry page: six one-digit boxes, filled by hand or from the retrieved SMS, and a link to
 * the page for a code that did not arrive.
 */
public class PhoneLoginConfirmationCodeFragment extends Fragment {

    public interface OnConfirmationCodePageListener {
        void onCodeSubmitted(String pinCode);
        void onDidNotGetCode();
    }

    /**
     * Set to the host activity in onAttach. It stays null until then, and submitCode and the
     * did-not-get-code link check for that.
     */
    public OnConfirmationCodePageListener listener;

    public EditText etConfirmationCode1;
    public EditText etConfirmationCode2;
    public EditText etConfirmationCode3;
    public EditText etConfirmationCode4;
    public EditText etConfirmationCode5;
    public EditText etConfirmationCode6;

    public TextView tvNext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement the interface. A failed cast is thrown again with a message
            // that names it.
            listener = (OnConfirmationCodePageListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnConfirmationCodePageListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        timber.log.Timber.d("onCreateView", new Object[0]);
        View view = inflater.inflate(R.layout.phone_login_confirmation_code_fragment, container, false);

        etConfirmationCode1 = view.findViewById(R.id.etConfirmationCode1);
        etConfirmationCode2 = view.findViewById(R.id.etConfirmationCode2);
        etConfirmationCode3 = view.findViewById(R.id.etConfirmationCode3);
        etConfirmationCode4 = view.findViewById(R.id.etConfirmationCode4);
        etConfirmationCode5 = view.findViewById(R.id.etConfirmationCode5);
        etConfirmationCode6 = view.findViewById(R.id.etConfirmationCode6);
        tvNext = view.findViewById(R.id.tvNext);

        // The arguments carry the number in E.164 form, put there by showConfirmationCodePage. It
        // is shown so the user can check where the code went.
        Bundle data = getArguments();
        if (data != null) {
            TextView tvPhoneNumber = view.findViewById(R.id.tvPhoneNumber);
            tvPhoneNumber.setText(data.getString("e164"));
        }

        // Each watcher is tied to one box position and receives this fragment to report back to.
        etConfirmationCode1.addTextChangedListener(new CodeFirstWatcher(this));
        etConfirmationCode2.addTextChangedListener(new CodeSecondWatcher(this));
        etConfirmationCode3.addTextChangedListener(new CodeThirdWatcher(this));
        etConfirmationCode4.addTextChangedListener(new CodeFourthWatcher(this));
        etConfirmationCode5.addTextChangedListener(new CodeFifthWatcher(this));
        etConfirmationCode6.addTextChangedListener(new CodeSixthWatcher(this));

        tvNext.setOnClickListener(v -> submitCode());
        view.findViewById(R.id.tvDidNotGetCode).setOnClickListener(v -> {
            if (listener != null) {
                listener.onDidNotGetCode();
            }
        });
        // Next starts disabled. It turns on only once the watchers see six characters.
        setNextButtonEnabled(false);
        etConfirmationCode1.requestFocus();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus register throws for a subscriber that is already registered, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // After onStop no SMS events reach this page, so a code arriving while it is stopped does
        // not fill the boxes.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** Fills the boxes with the digits read from the SMS and sends a complete code. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmsCodeEvent(SmsCodeEvent event) {
        EditText[] boxes = getCodeBoxes();
        // The loop stops at whichever is shorter. A four-digit event fills boxes 1 to 4 and leaves
        // 5 and 6 as they were. Each setText also fires that box's watcher, so the Next button
        // state is updated along the way.
        for (int i = 0; i < boxes.length && i < event.code.size(); i++) {
            boxes[i].setText(event.code.get(i));
        }
        // The code is submitted at once. If the boxes do not add up to six characters, submitCode
        // sends nothing and the user can finish by hand.
        submitCode();
    }

    /** Called by the box watchers after every change. */
    public static void onCodeInputChanged(PhoneLoginConfirmationCodeFragment p) {
        // The test counts characters over all boxes, not filled boxes. Example:
        // "1","2","3","4","5","" gives 5, so Next stays disabled.
        p.setNextButtonEnabled(p.getCode().length() == 6);
    }

    public final EditText[] getCodeBoxes() {
        // A new array each call, always in box order 1 to 6. This order sets both the digit order
        // in getCode and the fill order for SMS codes.
        return new EditText[]{etConfirmationCode1, etConfirmationCode2, etConfirmationCode3,
                etConfirmationCode4, etConfirmationCode5, etConfirmationCode6};
    }

    public final String getCode() {
        StringBuilder code = new StringBuilder();
        for (EditText box : getCodeBoxes()) {
            // Trimming keeps spaces out of the count and out of the submitted code.
            code.append(box.getText().toString().trim());
        }
        return code.toString();
    }

    public final void submitCode() {
        String code = getCode();
        // Without an attached listener, or with anything other than six characters, the submit is
        // dropped silently.
        if (listener != null && code.length() == 6) {
            listener.onCodeSubmitted(code);
        }
    }

    public final void setNextButtonEnabled(boolean enabled) {
        tvNext.setEnabled(enabled);
        // Enabled uses the primary color with white text. Disabled uses the transparent primary
        // with black text.
        if (enabled) {
            tvNext.setBackgroundColor(getResources().getColor(R.color.phone_login_primary_color));
            tvNext.setTextColor(getResources().getColor(R.color.white));
        } else {
            tvNext.setBackgroundColor(getResources().getColor(R.color.phone_login_transparent_primary_color));
            tvNext.setTextColor(getResources().getColor(R.color.black));
        }
    }
}
