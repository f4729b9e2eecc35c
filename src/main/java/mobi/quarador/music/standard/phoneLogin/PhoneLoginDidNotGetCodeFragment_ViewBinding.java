/*
 * Connects views of an inflated layout to a PhoneLoginDidNotGetCodeFragment: each view is found by
 * id, two are stored in the fragment's fields, and clicks on all three go to the fragment's single
 * onClick, which has to tell them apart by the view it receives. Utils.findRequiredView throws
 * when an id is absent from the layout, naming the field or method in its message.
 */
package mobi.quarador.music.standard.phoneLogin;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import quarador.android.a883.R;

public class PhoneLoginDidNotGetCodeFragment_ViewBinding implements Unbinder {

    public PhoneLoginDidNotGetCodeFragment_ViewBinding(final PhoneLoginDidNotGetCodeFragment fragment, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.tvVerifyNumber, "field 'tvVerifyNumber' and method 'onClick'");
        fragment.tvVerifyNumber = Utils.castView(view, R.id.tvVerifyNumber, "field 'tvVerifyNumber'", TextView.class);
        // Debouncing drops a rapid repeat click, so one tap triggers onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSend, "field 'tvSend' and method 'onClick'");
        fragment.tvSend = Utils.castView(view, R.id.tvSend, "field 'tvSend'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
        // tvVoiceCall gets a click handler only; no fragment field holds it.
        view = Utils.findRequiredView(source, R.id.tvVoiceCall, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onClick(v);
            }
        });
    }

    /**
     * Empty, so the fragment keeps its view references after unbind.
     */
    @Override
    public void unbind() {

    }
}
