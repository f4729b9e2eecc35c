package app.listener.event;

/**
 * This class define different UI's action
 */
public enum UiEvent {

    /**
     * Constants are lower camel case, so any switch or lookup must match these exact names.
     */
    onClickNoCreditDialogYesButton, onIAPSuccess, onReleaseLongPress, onClick, onShowConfirmDialog, onShowNoCreditDialog, onCancel,onCallApiStart,onFail;

}
