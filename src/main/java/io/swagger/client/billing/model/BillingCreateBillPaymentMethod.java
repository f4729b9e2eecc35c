/*
 * Holds the id of the payment method a new bill will use. The fluent methodId call returns the
 * same object, so it can be built inline and handed to BillingCreateBillRequest.paymentMethod.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * the payment method of the bill to create
 */
@ApiModel(description = "the payment method of the bill to create")
public class BillingCreateBillPaymentMethod {
  /**
   * The id is boxed so that an unset id is null rather than 0; by default Gson leaves null fields
   * out when it writes JSON.
   */
  @SerializedName("methodId")
  public Long methodId = null;

  public BillingCreateBillPaymentMethod methodId(Long methodId) {
    this.methodId = methodId;
    return this;
  }

  /**
   * the payment method id
   * @return methodId
  **/
  @ApiModelProperty(value = "the payment method id")
  public Long getMethodId() {
    return methodId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || BillingCreateBillPaymentMethod.class != o.getClass()) {
      return false;
    }
    BillingCreateBillPaymentMethod billingCreateBillPaymentMethod = (BillingCreateBillPaymentMethod) o;
    // Objects.equals makes two objects with null ids equal and compares set ids by value, so 5L
    // and 5L match even as different Long instances.
    return Objects.equals(this.methodId, billingCreateBillPaymentMethod.methodId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(methodId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BillingCreateBillPaymentMethod {\n");
    sb.append("    methodId: ").append(toIndentedString(methodId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null id prints as "null" rather than throwing.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
