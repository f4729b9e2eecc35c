/*
 * Binds a dialog answer to one fan post fixed at construction; only onConfirm acts, through the
 * activity's static callHidePost.
 */
package app.music.core.ui;

import app.boost.ConfirmDialogListener;
import app.model.FanFeed;

import mobi.quarador.music.standard.DalbeViaSingleActivity;

/**
 * Answer of the hide-post dialog: confirming hides the post, cancelling does nothing.
 */
public class HidePostListener implements ConfirmDialogListener {
    public final DalbeViaSingleActivity activity;
    public final FanFeed feed;

    public HidePostListener(DalbeViaSingleActivity activity, FanFeed feed) {
        this.activity = activity;
        this.feed = feed;
    }

    @Override
    public void onConfirm() {
        DalbeViaSingleActivity.callHidePost(activity, feed);
    }

    @Override
    public void onFailure() {
    }
}
