/*
 * Holds the views of one comment row and offers setters that format the time, show or hide the
 * small badge icon, reset the avatar, and toggle a "see more" link. The constructor looks up each
 * child view once and hides the reply, translate, boost and reply-layout sections, so rows built
 * here show only avatar, message and time. The "see more" click checks at click time which
 * activity hosts the row and calls that activity's loader.
 */
package app.dalbevia.callback;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.boost.ActionTabNames;
import app.official.config.OfficialImageHelper;

import quarador.android.a883.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import mobi.quarador.music.standard.CommentActivity;
import mobi.quarador.music.standard.CommentReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;

import org.joda.time.DateTime;

public class CommentItemHolder extends RecyclerView.ViewHolder
{
    public final ImageView iconView;
    public final View subIconView;

    public final ImageView torbetroView;
    public final TextView messageView;
    public final TextView timeView;
    /**
     * Taken from the application singleton when the holder is created, so that singleton must be
     * set up before any row is inflated.
     */
    public DisplayImageOptions options = SysApplication.instance.getAvatarOptions();
    public final View seeMoreView;
    public Context context;

    public CommentItemHolder(View itemView)
    {
        super(itemView);

        context = itemView.getContext();

        iconView = itemView.findViewById(R.id.comment_icon);
        subIconView = itemView.findViewById(R.id.sub_icon);

        torbetroView = itemView.findViewById(R.id.comment_torbetro);

        messageView = itemView.findViewById(R.id.comment_message);
        timeView = itemView.findViewById(R.id.comment_time);

        seeMoreView = itemView.findViewById(R.id.see_more_text);

        itemView.findViewById(R.id.comment_reply).setVisibility(View.GONE);
        itemView.findViewById(R.id.comment_reply_more).setVisibility(View.GONE);
        itemView.findViewById(R.id.comment_translate).setVisibility(View.GONE);
        itemView.findViewById(R.id.vBoostOptionLayout).setVisibility(View.GONE);
        itemView.findViewById(R.id.comment_reply_layout).setVisibility(View.GONE);

    }

    public void setTime(DateTime time) {
        // A null time leaves the field blank; otherwise the age is formatted against the current
        // clock, so the text keeps its value until setTime is called again.
        timeView.setText(time == null ? "" : ActionTabNames.formatTime(System.currentTimeMillis(), time.getMillis()));
    }

    public void setSubIconVisible(boolean visible) {
        subIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void clearIcon() {
        OfficialImageHelper.Companion.showCircularImage(context, iconView);
        // The badge is hidden along with the avatar reset, so a recycled row does not keep the
        // previous author's badge.
        subIconView.setVisibility(View.GONE);
    }

    public void setSeeMore(boolean visible) {
        if (visible) {
            seeMoreView.setVisibility(View.VISIBLE);
            seeMoreView.setOnClickListener(v -> {
                if (context instanceof CommentActivity) {
                    ((CommentActivity) context).loadMoreComments();
                }
                else if (context instanceof CommentReplyActivity) {
                    CommentReplyActivity replyActivity = ((CommentReplyActivity) context);
                    // Skips the request while the reply screen is already loading, so repeated
                    // taps do not start overlapping loads; the refresh spinner is turned on before
                    // the load begins.
                    if (replyActivity.loadingMore == false) {
                        replyActivity.mSwipeRefreshLayout.setRefreshing(true);
                        replyActivity.loadMoreData();
                    }
                }
            });
        }
        else {
            seeMoreView.setVisibility(View.GONE);
            seeMoreView.setOnClickListener(null);
        }
    }
}
