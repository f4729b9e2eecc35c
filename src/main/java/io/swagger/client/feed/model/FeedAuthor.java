/*
 * Represents the author of a post but declares no fields, so instances carry no data and differ in
 * nothing.
 */
package io.swagger.client.feed.model;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * the author of a post
 */
@ApiModel(description = "the author of a post")
public class FeedAuthor {
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || FeedAuthor.class != o.getClass()) {
      return false;
    }
    // Reaching this point means o is exactly a FeedAuthor, and with no fields to compare that
    // alone makes it equal.
    return true;
  }

  @Override
  public int hashCode() {
    // Returns 1 for every instance, which matches the rule that all instances are equal.
    return Objects.hash();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedAuthor {\n");
    sb.append("}");
    return sb.toString();
  }
}
