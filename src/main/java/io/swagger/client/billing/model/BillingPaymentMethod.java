/*
 * Describes one payment method offered for a product: a numeric id, a BillingPaymentMethodType and
 * a string code, filled from JSON by Gson under the keys given in SerializedName. The getters only
 * return the public fields, so reading a field directly and calling its getter give the same
 * value. equals, hashCode and toString each walk methodId, methodType and methodCode, which keeps
 * equal objects hashing alike.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * a payment method of a product
 */
@ApiModel(description = "a payment method of a product")
public class BillingPaymentMethod {
  @SerializedName("methodId")
  public Long methodId = null;

  /**
   * Read through BillingPaymentMethodType's adapter, so a type string it does not know leaves this
   * field null rather than failing the parse.
   */
  @SerializedName("methodType")
  public BillingPaymentMethodType methodType = null;

  @SerializedName("methodCode")
  public String methodCode = null;

  /**
   * the payment method id
   * @return methodId
  **/
  @ApiModelProperty(value = "the payment method id")
  public Long getMethodId() {
    return methodId;
  }

  /**
   * the payment method type
   * @return methodType
  **/
  @ApiModelProperty(value = "the payment method type")
  public BillingPaymentMethodType getMethodType() {
    return methodType;
  }

  /**
   * the product code in the payment method
   * @return methodCode
  **/
  @ApiModelProperty(value = "the product code in the payment method")
  public String getMethodCode() {
    return methodCode;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || BillingPaymentMethod.class != o.getClass()) {
      return false;
    }
    BillingPaymentMethod billingPaymentMethod = (BillingPaymentMethod) o;
    // methodType is an enum, so Objects.equals here amounts to comparing the identity of the
    // constant.
    return Objects.equals(this.methodId, billingPaymentMethod.methodId) &&
        Objects.equals(this.methodType, billingPaymentMethod.methodType) &&
        Objects.equals(this.methodCode, billingPaymentMethod.methodCode);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares; adding a field to one without the other
    // would let equal methods land in different hash buckets.
    return Objects.hash(methodId, methodType, methodCode);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BillingPaymentMethod {\n");
    sb.append("    methodId: ").append(toIndentedString(methodId)).append("\n");
    // methodType prints through the enum's toString, which returns its value string rather than
    // the constant's name.
    sb.append("    methodType: ").append(toIndentedString(methodType)).append("\n");
    sb.append("    methodCode: ").append(toIndentedString(methodCode)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }
}
