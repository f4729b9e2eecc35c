/*
 * Holds the reply to creating a post: a numeric code, a message and the FeedPost payload, each
 * read from the JSON key named in SerializedName. There are no getters, so callers use the public
 * fields. equals, hashCode and toString all take the three fields in the same order.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * the created post
 */
@ApiModel(description = "the created post")
public class FeedCreatePostResponse {
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  /**
   * Null when the reply carries no data key.
   */
  @SerializedName("data")
  public FeedPost data = null;

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || FeedCreatePostResponse.class != o.getClass()) {
      return false;
    }
    FeedCreatePostResponse feedCreatePostResponse = (FeedCreatePostResponse) o;
    // All three fields must match, and the payload compares through FeedPost.equals.
    return Objects.equals(this.code, feedCreatePostResponse.code) &&
        Objects.equals(this.message, feedCreatePostResponse.message) &&
        Objects.equals(this.data, feedCreatePostResponse.data);
  }

  @Override
  public int hashCode() {
    // Built from the same fields as equals, so equal responses hash alike.
    return Objects.hash(code, message, data);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedCreatePostResponse {\n");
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
