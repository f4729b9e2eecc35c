/*
 * Holds a feed API reply whose data maps string keys to lists of star users, next to a numeric
 * code and a message, with Gson binding each field to the JSON key in its annotation. Callers can
 * chain the fluent setters, which each return this object, or use the plain getters and setters,
 * all of which act on the same public fields. The data map is created lazily by putDataItem, and
 * equals, hashCode and toString all cover exactly code, message and data.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FeedGetStarUsersByPostIdsResponse {
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  @SerializedName("data")
  public Map<String, List<FeedStarUser>> data = null;

  public FeedGetStarUsersByPostIdsResponse code(Integer code) {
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
   * Stores the caller's map itself rather than a copy, so later putDataItem calls write into that
   * same map, which must therefore accept put.
   */
  public FeedGetStarUsersByPostIdsResponse data(Map<String, List<FeedStarUser>> data) {
    this.data = data;
    return this;
  }

  /**
   * Makes an empty HashMap only while data is still null, then puts the list under the key; a
   * second call with the same key replaces the earlier list, and the HashMap made here also
   * accepts a null key.
   */
  public FeedGetStarUsersByPostIdsResponse putDataItem(String key, List<FeedStarUser> dataItem) {
    if (this.data == null) {
      this.data = new HashMap<String, List<FeedStarUser>>();
    }
    this.data.put(key, dataItem);
    return this;
  }

   /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  public Map<String, List<FeedStarUser>> getData() {
    return data;
  }

  public void setData(Map<String, List<FeedStarUser>> data) {
    this.data = data;
  }

   /**
   * message
   * @return message
  **/
  @ApiModelProperty(value = "message")
  public String getMessage() {
    return message;
  }

  public FeedGetStarUsersByPostIdsResponse message(String message) {
    this.message = message;
    return this;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact classes, so an instance of a subclass is never equal to an instance of this
    // class, even with the same field values.
    if (o == null || FeedGetStarUsersByPostIdsResponse.class != o.getClass()) {
      return false;
    }
    FeedGetStarUsersByPostIdsResponse feedGetStarUsersByPostIdsResponse = (FeedGetStarUsersByPostIdsResponse) o;
    return Objects.equals(this.code, feedGetStarUsersByPostIdsResponse.code) &&
        Objects.equals(this.message, feedGetStarUsersByPostIdsResponse.message) &&
        Objects.equals(this.data, feedGetStarUsersByPostIdsResponse.data);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal objects always get equal hash
    // codes.
    return Objects.hash(code, message, data);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedGetStarUsersByPostIdsResponse {\n");
    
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
    if (o == null) {
      return "null";
    }
    // Shifts every line after the first four spaces to the right so a nested object's multi-line
    // toString sits under its label, e.g. "class A {\n    x: 1\n}" becomes "class A {\n        x:
    // 1\n    }".
    return o.toString().replace("\n", "\n    ");
  }

}
