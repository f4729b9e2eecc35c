/*
 * Click handler that hides the bound comment holder's delete options whenever its view is tapped.
 */
package app.dalbevia.adapter;

import android.view.View;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;

public final class CommentClickListener implements View.OnClickListener {
    private final DalbeViaCommentHolder holder;

    @Override
    public final void onClick(View view) {
        this.holder.hideDeleteOptions();
    }

    public CommentClickListener(DalbeViaCommentHolder holder) {
        this.holder = holder;
    }
}
