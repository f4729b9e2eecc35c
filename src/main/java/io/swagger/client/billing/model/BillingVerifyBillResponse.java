/*
 * Holds the reply to a bill verification. Gson fills three values from the JSON keys "code",
 * "message" and "data", and "data" is a nested BillingVerifyBillResponseData. The fields are
 * public, so direct assignment, the set methods and the chaining methods that return this all
 * change the same state, and no call order is required. equals, hashCode and toString all read the
 * same three fields, so two replies that match field by field compare equal and hash alike.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class BillingVerifyBillResponse   {
  
  @SerializedName("code")
  public Integer code = null;
  
  @SerializedName("message")
  public String message = null;
  
  @SerializedName("data")
  public BillingVerifyBillResponseData data = null;
/**
   * code
   * @return code
  **/
  @ApiModelProperty(value = "code")
  public Integer getCode() {
    return code;
  }
  
  /**
   * 
   * @return data
  **/
  @ApiModelProperty(value = "")
  public BillingVerifyBillResponseData getData() {
    return data;
  }
  
  /**
   * message
   * @return message
  **/
  @ApiModelProperty(value = "message")
  public String getMessage() {
    return message;
  }
  
  

  public BillingVerifyBillResponse code(Integer code) {
    this.code = code;
    return this;
  }
  
  public BillingVerifyBillResponse data(BillingVerifyBillResponseData data) {
    this.data = data;
    return this;
  }
  
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact classes instead of using instanceof, so a subclass instance never equals a
    // plain instance, even when every field matches.
    if (o == null || BillingVerifyBillResponse.class != o.getClass()) {
      return false;
    }
    BillingVerifyBillResponse billingVerifyBillResponse = (BillingVerifyBillResponse) o;
    return Objects.equals(this.code, billingVerifyBillResponse.code) &&
        Objects.equals(this.message, billingVerifyBillResponse.message) &&
        Objects.equals(this.data, billingVerifyBillResponse.data);
  }
  @Override
  public int hashCode() {
    return Objects.hash(code, message, data);
  }
  public BillingVerifyBillResponse message(String message) {
    this.message = message;
    return this;
  }
  
  public void setCode(Integer code) {
    this.code = code;
  }
  
  public void setData(BillingVerifyBillResponseData data) {
    this.data = data;
  }
  
  public void setMessage(String message) {
    this.message = message;
  }
  
  @Override
  public java.lang.String toString()  {
    StringBuilder builder = new StringBuilder();
    builder.append("class BillingVerifyBillResponse {\n");
    builder.append("    code: ").append(toIndentedString(code)).append("\n");
    builder.append("    message: ").append(toIndentedString(message)).append("\n");
    // The nested data prints through its own toString, and toIndentedString adds four spaces after
    // each of its line breaks so its fields sit one level deeper than this object's fields.
    builder.append("    data: ").append(toIndentedString(data)).append("\n");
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
