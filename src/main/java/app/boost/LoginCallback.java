/*
 * Callback contract for a purchase flow. Subclasses must handle failure, result and cancellation.
 * The list, bean, ready and reset hooks do nothing unless they are overridden.
 */
package app.boost;

import lib.store.client.api.StorePurchase;
import app.core.base.feature.products.PurchaseBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class LoginCallback {

  public abstract void onFailure(@NotNull ErrorMessageFormatter.ErrorReason reason, @NotNull
      String text);

  public void requireList(@NotNull List<? extends PurchaseBean> list) {
  }

  public void onReady() {
  }

  public void onReset() {
  }

  public void requireBean(@NotNull PurchaseBean bean) {
  }

  public abstract void onResult(boolean success, @NotNull StorePurchase purchase);

  public abstract void onCancel();
}
