/*
 * Wraps a MembershipAccessTokenResponse payload with a result code and a message, read by Gson
 * from the code, message and data keys. Values go in through setters or through chained fluent
 * methods that return this. equals, hashCode and toString cover the three fields and hand the
 * nested response its own turn for data.
 */
package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import support.text.builder.util.StringFormatter;

public class MembershipCreateAccessTokenResponse {
  
  @SerializedName("code")
  public Integer code;
  @SerializedName("message")
  public String message;
  @SerializedName("data")
  public MembershipAccessTokenResponse data;
  /**
   * code
   */
  @ApiModelProperty(value = "code")
  public Integer getCode() {
    return code;
  }
  public void setCode(Integer code) {
    this.code = code;
  }
  public MembershipCreateAccessTokenResponse code(Integer code) {
    this.code = code;
    return this;
  }

  /**
   * message
   */
  @ApiModelProperty(value = "message")
  public String getMessage() {
    return message;
  }
  public void setMessage(String message) {
    this.message = message;
  }
  public MembershipCreateAccessTokenResponse message(String message) {
    this.message = message;
    return this;
  }

  @ApiModelProperty(value = "")
  public MembershipAccessTokenResponse getData() {
    return data;
  }
  public void setData(MembershipAccessTokenResponse data) {
    this.data = data;
  }
  /**
   * Stores the given object itself, so later changes to it show through this wrapper.
   */
  public MembershipCreateAccessTokenResponse data(MembershipAccessTokenResponse data) {
    this.data = data;
    return this;
  }

   @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Exact class check, so a subclass instance never compares equal.
    if (o == null || MembershipCreateAccessTokenResponse.class != o.getClass()) {
      return false;
    }
    MembershipCreateAccessTokenResponse membershipAccessTokenResponse = (MembershipCreateAccessTokenResponse) o;
    // Compares data through MembershipAccessTokenResponse.equals, so two wrappers are equal only
    // when every nested token and expiry field also matches.
    return Objects.equals(this.code, membershipAccessTokenResponse.code) &&
        Objects.equals(this.message, membershipAccessTokenResponse.message) &&
        Objects.equals(this.data, membershipAccessTokenResponse.data);
  }

  @Override
  public int hashCode() {
    // Includes the nested response's hash, which itself covers its five fields.
    return Objects.hash(code, message, data);
  }


  @Override
  public String toString()  {
    StringBuilder builder = StringFormatter.begin("class MembershipCreateAccessTokenResponse {\n", "    code: ");
    StringFormatter.append(builder, toIndentedString(code), "\n", "    message: ");
    StringFormatter.append(builder, toIndentedString(message), "\n", "    data: ");
    // The nested response prints over several lines, and toIndentedString shifts them four spaces
    // so they sit under the data label.
    return StringFormatter.end(builder, toIndentedString(data), "\n", "}");
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
