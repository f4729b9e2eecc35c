/*
 * Carries a post to create or update and holds only a FeedPostConstraintRequest under the JSON key
 * constraint. Callers fill it through setConstraint, and equals, hashCode and toString all depend
 * on that one field.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * the post to create or update
 */
@ApiModel(description = "the post to create or update")
public class FeedCreatePostRequest {
  /**
   * Null unless setConstraint is called.
   */
  @SerializedName("constraint")
  public FeedPostConstraintRequest constraint = null;

  /**
   * Keeps the passed object itself, so changes made to it afterwards still show up when this
   * request is serialized.
   */
  public void setConstraint(FeedPostConstraintRequest constraint) {
    this.constraint = constraint;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || FeedCreatePostRequest.class != o.getClass()) {
      return false;
    }
    FeedCreatePostRequest feedCreatePostRequest = (FeedCreatePostRequest) o;
    // Delegates to FeedPostConstraintRequest.equals, and two null constraints count as equal.
    return Objects.equals(this.constraint, feedCreatePostRequest.constraint);
  }

  @Override
  public int hashCode() {
    return Objects.hash(constraint);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedCreatePostRequest {\n");
    // Prints constraint: null when no constraint was set.
    sb.append("    constraint: ").append(toIndentedString(constraint)).append("\n");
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
