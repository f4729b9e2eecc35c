/*
 * Answers a confirm dialog by calling the activity's block-user routine for the same feed item. It
 * passes the second string on confirm and the first on failure.
 */
package app.listeners;

import app.boost.ConfirmDialogListener;
import app.model.FanFeed;

import mobi.quarador.music.standard.DalbeViaSingleActivity;

public class DalbeViaActionHandler implements ConfirmDialogListener {
    public final DalbeViaSingleActivity activity;
    public final FanFeed source;
    public final String firstArg;
    public final String secondArg;

    /**
     * Both strings are kept unchanged; which one reaches callBlockUser depends only on which
     * dialog callback fires.
     */
    public DalbeViaActionHandler(DalbeViaSingleActivity activity, FanFeed source, String firstArg, String secondArg) {
        this.activity = activity;
        this.source = source;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public void onConfirm() {
        DalbeViaSingleActivity.callBlockUser(this.activity, this.source, this.secondArg);
    }

    @Override
    public void onFailure() {
        DalbeViaSingleActivity.callBlockUser(this.activity, this.source, this.firstArg);
    }
}
