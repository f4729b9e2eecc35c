/*
 * Adapts an Android Handler into an RxJava Scheduler. Direct tasks and worker tasks are each
 * wrapped in a b_2 and posted as a Message whose callback is that wrapper, delayed by the given
 * time in milliseconds. The c flag makes those messages asynchronous. Workers tag their messages
 * with themselves as obj, so that dispose can remove all of them at once and later schedule calls
 * are refused.
 */
package m.d.z.a;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.plugins.RxJavaPlugins;

public final class b extends Scheduler {

    /**
     * b is the handler that receives every posted task, and c says whether posted messages are
     * marked asynchronous.
     */
    public final Handler b;
    public final boolean c;

    public b(Handler handler, boolean async) {
        this.b = handler;
        this.c = async;
    }

    @Override
    @SuppressLint("NewApi")
    public Disposable scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        if (run == null) throw new NullPointerException("run == null");
        if (unit == null) throw new NullPointerException("unit == null");

        // From here on, the task that gets scheduled is whatever RxJavaPlugins.onSchedule returned.
        run = RxJavaPlugins.onSchedule(run);

        // The wrapper is both the message callback and the returned Disposable, so disposing it
        // removes exactly this pending callback.
        b_2 scheduled = new b_2(b, run);
        Message message = Message.obtain(b, scheduled);
        if (c) {
            message.setAsynchronous(true);
        }
        // unit.toMillis truncates, so 1500 microseconds become a 1 ms delay, and a zero delay
        // queues the message at once.
        b.sendMessageDelayed(message, unit.toMillis(delay));
        return scheduled;
    }

    @Override
    public Scheduler.Worker createWorker() {
        // Each worker shares this scheduler's handler and async setting but keeps its own disposed
        // flag.
        return new a(b, c);
    }

    public static final class a extends Scheduler.Worker {
        public final Handler a_4;
        public final boolean b;

        /**
         * Set only by dispose. It is volatile so that threads calling schedule see the change.
         */
        public volatile boolean c;

        public a(Handler handler, boolean async) {
            this.a_4 = handler;
            this.b = async;
        }

        @Override
        @SuppressLint("NewApi")
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            if (run == null) throw new NullPointerException("run == null");
            if (unit == null) throw new NullPointerException("unit == null");

            // After disposal, nothing new reaches the handler.
            if (c) {
                return EmptyDisposable.INSTANCE;
            }

            run = RxJavaPlugins.onSchedule(run);

            b_2 scheduled = new b_2(a_4, run);

            Message message = Message.obtain(a_4, scheduled);
            message.obj = this; // Used as token for batch disposal of this worker's runnables.

            if (b) {
                message.setAsynchronous(true);
            }

            a_4.sendMessageDelayed(message, unit.toMillis(delay));

            // Re-check disposed state for removing in case we were racing a call to dispose().
            if (c) {
                a_4.removeCallbacks(scheduled);
                return EmptyDisposable.INSTANCE;
            }

            return scheduled;
        }

        @Override
        public void dispose() {
            c = true;
            // Removes every pending message whose obj is this worker, which covers each task
            // posted through schedule. scheduleDirect messages carry no obj and are not affected.
            a_4.removeCallbacksAndMessages(this /* token */);
        }

        @Override
        public boolean isDisposed() {
            return c;
        }
    }

    public static final class b_2 implements Runnable, Disposable {
        public final Handler a_4;
        public final Runnable b;

        public volatile boolean c; // Tracked solely for isDisposed().

        public b_2(Handler handler, Runnable task) {
            this.a_4 = handler;
            this.b = task;
        }

        @Override
        public void dispose() {
            // Removal only helps if the callback has not started yet. The flag is set afterwards
            // and only feeds isDisposed.
            a_4.removeCallbacks(this);
            c = true;
        }

        @Override
        public boolean isDisposed() {
            return c;
        }

        @Override
        public void run() {

            try {
                // run does not check c, so cancellation depends on the callback having been
                // removed from the queue.
                b.run();
            } catch (Throwable t) {
                // hand failures to the global error handler
                RxJavaPlugins.onError(t);
            }

        }
    }
}
