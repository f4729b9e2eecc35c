/*
 * Carries a response whose data is a list of FeedComment plus a numeric code and message, with
 * each public field tied to its JSON key for Gson. code(...) and message(...) set a field and
 * return the same object so calls can be chained, e.g. new
 * FeedGetCommentsResponse().code(0).message("ok").
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

/**
 * a list of comments
 */
@ApiModel(description = "a list of comments")
public class FeedGetCommentsResponse {
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  @SerializedName("data")
  public List<FeedComment> data = null;

  /**
   * Returns this rather than a copy, so every call in a chain changes one instance.
   */
  public FeedGetCommentsResponse code(Integer code) {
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

  public FeedGetCommentsResponse message(String message) {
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

  /**
   * Same effect as message(...) but returns nothing, for callers that set fields one at a time.
   */
  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  public List<FeedComment> getData() {
    return data;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || FeedGetCommentsResponse.class != o.getClass()) {
      return false;
    }
    FeedGetCommentsResponse feedGetCommentsResponse = (FeedGetCommentsResponse) o;
    // data compares by List.equals, so two lists match only if they hold equal comments in the
    // same order; a null list and an empty list are not equal.
    return Objects.equals(this.code, feedGetCommentsResponse.code) &&
        Objects.equals(this.message, feedGetCommentsResponse.message) &&
        Objects.equals(this.data, feedGetCommentsResponse.data);
  }

  @Override
  public int hashCode() {
    return Objects.hash(code, message, data);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedGetCommentsResponse {\n");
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
    // Null fields print as the text null instead of throwing on toString.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
