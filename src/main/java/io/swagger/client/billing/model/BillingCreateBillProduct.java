/*
 * Wraps the product id of a bill being created. Gson writes it under "productId", and the fluent
 * productId call returns this, so the object can be built and passed in one expression.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * the product of the bill to create
 */
@ApiModel(description = "the product of the bill to create")
public class BillingCreateBillProduct {
  @SerializedName("productId")
  public Long productId = null;

  public BillingCreateBillProduct productId(Long productId) {
    this.productId = productId;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || BillingCreateBillProduct.class != o.getClass()) {
      return false;
    }
    BillingCreateBillProduct billingCreateBillProduct = (BillingCreateBillProduct) o;
    // Equality rests only on productId, with two unset ids counting as equal; hashCode uses the
    // same field, so the two stay consistent.
    return Objects.equals(this.productId, billingCreateBillProduct.productId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(productId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BillingCreateBillProduct {\n");
    sb.append("    productId: ").append(toIndentedString(productId)).append("\n");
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
    // This only matters for nested output: a Long id has no line breaks, so it is printed
    // unchanged.
    return o.toString().replace("\n", "\n    ");
  }
}
