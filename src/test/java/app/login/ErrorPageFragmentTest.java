/*
 * Builds ErrorPageFragment's view straight from onCreateView with the application's inflater,
 * without attaching the fragment to an activity, and checks that its try-again text comes from the
 * app's strings and that one click runs the listener exactly once.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quarador.android.a883.R;

@RunWith(RobolectricTestRunner.class)
public class ErrorPageFragmentTest {

    @Test
    public void tryAgainInflatesFromTheAppLayoutAndCallsRetry() {
        Context context = RuntimeEnvironment.getApplication();
        ErrorPageFragment fragment = new ErrorPageFragment();
        // A one-slot array, because a lambda cannot reassign a local int.
        int[] retries = {0};
        fragment.listener = () -> retries[0]++;

        View root = fragment.onCreateView(LayoutInflater.from(context), null, null);
        TextView tryAgain = root.findViewById(R.id.tvTryAgain);
        assertEquals(context.getString(R.string.try_again), tryAgain.getText().toString());

        assertTrue(tryAgain.performClick());
        assertEquals(1, retries[0]);
    }
}
