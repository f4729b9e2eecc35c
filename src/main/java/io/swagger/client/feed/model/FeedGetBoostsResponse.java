/*
 * Holds the reply that lists this user's boosts: a numeric code, a message and a map from string
 * keys to FeedBoost values. Gson fills the map from a JSON object whose property names become the
 * keys. Only the map has a getter. Equality, hashing and printing cover all three fields.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;
import java.util.Objects;

/**
 * the boosts of this user, by post id
 */
@ApiModel(description = "the boosts of this user, by post id")
public class FeedGetBoostsResponse {
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  /**
   * Null when the data key is missing, and a key that is absent from the map has no entry rather
   * than a zero boost, so get returns null for it.
   */
  @SerializedName("data")
  public Map<String, FeedBoost> data = null;

  /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  public Map<String, FeedBoost> getData() {
    // Returns the map itself, so callers that modify it change this response.
    return data;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || FeedGetBoostsResponse.class != o.getClass()) {
      return false;
    }
    FeedGetBoostsResponse feedGetBoostsResponse = (FeedGetBoostsResponse) o;
    // Map equality ignores entry order and compares each key's FeedBoost with equals, so two maps
    // holding the same keys and counts match.
    return Objects.equals(this.code, feedGetBoostsResponse.code) &&
        Objects.equals(this.message, feedGetBoostsResponse.message) &&
        Objects.equals(this.data, feedGetBoostsResponse.data);
  }

  @Override
  public int hashCode() {
    // The map's hash is the sum of its entry hashes, so it does not depend on entry order either.
    return Objects.hash(code, message, data);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedGetBoostsResponse {\n");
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
    // The replace only touches newline characters, so a one-line value such as a number passes
    // through unchanged.
    return o.toString().replace("\n", "\n    ");
  }
}
