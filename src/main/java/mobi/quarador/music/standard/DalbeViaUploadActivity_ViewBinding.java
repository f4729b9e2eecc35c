/*
 * Binds the header view and the page-name TextView into DalbeViaUploadActivity, which needs both
 * before onCreate sets the title and header visibility; a missing id throws.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import quarador.android.a883.R;

public class DalbeViaUploadActivity_ViewBinding implements Unbinder {
  public DalbeViaUploadActivity_ViewBinding(DalbeViaUploadActivity activity, View view) {
      activity.inHeader = Utils.findRequiredView(view, R.id.inHeader, "field 'inHeader'");
      activity.backpress_pagename = Utils.findRequiredViewAsType(view, R.id.backpress_pagename, "field 'backpress_pagename'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
