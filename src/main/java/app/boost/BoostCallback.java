/*
 * Handles the result of a credit purchase started by BoostManager2.startBoostPurchase. Success
 * reports onIAPSuccess, then either boosts or starts another purchase of the same size. Failure
 * reports onFail. A cancel reports onCancel, or shows a confirm dialog that can restart the
 * purchase through ConfirmCallback.
 */
package app.boost;

import android.app.Dialog;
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

/**
 * Boost IAP result callback.
 */
public class BoostCallback implements ResultListener {

    /**
     * Arguments of the original purchase. They are kept so that a boost or a repeated purchase
     * uses the same values, and ConfirmCallback reads them directly.
     */
    public final BoostManager2 boostManager;
    public final EventListener listener;
    public final int boostStar;
    public final SuperStarBean superStar;
    public final Context context;
    public final String message;

    public BoostCallback(BoostManager2 boostManager, EventListener listener, int boostStar, SuperStarBean superStar, Context context, String message) {
        this.boostManager = boostManager;
        this.listener = listener;
        this.boostStar = boostStar;
        this.superStar = superStar;
        this.context = context;
        this.message = message;
    }

    @Override
    public void onResult(ResultType resultType, HashMap<String, Object> backParamMap) {
        switch (resultType) {
            case onSuccess:
                if (listener != null) {
                    listener.onEvent(UiEvent.onIAPSuccess, null);
                }

                // If canAffordTenfold now accepts boostStar, the boost runs at once with no
                // confirm dialog. Otherwise another purchase starts, so purchases repeat until
                // credit suffices or one fails or is cancelled.
                if (FeedUtils.canAffordTenfold(boostStar)) {
                    boostManager.boostUser(superStar, boostStar, listener);
                } else {
                    boostManager.startBoostPurchase(context, superStar, boostStar, listener, message);
                }
                break;
            case onFail:
                if (listener != null) {
                    listener.onEvent(UiEvent.onFail, null);
                }
                break;
            case onCancel:
                // A null or empty message both count as empty here. confirmStopBoost passes null,
                // so a cancelled hold-to-boost purchase only reports onCancel.
                if (TextUtils.isEmpty(message)) {
                    if (listener != null) {
                        listener.onEvent(UiEvent.onCancel, null);
                    }
                } else {
                    CancelableCallback confirmCallback = new ConfirmCallback(this);
                    String title = context.getString(R.string.BoostDBConfirm);
                    Dialog dialog = CommonHelper.showConfirmDialogWithLabel(context, null, message, title, confirmCallback);
                    dialog.show();
                }
                break;
        }
    }

}
