/*
 * Carries a response envelope whose data is a map from string keys to preferences. The map is
 * filled either by assigning a whole map at once or by adding entries one at a time. It is held by
 * reference, not copied, so the caller and this object share it. Equality and hashing include the
 * map, which is compared entry by entry through Map equality.
 */
package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * MembershipUserPreferencesResponse
 */
public class MembershipUserPreferencesResponse   {
  @SerializedName("code")
  public Integer code = null;

  /**
   * The map starts null, not empty, so getData returns null when the JSON had no data key or
   * nothing was added; check for null before iterating.
   */
  @SerializedName("data")
  public Map<String, MembershipUserPreference> data = null;

  @SerializedName("message")
  public String message = null;

  public MembershipUserPreferencesResponse code(Integer code) {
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
   * Replaces the whole map, so entries added earlier through putDataItem are dropped from this
   * object; the argument is kept by reference.
   */
  public MembershipUserPreferencesResponse data(Map<String, MembershipUserPreference> data) {
    this.data = data;
    return this;
  }

  /**
   * Creates a HashMap on the first call and then puts the entry. For example, putDataItem("a",
   * p1).putDataItem("a", p2) leaves one entry, "a" mapped to p2, because put replaces the value of
   * a duplicate key. If data was earlier set to an unmodifiable map, put throws
   * UnsupportedOperationException.
   */
  public MembershipUserPreferencesResponse putDataItem(String key, MembershipUserPreference dataItem) {
    if (this.data == null) {
      this.data = new HashMap<String, MembershipUserPreference>();
    }
    this.data.put(key, dataItem);
    return this;
  }

   /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  public Map<String, MembershipUserPreference> getData() {
    return data;
  }

  public void setData(Map<String, MembershipUserPreference> data) {
    this.data = data;
  }

  public MembershipUserPreferencesResponse message(String message) {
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
    if (o == null || MembershipUserPreferencesResponse.class != o.getClass()) {
      return false;
    }
    MembershipUserPreferencesResponse membershipUserPreferencesResponse = (MembershipUserPreferencesResponse) o;
    // Map equality ignores insertion order, so two responses whose maps hold the same key and
    // preference pairs in any order are equal.
    return Objects.equals(this.code, membershipUserPreferencesResponse.code) &&
        Objects.equals(this.data, membershipUserPreferencesResponse.data) &&
        Objects.equals(this.message, membershipUserPreferencesResponse.message);
  }

  @Override
  public int hashCode() {
    return Objects.hash(code, data, message);
  }


  @Override
  public String toString()  {
    // HashMap prints entries in its own iteration order, so the order on the data line need not
    // match the order in which entries were added.
    return new StringBuilder()
        .append("class MembershipUserPreferencesResponse {\n")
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
    // Each entry's multi-line preference text is pushed four spaces right so it nests under the
    // "data:" label.
    return o.toString().replace("\n", "\n    ");
  }

}
