/*
 * Looks up the three views ActionFragment needs in its inflated layout and assigns them to its
 * public fields; the no-data TextView comes from id tvNoRecord.
 */
package mobi.quarador.music.standard.mainView;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

import quarador.android.a883.R;

import butterknife.internal.Utils;

public class ActionFragment_ViewBinding implements Unbinder {
    /**
     * Utils.findRequiredViewAsType throws when a view is missing or has the wrong type. unbind
     * does nothing, so the fields keep these references.
     */
    public ActionFragment_ViewBinding(ActionFragment target, View source) {
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", HeaderAndFooterRecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoRecord, "field 'tvNoData'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
