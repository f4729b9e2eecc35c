/*
 * Table indexed by BillingBillStatus ordinal that gives the case number for each listed status. It
 * is filled once, when the class loads.
 */
package app.history.subscription;

import io.swagger.client.billing.model.BillingBillStatus;

// Maps each bill status to its case index for switches over BillingBillStatus
public
final class BillingStatusOrdinals
{
  /**
   * Sized to the enum's value count; any status not assigned below keeps 0, which matches none of
   * cases 1 to 7.
   */
  public static final int[] $SwitchMap$io$swagger$client$billing$model$BillingBillStatus = new int[BillingBillStatus.values().length];

  static {
    $SwitchMap$io$swagger$client$billing$model$BillingBillStatus[BillingBillStatus.CREATED.ordinal()] = 1;
    $SwitchMap$io$swagger$client$billing$model$BillingBillStatus[BillingBillStatus.ACTIVE.ordinal()] = 2;
    $SwitchMap$io$swagger$client$billing$model$BillingBillStatus[BillingBillStatus.PENDING.ordinal()] = 3;
    $SwitchMap$io$swagger$client$billing$model$BillingBillStatus[BillingBillStatus.RENEW_PENDING.ordinal()] = 4;
    $SwitchMap$io$swagger$client$billing$model$BillingBillStatus[BillingBillStatus.EXPIRED.ordinal()] = 5;
    $SwitchMap$io$swagger$client$billing$model$BillingBillStatus[BillingBillStatus.FAILED.ordinal()] = 6;
    $SwitchMap$io$swagger$client$billing$model$BillingBillStatus[BillingBillStatus.CANCELLED.ordinal()] = 7;
  }
}
