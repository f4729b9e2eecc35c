/*
 * Models a reason for blocking a user with no fields at all, so equality, hashing and printing
 * depend only on the class.
 */
package io.swagger.client.dalbevia.model;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * the reason for blocking a user
 */
@ApiModel(description = "the reason for blocking a user")
public class DalbeViaBlockReason {
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || DalbeViaBlockReason.class != o.getClass()) {
      return false;
    }
    // Every instance of exactly this class equals every other, since there is no state to compare.
    return true;
  }

  @Override
  public int hashCode() {
    // Always 1, the hash of an empty argument list, so all instances share one hash bucket.
    return Objects.hash();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DalbeViaBlockReason {\n");
    sb.append("}");
    return sb.toString();
  }
}
