/*
 * Receives the result of a translation request for a comment. On a JSON result it stores the
 * returned text as the content's article, applies the translation toggle to the row at once, and
 * rebinds the translate link so each later tap runs the same toggle with the same arguments. In
 * every outcome the translate link is shown again and its progress bar hidden.
 */
package app.dalbevia.callback;

import android.view.View;
import android.widget.EditText;

import app.analytics.EventParams;
import app.api.ApiCallback;

import io.swagger.client.dalbevia.model.DalbeViaContent;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;

import org.json.JSONObject;

public class DalbeViaTranslateCallback implements ApiCallback {
    public final DalbeViaCommentHolder holder;
    public final DalbeViaContent content;
    public final String text;
    public final EditText editText;
    public final View.OnClickListener clickListener;
    public final long commentId;
    public final String replyText;
    public final EventParams callback;

    public DalbeViaTranslateCallback(DalbeViaCommentHolder holder,
                                    DalbeViaContent content,
                                    String text,
                                    EditText editText,
                                    View.OnClickListener clickListener,
                                    long commentId,
                                    String replyText,
                                    EventParams callback
    )
    {
        this.holder = holder;
        this.content = content;
        this.text = text;
        this.editText = editText;
        this.clickListener = clickListener;
        this.commentId = commentId;
        this.replyText = replyText;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object returnValue) {
        // Non-JSON successes are handled like errors: nothing is stored and the previous click
        // listener stays.
        if (returnValue instanceof JSONObject) {
            // The whole JSON object is stored in its string form, not a single field from it.
            content.setArticle(returnValue.toString());
            DalbeViaCommentHolder.applyTranslationToggle(holder, content, text, editText, clickListener,
                    commentId, replyText, callback);
            this.holder.translateTextView.setOnClickListener(v -> DalbeViaCommentHolder.applyTranslationToggle(holder, content, text, editText, clickListener,
                    commentId, replyText, callback));
        }
        // Runs after the toggle setup, so the link reappears with its new listener already
        // attached.
        this.holder.translateTextView.setVisibility(View.VISIBLE);
        this.holder.pbTranslate.setVisibility(View.GONE);
    }

    @Override
    public void onError(Object returnValue) {
        this.holder.translateTextView.setVisibility(View.VISIBLE);
        this.holder.pbTranslate.setVisibility(View.GONE);
    }
}
