/*
 * Holds the id of a newly created bill inside a create-bill reply;
 * BillingCreateBillResponse.getData returns this object.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * the created bill
 */
@ApiModel(description = "the created bill")
public class BillingCreateBillResponseData {
  /**
   * Null when the reply's data object has no "billId" key; Gson converts the JSON number into the
   * Long.
   */
  @SerializedName("billId")
  public Long billId = null;

  /**
   * the id of the created bill
   * @return billId
  **/
  @ApiModelProperty(value = "the id of the created bill")
  public Long getBillId() {
    return billId;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || BillingCreateBillResponseData.class != o.getClass()) {
      return false;
    }
    BillingCreateBillResponseData billingCreateBillResponseData = (BillingCreateBillResponseData) o;
    // Objects.equals compares the boxed ids by value, so two replies that both carry bill 42 are
    // equal even though Gson made separate Long objects.
    return Objects.equals(this.billId, billingCreateBillResponseData.billId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(billId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BillingCreateBillResponseData {\n");
    sb.append("    billId: ").append(toIndentedString(billId)).append("\n");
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
    // A Long's text has no newline, so the replace leaves it as it is; only nested types gain
    // indentation.
    return o.toString().replace("\n", "\n    ");
  }
}
