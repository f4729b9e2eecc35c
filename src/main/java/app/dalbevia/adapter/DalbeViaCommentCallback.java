/*
 * Listener for one comment row of DalbeViaCommentAdapter that keeps that row's comment and adapter
 * position. onEvent shows or hides the activity's progress indicator depending on the event.
 * onProgress updates the star count and, if the activity returns a super star, opens super-star
 * options on the row's views.
 */
package app.dalbevia.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.event.UiEvent;
import app.model.SuperStarBean;

import java.util.HashMap;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaCommentHolder;

public class DalbeViaCommentCallback implements app.listener.event.EventListener {

    public final SuperStarBean commentLink;
    public final DalbeViaCommentAdapter parentAdapter;
    public final int position;

    public DalbeViaCommentCallback(DalbeViaCommentAdapter parentAdapter, final SuperStarBean commentLink, final int position) {
        this.parentAdapter = parentAdapter;
        this.commentLink = commentLink;
        this.position = position;
    }

    @Override
    public void onEvent(UiEvent uiEvent, HashMap<String, Object> hashMap) {
        // events are matched by their position in UiEvent
        switch (uiEvent.ordinal()) {
            case 6:
                parentAdapter.activity.showProgress(false);
                break;
            case 8:
                // Only the presence of the key matters, not its value.
                if (hashMap != null && hashMap.containsKey("isNoCredit"))
                    parentAdapter.notifyDataSetChanged();
                parentAdapter.activity.showProgress(false);
                break;
            case 7:
                parentAdapter.activity.showProgress(true);
                break;
        }
    }

    @Override
    public void onProgress(int percentage) {
        // The footer count is updated first; getMySuperStar below then reconciles it with the
        // feed's count.
        parentAdapter.activity.updateMyStarCount(commentLink.superstarCount);
        parentAdapter.activity.showProgress(false);

        final int position = this.position;
        SuperStarBean superStar = parentAdapter.activity.getMySuperStar();
        if (superStar != null) {
            View superStarOptionLayout = null, commentLayout = null;
            // If the row is not on screen, both layouts stay null when passed to showSuperOptions.
            RecyclerView.ViewHolder holder = parentAdapter.recyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof DalbeViaCommentHolder) {
                DalbeViaCommentHolder commentHolder = ((DalbeViaCommentHolder) holder);
                superStarOptionLayout = commentHolder.superStarOptionLayout;
                commentLayout = commentHolder.commentLayout;
            }
            parentAdapter.showSuperOptions(superStarOptionLayout, commentLayout, superStar);
            // The media manager's last post id is reset only after the options are shown.
            SysApplication.instance.getMediaManager().resetLastPostId();
        }

    }
}
