package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * the bill information to verify
 */
@ApiModel(description = "the bill information to valify")
public class BillingBillVerificationRequest {
  /**
   * The payment method fields and couponCode are alternatives; for a coupon bill the two payment
   * method fields may be left empty.
   */
  @SerializedName("paymentMethodBillId")
  public String paymentMethodBillId = null;

  @SerializedName("paymentMethodReceipt")
  public String paymentMethodReceipt = null;

  @SerializedName("couponCode")
  public String couponCode = null;

  public BillingBillVerificationRequest couponCode(String couponCode) {
    this.couponCode = couponCode;
    return this;
  }

   /**
   * the coupon code using for redeeming product
   * @return couponCode
  **/
  @ApiModelProperty(value = "the coupon code using for redeeming product")

  public String getCouponCode() {
    return couponCode;
  }

  public BillingBillVerificationRequest paymentMethodBillId(String paymentMethodBillId) {
    this.paymentMethodBillId = paymentMethodBillId;
    return this;
  }

   /**
   * the bill id gotten from the payment method. This value could be empty if this bill is for coupon code.
   * @return paymentMethodBillId
  **/
  @ApiModelProperty(value = "the bill id gotten from the payment method. This value could be empty if this bill is for coupon code.")

  public String getPaymentMethodBillId() {
    return paymentMethodBillId;
  }

  public BillingBillVerificationRequest paymentMethodReceipt(String paymentMethodReceipt) {
    this.paymentMethodReceipt = paymentMethodReceipt;
    return this;
  }

   /**
   * the receipt gotten from the payment method. This value could be empty if this bill is for coupon code.
   * @return paymentMethodReceipt
  **/
  @ApiModelProperty(value = "the receipt gotten from the payment method. This value could be empty if this bill is for coupon code.")

  public String getPaymentMethodReceipt() {
    return paymentMethodReceipt;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || BillingBillVerificationRequest.class != o.getClass()) {
      return false;
    }
    BillingBillVerificationRequest billingBillVerificationRequest = (BillingBillVerificationRequest) o;
    // All three strings take part, so an empty string and null are treated as different values.
    return Objects.equals(this.paymentMethodBillId, billingBillVerificationRequest.paymentMethodBillId) &&
        Objects.equals(this.paymentMethodReceipt, billingBillVerificationRequest.paymentMethodReceipt) &&
        Objects.equals(this.couponCode, billingBillVerificationRequest.couponCode);
  }

  @Override
  public int hashCode() {
    return Objects.hash(paymentMethodBillId, paymentMethodReceipt, couponCode);
  }


  public void setCouponCode(String couponCode) {
    this.couponCode = couponCode;
  }

  public void setPaymentMethodBillId(String paymentMethodBillId) {
    this.paymentMethodBillId = paymentMethodBillId;
  }

  public void setPaymentMethodReceipt(String paymentMethodReceipt) {
    this.paymentMethodReceipt = paymentMethodReceipt;
  }

  /**
   * The output includes the receipt text in full, so printing this object exposes its whole
   * content.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BillingBillVerificationRequest {\n");
    
    sb.append("    paymentMethodBillId: ").append(toIndentedString(paymentMethodBillId)).append("\n");
    sb.append("    paymentMethodReceipt: ").append(toIndentedString(paymentMethodReceipt)).append("\n");
    sb.append("    couponCode: ").append(toIndentedString(couponCode)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
