/*
 * Carries an error reply made of an integer code, a message, an optional stack trace string and a
 * free-form arguments value, each bound by Gson to the same-named JSON key. Setters come in
 * chaining and void forms and do no checking, and equals, hashCode and toString all cover the four
 * fields.
 */
package io.swagger.client.device.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import support.text.builder.util.StringFormatter;

/**
 * the error body
 */

@ApiModel(description = "the error body")
public class DeviceResponse {
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  /**
   * A plain string rather than an exception object; when the JSON has no stackTrace key it stays
   * null.
   */
  @SerializedName("stackTrace")
  public String stackTrace = null;

  /**
   * Typed as Object, so with Gson's default settings a JSON object here becomes a map and a JSON
   * number a Double, for example {"id":1} yields id as 1.0.
   */
  @SerializedName("arguments")
  public Object arguments = null;

  /**
   * code
   */
  @ApiModelProperty(value = "code")
  public Integer getCode() {
    return this.code;
  }

  /**
   * message
   */
  @ApiModelProperty(value = "message")
  public String getMessage() {
    return this.message;
  }

  /**
   * The detail stack trace message for debug purpose. The property is not shown on producion site.
   */
  @ApiModelProperty(value = "The detail stack trace message for debug purpose. The property is not shown on producion site.")
  public String getStackTrace() {
    return this.stackTrace;
  }

  @ApiModelProperty(example = "{\"id\":1,\"enabled\":true,\"reason\":\"reason\"}", value = "")
  public Object getArguments() {
    return this.arguments;
  }

  /**
   * Chaining setters assign one field and return this, so new
   * DeviceResponse().code(400).message("bad") builds a reply in one expression.
   */
  public DeviceResponse code(Integer code) {
    this.code = code;
    return this;
  }

  public DeviceResponse message(String message) {
    this.message = message;
    return this;
  }

  public DeviceResponse stackTrace(String stackTrace) {
    this.stackTrace = stackTrace;
    return this;
  }

  public DeviceResponse arguments(Object arguments) {
    this.arguments = arguments;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object __object) {
    if (this == __object) {
      return true;
    }
    // Exact class comparison, so an instance of a subclass never equals a DeviceResponse.
    if (__object == null || DeviceResponse.class != __object.getClass()) {
      return false;
    }
    DeviceResponse deviceResponse =
        (DeviceResponse) __object;
    // Equality of arguments depends on the runtime type stored there; two maps read from the same
    // JSON compare equal through Map.equals.
    return java.util.Objects.equals(code, deviceResponse.code) &&
        java.util.Objects.equals(message, deviceResponse.message) &&
        java.util.Objects.equals(stackTrace, deviceResponse.stackTrace) &&
        java.util.Objects.equals(arguments, deviceResponse.arguments);
  }

  public void setCode(Integer code) {
    this.code = code;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setStackTrace(String stackTrace) {
    this.stackTrace = stackTrace;
  }

  public void setArguments(Object arguments) {
    this.arguments = arguments;
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, so equal replies hash alike.
    return java.util.Objects.hash(code, message, stackTrace, arguments);
  }

  @Override
  public String toString() {
    StringBuilder builder = StringFormatter.startBuilder("class DeviceResponse {\n", "    code: ");
    StringFormatter.appendPart(builder, toIndentedString(this.code), "\n", "    message: ");
    StringFormatter.appendPart(builder, toIndentedString(this.message), "\n", "    stackTrace: ");
    StringFormatter.appendPart(builder, toIndentedString(this.stackTrace), "\n", "    arguments: ");
    // Arguments print through their own toString; any multi-line text is indented to sit under the
    // arguments label.
    return StringFormatter.appendAndBuild(builder, toIndentedString(this.arguments), "\n", "}");
  }

  /** Convert the given object to string with each line indented by 4 spaces (except the first line). */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Example: a stack trace "x\ny" prints as "x\n    y", so each frame line sits indented under
    // its label.
    return o.toString().replace("\n", "\n    ");
  }

}
