/*
 * Describes one media item of a post: a main URL, photo and thumbnail URLs, a live channel name,
 * an aspect object, and a map of named resolutions with a key that picks the default one, each
 * bound by Gson to the JSON key in its annotation. Each field has a getter, a plain setter and a
 * fluent setter returning this, and resolutions also has putResolutionsItem, which makes its map
 * on first use. Nothing here checks that defaultResolution names a key present in resolutions.
 * equals, hashCode and toString all cover the seven fields.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * default multimedia object, the properties here are mostly for backward compatibility and fallback.
 */
@ApiModel(description = "default multimedia object, the properties here are mostly for backward compatibility and fallback.")
public class FeedMultimedia {
  @SerializedName("mediaUrl")
  public String mediaUrl = null;

  @SerializedName("mediaPhotoUrl")
  public String mediaPhotoUrl = null;

  @SerializedName("mediaPhotoThumbnailUrl")
  public String mediaPhotoThumbnailUrl = null;

  @SerializedName("liveChannelName")
  public String liveChannelName = null;

  @SerializedName("mediaAspect")
  public FeedMultimediaAspect mediaAspect = null;

  /**
   * Holds a key meant for the resolutions map, but no code here ties the two: check that
   * getResolutions() is non-null before calling get on it, since get on a null map throws, and
   * expect get to return null when the key is absent.
   */
  @SerializedName("defaultResolution")
  public String defaultResolution = null;

  /**
   * Maps resolution keys to their own URLs and aspect; it stays null until set or until
   * putResolutionsItem first runs.
   */
  @SerializedName("resolutions")
  public Map<String, FeedMultimediaResolution> resolutions = null;

  public FeedMultimedia mediaUrl(String mediaUrl) {
    this.mediaUrl = mediaUrl;
    return this;
  }

   /**
   * the media url, based on the type of the post the client should handle this properly on its own. If the post type is IMAGE, then the value will be the same as mediaPhotoUrl property
   * @return mediaUrl
  **/
  @ApiModelProperty(required = true, value = "the media url, based on the type of the post the client should handle this properly on its own. If the post type is IMAGE, then the value will be the same as mediaPhotoUrl property")
  public String getMediaUrl() {
    return mediaUrl;
  }

  public void setMediaUrl(String mediaUrl) {
    this.mediaUrl = mediaUrl;
  }

  public FeedMultimedia mediaPhotoUrl(String mediaPhotoUrl) {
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

  public FeedMultimedia mediaPhotoThumbnailUrl(String mediaPhotoThumbnailUrl) {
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

  public FeedMultimedia liveChannelName(String liveChannelName) {
    this.liveChannelName = liveChannelName;
    return this;
  }

   /**
   * the pubnub live channel name. The value only exists if the post type is LIVE
   * @return liveChannelName
  **/
  @ApiModelProperty(value = "the pubnub live channel name. The value only exists if the post type is LIVE")
  public String getLiveChannelName() {
    return liveChannelName;
  }

  public void setLiveChannelName(String liveChannelName) {
    this.liveChannelName = liveChannelName;
  }

  public FeedMultimedia mediaAspect(FeedMultimediaAspect mediaAspect) {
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

  public FeedMultimedia defaultResolution(String defaultResolution) {
    this.defaultResolution = defaultResolution;
    return this;
  }

   /**
   * default resolution key for this media
   * @return defaultResolution
  **/
  @ApiModelProperty(value = "default resolution key for this media")
  public String getDefaultResolution() {
    return defaultResolution;
  }

  public void setDefaultResolution(String defaultResolution) {
    this.defaultResolution = defaultResolution;
  }

  /**
   * Keeps the caller's map itself, and putResolutionsItem writes into that same map afterwards, so
   * it must accept put.
   */
  public FeedMultimedia resolutions(Map<String, FeedMultimediaResolution> resolutions) {
    this.resolutions = resolutions;
    return this;
  }

  /**
   * Creates a HashMap only when resolutions is still null, then puts the item; putting two items
   * under the same key keeps only the second.
   */
  public FeedMultimedia putResolutionsItem(String key, FeedMultimediaResolution resolutionsItem) {
    if (this.resolutions == null) {
      this.resolutions = new HashMap<String, FeedMultimediaResolution>();
    }
    this.resolutions.put(key, resolutionsItem);
    return this;
  }

   /**
   * Supported multimedia resolutions
   * @return resolutions
  **/
  @ApiModelProperty(value = "Supported multimedia resolutions")
  public Map<String, FeedMultimediaResolution> getResolutions() {
    // Returns the live map, so entries added or removed through it change this object, including
    // its equality and hash code.
    return resolutions;
  }

  public void setResolutions(Map<String, FeedMultimediaResolution> resolutions) {
    this.resolutions = resolutions;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Checks the exact class, so a subclass instance is never equal to this one.
    if (o == null || FeedMultimedia.class != o.getClass()) {
      return false;
    }
    FeedMultimedia feedMultimedia = (FeedMultimedia) o;
    return Objects.equals(this.mediaUrl, feedMultimedia.mediaUrl) &&
        Objects.equals(this.mediaPhotoUrl, feedMultimedia.mediaPhotoUrl) &&
        Objects.equals(this.mediaPhotoThumbnailUrl, feedMultimedia.mediaPhotoThumbnailUrl) &&
        Objects.equals(this.liveChannelName, feedMultimedia.liveChannelName) &&
        Objects.equals(this.mediaAspect, feedMultimedia.mediaAspect) &&
        Objects.equals(this.defaultResolution, feedMultimedia.defaultResolution) &&
        Objects.equals(this.resolutions, feedMultimedia.resolutions);
  }

  @Override
  public int hashCode() {
    // Combines all seven fields, the aspect and each resolution through their own hashCode, so
    // equal objects hash alike; changing any field after using this object as a hash key changes
    // its hash.
    return Objects.hash(mediaUrl, mediaPhotoUrl, mediaPhotoThumbnailUrl, liveChannelName, mediaAspect, defaultResolution, resolutions);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedMultimedia {\n");
    
    sb.append("    mediaUrl: ").append(toIndentedString(mediaUrl)).append("\n");
    sb.append("    mediaPhotoUrl: ").append(toIndentedString(mediaPhotoUrl)).append("\n");
    sb.append("    mediaPhotoThumbnailUrl: ").append(toIndentedString(mediaPhotoThumbnailUrl)).append("\n");
    sb.append("    liveChannelName: ").append(toIndentedString(liveChannelName)).append("\n");
    sb.append("    mediaAspect: ").append(toIndentedString(mediaAspect)).append("\n");
    sb.append("    defaultResolution: ").append(toIndentedString(defaultResolution)).append("\n");
    // The map prints through its own toString, which calls each FeedMultimediaResolution's
    // toString, and toIndentedString then indents every newline inside it by four more spaces.
    sb.append("    resolutions: ").append(toIndentedString(resolutions)).append("\n");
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
    // Leaves the first line as it is and indents each following line by four spaces; a null
    // argument yields the word null instead of throwing.
    return o.toString().replace("\n", "\n    ");
  }

}
