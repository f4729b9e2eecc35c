/*
 * Models an error body like the generic response, but reads the retry threshold details into their
 * own class rather than a loose Object. Gson maps each field by its key, and code, message, stack
 * trace and arguments all start as null until set or read. Chainable methods, setters and getters
 * work on the same public fields. equals, hashCode and toString each cover all four of them.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import support.text.builder.util.StringFormatter;

@ApiModel(description = "the error body")
public class BillingRetryThresholdResponse {
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  @SerializedName("stackTrace")
  public String stackTrace = null;

  /**
   * As a typed field, a JSON arguments object is read key by key into retryThreshold and
   * retryAfterSeconds, and Gson drops keys that class does not declare.
   */
  @SerializedName("arguments")
  public BillingRetryThresholdResponseArguments arguments = null;

  public BillingRetryThresholdResponse code(Integer code) {
    this.code = code;
    return this;
  }

   /**
   * code
   * @return code
  **/
  @ApiModelProperty(value = "code")
  public Integer getCode() {
    return code;
  }

  public void setCode(Integer code) {
    this.code = code;
  }

  public BillingRetryThresholdResponse message(String message) {
    this.message = message;
    return this;
  }

   /**
   * message
   * @return message
  **/
  @ApiModelProperty(value = "message")
  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public BillingRetryThresholdResponse stackTrace(String stackTrace) {
    this.stackTrace = stackTrace;
    return this;
  }

   /**
   * The detail stack trace message for debug purpose. The property is not shown on producion site.
   * @return stackTrace
  **/
  @ApiModelProperty(value = "The detail stack trace message for debug purpose. The property is not shown on producion site.")
  public String getStackTrace() {
    return stackTrace;
  }

  public void setStackTrace(String stackTrace) {
    this.stackTrace = stackTrace;
  }

  /**
   * Stores the given reference itself, so later changes to that arguments object show through this
   * response.
   */
  public BillingRetryThresholdResponse arguments(BillingRetryThresholdResponseArguments arguments) {
    this.arguments = arguments;
    return this;
  }

   /**
   * Get arguments
   * @return arguments
  **/
  @ApiModelProperty(value = "")
  public BillingRetryThresholdResponseArguments getArguments() {
    return arguments;
  }

  public void setArguments(BillingRetryThresholdResponseArguments arguments) {
    this.arguments = arguments;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || BillingRetryThresholdResponse.class != o.getClass()) {
      return false;
    }
    BillingRetryThresholdResponse billingRetryThresholdResponse = (BillingRetryThresholdResponse) o;
    // The arguments comparison calls the nested class's equals, so two responses match only when
    // both of its threshold values match too.
    return Objects.equals(this.code, billingRetryThresholdResponse.code) &&
        Objects.equals(this.message, billingRetryThresholdResponse.message) &&
        Objects.equals(this.stackTrace, billingRetryThresholdResponse.stackTrace) &&
        Objects.equals(this.arguments, billingRetryThresholdResponse.arguments);
  }

  @Override
  public int hashCode() {
    // The nested arguments contributes its own hashCode, which hashes the same two fields its
    // equals checks.
    return Objects.hash(code, message, stackTrace, arguments);
  }


  @Override
  public String toString() {
      StringBuilder sb = StringFormatter.begin("class BillingRetryThresholdResponse {\n", "    code: ");
      StringFormatter.append(sb, toIndentedString(code), "\n", "    message: ");
      StringFormatter.append(sb, toIndentedString(message), "\n", "    stackTrace: ");
      StringFormatter.append(sb, toIndentedString(stackTrace), "\n", "    arguments: ");
      // Arguments prints through its own multi-line toString; toIndentedString shifts its inner
      // lines four spaces so the nested block sits under the arguments label.
      return StringFormatter.finish(sb, toIndentedString(arguments), "\n", "}");
  }

  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
