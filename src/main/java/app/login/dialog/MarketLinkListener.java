/*
 * Dialog button listener that closes the dialog and opens the app-store details page for a package
 * id, launched from the owning LoginDialog's context.
 */
package app.login.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class MarketLinkListener implements DialogInterface.OnClickListener {
  public final LoginDialog owner;
  public final String url;

  public MarketLinkListener(LoginDialog owner, String url) {
    this.owner = owner;
    this.url = url;
  }

  @Override public void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    Intent intent = new Intent("android.intent.action.VIEW");
    // The url field is treated as a package id, not as a full address.
    intent.setData(Uri.parse("market://details?id=" + this.url));
    this.owner.context.startActivity(intent);
  }
}
