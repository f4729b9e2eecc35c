/*
 * Looks up each view of an activity row by id and assigns it to the matching ActionHolder field.
 * The thumbnail, the message text and the sender layout get debouncing click listeners that
 * forward to the holder's onClick, which tells them apart by view id. A missing required view
 * makes the lookup fail instead of leaving a field null.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import quarador.android.a883.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActionHolder_ViewBinding implements Unbinder {
  public ActionHolder_ViewBinding(final ActionHolder target, View source) {
    target.itemRow = Utils.findRequiredViewAsType(source, R.id.item_row, "field 'itemRow'", LinearLayout.class);
    target.fanIconView = Utils.findRequiredViewAsType(source, R.id.source_user_icon, "field 'fanIconView'", ImageView.class);
    target.subIconView = Utils.findRequiredViewAsType(source, R.id.source_user_sub_icon, "field 'subIconView'", ImageView.class);
    target.tvDebug = Utils.findRequiredViewAsType(source, R.id.tvDebug, "field 'tvDebug'", TextView.class);
    View view;
    // Each clickable view is found once, cast for its field, and then given its listener, so the
    // field and the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.event, "field 'eventTextView' and method 'onClick'");
    target.eventTextView = Utils.castView(view, R.id.event, "field 'eventTextView'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.notzz_thumbnail, "field 'notzzImageView' and method 'onClick'");
    target.notzzImageView = Utils.castView(view, R.id.notzz_thumbnail, "field 'notzzImageView'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The sender layout has a listener but no field, which is why its description names only the
    // method.
    view = Utils.findRequiredView(source, R.id.source_user_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
