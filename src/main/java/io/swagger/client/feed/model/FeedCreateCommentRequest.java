/*
 * Represents a comment to create but declares no fields, so Gson serializes any instance as an
 * empty JSON object and all instances are alike.
 */
package io.swagger.client.feed.model;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * the comment to create
 */
@ApiModel(description = "the comment to create")
public class FeedCreateCommentRequest {
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || FeedCreateCommentRequest.class != o.getClass()) {
      return false;
    }
    // There are no fields to compare, so matching the class alone makes two instances equal.
    return true;
  }

  @Override
  public int hashCode() {
    // Objects.hash() with no arguments gives 1 for every instance.
    return Objects.hash();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedCreateCommentRequest {\n");
    sb.append("}");
    return sb.toString();
  }
}
