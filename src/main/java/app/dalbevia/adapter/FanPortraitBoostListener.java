/*
 * Follows the boost flow that bindBoostOptions always attaches when feedType is not 1, whatever
 * the top-star count or credit. It logs press and tap analytics events and opens and closes the
 * adapter's loading dialog. On progress it re-ranks the board through onBoostCompleted before
 * hiding the dialog.
 */
package app.dalbevia.adapter;

import app.listener.event.EventListener;
import app.listener.event.UiEvent;
import app.model.SuperStarBean;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;

public class FanPortraitBoostListener implements EventListener {

    public final SuperStarBean item;
    public final StarBoardAdapter adapter;

    public FanPortraitBoostListener(StarBoardAdapter adapter, SuperStarBean item) {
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
            // Ordinal 2 only logs the press; the dialog is left as it is.
            case 2:
                SysApplication.instance.getAnalyticsClient().logEvent("FanStarboardPortraitBoostMenuItemPress", param);
                break;
            // Ordinals 7 and 3 both show loading; showLoading builds no second dialog while one
            // already exists.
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
                SysApplication.instance.getAnalyticsClient().logEvent("FanStarboardPortraitBoostMenuItemTap", param);
                adapter.showLoading(true);
                break;
            }
        }
    }
}
