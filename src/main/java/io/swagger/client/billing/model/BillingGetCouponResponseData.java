/*
 * Wraps the product a coupon redeems. It is the data block of BillingGetCouponResponse and holds
 * the product detail Gson parsed from the "product" key.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * the coupon
 */
@ApiModel(description = "the coupon")
public class BillingGetCouponResponseData {
  @SerializedName("product")
  public BillingProductDetail product = null;

  /**
   * the product the coupon redeems
   * @return product
  **/
  @ApiModelProperty(value = "the product the coupon redeems")
  public BillingProductDetail getProduct() {
    return product;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || BillingGetCouponResponseData.class != o.getClass()) {
      return false;
    }
    BillingGetCouponResponseData billingGetCouponResponseData = (BillingGetCouponResponseData) o;
    // Two coupon data blocks are equal exactly when their products are, with two null products
    // counting as equal.
    return Objects.equals(this.product, billingGetCouponResponseData.product);
  }

  @Override
  public int hashCode() {
    return Objects.hash(product);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BillingGetCouponResponseData {\n");
    // The product's own block nests here, and toIndentedString pushes its inner lines four spaces
    // further right.
    sb.append("    product: ").append(toIndentedString(product)).append("\n");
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
    // For example, "a\nb" comes back as "a\n    b": only the first line keeps its place.
    return o.toString().replace("\n", "\n    ");
  }
}
