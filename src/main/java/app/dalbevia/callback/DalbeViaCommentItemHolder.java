/*
 * Holds the views of one comment row for the DalbeVia screens: it finds every child view once,
 * hides the reply, translate, boost and reply-layout sections, and exposes setters for avatar,
 * badge, time and a "see more" link. Avatars load asynchronously through the Universal Image
 * Loader using the application's avatar options. The "see more" click decides at click time
 * whether the hosting activity is the comment list or the reply screen and asks it for the next
 * page.
 */
package app.dalbevia.callback;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.boost.ActionTabNames;

import quarador.android.a883.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import mobi.quarador.music.standard.DalbeViaCommentActivity;
import mobi.quarador.music.standard.DalbeViaReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class DalbeViaCommentItemHolder extends RecyclerView.ViewHolder
{
    public final ImageView iconView;
    public final View subIconView;

    public final ImageView torbetroView;
    public final TextView messageView;
    public final TextView timeView;
    /**
     * Read from the application singleton at construction, so that singleton must be initialised
     * before rows are created.
     */
    public DisplayImageOptions options = SysApplication.instance.getAvatarOptions();
    public final View seeMoreView;
    public Context context;

    public DalbeViaCommentItemHolder(View itemView)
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

    public void loadIcon(String avatarUrl) {

        // Loading runs asynchronously; placeholder and failure images come from the shared avatar
        // options.
        ImageLoader.getInstance().displayImage(avatarUrl, this.iconView, options);
    }


    public void setSubIconVisible(boolean visible) {
        subIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void setTime(long time) {
        // time is in epoch milliseconds and is formatted against the current clock, so the text
        // does not update until setTime is called again.
        timeView.setText(ActionTabNames.formatTime(System.currentTimeMillis(), time));
    }

    public void setSeeMore(boolean visible) {
        if (visible) {
            seeMoreView.setVisibility(View.VISIBLE);
            seeMoreView.setOnClickListener(v -> {
                if (context instanceof DalbeViaCommentActivity) {
                    ((DalbeViaCommentActivity) context).loadMoreComments();
                }
                else if (context instanceof DalbeViaReplyActivity) {
                    DalbeViaReplyActivity replyActivity = ((DalbeViaReplyActivity) context);
                    // Loads only while the reply screen is not flagged as needing refresh; the
                    // spinner is turned on first so the user sees the load start.
                    if (replyActivity.needsRefresh == false) {
                        replyActivity.mSwipeRefreshLayout.setRefreshing(true);
                        replyActivity.loadMoreReplies();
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
