/*
 * Dialog button listener that only dismisses the dialog; the LoginDialog argument is ignored.
 */
package app.login.dialog;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
  public DismissListener(LoginDialog loginDialog) {
  }

  @Override public void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
  }
}
