/*
 * Wires the comment screen's views into its fields in ButterKnife style: the constructor looks up
 * each view by resource id under the given root and assigns it straight to the matching field of
 * the activity. All lookups run once, at construction, so the activity must have set its content
 * view before this binder is created. unbind is empty, so the fields keep their view references
 * after it is called.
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

public class CommentActivity_ViewBinding implements Unbinder
{
    /**
     * Each findRequired call throws IllegalStateException, naming the field string, when the id is
     * absent under source or the view is not of the requested class, so a layout change that
     * renames or retypes one of these views fails here instead of leaving a null field.
     */
    public CommentActivity_ViewBinding(CommentActivity target, View source)
    {
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'",FrameLayout.class);
        target.mainCoverLayout = Utils.findRequiredViewAsType(source, R.id.main_cover_layout, "field 'mainCoverLayout'",RelativeLayout.class);
        target.header = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'header'",ViewGroup.class);
        target.videoLayout = Utils.findRequiredViewAsType(source, R.id.comment_video_layout, "field 'videoLayout'",AspectRatioFrameLayout.class);
        target.zoomSwitch = Utils.findRequiredViewAsType(source, R.id.zoom_switch, "field 'zoomSwitch'",ImageView.class);
        // Bound as plain View with no type check, so any view type under this id is accepted.
        target.videoStub = Utils.findRequiredView(source, R.id.video_stub,"field 'videoStub'");
        target.rootViewLayout = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootViewLayout'",RelativeLayout.class);
        // This id comes from another package's R class instead of the app's own, so the layout's
        // progress bar must use that id.
        target.progressBar = Utils.findRequiredViewAsType(source, com.adcolony.adcolonysdk.R.id.progressBar, "field 'progressBar'",ProgressBar.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.comment_swipelayout,"field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recyclerview,"field 'recyclerView'", LoadMoreRecyclerView.class);
        target.vCommentFooter = Utils.findRequiredView(source, R.id.vCommentFooter,"field 'vCommentFooter'");
        target.vFooterInput = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'vFooterInput'",ConstraintLayout.class);
        target.ivMyStar = Utils.findRequiredViewAsType(source, R.id.boost_button,"field 'ivMyStar'", ImageView.class);
        target.tvMyStar = Utils.findRequiredViewAsType(source, R.id.comment_my_star_count, "field 'tvMyStar'",TextView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.comment_editText, "field 'editText'",EditText.class);
        target.torbetroButton = Utils.findRequiredViewAsType(source, R.id.torbetro_button, "field 'torbetroButton'",ImageView.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'",ImageView.class);
    }

    /**
     * Clears nothing; the activity's view fields stay set after unbinding.
     */
    @Override
    public void unbind()
    {
    }
}
