/*
 * Holds the URLs and aspect for one variant of a media item, the value type FeedMultimedia keeps
 * in its resolutions map, with each field bound by Gson to the JSON key in its annotation. It
 * repeats four of FeedMultimedia's fields but has neither a live channel name nor a resolutions
 * map, so variants cannot nest further. Getters, plain setters and fluent setters that return this
 * all act on the same public fields, and equals, hashCode and toString cover those four fields.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * Feed multimedia resolution properties
 */
@ApiModel(description = "Feed multimedia resolution properties")
public class FeedMultimediaResolution {
  @SerializedName("mediaUrl")
  public String mediaUrl = null;

  @SerializedName("mediaPhotoUrl")
  public String mediaPhotoUrl = null;

  @SerializedName("mediaPhotoThumbnailUrl")
  public String mediaPhotoThumbnailUrl = null;

  /**
   * May be null; it is compared, hashed and printed through FeedMultimediaAspect's own equals,
   * hashCode and toString.
   */
  @SerializedName("mediaAspect")
  public FeedMultimediaAspect mediaAspect = null;

  public FeedMultimediaResolution mediaUrl(String mediaUrl) {
    this.mediaUrl = mediaUrl;
    return this;
  }

   /**
   * the media url, based on the type of the post the client should handle this properly on its own. If the post type is IMAGE, then the value will be the same as mediaPhotoUrl property
   * @return mediaUrl
  **/
  @ApiModelProperty(value = "the media url, based on the type of the post the client should handle this properly on its own. If the post type is IMAGE, then the value will be the same as mediaPhotoUrl property")
  public String getMediaUrl() {
    return mediaUrl;
  }

  public void setMediaUrl(String mediaUrl) {
    this.mediaUrl = mediaUrl;
  }

  public FeedMultimediaResolution mediaPhotoUrl(String mediaPhotoUrl) {
    this.mediaPhotoUrl = mediaPhotoUrl;
    return this;
  }

   /**
   * the media photo url
   * @return mediaPhotoUrl
  **/
  @ApiModelProperty(value = "the media photo url")
  public String getMediaPhotoUrl() {
    return mediaPhotoUrl;
  }

  public void setMediaPhotoUrl(String mediaPhotoUrl) {
    this.mediaPhotoUrl = mediaPhotoUrl;
  }

  public FeedMultimediaResolution mediaPhotoThumbnailUrl(String mediaPhotoThumbnailUrl) {
    this.mediaPhotoThumbnailUrl = mediaPhotoThumbnailUrl;
    return this;
  }

   /**
   * the media photo thumbnail url
   * @return mediaPhotoThumbnailUrl
  **/
  @ApiModelProperty(value = "the media photo thumbnail url")
  public String getMediaPhotoThumbnailUrl() {
    return mediaPhotoThumbnailUrl;
  }

  public void setMediaPhotoThumbnailUrl(String mediaPhotoThumbnailUrl) {
    this.mediaPhotoThumbnailUrl = mediaPhotoThumbnailUrl;
  }

  public FeedMultimediaResolution mediaAspect(FeedMultimediaAspect mediaAspect) {
    this.mediaAspect = mediaAspect;
    return this;
  }

   /**
   * Get mediaAspect
   * @return mediaAspect
  **/
  @ApiModelProperty(value = "")
  public FeedMultimediaAspect getMediaAspect() {
    return mediaAspect;
  }

  public void setMediaAspect(FeedMultimediaAspect mediaAspect) {
    this.mediaAspect = mediaAspect;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Checks the exact class; after that, two resolutions are equal only when all four fields
    // match under Objects.equals, where two nulls count as equal.
    if (o == null || FeedMultimediaResolution.class != o.getClass()) {
      return false;
    }
    FeedMultimediaResolution feedMultimediaResolution = (FeedMultimediaResolution) o;
    return Objects.equals(this.mediaUrl, feedMultimediaResolution.mediaUrl) &&
        Objects.equals(this.mediaPhotoUrl, feedMultimediaResolution.mediaPhotoUrl) &&
        Objects.equals(this.mediaPhotoThumbnailUrl, feedMultimediaResolution.mediaPhotoThumbnailUrl) &&
        Objects.equals(this.mediaAspect, feedMultimediaResolution.mediaAspect);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, so equal resolutions always share a hash
    // code.
    return Objects.hash(mediaUrl, mediaPhotoUrl, mediaPhotoThumbnailUrl, mediaAspect);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedMultimediaResolution {\n");
    
    sb.append("    mediaUrl: ").append(toIndentedString(mediaUrl)).append("\n");
    sb.append("    mediaPhotoUrl: ").append(toIndentedString(mediaPhotoUrl)).append("\n");
    sb.append("    mediaPhotoThumbnailUrl: ").append(toIndentedString(mediaPhotoThumbnailUrl)).append("\n");
    // A multi-line aspect string gets its later lines indented four spaces so they nest under this
    // label.
    sb.append("    mediaAspect: ").append(toIndentedString(mediaAspect)).append("\n");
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
    // Indents every line after the first by four spaces and turns a null argument into the word
    // null.
    return o.toString().replace("\n", "\n    ");
  }

}
