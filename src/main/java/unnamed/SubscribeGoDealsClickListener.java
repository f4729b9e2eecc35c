/*
 * Handles taps on the go-deals subscription screen. The value is the SubscribeGoDealsActivity,
 * whose page and remainQuota fields shape the result. Id 0 logs a subscribe tap through the
 * activity, id 1 closes it, and id 2 shows a reminder dialog about remaining free posts, with a
 * singular or plural text that depends on the quota. Any other id throws.
 */
package unnamed;

import android.view.View;

import quarador.android.a883.R;

import java.util.Arrays;

import app.analytics.CommonHelper;
import app.analytics.EventParams;
import app.analytics2.AnalyticsManager;
import app.subscribe.GoDealsReminderHandler;

import mobi.quarador.music.standard.subscribe.SubscribeGoDealsActivity;

public final class SubscribeGoDealsClickListener implements View.OnClickListener {
    public final int id;
    public final Object value;

    public SubscribeGoDealsClickListener(int id, Object value) {
        this.id = id;
        this.value = value;
    }

    // id 0: subscribe tap, 1: close, 2: remaining free posts reminder
    @Override
    public final void onClick(View view) {
        int id = this.id;
        if (id == 0) {
            EventParams eventParams = new EventParams();
            // The "postleft" count is added only on pages 1 and 2, and other pages log the event
            // without it.
            if (((SubscribeGoDealsActivity) this.value).page == 1 || ((SubscribeGoDealsActivity) this.value).page == 2) {
                eventParams.put("postleft", ((SubscribeGoDealsActivity) this.value).remainQuota);
            }
            SubscribeGoDealsActivity subscribeGoDealsActivity = (SubscribeGoDealsActivity) this.value;
            // "Channel" is filled with AnalyticsManager.currentUserId, read when the tap happens.
            eventParams.setProperty("Channel", AnalyticsManager.currentUserId);
            subscribeGoDealsActivity.trackEvent("GoDealsSubsNowTap", eventParams);
        } else if (id == 1) {
            ((SubscribeGoDealsActivity) this.value).finish();
        } else if (id == 2) {
            String format;
            // Only a quota above 1 uses the plural string, so 3 picks the Mul text while 1, 0 or a
            // negative quota picks the singular one.
            if (((SubscribeGoDealsActivity) this.value).remainQuota > 1) {
                String string2 = ((SubscribeGoDealsActivity) this.value).getResources().getString(R.string.SuperfanNFreePostAlertMul);
                // Arrays.copyOf with length 1 returns the same single argument, the quota turned
                // into a String.
                format = String.format(string2, Arrays.copyOf(new Object[]{String.valueOf(((SubscribeGoDealsActivity) this.value).remainQuota)}, 1));
            } else {
                String string = ((SubscribeGoDealsActivity) this.value).getResources().getString(R.string.SuperfanNFreePostAlert);
                format = String.format(string, Arrays.copyOf(new Object[]{String.valueOf(((SubscribeGoDealsActivity) this.value).remainQuota)}, 1));
            }
            // The dialog has an empty title and two buttons, remind-me-later and yes, and
            // GoDealsReminderHandler gets the activity to act on the choice.
            CommonHelper.showTitledTwoButtonDialog(((SubscribeGoDealsActivity) this.value), "", format, ((SubscribeGoDealsActivity) this.value).getResources().getString(R.string.SuperfanDalbeViaRemindMeLater), ((SubscribeGoDealsActivity) this.value).getResources().getString(R.string.upload_dialog_button_yes), new GoDealsReminderHandler((SubscribeGoDealsActivity) this.value)).show();
        } else {
            // Unknown ids end in a NullPointerException.
            throw null;
        }
    }
}
