/*
 * Represents a reply to create but declares no fields, so Gson serializes any instance as an empty
 * JSON object and all instances are alike.
 */
package io.swagger.client.feed.model;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * the reply to create
 */
@ApiModel(description = "the reply to create")
public class FeedCreateReplyRequest {
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || FeedCreateReplyRequest.class != o.getClass()) {
      return false;
    }
    // With nothing to compare, a matching class alone makes two instances equal.
    return true;
  }

  @Override
  public int hashCode() {
    // Returns 1 for every instance, which agrees with equals.
    return Objects.hash();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedCreateReplyRequest {\n");
    sb.append("}");
    return sb.toString();
  }
}
