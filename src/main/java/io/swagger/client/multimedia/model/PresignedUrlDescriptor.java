/*
 * Holds the single URL returned for a resource upload, filled by Gson from the "url" key and null
 * when that key is absent. Equality and hash depend on the URL string alone. toString prints it in
 * the multi-line form that the enclosing response indents.
 */
package io.swagger.client.multimedia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * a presigned url
 */
@ApiModel(description = "a presigned url")
public class PresignedUrlDescriptor {
  @SerializedName("url")
  public String url = null;

  /**
   * the url
   * @return url
  **/
  @ApiModelProperty(value = "the url")
  public String getUrl() {
    return url;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || PresignedUrlDescriptor.class != o.getClass()) {
      return false;
    }
    PresignedUrlDescriptor presignedUrlDescriptor = (PresignedUrlDescriptor) o;
    // Objects.equals treats two null URLs as equal, so two empty descriptors compare equal.
    return Objects.equals(this.url, presignedUrlDescriptor.url);
  }

  @Override
  public int hashCode() {
    // Objects.hash on one value hashes a one-element array, giving 31 + url.hashCode(), or 31 when
    // url is null.
    return Objects.hash(url);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class PresignedUrlDescriptor {\n");
    sb.append("    url: ").append(toIndentedString(url)).append("\n");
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
