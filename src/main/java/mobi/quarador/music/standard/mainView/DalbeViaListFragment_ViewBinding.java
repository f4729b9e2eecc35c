/*
 * Binds DalbeViaListFragment's VideoRecyclerView from id list_view, its no-data text and its
 * refresh layout to the matching fields.
 */
package mobi.quarador.music.standard.mainView;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import quarador.android.a883.R;

import butterknife.internal.Utils;

import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;

public class DalbeViaListFragment_ViewBinding implements Unbinder {
    /**
     * Each lookup throws when the view is missing or of another type. unbind does nothing, so the
     * references remain.
     */
    public DalbeViaListFragment_ViewBinding(DalbeViaListFragment target, View source) {
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", VideoRecyclerView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.notzz_list_swipelayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
    }
}
