/*
 * A single apiBaseUrl string bound by Gson from the JSON key of the same name; equality, hashing
 * and toString depend on that field alone.
 */
package io.swagger.client.forum.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * a forum
 */
@ApiModel(description = "a forum")
public class Forum {
  @SerializedName("apiBaseUrl")
  public String apiBaseUrl = null;

  /**
   * the base url of the forum API
   * @return apiBaseUrl
  **/
  @ApiModelProperty(value = "the base url of the forum API")
  public String getApiBaseUrl() {
    // Starts as null and stays so if the JSON omits apiBaseUrl.
    return apiBaseUrl;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || Forum.class != o.getClass()) {
      return false;
    }
    Forum forum = (Forum) o;
    // Two forums are equal exactly when their apiBaseUrl strings match, both null included.
    return Objects.equals(this.apiBaseUrl, forum.apiBaseUrl);
  }

  @Override
  public int hashCode() {
    // A null apiBaseUrl hashes to 31, the one-element Objects.hash of null.
    return Objects.hash(apiBaseUrl);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Forum {\n");
    sb.append("    apiBaseUrl: ").append(toIndentedString(apiBaseUrl)).append("\n");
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
