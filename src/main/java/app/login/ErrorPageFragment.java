package app.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import quarador.android.a883.R;

import timber.log.Timber;

/**
 * Shows a login error page whose "try again" button calls the host activity's onRetry.
 */
public class ErrorPageFragment extends Fragment {

    public OnErrorPageListener listener;

    /**
     * Implemented by the host activity to handle a retry from the error page.
     */
    public interface OnErrorPageListener {
        void onRetry();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception.
        try {
            // The host must implement OnErrorPageListener; any other host fails at attach time
            // with a message naming the interface.
            this.listener = (OnErrorPageListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnErrorPageListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("onCreateView");
        var root = inflater.inflate(R.layout.phone_login_error_fragment, container, false);
        TextView tvTryAgain = root.findViewById(R.id.tvTryAgain);
        tvTryAgain.setOnClickListener(v -> {
            // The listener is checked for null before onRetry is called.
            if (this.listener != null)
                this.listener.onRetry();
        });
        return root;
    }
}
