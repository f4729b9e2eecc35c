/*
 * Looks up each view of DalbeViaCommentActivity in the given source view by resource id and stores
 * it in the matching field of the target, so the activity can use those fields once the
 * constructor returns. All lookups run in the constructor in one fixed order. unbind has an empty
 * body, so the fields keep their views after it is called.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.refresh.LoadMoreRecyclerView;

import quarador.android.a883.R;

import butterknife.internal.Utils;

/**
 * Binds the views of DalbeViaCommentActivity by id from the source view.
 */
public class DalbeViaCommentActivity_ViewBinding implements Unbinder {
  /**
   * Every binding is required, and Butterknife's required lookups throw when no view has the id.
   * The source must therefore hold all seventeen ids before any of the target's fields are read.
   */
  public DalbeViaCommentActivity_ViewBinding(DalbeViaCommentActivity target,
      View source) {
    // Each lookup passes the field description as a label for that binding. The findRequiredViewAsType calls also
    // pass the type each view is cast to.
    target.rootLayout = Utils.findRequiredViewAsType(source,
        R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
    target.mainCoverLayout = Utils.findRequiredViewAsType(source,
        R.id.main_cover_layout, "field 'mainCoverLayout'", RelativeLayout.class);
    // header is cast only to ViewGroup, so any layout class placed at R.id.header_layout passes.
    target.header = Utils.findRequiredViewAsType(source,
        R.id.header_layout, "field 'header'", ViewGroup.class);
    target.videoLayout = Utils.findRequiredViewAsType(source,
        R.id.comment_video_layout, "field 'videoLayout'", AspectRatioFrameLayout.class);
    target.zoomSwitch = Utils.findRequiredViewAsType(source,
        R.id.zoom_switch, "field 'zoomSwitch'", ImageView.class);
    // videoStub and vCommentFooter use findRequiredView with no type, so they stay plain Views and
    // any view class at those ids is accepted.
    target.videoStub = Utils.findRequiredView(source,
        R.id.video_stub, "field 'videoStub'");
    target.rootViewLayout = Utils.findRequiredViewAsType(source,
        R.id.root_view, "field 'rootViewLayout'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source,
        R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source,
        R.id.comment_swipelayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source,
        R.id.comment_recyclerview, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.vCommentFooter = Utils.findRequiredView(source,
        R.id.vCommentFooter, "field 'vCommentFooter'");
    // Some ids differ from their field names; here R.id.comment_layout fills vFooterInput. The
    // label string names the field, not the id, so an error for a missing view points at the
    // field.
    target.vFooterInput = Utils.findRequiredViewAsType(source,
        R.id.comment_layout, "field 'vFooterInput'", ConstraintLayout.class);
    target.boostButton = Utils.findRequiredViewAsType(source,
        R.id.boost_button, "field 'boostButton'", ImageView.class);
    target.myStarCountView = Utils
        .findRequiredViewAsType(source, R.id.comment_my_star_count, "field 'myStarCountView'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source,
        R.id.comment_editText, "field 'editText'", EditText.class);
    target.torbetroButton = Utils
        .findRequiredViewAsType(source, R.id.torbetro_button, "field 'torbetroButton'", ImageView.class);
    target.sendButton = Utils.findRequiredViewAsType(source,
        R.id.send_button, "field 'sendButton'", ImageView.class);
  }

  /**
   * Nothing is cleared here: the target's fields still refer to their views after this call.
   */
  @Override
  public void unbind() {
  }
}
