/*
 * Receives a list of bills in the shared code, message and data envelope. getData hands out the
 * same list object Gson built, so changes made through it show in this response.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

/**
 * a list of bills
 */
@ApiModel(description = "a list of bills")
public class BillingGetBillsResponse {
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  /**
   * A missing "data" key leaves null, while an empty JSON array gives an empty list, so callers
   * have to handle both.
   */
  @SerializedName("data")
  public List<BillingBill> data = null;

  /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  public List<BillingBill> getData() {
    return data;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || BillingGetBillsResponse.class != o.getClass()) {
      return false;
    }
    BillingGetBillsResponse billingGetBillsResponse = (BillingGetBillsResponse) o;
    // List.equals compares element by element in order, so the same bills in a different order
    // make two responses unequal.
    return Objects.equals(this.code, billingGetBillsResponse.code) &&
        Objects.equals(this.message, billingGetBillsResponse.message) &&
        Objects.equals(this.data, billingGetBillsResponse.data);
  }

  @Override
  public int hashCode() {
    return Objects.hash(code, message, data);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BillingGetBillsResponse {\n");
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    // A list's toString brackets its elements and joins them with commas. Each element's own
    // newlines get the extra indent, which keeps the nested bill blocks aligned.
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
