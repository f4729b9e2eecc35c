package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import quarador.android.a883.R;

import ui.debounce.b;
import ui.debounce.c;

/**
 * The whole row is clickable and forwards to BoostHolder.onClick. The other fields are plain view
 * lookups.
 */
public class BoostHolder_ViewBinding implements Unbinder {
  public BoostHolder_ViewBinding(final BoostHolder target, View source) {
    View view;
    view = c.a(source, R.id.item_row, "field 'itemRow' and method 'onClick'");
    target.itemRow = c.a(view, R.id.item_row, "field 'itemRow'", LinearLayout.class);
    view.setOnClickListener(new b() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    target.ivThumbnail = c.b(source, R.id.ivThumbnail, "field 'ivThumbnail'", ImageView.class);
    target.progressBar = c.b(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tvTitle = c.b(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTime = c.b(source, R.id.tvTime, "field 'tvTime'", TextView.class);
  }
}
