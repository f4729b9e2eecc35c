/*
 * Empty fragment that only declares the marker interface PaymentMethodOption.
 */
package mobi.quarador.music.standard.stripe;

import androidx.fragment.app.Fragment;

public class StripeAddPaymentMethodFragment extends Fragment {

    public interface PaymentMethodOption {
    }
}
