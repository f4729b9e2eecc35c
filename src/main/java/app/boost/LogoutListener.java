package app.boost;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import u.a.a.d;

/**
 * Stateless listener for Google sign-out. It only logs completion, so one shared instance is
 * enough.
 */
public final class LogoutListener implements OnCompleteListener<Void> {

    public static final LogoutListener INSTANCE = new LogoutListener();

    @Override
    public final void onComplete(Task<Void> it) {
        if(it == null)  throw new NullPointerException("it");
        d.a("doLogout - onComplete");
    }
}
