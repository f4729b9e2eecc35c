package mobi.quarador.music.standard.mainView;

import android.view.View;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import quarador.android.a883.R;

import butterknife.internal.Utils;

import mobi.quarador.music.standard.util.extendobject.VideoRecyclerView;

/**
 * Binds the fragment's list, progress bar and swipe-to-refresh views by id. The quoted field names
 * are only the labels findRequiredViewAsType is given for the fields being filled.
 */
public class NotzzFragment_ViewBinding implements Unbinder {
  public NotzzFragment_ViewBinding(NotzzFragment target, View source) {
    target.notzzListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'notzzListView'", VideoRecyclerView.class);
    target.notzzProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'notzzProgressBar'", ProgressBar.class);
    target.notzzSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.notzz_list_swipelayout, "field 'notzzSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
  }
}
