package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;
import java.util.UUID;

/**
 * DalbeViaContent
 */

public class DalbeViaContent {
  /**
   * uuid, deeplink and locale start as null; per the locale doc, a null locale hides the language
   * display.
   */
  @SerializedName("uuid")
  public UUID uuid = null;

  /**
   * The default article is a JSON array held as a string with escaped quotes; it is sent as text,
   * not as nested JSON.
   */
  @SerializedName("article")
  public String article = "[{\\\"t\\\":0,\\\"w\\\":\\\"Hello World!!\\\"}]";

  @SerializedName("deeplink")
  public String deeplink = null;

  /**
   * Type defaults to 1, so content built without setting it still carries a type.
   */
  @SerializedName("type")
  public Integer type = 1;

  /**
   * Metadata is likewise a JSON object encoded in a string; callers building content should
   * replace this sample value.
   */
  @SerializedName("metadata")
  public String metadata = "{\\\"res_format\\\": \\\"mp4\\\",\\\"res_link\\\":\\\"https://stream.media-host.example/testenv/a070sampleapp/video/248be487e31044839e1776de4fd9d34d_playlist.m3u8\\\"}";

  @SerializedName("locale")
  public String locale = null;

  public DalbeViaContent article(String article) {
    this.article = article;
    return this;
  }

  public DalbeViaContent deeplink(String deeplink) {
    this.deeplink = deeplink;
    return this;
  }

  public DalbeViaContent locale(String locale) {
    this.locale = locale;
    return this;
  }

  public DalbeViaContent metadata(String metadata) {
    this.metadata = metadata;
    return this;
  }

  public void setArticle(String article) {
    this.article = article;
  }

  public void setDeeplink(String deeplink) {
    this.deeplink = deeplink;
  }

  public void setLocale(String locale) {
    this.locale = locale;
  }

  public void setMetadata(String metadata) {
    this.metadata = metadata;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public void setUuid(UUID uuid) {
    this.uuid = uuid;
  }

  public DalbeViaContent type(Integer type) {
    this.type = type;
    return this;
  }

  public DalbeViaContent uuid(UUID uuid) {
    this.uuid = uuid;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass comparison rules out subclasses from equality.
    if (o == null || DalbeViaContent.class != o.getClass()) {
      return false;
    }
    DalbeViaContent dalbeViaContent = (DalbeViaContent) o;
    // All six fields must match, nulls included, for two contents to be equal.
    return Objects.equals(this.uuid, dalbeViaContent.uuid) &&
        Objects.equals(this.article, dalbeViaContent.article) &&
        Objects.equals(this.deeplink, dalbeViaContent.deeplink) &&
        Objects.equals(this.type, dalbeViaContent.type) &&
        Objects.equals(this.metadata, dalbeViaContent.metadata) &&
        Objects.equals(this.locale, dalbeViaContent.locale);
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
   * About google translate, show context language, or hide if null, language example : zh-TW, en.
   * @return locale
  **/
  @ApiModelProperty(value = "About google translate, show context language, or hide if null, language example : zh-TW, en.")
  public String getLocale() {
    return locale;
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
  @ApiModelProperty(value = "The type of the resource")
  public Integer getType() {
    return type;
  }

  /**
   * The UUID of the article.
   * @return uuid
  **/
  @ApiModelProperty(value = "The UUID of the article.")
  public UUID getUuid() {
    return uuid;
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares.
    return Objects.hash(uuid, article, deeplink, type, metadata, locale);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DalbeViaContent {\n");
    
    sb.append("    uuid: ").append(toIndentedString(uuid)).append("\n");
    sb.append("    article: ").append(toIndentedString(article)).append("\n");
    sb.append("    deeplink: ").append(toIndentedString(deeplink)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    metadata: ").append(toIndentedString(metadata)).append("\n");
    sb.append("    locale: ").append(toIndentedString(locale)).append("\n");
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
    // Keeps multi-line values readable inside the enclosing toString output.
    return o.toString().replace("\n", "\n    ");
  }
}
