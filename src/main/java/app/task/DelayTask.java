/*
 * Waits in the background for the given number of milliseconds, then calls the listener on the
 * main thread.
 */
package app.task;

import android.os.AsyncTask;

public class DelayTask extends AsyncTask<Integer, Void, Boolean> {
    public interface OnCompleteListener2 {
        public void onComplete();
    }

    public OnCompleteListener2 listener;

    public DelayTask(OnCompleteListener2 listener) {
        this.listener = listener;
    }

    @Override
    public Boolean doInBackground(Integer... params) {
        // With no argument the task returns false and the listener is not called.
        if (0 == params.length) {
            return false;
        }

        try {
            // An interrupt ends the wait early but still returns true, so the listener still
            // fires.
            Thread.sleep(params[0]);
        }
        catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        return true;
    }

    @Override
    public void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        // onPostExecute runs on the UI thread. The listener must not be null when the result is
        // true.
        if (result) {
            listener.onComplete();
        }
    }
}
