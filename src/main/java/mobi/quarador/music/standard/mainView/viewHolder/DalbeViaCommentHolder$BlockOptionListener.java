/*
 * Handles a tap on a comment row's block control by showing a two-button dialog whose buttons
 * carry two block reason labels. The static blockCommentAuthor helper then hides the row's delete
 * strip, shows the holder's progress dialog and asks FeedUtils to block the comment's author with
 * the chosen reason and delete that author's comments. A DalbeViaDeleteCallback built from this
 * listener and the comment receives the outcome.
 */
package mobi.quarador.music.standard.mainView.viewHolder;

import android.content.Context;
import android.view.View;

import app.boost.FeedUtils;
import app.dalbevia.adapter.DalbeViaCommentAdapter;
import app.dalbevia.callback.DalbeViaCommentCallback;
import app.dalbevia.callback.DalbeViaDeleteCallback;

import app.analytics.CommonHelper;

import quarador.android.a883.R;

import io.swagger.client.dalbevia.model.DalbeViaComment;

public class DalbeViaCommentHolder$BlockOptionListener implements View.OnClickListener {
    /**
     * Captured when bindClickListeners attaches the listener, so the dialog acts on the comment
     * that row showed at that moment.
     */
    public final DalbeViaCommentAdapter adapter;
    public final DalbeViaCommentHolder holder;
    public final DalbeViaComment comment;

    public DalbeViaCommentHolder$BlockOptionListener(DalbeViaCommentHolder holder, DalbeViaComment comment, DalbeViaCommentAdapter adapter) {
        this.holder = holder;
        this.comment = comment;
        this.adapter = adapter;
    }

    /**
     * The author id is read through comment.getUser().getMemberAppProfileId(), so the comment
     * passed in must carry a user with a profile id.
     */
    public static void blockCommentAuthor(DalbeViaCommentHolder$BlockOptionListener blockOptionListener, DalbeViaComment comment, String reason) {
        blockOptionListener.holder.hideDeleteOptions();
        DalbeViaCommentHolder.toggleProgress(blockOptionListener.holder, true);
        FeedUtils.blockUserAndDeleteComments(comment.getUser().getMemberAppProfileId().longValue(), reason, new DalbeViaDeleteCallback(blockOptionListener, comment));
    }

    @Override
    public void onClick(View view) {
        DalbeViaComment comment = this.comment;
        // Both reason labels are used as the dialog's button texts and are also handed to
        // DalbeViaCommentCallback together with this listener and the comment.
        String string = holder.context.getString(R.string.feed_block_spam);
        String string2 = holder.context.getString(R.string.feed_block_abusive);
        Context context = holder.context;
        CommonHelper.showTitledTwoButtonDialog(context, context.getString(R.string.feed_block_message), holder.context.getString(R.string.feed_block_description), string, string2, new DalbeViaCommentCallback(this, comment, string, string2)).show();
    }
}
