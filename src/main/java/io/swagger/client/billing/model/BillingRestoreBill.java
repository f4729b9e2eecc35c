/*
 * Wraps a single receipt string for a bill restore as a Gson-mapped object, set through a
 * chainable method or setter. Equality, hashing and the text form depend on that one field alone.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import support.text.builder.util.StringFormatter;

@ApiModel(description = "the bill to be restored")
public class BillingRestoreBill {
  @SerializedName("paymentMethodReceipt")
  public String paymentMethodReceipt = null;

  public BillingRestoreBill paymentMethodReceipt(String paymentMethodReceipt) {
    this.paymentMethodReceipt = paymentMethodReceipt;
    return this;
  }

   /**
   * the receipt gotten from the payment method.
   * @return paymentMethodReceipt
  **/
  @ApiModelProperty(value = "the receipt gotten from the payment method.")
  public String getPaymentMethodReceipt() {
    return paymentMethodReceipt;
  }

  public void setPaymentMethodReceipt(String paymentMethodReceipt) {
    this.paymentMethodReceipt = paymentMethodReceipt;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || BillingRestoreBill.class != o.getClass()) {
      return false;
    }
    BillingRestoreBill billingRestoreBill = (BillingRestoreBill) o;
    // Two instances are equal when both receipts are equal strings or both are null.
    return Objects.equals(this.paymentMethodReceipt, billingRestoreBill.paymentMethodReceipt);
  }

  @Override
  public int hashCode() {
    // Objects.hash wraps the single field in an array, so the result differs from
    // paymentMethodReceipt.hashCode() itself; only consistency with equals matters.
    return Objects.hash(paymentMethodReceipt);
  }


  @Override
  public String toString() {
      // begin and finish are chained directly because, with one field, there is no middle append
      // step.
      return StringFormatter.finish(StringFormatter.begin("class BillingRestoreBill {\n", "    paymentMethodReceipt: "),
          toIndentedString(paymentMethodReceipt), "\n", "}");
  }

  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
