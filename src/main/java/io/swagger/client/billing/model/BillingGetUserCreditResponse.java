/*
 * Receives the user's credit balance wrapped in the code, message and data envelope. The balance
 * sits one level down in BillingGetUserCreditResponseData and is reached through getData.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * the credit of the user
 */
@ApiModel(description = "the credit of the user")
public class BillingGetUserCreditResponse {
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  /**
   * Null when the reply has no "data" key, so getData().getUserCredit() throws
   * NullPointerException unless it is checked first.
   */
  @SerializedName("data")
  public BillingGetUserCreditResponseData data = null;

  /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  public BillingGetUserCreditResponseData getData() {
    return data;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || BillingGetUserCreditResponse.class != o.getClass()) {
      return false;
    }
    BillingGetUserCreditResponse billingGetUserCreditResponse = (BillingGetUserCreditResponse) o;
    // Two replies are equal when their code, message and balance all match; the data part is
    // compared through its credit field alone.
    return Objects.equals(this.code, billingGetUserCreditResponse.code) &&
        Objects.equals(this.message, billingGetUserCreditResponse.message) &&
        Objects.equals(this.data, billingGetUserCreditResponse.data);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal replies always get the same hash.
    return Objects.hash(code, message, data);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BillingGetUserCreditResponse {\n");
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    // For example, data with a credit of 120 prints as "data: class
    // BillingGetUserCreditResponseData {\n        userCredit: 120\n    }".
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
