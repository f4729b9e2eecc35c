/*
 * Holds the user's credit balance as the data block of BillingGetUserCreditResponse, parsed by
 * Gson from the "userCredit" key.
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
public class BillingGetUserCreditResponseData {
  /**
   * The balance is a Long, so a missing balance is null rather than 0, and unboxing it to long
   * without a check throws NullPointerException.
   */
  @SerializedName("userCredit")
  public Long userCredit = null;

  /**
   * the credit the user holds
   * @return userCredit
  **/
  @ApiModelProperty(value = "the credit the user holds")
  public Long getUserCredit() {
    return userCredit;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || BillingGetUserCreditResponseData.class != o.getClass()) {
      return false;
    }
    BillingGetUserCreditResponseData billingGetUserCreditResponseData = (BillingGetUserCreditResponseData) o;
    // Compares the boxed balances by value, so 120 and 120 match even as separate Long objects.
    return Objects.equals(this.userCredit, billingGetUserCreditResponseData.userCredit);
  }

  @Override
  public int hashCode() {
    // A null balance hashes to 31, since Arrays.hashCode starts at 1, multiplies by 31 and adds 0
    // for the null.
    return Objects.hash(userCredit);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BillingGetUserCreditResponseData {\n");
    sb.append("    userCredit: ").append(toIndentedString(userCredit)).append("\n");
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
