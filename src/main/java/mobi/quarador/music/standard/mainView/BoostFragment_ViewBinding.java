/*
 * Looks up BoostFragment's recycler view, refresh layout and no-record text in its inflated layout
 * and assigns them to its public fields.
 */
package mobi.quarador.music.standard.mainView;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.takwolf.android.hfrecyclerview.HeaderAndFooterRecyclerView;

import quarador.android.a883.R;

import butterknife.internal.Utils;

public class BoostFragment_ViewBinding implements Unbinder {
    /**
     * Utils.findRequiredViewAsType throws when a view is missing or has the wrong type. unbind is
     * empty, so the references are never cleared.
     */
    public BoostFragment_ViewBinding(BoostFragment target, View source) {
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", HeaderAndFooterRecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tvNoRecord, "field 'tvNoRecord'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
