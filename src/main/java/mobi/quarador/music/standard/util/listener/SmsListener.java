/*
 * Handles SMS Retriever broadcasts. On success it pulls up to six digits out of the message and
 * posts them as an SmsCodeEvent on the default EventBus. On timeout it logs, and shows a short
 * toast only while the application reports that it is syncing. Status codes other than success and
 * timeout are ignored.
 */
package mobi.quarador.music.standard.util.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.analytics.CommonHelper;
import app.listeners.events.SmsCodeEvent;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import quarador.android.a883.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class SmsListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            switch (status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS: {
                    // Get SMS message contents
                    String msg = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    // Subscribers get the digits as a list of one-character strings rather than as
                    // a single code string.
                    EventBus.getDefault().post(new SmsCodeEvent(getConfirmationCode(msg)));
                    break;
                }
                case CommonStatusCodes.TIMEOUT: {
                    // Waiting for SMS timed out
                    Timber.w("SmsListener - TIMEOUT", new Object[0]);

                    if (SysApplication.instance.isSyncing) {
                        CommonHelper.makeCustomToast(context,
                                context.getString(R.string.Oops) + " - TimeOut",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Removes every non-digit character, then keeps the first six digits in order, one per
     * element; e.g. "Code: 12-34 567" becomes "1234567" and then ["1","2","3","4","5","6"]. A
     * message with fewer digits yields a shorter list, and one with no digits yields an empty
     * list.
     */
    private List<String> getConfirmationCode(String message) {
        List<String> numList = new ArrayList<String>();

        // Get numbers from message
        String code = message.replaceAll("[\\D]", "");

        for (int i = 0; i < code.length(); i++) {
            // Once six digits are collected, the remaining iterations add nothing, so extra digits
            // later in the message are dropped.
            if (numList.size() < 6) {
                numList.add(code.substring(i, i + 1));
            }
        }
        Timber.d("getConfirmationCode" + " - digits: " + numList.size(),
                new Object[0]);
        return numList;
    }
}
