/*
 * Wraps a single FeedReply in data with a numeric code and message, each public field bound to its
 * JSON key for Gson. No getters are declared, so readers use the public fields directly.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * a reply
 */
@ApiModel(description = "a reply")
public class FeedGetReplyResponse {
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  @SerializedName("data")
  public FeedReply data = null;

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || FeedGetReplyResponse.class != o.getClass()) {
      return false;
    }
    FeedGetReplyResponse feedGetReplyResponse = (FeedGetReplyResponse) o;
    // Each pair is compared with Objects.equals, so null matches null and a null field never
    // throws.
    return Objects.equals(this.code, feedGetReplyResponse.code) &&
        Objects.equals(this.message, feedGetReplyResponse.message) &&
        Objects.equals(this.data, feedGetReplyResponse.data);
  }

  @Override
  public int hashCode() {
    // Kept in step with equals: the same three fields feed Objects.hash.
    return Objects.hash(code, message, data);
  }

  @Override
  public String toString() {
    // Fields appear in declaration order: code, message, data.
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedGetReplyResponse {\n");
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
    // Unset fields show as the text null.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
