/*
 * Holds two integer details of a retry threshold, the threshold and a wait in seconds, as a
 * Gson-mapped object nested inside the retry threshold response. Both start as null and are set
 * through chainable methods or setters.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import support.text.builder.util.StringFormatter;

public class BillingRetryThresholdResponseArguments {
  /**
   * Null when the key is absent, so unboxing getRetryThreshold() into an int would throw
   * NullPointerException.
   */
  @SerializedName("retryThreshold")
  public Integer retryThreshold = null;

  /**
   * Boxed Integer: a JSON value of 30 reads as 30, and the field stays null if the key is missing.
   */
  @SerializedName("retryAfterSeconds")
  public Integer retryAfterSeconds = null;

  public BillingRetryThresholdResponseArguments retryThreshold(Integer retryThreshold) {
    this.retryThreshold = retryThreshold;
    return this;
  }

   /**
   * Get retryThreshold
   * @return retryThreshold
  **/
  @ApiModelProperty(value = "")
  public Integer getRetryThreshold() {
    return retryThreshold;
  }

  public void setRetryThreshold(Integer retryThreshold) {
    this.retryThreshold = retryThreshold;
  }

  /**
   * Returns this, so new
   * BillingRetryThresholdResponseArguments().retryThreshold(3).retryAfterSeconds(60) sets both
   * fields in one expression.
   */
  public BillingRetryThresholdResponseArguments retryAfterSeconds(Integer retryAfterSeconds) {
    this.retryAfterSeconds = retryAfterSeconds;
    return this;
  }

   /**
   * Get retryAfterSeconds
   * @return retryAfterSeconds
  **/
  @ApiModelProperty(value = "")
  public Integer getRetryAfterSeconds() {
    return retryAfterSeconds;
  }

  public void setRetryAfterSeconds(Integer retryAfterSeconds) {
    this.retryAfterSeconds = retryAfterSeconds;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || BillingRetryThresholdResponseArguments.class != o.getClass()) {
      return false;
    }
    BillingRetryThresholdResponseArguments billingRetryThresholdResponseArguments = (BillingRetryThresholdResponseArguments) o;
    // Boxed values compare through equals, so two separate Integer objects holding 300 still
    // match, even outside the small-value cache.
    return Objects.equals(this.retryThreshold, billingRetryThresholdResponseArguments.retryThreshold) &&
        Objects.equals(this.retryAfterSeconds, billingRetryThresholdResponseArguments.retryAfterSeconds);
  }

  @Override
  public int hashCode() {
    return Objects.hash(retryThreshold, retryAfterSeconds);
  }


  @Override
  public String toString() {
      StringBuilder sb = StringFormatter.begin("class BillingRetryThresholdResponseArguments {\n", "    retryThreshold: ");
      StringFormatter.append(sb, toIndentedString(retryThreshold), "\n", "    retryAfterSeconds: ");
      return StringFormatter.finish(sb, toIndentedString(retryAfterSeconds), "\n", "}");
  }

  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
