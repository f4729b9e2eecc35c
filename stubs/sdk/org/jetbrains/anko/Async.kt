// Stand-in for Anko's async helpers (org.jetbrains.anko:anko-commons, not served on Maven Central):
// doAsync runs a task on a background thread, uiThread hands a result back to the main thread.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * The receiver of a doAsync task; it holds the object the task was started on only weakly, so a
 * finished screen is not kept alive by its background work.
 */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

internal object BackgroundExecutor {
    /**
     * This pool is unbounded and cached, whereas Anko's own executor is a scheduled pool sized
     * from the processor count.
     */
    val executor: ExecutorService = Executors.newCachedThreadPool()
    val mainHandler = Handler(Looper.getMainLooper())
}

/**
 * Runs f with the original receiver on the main thread, unless that receiver is gone; returns
 * whether f was run or posted.
 */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.getMainLooper() === Looper.myLooper()) {
        f(ref)
    } else {
        BackgroundExecutor.mainHandler.post { f(ref) }
    }
    return true
}

/**
 * Runs task in the background; a throwable goes to exceptionHandler when one is given.
 */
fun <T> T.doAsync(exceptionHandler: ((Throwable) -> Unit)? = null, task: AnkoAsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AnkoAsyncContext(WeakReference(this))
    return BackgroundExecutor.executor.submit<Unit> {
        try {
            context.task()
        } catch (thr: Throwable) {
            if (exceptionHandler == null) throw thr
            exceptionHandler(thr)
        }
    }
}
