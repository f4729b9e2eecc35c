/*
 * Holds how many superstars this user gave to one post, stored as a boxed count under the JSON key
 * superstarCount. It is read through getSuperstarCount and is compared, hashed and printed by that
 * one field.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * the boost of this user in a post
 */
@ApiModel(description = "the boost of this user in a post")
public class FeedBoost {
  /**
   * Starts at 0 rather than null, so an instance built with new and never filled reports 0 instead
   * of null.
   */
  @SerializedName("superstarCount")
  public Integer superstarCount = 0;

  /**
   * the superstars this user boosted
   * @return superstarCount
  **/
  @ApiModelProperty(value = "the superstars this user boosted")
  public Integer getSuperstarCount() {
    return superstarCount;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || FeedBoost.class != o.getClass()) {
      return false;
    }
    FeedBoost feedBoost = (FeedBoost) o;
    // Compares the Integer by value, so counts of 5 and 5 match even when they are separate boxed
    // objects.
    return Objects.equals(this.superstarCount, feedBoost.superstarCount);
  }

  @Override
  public int hashCode() {
    // For the default count of 0 the hash is 31 (31 * 1 + 0).
    return Objects.hash(superstarCount);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedBoost {\n");
    sb.append("    superstarCount: ").append(toIndentedString(superstarCount)).append("\n");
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
