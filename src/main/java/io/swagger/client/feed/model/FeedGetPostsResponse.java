/*
 * Keeps a response whose data is a list of FeedPost, with a numeric code and message bound from
 * JSON keys by Gson. getCode and getData expose two of the fields, while equals, hashCode and
 * toString cover all three.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

/**
 * a list of posts
 */
@ApiModel(description = "a list of posts")
public class FeedGetPostsResponse {
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  @SerializedName("data")
  public List<FeedPost> data = null;

  /**
   * code
   * @return code
  **/
  @ApiModelProperty(value = "code")
  public Integer getCode() {
    return code;
  }

  /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  public List<FeedPost> getData() {
    // Returns the stored list itself, so changes a caller makes to it show up in this object and
    // in its equals and hashCode.
    return data;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || FeedGetPostsResponse.class != o.getClass()) {
      return false;
    }
    FeedGetPostsResponse feedGetPostsResponse = (FeedGetPostsResponse) o;
    return Objects.equals(this.code, feedGetPostsResponse.code) &&
        Objects.equals(this.message, feedGetPostsResponse.message) &&
        Objects.equals(this.data, feedGetPostsResponse.data);
  }

  @Override
  public int hashCode() {
    // A response with code 0 and the other two fields null hashes to 31*(31*(31+0)+0)+0 = 29791,
    // since Integer 0 hashes to 0 just as null does.
    return Objects.hash(code, message, data);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedGetPostsResponse {\n");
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
    return o.toString().replace("\n", "\n    ");
  }
}
