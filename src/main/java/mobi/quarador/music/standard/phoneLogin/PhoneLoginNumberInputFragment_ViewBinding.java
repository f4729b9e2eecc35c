/*
 * Connects the country spinner, the number field and the next button of an inflated layout to a
 * PhoneLoginNumberInputFragment. Button clicks call clickNext, which itself still checks validity
 * and blocking. A missing id makes construction throw.
 */
package mobi.quarador.music.standard.phoneLogin;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quarador.android.a883.R;

import mobi.quarador.music.standard.util.extendobject.CustomSpinner;

public class PhoneLoginNumberInputFragment_ViewBinding implements Unbinder {

    public PhoneLoginNumberInputFragment_ViewBinding(final PhoneLoginNumberInputFragment target, View source) {
        View view;
        target.spFlag = Utils.findRequiredViewAsType(source, R.id.spFlag, "field 'spFlag'", CustomSpinner.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.etPhoneNumber, "field 'etPhoneNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'clickNext'");
        target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
        // Debouncing drops a rapid second tap, so clickNext is not called twice for one press.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickNext();
            }
        });
    }

    /**
     * Nothing is cleared, so the fragment's view fields stay set.
     */
    @Override
    public void unbind() {

    }
}
