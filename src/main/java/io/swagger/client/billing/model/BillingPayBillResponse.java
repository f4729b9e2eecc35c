/*
 * Reads the reply to a bill payment: a numeric code, a message and a BillingPayBillDetail payload,
 * each bound to its JSON key by SerializedName. Only the payload has a getter, so code and message
 * are read as public fields. Equality, hashing and the printed form all cover the three fields in
 * the same order.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * the result of paying a bill
 */
@ApiModel(description = "the result of paying a bill")
public class BillingPayBillResponse {
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  /**
   * Stays null when the JSON has no data key, so callers of getData must handle null.
   */
  @SerializedName("data")
  public BillingPayBillDetail data = null;

  /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  public BillingPayBillDetail getData() {
    return data;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || BillingPayBillResponse.class != o.getClass()) {
      return false;
    }
    BillingPayBillResponse billingPayBillResponse = (BillingPayBillResponse) o;
    // Objects.equals treats two nulls as equal, so two empty responses compare equal; the payload
    // is compared through BillingPayBillDetail's own equals.
    return Objects.equals(this.code, billingPayBillResponse.code) &&
        Objects.equals(this.message, billingPayBillResponse.message) &&
        Objects.equals(this.data, billingPayBillResponse.data);
  }

  @Override
  public int hashCode() {
    return Objects.hash(code, message, data);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BillingPayBillResponse {\n");
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    // The payload's toString output passes through toIndentedString, so its inner lines gain four
    // extra spaces and sit nested under data.
    sb.append("    data: ").append(toIndentedString(data)).append("\n");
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
