/*
 * Holds the one value sent to pay a bill: a payment method token that Gson writes under the JSON
 * key paymentMethodToken. Callers fill it through setPaymentMethodToken, and equals, hashCode and
 * toString all read that same field, so two requests match exactly when their tokens are equal or
 * both null.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * the payment request of a bill
 */
@ApiModel(description = "the payment request of a bill")
public class BillingPayBillRequest {
  @SerializedName("paymentMethodToken")
  public String paymentMethodToken = null;

  public void setPaymentMethodToken(String paymentMethodToken) {
    this.paymentMethodToken = paymentMethodToken;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass never equals
    // an instance of this class.
    if (o == null || BillingPayBillRequest.class != o.getClass()) {
      return false;
    }
    BillingPayBillRequest billingPayBillRequest = (BillingPayBillRequest) o;
    return Objects.equals(this.paymentMethodToken, billingPayBillRequest.paymentMethodToken);
  }

  @Override
  public int hashCode() {
    // With a null token the single-element hash is 31 (31 * 1 + 0), the same for every request
    // that has no token.
    return Objects.hash(paymentMethodToken);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BillingPayBillRequest {\n");
    sb.append("    paymentMethodToken: ").append(toIndentedString(paymentMethodToken)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces so a multi-line nested value lines up
    // inside the outer braces; null becomes the text null instead of throwing.
    return o.toString().replace("\n", "\n    ");
  }
}
