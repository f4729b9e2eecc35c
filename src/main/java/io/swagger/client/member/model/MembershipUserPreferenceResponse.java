/*
 * Wraps a single preference in a response envelope made of a numeric code, a data payload and a
 * message, read from or written to JSON by Gson. Because data holds a nested
 * MembershipUserPreference, equality, hashing and toString reach into that object's own methods,
 * and a null payload is allowed and prints as null.
 */
package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * MembershipUserPreferenceResponse
 */
public class MembershipUserPreferenceResponse   {
  /**
   * The code is a boxed Integer, so an absent code stays null rather than 0; compare it with
   * equals, or unbox it only after a null check.
   */
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("data")
  public MembershipUserPreference data = null;

  @SerializedName("message")
  public String message = null;

  public MembershipUserPreferenceResponse code(Integer code) {
    this.code = code;
    return this;
  }

   /**
   * code
   * @return code
  **/
  @ApiModelProperty(value = "code")
  public Integer getCode() {
    return code;
  }

  public void setCode(Integer code) {
    this.code = code;
  }

  /**
   * The preference is stored by reference, so later changes made to that same object show through
   * this response and affect its equals and hashCode.
   */
  public MembershipUserPreferenceResponse data(MembershipUserPreference data) {
    this.data = data;
    return this;
  }

   /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  public MembershipUserPreference getData() {
    return data;
  }

  public void setData(MembershipUserPreference data) {
    this.data = data;
  }

  public MembershipUserPreferenceResponse message(String message) {
    this.message = message;
    return this;
  }

   /**
   * message
   * @return message
  **/
  @ApiModelProperty(value = "message")
  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || MembershipUserPreferenceResponse.class != o.getClass()) {
      return false;
    }
    MembershipUserPreferenceResponse membershipUserPreferenceResponse = (MembershipUserPreferenceResponse) o;
    return Objects.equals(this.code, membershipUserPreferenceResponse.code) &&
        Objects.equals(this.data, membershipUserPreferenceResponse.data) &&
        Objects.equals(this.message, membershipUserPreferenceResponse.message);
  }

  @Override
  public int hashCode() {
    return Objects.hash(code, data, message);
  }


  @Override
  public String toString()  {
    // The nested preference's own toString spans several lines; toIndentedString shifts its inner
    // lines four spaces right so they sit under "data:".
    return new StringBuilder()
        .append("class MembershipUserPreferenceResponse {\n")
        .append("    code: ").append(toIndentedString(code)).append("\n")
        .append("    data: ").append(toIndentedString(data)).append("\n")
        .append("    message: ").append(toIndentedString(message)).append("\n")
        .append("}")
        .toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // For example, a value "x\ny" is written as "x\n    y", keeping nested fields inside this
    // object's braces.
    return o.toString().replace("\n", "\n    ");
  }

}
