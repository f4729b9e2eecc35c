/*
 * Implementations must supply both methods, since the interface gives neither a default body.
 */
package app.boost;

/**
 * The answer to a two-button dialog (CommonHelper.showTitledTwoButtonDialog): onConfirm for OK,
 * onFailure for cancel.
 */
public interface ConfirmDialogListener {

    public void onConfirm();

    public void onFailure();

}
