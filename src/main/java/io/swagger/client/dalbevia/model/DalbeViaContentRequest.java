package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * DalbeViaContentRequest
 */

public class DalbeViaContentRequest {
  /**
   * Same escaped JSON-string default as DalbeViaContent; this request type carries no uuid or
   * locale.
   */
  @SerializedName("article")
  public String article = "[{\\\"t\\\":0,\\\"w\\\":\\\"Hello World!!\\\"}]";

  @SerializedName("deeplink")
  public String deeplink = null;

  /**
   * Type is the only field marked required, and it is never null unless a caller sets it so.
   */
  @SerializedName("type")
  public Integer type = 1;

  @SerializedName("metadata")
  public String metadata = "{\\\"res_format\\\": \\\"mp4\\\",\\\"res_link\\\":\\\"https://stream.media-host.example/testenv/a070sampleapp/video/248be487e31044839e1776de4fd9d34d_playlist.m3u8\\\"}";

  public DalbeViaContentRequest article(String article) {
    this.article = article;
    return this;
  }

  public DalbeViaContentRequest deeplink(String deeplink) {
    this.deeplink = deeplink;
    return this;
  }

  public DalbeViaContentRequest metadata(String metadata) {
    this.metadata = metadata;
    return this;
  }

  public void setArticle(String article) {
    this.article = article;
  }

  public void setDeeplink(String deeplink) {
    this.deeplink = deeplink;
  }

  public void setMetadata(String metadata) {
    this.metadata = metadata;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public DalbeViaContentRequest type(Integer type) {
    this.type = type;
    return this;
  }

  /**
   * Equality covers the four request fields; a null argument or another class gives false.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Exact class check rather than instanceof.
    if (o == null || DalbeViaContentRequest.class != o.getClass()) {
      return false;
    }
    DalbeViaContentRequest dalbeViaContentRequest = (DalbeViaContentRequest) o;
    return Objects.equals(this.article, dalbeViaContentRequest.article) &&
        Objects.equals(this.deeplink, dalbeViaContentRequest.deeplink) &&
        Objects.equals(this.type, dalbeViaContentRequest.type) &&
        Objects.equals(this.metadata, dalbeViaContentRequest.metadata);
  }

  /**
   * An JSON array keeps all the article token (as the same as the definition in feed.)
   * @return article
  **/
  @ApiModelProperty(value = "An JSON array keeps all the article token (as the same as the definition in feed.)")
  public String getArticle() {
    return article;
  }

  /**
   * Deeplink String (e.g. URL) for this article if there is any.
   * @return deeplink
  **/
  @ApiModelProperty(value = "Deeplink String (e.g. URL) for this article if there is any.")
  public String getDeeplink() {
    return deeplink;
  }

  /**
   * The metadata of the resource. Please refer to WiKi.
   * @return metadata
  **/
  @ApiModelProperty(value = "The metadata of the resource. Please refer to WiKi.")
  public String getMetadata() {
    return metadata;
  }

  /**
   * The type of the resource
   * @return type
  **/
  @ApiModelProperty(required = true, value = "The type of the resource")
  public Integer getType() {
    return type;
  }

  @Override
  public int hashCode() {
    // Kept in step with equals so requests hash consistently.
    return Objects.hash(article, deeplink, type, metadata);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DalbeViaContentRequest {\n");
    
    sb.append("    article: ").append(toIndentedString(article)).append("\n");
    sb.append("    deeplink: ").append(toIndentedString(deeplink)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    metadata: ").append(toIndentedString(metadata)).append("\n");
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
    // Indents continuation lines of multi-line values.
    return o.toString().replace("\n", "\n    ");
  }
}
