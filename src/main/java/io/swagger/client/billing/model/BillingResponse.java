/*
 * Models an error body with a numeric code, a message, an optional stack trace and a free-form
 * arguments value. Gson fills the fields by key, and because arguments is declared as Object, its
 * shape comes from the JSON itself rather than from a fixed class. Callers build or read it
 * through chainable methods, setters and getters. equals, hashCode and toString all cover the same
 * four fields.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import support.text.builder.util.StringFormatter;

@ApiModel(description = "the error body")
public class BillingResponse {
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  @SerializedName("stackTrace")
  public String stackTrace = null;

  /**
   * Read into an Object, Gson by default builds maps, lists, strings, booleans and doubles, so the
   * example {"id":1} arrives as a map whose id is 1.0, not an Integer.
   */
  @SerializedName("arguments")
  public Object arguments = null;

  public BillingResponse code(Integer code) {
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

  public BillingResponse message(String message) {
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

  public BillingResponse stackTrace(String stackTrace) {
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
   * Accepts any value and stores the reference as given; when written, Gson serializes it by its
   * runtime type.
   */
  public BillingResponse arguments(Object arguments) {
    this.arguments = arguments;
    return this;
  }

   /**
   * Get arguments
   * @return arguments
  **/
  @ApiModelProperty(example = "{\"id\":1,\"enabled\":true,\"reason\":\"reason\"}", value = "")
  public Object getArguments() {
    return arguments;
  }

  public void setArguments(Object arguments) {
    this.arguments = arguments;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || BillingResponse.class != o.getClass()) {
      return false;
    }
    BillingResponse billingResponse = (BillingResponse) o;
    // code is compared by Integer value, not by reference; arguments is compared through its own
    // equals method.
    return Objects.equals(this.code, billingResponse.code) &&
        Objects.equals(this.message, billingResponse.message) &&
        Objects.equals(this.stackTrace, billingResponse.stackTrace) &&
        Objects.equals(this.arguments, billingResponse.arguments);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals checks, so arguments contributes its own hashCode.
    return Objects.hash(code, message, stackTrace, arguments);
  }


  @Override
  public String toString() {
      StringBuilder sb = StringFormatter.begin("class BillingResponse {\n", "    code: ");
      StringFormatter.append(sb, toIndentedString(code), "\n", "    message: ");
      StringFormatter.append(sb, toIndentedString(message), "\n", "    stackTrace: ");
      StringFormatter.append(sb, toIndentedString(stackTrace), "\n", "    arguments: ");
      // The arguments value goes through toIndentedString, so a multi-line nested value stays
      // indented under its label.
      return StringFormatter.finish(sb, toIndentedString(arguments), "\n", "}");
  }

  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
