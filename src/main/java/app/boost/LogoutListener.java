/*
 * A shared, stateless listener for the Google sign-out task. On completion it rejects a null task
 * and writes a debug log.
 */
package app.boost;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import timber.log.Timber;

public final class LogoutListener implements OnCompleteListener<Void> {

    public static final LogoutListener INSTANCE = new LogoutListener();

    @Override
    public final void onComplete(Task<Void> it) {
        if(it == null)  throw new NullPointerException("it");
        Timber.d("doLogout - onComplete");
    }
}
