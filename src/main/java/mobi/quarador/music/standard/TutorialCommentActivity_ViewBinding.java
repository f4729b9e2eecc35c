/*
 * Binds the comment screen's views to fields of a TutorialCommentActivity inside the constructor.
 * Each id is looked up in the source view, cast to the field's declared type and assigned to the
 * target's non-private field. No click listeners are attached, so the activity has to do any
 * interaction wiring itself.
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
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.refresh.LoadMoreRecyclerView;

import quarador.android.a883.R;

public class TutorialCommentActivity_ViewBinding implements Unbinder {
  /**
   * The target is not final here because no listener captures it. A missing or wrongly typed view
   * throws at its own line and leaves every later field unassigned.
   */
  public TutorialCommentActivity_ViewBinding(TutorialCommentActivity target, View source) {
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
    target.mainCoverLayout = Utils.findRequiredViewAsType(source, R.id.main_cover_layout, "field 'mainCoverLayout'", RelativeLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'header'", ViewGroup.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.comment_video_layout, "field 'videoLayout'", AspectRatioFrameLayout.class);
    target.zoomSwitch = Utils.findRequiredViewAsType(source, R.id.zoom_switch, "field 'zoomSwitch'", ImageView.class);
    // videoStub is kept as a plain View, so the layout may use any view class for it.
    target.videoStub = Utils.findRequiredView(source, R.id.video_stub, "field 'videoStub'");
    target.rootViewLayout = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootViewLayout'", RelativeLayout.class);
    // This id is read from another package's R class rather than the app's own R, so the layout
    // must contain a view carrying that id.
    target.progressBar = Utils.findRequiredViewAsType(source, com.adcolony.adcolonysdk.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.comment_swipelayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recyclerview, "field 'recyclerView'", LoadMoreRecyclerView.class);
    target.vCommentFooter = Utils.findRequiredView(source, R.id.vCommentFooter, "field 'vCommentFooter'");
    // The input bar is stored as vFooterInput but uses the same comment_layout id that the
    // tutorial screen binds to commentLayout.
    target.vFooterInput = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'vFooterInput'", ConstraintLayout.class);
    target.boostButton = Utils.findRequiredViewAsType(source, R.id.boost_button, "field 'boostButton'", ImageView.class);
    target.myStarCountView = Utils.findRequiredViewAsType(source, R.id.comment_my_star_count, "field 'myStarCountView'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.comment_editText, "field 'editText'", EditText.class);
    target.torbetroButton = Utils.findRequiredViewAsType(source, R.id.torbetro_button, "field 'torbetroButton'", ImageView.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'", ImageView.class);
    target.tvHeaderStars = Utils.findRequiredViewAsType(source, R.id.tvHeaderStars, "field 'tvHeaderStars'", TextView.class);
  }

  /**
   * Does nothing, so the fields keep their bound views after it is called.
   */
  @Override
  public void unbind() {
  }
}
