/*
 * Width and height of a medium, read by Gson from the width and height JSON keys, each starting at
 * 0 rather than null. equals, hashCode and toString use just these two values.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * the aspect of the media
 */
@ApiModel(description = "the aspect of the media")
public class FeedMultimediaAspect {
  /**
   * Starts at 0 and stays 0 if the JSON omits width; an explicit JSON null still sets it to null.
   */
  @SerializedName("width")
  public Integer width = 0;

  @SerializedName("height")
  public Integer height = 0;

  /**
   * the width of the media
   * @return width
  **/
  @ApiModelProperty(value = "the width of the media")
  public Integer getWidth() {
    return width;
  }

  /**
   * the height of the media
   * @return height
  **/
  @ApiModelProperty(value = "the height of the media")
  public Integer getHeight() {
    return height;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || FeedMultimediaAspect.class != o.getClass()) {
      return false;
    }
    FeedMultimediaAspect feedMultimediaAspect = (FeedMultimediaAspect) o;
    // Integer values compare by value through Objects.equals, so 16 and 16 match even when they
    // are different boxed objects.
    return Objects.equals(this.width, feedMultimediaAspect.width) &&
        Objects.equals(this.height, feedMultimediaAspect.height);
  }

  @Override
  public int hashCode() {
    // With both defaults of 0 the hash is 31*(31+0)+0 = 961, since Integer 0 hashes to 0.
    return Objects.hash(width, height);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedMultimediaAspect {\n");
    sb.append("    width: ").append(toIndentedString(width)).append("\n");
    sb.append("    height: ").append(toIndentedString(height)).append("\n");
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
