/*
 * Carries the single "testing" flag from a bill verification reply. Gson reads it into a Boolean,
 * which stays null when the key is absent. equals and hashCode use only that flag, and toString
 * prints it in the layout that BillingVerifyBillResponse indents when it nests this object.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class BillingVerifyBillResponseData   {
  
  @SerializedName("testing")
  public Boolean testing = null;
/**
   * the bill a testing bill
   * @return testing
  **/
  @ApiModelProperty(value = "the bill a testing bill")
  public Boolean getTesting() {
    return testing;
  }
  

  
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || BillingVerifyBillResponseData.class != o.getClass()) {
      return false;
    }
    BillingVerifyBillResponseData billingVerifyBillResponseData = (BillingVerifyBillResponseData) o;
    // Objects.equals treats two null flags as equal, so null, true and false act as three distinct
    // states for equality and hashing.
    return Objects.equals(this.testing, billingVerifyBillResponseData.testing);
  }
  @Override
  public int hashCode() {
    return Objects.hash(testing);
  }
  
  
  public void setTesting(Boolean testing) {
    this.testing = testing;
  }
  
  public BillingVerifyBillResponseData testing(Boolean testing) {
    this.testing = testing;
    return this;
  }
  
  @Override
  public java.lang.String toString()  {
    StringBuilder builder = new StringBuilder();
    builder.append("class BillingVerifyBillResponseData {\n");
    builder.append("    testing: ").append(toIndentedString(testing)).append("\n");
    builder.append("}");
    return builder.toString();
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
