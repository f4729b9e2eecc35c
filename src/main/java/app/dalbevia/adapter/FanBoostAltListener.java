/*
 * Follows a boost flow for a StarBoardAdapter row when feedType is not 1 and the boost tier credit
 * is above zero, as bindBoostOptions decides. It logs the fan tap event, drives the loading dialog
 * and re-ranks the board on progress.
 */
package app.dalbevia.adapter;

import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.model.SuperStarBean;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;

public class FanBoostAltListener implements EventListener {

    public final SuperStarBean item;
    public final StarBoardAdapter adapter;

    public FanBoostAltListener(StarBoardAdapter adapter, SuperStarBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onProgress(int current) {
        StarBoardAdapter.onBoostCompleted(adapter, item);
        adapter.showLoading(false);
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> param) {
        switch (event.ordinal()) {
            case 6: {
                adapter.showLoading(false);
                break;
            }
            case 8: {
                // The "isNoCredit" key only needs to be present; its value is never read. The row
                // at boostPosition is redrawn before loading hides.
                if (param != null && param.containsKey("isNoCredit")) {
                    adapter.notifyItemChanged(adapter.boostPosition);
                }
                adapter.showLoading(false);
                break;
            }
            case 3: {
                SysApplication.instance.getAnalyticsClient().logEvent("FanStarboardPortraitBoostMenuItemTap", param);
                adapter.showLoading(true);
                break;
            }
        }
    }
}
