/*
 * Looks up each view of a boost-history row by id and assigns it to the matching BoostHolder
 * field. A missing required view makes the lookup fail instead of leaving the field null.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import quarador.android.a883.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BoostHolder_ViewBinding implements Unbinder {
  public BoostHolder_ViewBinding(final BoostHolder target, View source) {
    View view;
    // The whole row is the only click target, so a tap anywhere on it reaches the holder's onClick
    // through the debouncing listener.
    view = Utils.findRequiredView(source, R.id.item_row, "field 'itemRow' and method 'onClick'");
    target.itemRow = Utils.castView(view, R.id.item_row, "field 'itemRow'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivThumbnail = Utils.findRequiredViewAsType(source, R.id.ivThumbnail, "field 'ivThumbnail'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
