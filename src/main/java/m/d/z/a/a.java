package m.d.z.a;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.android.plugins.RxAndroidPlugins;

import java.util.concurrent.Callable;

// Provides the scheduler that runs work on the Android main thread.
public final class a {

    /**
     * Resolved once when this class loads; every later call reads this same value.
     */
    public static final Scheduler a_4;

     static {

        Callable<Scheduler> c;
        c = () -> b.a;

        Scheduler scheduler;

        // When the init hook is set, it receives the Callable and decides which scheduler is used.
        // Otherwise the Callable runs directly. Both paths reject a null result.
        scheduler = RxAndroidPlugins.initMainThreadScheduler(c);
         a_4 = scheduler;
    }

    public static Scheduler a() {

        Scheduler scheduler = a_4;
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        // Each call goes through the main-thread hook when it is set, so the result can differ
        // from a_4.
        return RxAndroidPlugins.onMainThreadScheduler(scheduler);

    }

    /**
     * The main-looper Handler is built when this holder is first touched, which is during a's
     * static initializer.
     */
    public static final class b {
        public static final Scheduler a = new m.d.z.a.b(new Handler(Looper.getMainLooper()), false);
    }
}
