/*
 * ButterKnife binding that fills the adapter row holder's icon, name and trophy fields from the
 * row view, throwing if any id is missing or mistyped.
 */
package mobi.quarador.music.standard.jalnenia;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import quarador.android.a883.R;

import butterknife.internal.Utils;

public class JalneNiaAdapter$ViewHolder_ViewBinding implements Unbinder {
  public JalneNiaAdapter$ViewHolder_ViewBinding(JalneNiaAdapter.ViewHolder target,
      View source) {
    target.icon = Utils.findRequiredViewAsType(source,
        R.id.fan_icon_imageView, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source,
        R.id.fan_nickname_textView, "field 'name'", TextView.class);
    target.trophy = Utils.findRequiredViewAsType(source,
        R.id.fan_trophy, "field 'trophy'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
