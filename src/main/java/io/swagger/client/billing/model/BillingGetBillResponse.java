/*
 * Receives a single bill in the code, message and data envelope that the billing replies share.
 * Gson fills the fields straight from the JSON, and no getters are declared, so readers use the
 * public fields.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * a bill
 */
@ApiModel(description = "a bill")
public class BillingGetBillResponse {
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  /**
   * Holds a BillingBill parsed from the "data" key; it is null when that key is absent or null in
   * the JSON.
   */
  @SerializedName("data")
  public BillingBill data = null;

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || BillingGetBillResponse.class != o.getClass()) {
      return false;
    }
    BillingGetBillResponse billingGetBillResponse = (BillingGetBillResponse) o;
    // Data is compared through BillingBill's own equals, so how deep this comparison goes depends
    // on that type.
    return Objects.equals(this.code, billingGetBillResponse.code) &&
        Objects.equals(this.message, billingGetBillResponse.message) &&
        Objects.equals(this.data, billingGetBillResponse.data);
  }

  @Override
  public int hashCode() {
    return Objects.hash(code, message, data);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BillingGetBillResponse {\n");
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    data: ").append(toIndentedString(data)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as "null", so a reply that lacks data still gives a full block.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
