/*
 * Records one payment made on a bill: the transaction id, the currency and the amount paid, each
 * read by Gson from its JSON key. All three are reference types, so any of them can be null when
 * the reply leaves it out, and equals, hashCode and toString treat null as a value.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * the payment of a bill
 */
@ApiModel(description = "the payment of a bill")
public class BillingPayBillDetail {
  @SerializedName("transactionId")
  public String transactionId = null;

  @SerializedName("currency")
  public String currency = null;

  /**
   * Read from a JSON number; it is null when absent, so unboxing it to double needs a check.
   */
  @SerializedName("revenue")
  public Double revenue = null;

  /**
   * the transaction id of the payment
   * @return transactionId
  **/
  @ApiModelProperty(value = "the transaction id of the payment")
  public String getTransactionId() {
    return transactionId;
  }

  /**
   * the currency of the payment
   * @return currency
  **/
  @ApiModelProperty(value = "the currency of the payment")
  public String getCurrency() {
    return currency;
  }

  /**
   * the amount paid
   * @return revenue
  **/
  @ApiModelProperty(value = "the amount paid")
  public Double getRevenue() {
    return revenue;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || BillingPayBillDetail.class != o.getClass()) {
      return false;
    }
    BillingPayBillDetail billingPayBillDetail = (BillingPayBillDetail) o;
    // Revenue goes through Double.equals, which compares bit patterns: 0.0 and -0.0 are unequal
    // and NaN equals NaN, unlike with the == operator.
    return Objects.equals(this.transactionId, billingPayBillDetail.transactionId) &&
        Objects.equals(this.currency, billingPayBillDetail.currency) &&
        Objects.equals(this.revenue, billingPayBillDetail.revenue);
  }

  @Override
  public int hashCode() {
    return Objects.hash(transactionId, currency, revenue);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BillingPayBillDetail {\n");
    sb.append("    transactionId: ").append(toIndentedString(transactionId)).append("\n");
    sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
    // Double.toString prints the amount, so 9.99 appears as "9.99" and 10 as "10.0".
    sb.append("    revenue: ").append(toIndentedString(revenue)).append("\n");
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
