/*
 * Carries one integer for the current user's part in a post, which FeedPost keeps in its me field,
 * and Gson maps it under the JSON name "boosted"; equality, hashing and the text form all use that
 * single field.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * informatoin for this user in the post
 */
@ApiModel(description = "informatoin for this user in the post")

public class FeedPostMe {
  /**
   * Starts at 0, not null, so a new instance reads 0 until set; Gson keeps that 0 when the JSON
   * omits the field and the object is built through the implicit no-argument constructor.
   */
  @SerializedName("boosted")
  public Integer boosted = 0;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * the superstars this user put in this post
   * @param boosted
   * @return FeedPostMe
  **/
  public FeedPostMe boosted(Integer boosted) {
    this.boosted = boosted;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Exact class comparison means a subclass instance is never equal to one of this class.
    if (o == null || FeedPostMe.class != o.getClass()) {
      return false;
    }
    FeedPostMe feedPostMe = (FeedPostMe) o;
    // Objects.equals also matches two null counts, which only occurs after one is set to null.
    return Objects.equals(boosted, feedPostMe.boosted);
  }

  /**
   * the superstars this user put in this post
   * @return the boosted
  **/
  @ApiModelProperty(required = true, value = "the superstars this user put in this post")
  public Integer getBoosted() {
    return boosted;
  }

  @Override
  public int hashCode() {
    return Objects.hash(boosted);
  }

  public void setBoosted(Integer boosted) {
    this.boosted = boosted;
  }


  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("class FeedPostMe {\n");
    sb.append("    boosted: ").append(toIndentedString(boosted)).append("\n");
    sb.append("}");
    return sb.toString();
  }

}
