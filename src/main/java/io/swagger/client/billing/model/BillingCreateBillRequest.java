/*
 * Assembles the body sent to create a bill from four parts: product, payment method, price and
 * shipping details. A part can be set through a fluent call that returns this or through a plain
 * setter; both write the same field, so the last call wins. equals, hashCode and toString run over
 * all four parts and hand off to each part's own versions.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * the bill to create
 */
@ApiModel(description = "the bill to create")
public class BillingCreateBillRequest {
  /**
   * All four parts start null, and whatever is still null when the request is written is left out
   * of the JSON under Gson's default settings.
   */
  @SerializedName("product")
  public BillingCreateBillProduct product = null;

  @SerializedName("paymentMethod")
  public BillingCreateBillPaymentMethod paymentMethod = null;

  @SerializedName("billPrice")
  public BillingProductPrice billPrice = null;

  @SerializedName("shippingDetails")
  public BillingShippingDetails shippingDetails = null;

  /**
   * Returns this so calls chain: new BillingCreateBillRequest().product(p).paymentMethod(m) sets
   * two parts on one object.
   */
  public BillingCreateBillRequest product(BillingCreateBillProduct product) {
    this.product = product;
    return this;
  }

  public void setProduct(BillingCreateBillProduct product) {
    this.product = product;
  }

  public BillingCreateBillRequest paymentMethod(BillingCreateBillPaymentMethod paymentMethod) {
    this.paymentMethod = paymentMethod;
    return this;
  }

  /**
   * the payment method to pay with
   * @return paymentMethod
  **/
  @ApiModelProperty(value = "the payment method to pay with")
  public BillingCreateBillPaymentMethod getPaymentMethod() {
    return paymentMethod;
  }

  public void setPaymentMethod(BillingCreateBillPaymentMethod paymentMethod) {
    this.paymentMethod = paymentMethod;
  }

  public BillingCreateBillRequest billPrice(BillingProductPrice billPrice) {
    this.billPrice = billPrice;
    return this;
  }

  public void setBillPrice(BillingProductPrice billPrice) {
    this.billPrice = billPrice;
  }

  public void setShippingDetails(BillingShippingDetails shippingDetails) {
    this.shippingDetails = shippingDetails;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || BillingCreateBillRequest.class != o.getClass()) {
      return false;
    }
    BillingCreateBillRequest billingCreateBillRequest = (BillingCreateBillRequest) o;
    // Stops at the first part that differs. Each part is compared with its own equals, so two
    // requests are equal only when all four parts match, with null matching null.
    return Objects.equals(this.product, billingCreateBillRequest.product) &&
        Objects.equals(this.paymentMethod, billingCreateBillRequest.paymentMethod) &&
        Objects.equals(this.billPrice, billingCreateBillRequest.billPrice) &&
        Objects.equals(this.shippingDetails, billingCreateBillRequest.shippingDetails);
  }

  @Override
  public int hashCode() {
    return Objects.hash(product, paymentMethod, billPrice, shippingDetails);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BillingCreateBillRequest {\n");
    // For example, a product with id 7 prints its own block as "class BillingCreateBillProduct {\n
    // productId: 7\n}". toIndentedString turns each newline into a newline plus four spaces, so
    // here it appears as "product: class BillingCreateBillProduct {\n        productId: 7\n    }".
    sb.append("    product: ").append(toIndentedString(product)).append("\n");
    sb.append("    paymentMethod: ").append(toIndentedString(paymentMethod)).append("\n");
    sb.append("    billPrice: ").append(toIndentedString(billPrice)).append("\n");
    sb.append("    shippingDetails: ").append(toIndentedString(shippingDetails)).append("\n");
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
