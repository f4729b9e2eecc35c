/*
 * Wraps a single ForumConfig in data next to a numeric code and message, with Gson binding the
 * public fields by their JSON keys. equals and hashCode both cover all three fields, so they
 * agree.
 */
package io.swagger.client.forum.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * the config of a forum
 */
@ApiModel(description = "the config of a forum")
public class ForumGetConfigResponse {
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  @SerializedName("data")
  public ForumConfig data = null;

  /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  public ForumConfig getData() {
    // Returns the field as stored, null when the JSON carried no data.
    return data;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ForumGetConfigResponse.class != o.getClass()) {
      return false;
    }
    ForumGetConfigResponse forumGetConfigResponse = (ForumGetConfigResponse) o;
    // data is compared through its own equals, so two non-null ForumConfig objects match only as
    // that method decides.
    return Objects.equals(this.code, forumGetConfigResponse.code) &&
        Objects.equals(this.message, forumGetConfigResponse.message) &&
        Objects.equals(this.data, forumGetConfigResponse.data);
  }

  @Override
  public int hashCode() {
    return Objects.hash(code, message, data);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ForumGetConfigResponse {\n");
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
    // A multi-line ForumConfig toString gets each later line indented by four more spaces: x\ny
    // becomes x\n    y.
    return o.toString().replace("\n", "\n    ");
  }
}
