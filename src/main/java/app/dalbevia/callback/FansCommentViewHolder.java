/*
 * Row that switches between showing more and fewer fans on tap, and shows a comment time and a
 * star-user time. A tap while expanded collapses only when the callback reports not confirmed, and
 * a tap while collapsed calls onDismiss and expands again. Both time labels are shown only while
 * the application is syncing and the given text is not empty.
 */
package app.dalbevia.callback;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dalbevia.adapter.ActionCallback;

import quarador.android.a883.R;

import mobi.quarador.music.standard.application.SysApplication;

public class FansCommentViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Starts true; while true a tap tries to collapse, and setExpanded sets flag and label
     * together.
     */
    public boolean expanded = true;
    public final TextView toggleView;
    public final TextView timeView;
    public final TextView starTimeView;

    public FansCommentViewHolder(ActionCallback callback, View itemView)
    {
        super(itemView);

        this.toggleView = itemView.findViewById(R.id.tvButtonMessage);
        this.timeView = itemView.findViewById(R.id.tvCommentTime);
        this.starTimeView = itemView.findViewById(R.id.tvStarUserTime);
        itemView.setOnClickListener(v -> {
            if (expanded)
            {
                // When the callback reports confirmed, the tap is ignored and the row stays
                // expanded.
                if (callback.isConfirmed() == false) {
                    expanded = false;
                    toggleView.setText(R.string.comment_see_less_fans);
                }
            }
            else
            {
                callback.onDismiss();
                toggleView.setText(R.string.comment_see_more_fans);
                expanded = true;
            }

        });
    }

    public FansCommentViewHolder(ActionCallback callback, View itemView, boolean enable)
    {
        super(itemView);

        this.toggleView = itemView.findViewById(R.id.tvButtonMessage);
        this.timeView = itemView.findViewById(R.id.tvCommentTime);
        this.starTimeView = itemView.findViewById(R.id.tvStarUserTime);
        // With enable false no click listener is set, so taps do nothing and only setExpanded
        // changes the state.
        if (enable)
        {
            itemView.setOnClickListener(v -> {
                if (expanded)
                {
                    if (callback.isConfirmed() == false) {
                        expanded = false;
                        toggleView.setText(R.string.comment_see_less_fans);
                    }
                }
                else
                {
                    callback.onDismiss();
                    toggleView.setText(R.string.comment_see_more_fans);
                    expanded = true;
                }

            });
        }
    }

    public void setToggleVisible(boolean visible) {
        toggleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setExpanded(boolean value) {
        this.expanded = value;
        // true shows the "see more" text and false the "see less" text, the same pairing the tap
        // handler uses.
        toggleView.setText(value ? R.string.comment_see_more_fans : R.string.comment_see_less_fans);
    }

    public void setTime(String date) {
        // Hidden when not syncing or when date is null or empty; for example a null date while
        // syncing still hides the label.
        if (!SysApplication.instance.isSyncing() || TextUtils.isEmpty(date)) {
            timeView.setVisibility(View.GONE);
        }
        else  {
            timeView.setText(date);
            timeView.setVisibility(View.VISIBLE);
        }
    }

    public void setStarTime(String date) {
        if (!SysApplication.instance.isSyncing() || TextUtils.isEmpty(date)) {
            starTimeView.setVisibility(View.GONE);
        }
        else {
            starTimeView.setText(date);
            starTimeView.setVisibility(View.VISIBLE);
        }
    }



}
