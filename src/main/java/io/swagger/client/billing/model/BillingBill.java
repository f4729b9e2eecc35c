/*
 * Holds one bill as plain data that Gson turns to and from JSON: each public field is bound to the
 * JSON key named in its @SerializedName annotation. Every field starts as null, so a key missing
 * from the JSON leaves that field null. Each field can be set three ways with the same effect:
 * directly, through a chaining method named after the field that returns this, or through a void
 * setter. Both equals and hashCode use all thirteen fields. toString prints one field per line and
 * indents nested objects through toIndentedString.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.joda.time.DateTime;

/**
 * The bill information.
 */
@ApiModel(description = "The bill information.")
public class BillingBill {
  /**
   * Boxed Long rather than long, so a bill without an id stays null instead of becoming 0.
   */
  @SerializedName("billId")
  public Long billId = null;

  @SerializedName("product")
  public BillingProduct product = null;

  @SerializedName("paymentMethod")
  public BillingPaymentMethod paymentMethod = null;

  @SerializedName("billPrice")
  public BillingProductPrice billPrice = null;

  /**
   * Read and written through BillingBillStatus's own adapter, so a status string that matches none
   * of its values arrives here as null, not as an error.
   */
  @SerializedName("billStatus")
  public BillingBillStatus billStatus = null;

  @SerializedName("shippingDetails")
  public BillingShippingDetails shippingDetails = null;

  /**
   * The timestamps use type DateTime, and turning them to and from JSON relies on whatever adapter the
   * Gson instance has registered for that type.
   */
  @SerializedName("createdAt")
  public DateTime createdAt = null;

  @SerializedName("updatedAt")
  public DateTime updatedAt = null;

  /**
   * Boxed like billId; null when the JSON leaves it out.
   */
  @SerializedName("originalBillId")
  public Long originalBillId = null;

  @SerializedName("billStartAt")
  public DateTime billStartAt = null;

  @SerializedName("billEndAt")
  public DateTime billEndAt = null;

  /**
   * Free text; no length or content rule is applied on this side.
   */
  @SerializedName("billDescription")
  public String billDescription = null;

  @SerializedName("paymentInfo")
  public BillingBillPaymentInfo paymentInfo = null;

  /**
   * Chaining setter: it returns this, so calls can be strung together, e.g. new
   * BillingBill().billId(5L).billDescription("x") leaves both fields set on one object.
   */
  public BillingBill billDescription(String billDescription) {
    this.billDescription = billDescription;
    return this;
  }

   /**
   * the bill description
   * @return billDescription
  **/
  @ApiModelProperty(value = "the bill description")

  public String getBillDescription() {
    return billDescription;
  }

  public BillingBill billEndAt(DateTime billEndAt) {
    this.billEndAt = billEndAt;
    return this;
  }

   /**
   * the bill end date. Not empty if the product type is SUBSCRIPTION.
   * @return billEndAt
  **/
  @ApiModelProperty(value = "the bill end date. Not empty if the product type is SUBSCRIPTION.")

  public DateTime getBillEndAt() {
    return billEndAt;
  }

  /**
   * Same effect as setBillId, but returns this for chaining.
   */
  public BillingBill billId(Long billId) {
    this.billId = billId;
    return this;
  }

   /**
   * The bill identify.
   * @return billId
  **/
  @ApiModelProperty(value = "The bill identify.")

  public Long getBillId() {
    return billId;
  }

  /**
   * Stores the reference it is given, so later changes made to that price object through another
   * reference show through this bill too.
   */
  public BillingBill billPrice(BillingProductPrice billPrice) {
    this.billPrice = billPrice;
    return this;
  }

   /**
   * Get billPrice
   * @return billPrice
  **/
  @ApiModelProperty(value = "")

  public BillingProductPrice getBillPrice() {
    return billPrice;
  }

  public BillingBill billStartAt(DateTime billStartAt) {
    this.billStartAt = billStartAt;
    return this;
  }

   /**
   * the bill start date. Not empty if the product type is SUBSCRIPTION.
   * @return billStartAt
  **/
  @ApiModelProperty(value = "the bill start date. Not empty if the product type is SUBSCRIPTION.")

  public DateTime getBillStartAt() {
    return billStartAt;
  }

  public BillingBill billStatus(BillingBillStatus billStatus) {
    this.billStatus = billStatus;
    return this;
  }

   /**
   * Get billStatus
   * @return billStatus
  **/
  @ApiModelProperty(value = "")

  public BillingBillStatus getBillStatus() {
    return billStatus;
  }

  public BillingBill createdAt(DateTime createdAt) {
    this.createdAt = createdAt;
    return this;
  }

   /**
   * The created time in UTC that the bill is created
   * @return createdAt
  **/
  @ApiModelProperty(value = "The created time in UTC that the bill is created")

  public DateTime getCreatedAt() {
    return createdAt;
  }

  public BillingBill originalBillId(Long originalBillId) {
    this.originalBillId = originalBillId;
    return this;
  }

   /**
   * the previous bill id. Not empty if the product type is SUBSCRIPTION and the bill is not the first one.
   * @return originalBillId
  **/
  @ApiModelProperty(value = "the previous bill id. Not empty if the product type is SUBSCRIPTION and the bill is not the first one.")

  public Long getOriginalBillId() {
    return originalBillId;
  }

  /**
   * Keeps the reference to the given payment info; the bill and the caller then share that object.
   */
  public BillingBill paymentInfo(BillingBillPaymentInfo paymentInfo) {
    this.paymentInfo = paymentInfo;
    return this;
  }

   /**
   * Get paymentInfo
   * @return paymentInfo
  **/
  @ApiModelProperty(value = "")

  public BillingBillPaymentInfo getPaymentInfo() {
    return paymentInfo;
  }

  public BillingBill paymentMethod(BillingPaymentMethod paymentMethod) {
    this.paymentMethod = paymentMethod;
    return this;
  }

   /**
   * Get paymentMethod
   * @return paymentMethod
  **/
  @ApiModelProperty(value = "")

  public BillingPaymentMethod getPaymentMethod() {
    return paymentMethod;
  }

  public BillingBill product(BillingProduct product) {
    this.product = product;
    return this;
  }

   /**
   * Get product
   * @return product
  **/
  @ApiModelProperty(value = "")

  public BillingProduct getProduct() {
    return product;
  }

  public BillingBill shippingDetails(BillingShippingDetails shippingDetails) {
    this.shippingDetails = shippingDetails;
    return this;
  }

   /**
   * Get shippingDetails
   * @return shippingDetails
  **/
  @ApiModelProperty(value = "")

  public BillingShippingDetails getShippingDetails() {
    return shippingDetails;
  }

  public BillingBill updatedAt(DateTime updatedAt) {
    this.updatedAt = updatedAt;
    return this;
  }

   /**
   * The updated time in UTC that the bill is updated
   * @return updatedAt
  **/
  @ApiModelProperty(value = "The updated time in UTC that the bill is updated")

  public DateTime getUpdatedAt() {
    return updatedAt;
  }

  /**
   * Two bills are equal only when every one of the thirteen fields is equal; nested objects
   * compare through their own equals.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class match: an instance of a subclass is never equal to a plain BillingBill, even
    // with the same field values.
    if (o == null || BillingBill.class != o.getClass()) {
      return false;
    }
    BillingBill billingBill = (BillingBill) o;
    // Objects.equals treats two nulls as equal. Joda DateTime equality also compares the time
    // zone, so the same instant held in two different zones makes the bills unequal.
    return Objects.equals(this.billId, billingBill.billId) &&
        Objects.equals(this.product, billingBill.product) &&
        Objects.equals(this.paymentMethod, billingBill.paymentMethod) &&
        Objects.equals(this.billPrice, billingBill.billPrice) &&
        Objects.equals(this.billStatus, billingBill.billStatus) &&
        Objects.equals(this.shippingDetails, billingBill.shippingDetails) &&
        Objects.equals(this.createdAt, billingBill.createdAt) &&
        Objects.equals(this.updatedAt, billingBill.updatedAt) &&
        Objects.equals(this.originalBillId, billingBill.originalBillId) &&
        Objects.equals(this.billStartAt, billingBill.billStartAt) &&
        Objects.equals(this.billEndAt, billingBill.billEndAt) &&
        Objects.equals(this.billDescription, billingBill.billDescription) &&
        Objects.equals(this.paymentInfo, billingBill.paymentInfo);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields that equals compares, so equal bills always give the same hash.
    // Changing any field changes the hash, so a bill used as a HashMap key or HashSet member must
    // not be changed while it is stored there.
    return Objects.hash(billId, product, paymentMethod, billPrice, billStatus, shippingDetails, createdAt, updatedAt, originalBillId, billStartAt, billEndAt, billDescription, paymentInfo);
  }


  /**
   * Void setters do the same as the chaining methods; they suit code that expects the bean setter
   * style.
   */
  public void setBillDescription(String billDescription) {
    this.billDescription = billDescription;
  }

  public void setBillEndAt(DateTime billEndAt) {
    this.billEndAt = billEndAt;
  }

  public void setBillId(Long billId) {
    this.billId = billId;
  }

  public void setBillPrice(BillingProductPrice billPrice) {
    this.billPrice = billPrice;
  }

  public void setBillStartAt(DateTime billStartAt) {
    this.billStartAt = billStartAt;
  }

  public void setBillStatus(BillingBillStatus billStatus) {
    this.billStatus = billStatus;
  }

  public void setCreatedAt(DateTime createdAt) {
    this.createdAt = createdAt;
  }

  public void setOriginalBillId(Long originalBillId) {
    this.originalBillId = originalBillId;
  }

  public void setPaymentInfo(BillingBillPaymentInfo paymentInfo) {
    this.paymentInfo = paymentInfo;
  }

  public void setPaymentMethod(BillingPaymentMethod paymentMethod) {
    this.paymentMethod = paymentMethod;
  }

  public void setProduct(BillingProduct product) {
    this.product = product;
  }

  public void setShippingDetails(BillingShippingDetails shippingDetails) {
    this.shippingDetails = shippingDetails;
  }

  public void setUpdatedAt(DateTime updatedAt) {
    this.updatedAt = updatedAt;
  }

  /**
   * Builds a block that opens with "class BillingBill {", lists each field on its own line with
   * four spaces of indent, and closes with "}".
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BillingBill {\n");
    
    sb.append("    billId: ").append(toIndentedString(billId)).append("\n");
    sb.append("    product: ").append(toIndentedString(product)).append("\n");
    sb.append("    paymentMethod: ").append(toIndentedString(paymentMethod)).append("\n");
    sb.append("    billPrice: ").append(toIndentedString(billPrice)).append("\n");
    sb.append("    billStatus: ").append(toIndentedString(billStatus)).append("\n");
    sb.append("    shippingDetails: ").append(toIndentedString(shippingDetails)).append("\n");
    sb.append("    createdAt: ").append(toIndentedString(createdAt)).append("\n");
    sb.append("    updatedAt: ").append(toIndentedString(updatedAt)).append("\n");
    sb.append("    originalBillId: ").append(toIndentedString(originalBillId)).append("\n");
    sb.append("    billStartAt: ").append(toIndentedString(billStartAt)).append("\n");
    sb.append("    billEndAt: ").append(toIndentedString(billEndAt)).append("\n");
    sb.append("    billDescription: ").append(toIndentedString(billDescription)).append("\n");
    sb.append("    paymentInfo: ").append(toIndentedString(paymentInfo)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A missing field prints as the word null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Puts four more spaces after each line break so a nested object's lines sit under its field
    // name. E.g. "class A {\n    x: 1\n}" becomes "class A {\n        x: 1\n    }".
    return o.toString().replace("\n", "\n    ");
  }

}
