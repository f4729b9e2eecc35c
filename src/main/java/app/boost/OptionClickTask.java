/*
 * Continues a boost option choice once it is confirmed. onComplete reports a click with option
 * "all", stores the request's user id on the controller and starts tutorialBoost for the request.
 * onCancel forwards a cancel event.
 */
package app.boost;

import app.analytics.EventParams;
import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.model.SuperStarBean;

public class OptionClickTask implements CancelableCallback {

    public final BoostManager2 controller;
    public final EventListener clickListener;
    public final SuperStarBean request;

    public OptionClickTask(BoostManager2 controller, EventListener clickListener, SuperStarBean request) {
        this.controller = controller;
        this.clickListener = clickListener;
        this.request = request;
    }

    @Override
    public void onComplete() {
        EventParams params = new EventParams();
        params.setOption("all");
        // clickListener is used here without a null check, unlike in onCancel, so it must be
        // non-null for completion.
        clickListener.onEvent(UiEvent.onClick, params);
        controller.userId = request.userId;
        controller.tutorialBoost(request, 1, clickListener);
    }

    @Override
    public void onCancel() {
        if (clickListener != null)
            clickListener.onEvent(UiEvent.onCancel, null);
    }
}
