/*
 * Undoes a comment cool down after the delay set by CoolDownManager.showCoolDown. A Timer thread
 * runs it, so the work is posted to the activity's UI thread. There it restores both icons to full
 * opacity, hides the owner's banner and drops the oldest recent message, which leaves the list
 * below maxMessages so the next burst check no longer sees it as full.
 */
package app.comment.cooldown;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import java.util.TimerTask;

public class CoolDownTask extends TimerTask {
    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                firstView.setAlpha(1.0f);
                secondView.setAlpha(1.0f);
                owner.coolDownLayout.setVisibility(View.GONE);
                try {
                    // The size check and the catch guard against the list having been emptied
                    // between the check and the remove.
                    if (owner.recentMessages != null && owner.recentMessages.size() > 0)
                        owner.recentMessages.remove(0);
                } catch (IndexOutOfBoundsException e) {
                    timber.log.Timber.d(e, "IndexOutOfBoundsException e = " , new Object[0]);
                }
            }
        });
    }

    public final CoolDownManager owner;
    public final Activity activity;
    public final ImageView firstView,secondView;

    public CoolDownTask(CoolDownManager owner, Activity activity,ImageView firstView, ImageView secondView) {
        this.owner = owner;
        this.activity = activity;
        this.firstView = firstView;
        this.secondView = secondView;
    }
}
