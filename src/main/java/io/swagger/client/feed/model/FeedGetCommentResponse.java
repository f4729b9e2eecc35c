/*
 * Holds one response whose data is a single FeedComment next to a numeric code and a message;
 * @SerializedName ties each public field to its JSON key for Gson. equals, hashCode and toString
 * read the same three fields, so the three stay consistent.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * a comment
 */
@ApiModel(description = "a comment")
public class FeedGetCommentResponse {
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  @SerializedName("data")
  public FeedComment data = null;

  /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  public FeedComment getData() {
    return data;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Exact class match rather than instanceof, so an instance of any subclass never equals this
    // one.
    if (o == null || FeedGetCommentResponse.class != o.getClass()) {
      return false;
    }
    FeedGetCommentResponse feedGetCommentResponse = (FeedGetCommentResponse) o;
    return Objects.equals(this.code, feedGetCommentResponse.code) &&
        Objects.equals(this.message, feedGetCommentResponse.message) &&
        Objects.equals(this.data, feedGetCommentResponse.data);
  }

  @Override
  public int hashCode() {
    // Same fields as equals, so equal objects hash alike; with all three null the result is
    // 31*31*31 = 29791.
    return Objects.hash(code, message, data);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedGetCommentResponse {\n");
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
    // A nested object's multi-line toString thus lines up under its field label: a\nb becomes a\n
    // b.
    return o.toString().replace("\n", "\n    ");
  }
}
