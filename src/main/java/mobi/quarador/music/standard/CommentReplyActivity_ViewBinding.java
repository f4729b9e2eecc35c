/*
 * Binds the reply screen's views to its activity's fields by id when the binder is constructed,
 * following the same lookup pattern as the comment screen. Each lookup fails with
 * IllegalStateException if the view is missing or of the wrong class, and unbind leaves every
 * field set.
 */
package mobi.quarador.music.standard;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.refresh.LoadMoreRecyclerView;

import quarador.android.a883.R;

import butterknife.internal.Utils;

public class CommentReplyActivity_ViewBinding implements Unbinder
{
    public CommentReplyActivity_ViewBinding(CommentReplyActivity target, View source)
    {
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'",FrameLayout.class);
        target.mainCoverLayout = Utils.findRequiredViewAsType(source, R.id.main_cover_layout, "field 'mainCoverLayout'",RelativeLayout.class);
        // The id is taken from another package's R class, not the app's own.
        target.progressBar = Utils.findRequiredViewAsType(source, com.adcolony.adcolonysdk.R.id.progressBar, "field 'progressBar'",ProgressBar.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.comment_swipelayout,"field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.comment_recyclerview,"field 'recyclerView'", LoadMoreRecyclerView.class);
        // The view under vCommentFooter is stored as commentEditLayout and must be a LinearLayout
        // in this screen's layout, or the cast check throws.
        target.commentEditLayout = Utils.findRequiredViewAsType(source, R.id.vCommentFooter,"field 'commentEditLayout'", LinearLayout.class);
        target.ivMyStar = Utils.findRequiredViewAsType(source, R.id.boost_button,"field 'ivMyStar'", ImageView.class);
        target.tvMyStar = Utils.findRequiredViewAsType(source, R.id.comment_my_star_count,"field 'tvMyStar'", TextView.class);
        target.torbetroButton = Utils.findRequiredViewAsType(source, R.id.torbetro_button, "field 'torbetroButton'",ImageView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.comment_editText, "field 'editText'",EditText.class);
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'sendButton'",ImageView.class);
        target.vFooterInput = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'vFooterInput'",ConstraintLayout.class);
    }

    /**
     * Empty, so bound view references are not released here.
     */
    @Override
    public void unbind()
    {
    }
}
