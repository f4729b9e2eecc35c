/*
 * Stands for an object tied to an ephemeral key but declares no fields, so Gson has nothing to
 * bind from its JSON and every instance is alike.
 */
package io.swagger.client.billing.model;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * an object associated with a Stripe ephemeral key
 */
@ApiModel(description = "an object associated with a Stripe ephemeral key")
public class StripeAssociatedObject {
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || StripeAssociatedObject.class != o.getClass()) {
      return false;
    }
    // With no fields to compare, any two instances of exactly this class are equal.
    return true;
  }

  @Override
  public int hashCode() {
    // Objects.hash with no arguments hashes an empty array, giving 1 for every instance, which
    // agrees with equals.
    return Objects.hash();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class StripeAssociatedObject {\n");
    sb.append("}");
    return sb.toString();
  }
}
