/*
 * Holds the answer to a presigned-URL request: a numeric code, a message and a URL descriptor in
 * data, all parsed by Gson and null when absent. Only data has a getter; code and message are read
 * through the public fields. For data, equals and hashCode delegate to PresignedUrlDescriptor's
 * own methods, so two responses match only when their URLs also match.
 */
package io.swagger.client.multimedia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * the presigned url to upload to
 */
@ApiModel(description = "the presigned url to upload to")
public class MultimediaCreatePresignedUrlResponse {
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  /**
   * Gson builds a PresignedUrlDescriptor from the nested "data" object and leaves this null when
   * the key is missing or holds JSON null.
   */
  @SerializedName("data")
  public PresignedUrlDescriptor data = null;

  /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  public PresignedUrlDescriptor getData() {
    return data;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || MultimediaCreatePresignedUrlResponse.class != o.getClass()) {
      return false;
    }
    MultimediaCreatePresignedUrlResponse multimediaCreatePresignedUrlResponse = (MultimediaCreatePresignedUrlResponse) o;
    // All three fields must match; a response with the same URL but a different code or message is
    // not equal.
    return Objects.equals(this.code, multimediaCreatePresignedUrlResponse.code) &&
        Objects.equals(this.message, multimediaCreatePresignedUrlResponse.message) &&
        Objects.equals(this.data, multimediaCreatePresignedUrlResponse.data);
  }

  @Override
  public int hashCode() {
    return Objects.hash(code, message, data);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MultimediaCreatePresignedUrlResponse {\n");
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    // The descriptor's own toString spans several lines, so toIndentedString shifts its inner
    // lines four spaces to sit under the "data:" label.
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
