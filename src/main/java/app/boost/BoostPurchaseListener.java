/*
 * Handles an in-app purchase result for a pending boost, holding the manager, listener, star
 * count, post, context and message it needs. Success reports onIAPSuccess and then boosts if
 * affordable or buys again. Failure reports onFail. Cancel either reports onCancel or, when a
 * message is set, shows a confirm dialog whose BoostConfirmCallback restarts the purchase.
 */
package app.boost;

import android.content.Context;
import android.text.TextUtils;

import app.analytics.CommonHelper;
import app.listener.event.EventListener;
import app.listener.event.ResultListener;
import app.listener.event.ResultType;
import app.listener.event.UiEvent;
import app.model.SuperStarBean;

import quarador.android.a883.R;

import java.util.HashMap;

public class BoostPurchaseListener implements ResultListener {
    public final BoostManager manager;
    public final EventListener listener;
    public final int count;
    public final SuperStarBean post;
    public final Context context;
    public final String message;

    public BoostPurchaseListener(BoostManager manager, EventListener listener, int count, SuperStarBean post, Context context, String message) {
        this.manager = manager;
        this.listener = listener;
        this.count = count;
        this.post = post;
        this.context = context;
        this.message = message;
    }

    @Override
    public void onResult(ResultType result,
                         HashMap<String, Object> data) {

        switch (result) {

            case onFail:
                if (listener != null) {
                    listener.onEvent(UiEvent.onFail, null);
                }
                break;

            case onCancel:
                // Without a message there is no retry dialog, so the cancel goes straight to the
                // listener.
                if (TextUtils.isEmpty(message)) {
                    if (listener != null) {
                        listener.onEvent(UiEvent.onCancel, null);
                    }
                } else {
                    CommonHelper.showConfirmDialogWithLabel(context, null,
                            message, context.getString(R.string.BoostDBConfirm), new BoostConfirmCallback(this)).
                            show();
                }
                break;


            case onSuccess:
                // 买成功后

                if (listener != null) {
                    listener.onEvent(UiEvent.onIAPSuccess, null);
                }
                // The balance is checked again after buying; if still short, the same count × 10
                // credits is requested again, e.g. 230 credits for 23 stars.
                if (FeedUtils.canAffordTenfold(count)) {
                    manager.callBoostApi(post, count, listener);
                } else {
                    manager.purchaseAndBoost(context, post, count, listener, message);
                }
                break;
        }
    }
}
