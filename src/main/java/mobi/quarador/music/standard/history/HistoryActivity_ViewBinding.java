/*
 * ButterKnife binding for HistoryActivity that finds tvTitle, ivMenu and ivBack in the source view
 * and assigns the first two to the activity's fields. Each view gets a debouncing click listener
 * that filters rapid repeat taps: the title and back icon both call the back handler, and the menu
 * icon opens the popup. findRequiredView throws if an id is absent, using the description string
 * in its message. unbind does nothing, so the references are not cleared.
 */
package mobi.quarador.music.standard.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import quarador.android.a883.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class HistoryActivity_ViewBinding implements Unbinder {
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.tvTitle, "field 'tvTitle' and method 'clickBack$app_a883Release'");
    target.tvTitle = Utils.castView(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack$app_a883Release();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMenu, "field 'ivMenu' and method 'clickMenu$app_a883Release'");
    target.ivMenu = Utils.castView(view, R.id.ivMenu, "field 'ivMenu'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMenu$app_a883Release();
      }
    });
    // The back icon only gets a listener; no field holds it.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'clickBack$app_a883Release'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack$app_a883Release();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
