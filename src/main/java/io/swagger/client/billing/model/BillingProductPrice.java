/*
 * Carries a product's list price, selling price and currency code as a Gson-mapped object, set
 * through chainable methods or setters and read by getters. Amounts are BigDecimal, so decimal
 * fractions from the JSON are held without binary rounding. equals, hashCode and toString all work
 * over the same three fields.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.Objects;

import support.text.builder.util.StringFormatter;

@ApiModel(description = "the product price")
public class BillingProductPrice {
  @SerializedName("listPrice")
  public BigDecimal listPrice = null;

  @SerializedName("price")
  public BigDecimal price = null;

  @SerializedName("currencyCode")
  public String currencyCode = null;

  /**
   * Returns this so calls chain, for example listPrice(new BigDecimal("10.00")).price(new
   * BigDecimal("8.00")) on one instance.
   */
  public BillingProductPrice listPrice(BigDecimal listPrice) {
    this.listPrice = listPrice;
    return this;
  }

   /**
   * the product list price in USD
   * @return listPrice
  **/
  @ApiModelProperty(value = "the product list price in USD")
  public BigDecimal getListPrice() {
    return listPrice;
  }

  public void setListPrice(BigDecimal listPrice) {
    this.listPrice = listPrice;
  }

  public BillingProductPrice price(BigDecimal price) {
    this.price = price;
    return this;
  }

   /**
   * the product price in USD
   * @return price
  **/
  @ApiModelProperty(value = "the product price in USD")
  public BigDecimal getPrice() {
    return price;
  }

  public void setPrice(BigDecimal price) {
    this.price = price;
  }

  public BillingProductPrice currencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
    return this;
  }

   /**
   * the currency code. Currently only USD is used.
   * @return currencyCode
  **/
  @ApiModelProperty(value = "the currency code. Currently only USD is used.")
  public String getCurrencyCode() {
    return currencyCode;
  }

  public void setCurrencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Exact class match, so a subclass instance never compares equal to this one.
    if (o == null || BillingProductPrice.class != o.getClass()) {
      return false;
    }
    BillingProductPrice billingProductPrice = (BillingProductPrice) o;
    // BigDecimal.equals also compares scale, so prices of 8.0 and 8.00 make two otherwise
    // identical objects unequal.
    return Objects.equals(this.listPrice, billingProductPrice.listPrice) &&
        Objects.equals(this.price, billingProductPrice.price) &&
        Objects.equals(this.currencyCode, billingProductPrice.currencyCode);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals; BigDecimal's hash also depends on scale, which keeps it
    // consistent with that comparison.
    return Objects.hash(listPrice, price, currencyCode);
  }


  @Override
  public String toString() {
      StringBuilder sb = StringFormatter.begin("class BillingProductPrice {\n", "    listPrice: ");
      StringFormatter.append(sb, toIndentedString(listPrice), "\n", "    price: ");
      StringFormatter.append(sb, toIndentedString(price), "\n", "    currencyCode: ");
      return StringFormatter.finish(sb, toIndentedString(currencyCode), "\n", "}");
  }

  /**
   * Null prints as "null"; any newline in a value gains four spaces after it so nested text stays
   * under its label.
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
