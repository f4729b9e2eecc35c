/*
 * Fills eleven view fields of the reply activity from its layout by id, with no click listeners.
 * Each lookup checks that the id exists and that the view has the expected type, and it throws
 * otherwise.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.refresh.LoadMoreRecyclerView;

import quarador.android.a883.R;

public class DalbeViaReplyActivity_ViewBinding implements Unbinder {
  /**
   * Lookups run in this order, so the first missing or mistyped id throws and leaves the fields
   * after it unset.
   */
  public DalbeViaReplyActivity_ViewBinding(DalbeViaReplyActivity target, View source) {
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
    target.mainCoverLayout = Utils.findRequiredViewAsType(source, R.id.main_cover_layout, "field 'mainCoverLayout'", RelativeLayout.class);
    // The refresh layout and the list are separate fields, so the activity can drive refreshing
    // and loading more separately.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.comment_swipelayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recyclerview, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.commentEditLayout = Utils.findRequiredViewAsType(source, R.id.vCommentFooter, "field 'commentEditLayout'", LinearLayout.class);
    target.boostButton = Utils.findRequiredViewAsType(source, R.id.boost_button, "field 'boostButton'", ImageView.class);
    target.myStarCountView = Utils.findRequiredViewAsType(source, R.id.comment_my_star_count, "field 'myStarCountView'", TextView.class);
    target.torbetroButton = Utils.findRequiredViewAsType(source, R.id.torbetro_button, "field 'torbetroButton'", ImageView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.comment_editText, "field 'editText'", EditText.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", ImageView.class);
    target.vFooterInput = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'vFooterInput'", ConstraintLayout.class);
  }

  /**
   * Does nothing; the activity keeps every bound field after unbinding.
   */
  @Override
  public void unbind() {
  }
}
