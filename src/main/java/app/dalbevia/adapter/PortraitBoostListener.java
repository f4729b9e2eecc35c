/*
 * Follows the boost flow that bindBoostOptions always attaches when feedType is 1, regardless of
 * top-star count or credit. It logs press and tap analytics events and opens and closes the
 * adapter's loading dialog. On progress it re-ranks the board through onBoostCompleted before
 * hiding the dialog.
 */
package app.dalbevia.adapter;

import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.model.SuperStarBean;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;

public class PortraitBoostListener implements EventListener {

    public final SuperStarBean item;
    public final StarBoardAdapter adapter;

    public PortraitBoostListener(StarBoardAdapter adapter, SuperStarBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onProgress(int current) {
        // The progress value is not used.
        StarBoardAdapter.onBoostCompleted(adapter, item);
        adapter.showLoading(false);
    }

    @Override
    public void onEvent(UiEvent event, HashMap<String, Object> param) {
        // Ordinals 7 and 3 show loading, 6 hides it, 8 hides it after redrawing the open boost row
        // when "isNoCredit" is present, and 2 only logs.
        switch (event.ordinal()) {
            case 7: {
                adapter.showLoading(true);
                break;
            }
            case 6: {
                adapter.showLoading(false);
                break;
            }
            case 8: {
                if (param != null && param.containsKey("isNoCredit")) {
                    adapter.notifyItemChanged(adapter.boostPosition);
                }
                adapter.showLoading(false);
                break;
            }
            case 3: {
                SysApplication.instance.getAnalyticsClient().logEvent("StarboardPortraitBoostMenuItemTap", param);
                adapter.showLoading(true);
                break;
            }
            case 2:
                SysApplication.instance.getAnalyticsClient().logEvent("StarboardPortraitBoostMenuItemPress", param);
                break;
        }
    }
}
