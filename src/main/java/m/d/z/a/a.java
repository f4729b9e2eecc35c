package m.d.z.a;

import android.os.Handler;
import android.os.Looper;

import h.x.v;

import java.util.concurrent.Callable;

import m.d.b0.n_2;
import m.d.t_2;

// Provides the scheduler that runs work on the Android main thread.
public final class a {

    /**
     * Resolved once when this class loads; every later call reads this same value.
     */
    public static final t_2 a_4;

     static {

        Callable<t_2> c;
        c = () -> b.a;

        t_2 scheduler;

        // When the hook v.d is set, it receives the Callable and decides which scheduler is used.
        // Otherwise the Callable runs directly. Both paths reject a null result.
        n_2 f = v.d;
        if (f == null) {
            try {
                scheduler = c.call();

                if (scheduler == null) {
                    throw new NullPointerException("Scheduler Callable returned null");
                }
            } catch (Throwable ex) {
                // v.a rethrows the failure
                v.a(ex);
                // Ends this path for the compiler, so scheduler counts as assigned in every path
                // that reaches a_4.
                throw null;
            }

        } else {
            scheduler = (t_2) v.a(f, c);

            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        }
         a_4 = scheduler;
    }

    public static t_2 a() {

        t_2 scheduler = a_4;
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        // Each call goes through the hook v.e_3 when it is set, so the result can differ from a_4.
        n_2 f = v.e_3;
        if (f == null) {
            return scheduler;
        }
        return (t_2) v.a(f, scheduler);

    }

    /**
     * The main-looper Handler is built when this holder is first touched, which is during a's
     * static initializer.
     */
    public static final class b {
        public static final t_2 a = new m.d.z.a.b(new Handler(Looper.getMainLooper()), false);
    }
}
