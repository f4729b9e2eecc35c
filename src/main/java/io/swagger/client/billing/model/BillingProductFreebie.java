/*
 * Holds one freebie record of a product as a Gson-mapped data object, with each field bound to the
 * JSON key of the same name. Callers fill it either through the chainable methods, which set a
 * field and return the same instance, or through plain setters. The type field is an enum that its
 * own adapter reads and writes as a string. Equality, hashing and the text form all cover the same
 * five fields.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import support.text.builder.util.StringFormatter;

@ApiModel(description = "the product freebie of product")
public class BillingProductFreebie {
  /**
   * Every field starts as null, and a key missing from the JSON leaves its field null, so any
   * getter may return null.
   */
  @SerializedName("productFreebieId")
  public Long productFreebieId = null;

  @SerializedName("productId")
  public Long productId = null;

  @SerializedName("freebieDesc")
  public String freebieDesc = null;

  @SerializedName("freebieType")
  public BillingProductFreebieType freebieType = null;

  @SerializedName("freebieUnit")
  public Long freebieUnit = null;

  /**
   * Returns this rather than a copy so calls chain: new
   * BillingProductFreebie().productId(7L).freebieUnit(20L) yields one object with both fields set.
   */
  public BillingProductFreebie productFreebieId(Long productFreebieId) {
    this.productFreebieId = productFreebieId;
    return this;
  }

   /**
   * the product freebie id
   * @return productFreebieId
  **/
  @ApiModelProperty(value = "the product freebie id")
  public Long getProductFreebieId() {
    return productFreebieId;
  }

  public void setProductFreebieId(Long productFreebieId) {
    this.productFreebieId = productFreebieId;
  }

  public BillingProductFreebie productId(Long productId) {
    this.productId = productId;
    return this;
  }

   /**
   * the product id
   * @return productId
  **/
  @ApiModelProperty(value = "the product id")
  public Long getProductId() {
    return productId;
  }

  public void setProductId(Long productId) {
    this.productId = productId;
  }

  public BillingProductFreebie freebieDesc(String freebieDesc) {
    this.freebieDesc = freebieDesc;
    return this;
  }

   /**
   * product freebie desc
   * @return freebieDesc
  **/
  @ApiModelProperty(example = "Freebie1 - 20% off discount !!!", value = "product freebie desc")
  public String getFreebieDesc() {
    return freebieDesc;
  }

  public void setFreebieDesc(String freebieDesc) {
    this.freebieDesc = freebieDesc;
  }

  public BillingProductFreebie freebieType(BillingProductFreebieType freebieType) {
    this.freebieType = freebieType;
    return this;
  }

   /**
   * Get freebieType
   * @return freebieType
  **/
  @ApiModelProperty(value = "")
  public BillingProductFreebieType getFreebieType() {
    return freebieType;
  }

  public void setFreebieType(BillingProductFreebieType freebieType) {
    this.freebieType = freebieType;
  }

  public BillingProductFreebie freebieUnit(Long freebieUnit) {
    this.freebieUnit = freebieUnit;
    return this;
  }

   /**
   * the product freebie unit
   * @return freebieUnit
  **/
  @ApiModelProperty(value = "the product freebie unit")
  public Long getFreebieUnit() {
    return freebieUnit;
  }

  public void setFreebieUnit(Long freebieUnit) {
    this.freebieUnit = freebieUnit;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact runtime classes, so a subclass instance never equals this one even with
    // matching field values.
    if (o == null || BillingProductFreebie.class != o.getClass()) {
      return false;
    }
    BillingProductFreebie billingProductFreebie = (BillingProductFreebie) o;
    // Objects.equals treats two nulls as equal, so two freshly built empty records compare equal.
    return Objects.equals(this.productFreebieId, billingProductFreebie.productFreebieId) &&
        Objects.equals(this.productId, billingProductFreebie.productId) &&
        Objects.equals(this.freebieDesc, billingProductFreebie.freebieDesc) &&
        Objects.equals(this.freebieType, billingProductFreebie.freebieType) &&
        Objects.equals(this.freebieUnit, billingProductFreebie.freebieUnit);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, which keeps equal objects hashing alike; a
    // field added to one method must go into the other.
    return Objects.hash(productFreebieId, productId, freebieDesc, freebieType, freebieUnit);
  }


  @Override
  public String toString() {
      // Each StringFormatter call passes the previous field's indented value, a newline and the
      // next field's label, so moving a line would misalign labels and values.
      StringBuilder sb = StringFormatter.begin("class BillingProductFreebie {\n", "    productFreebieId: ");
      StringFormatter.append(sb, toIndentedString(productFreebieId), "\n", "    productId: ");
      StringFormatter.append(sb, toIndentedString(productId), "\n", "    freebieDesc: ");
      StringFormatter.append(sb, toIndentedString(freebieDesc), "\n", "    freebieType: ");
      StringFormatter.append(sb, toIndentedString(freebieType), "\n", "    freebieUnit: ");
      return StringFormatter.finish(sb, toIndentedString(freebieUnit), "\n", "}");
  }

  /**
   * Null prints as "null"; otherwise each newline gains four spaces after it, so "a\nb" becomes
   * "a\n    b" and a nested value stays indented under its label.
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
