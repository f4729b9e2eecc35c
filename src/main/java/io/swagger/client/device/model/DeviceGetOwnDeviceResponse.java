/*
 * Holds a response envelope made of an integer code, a message string and a DeviceOwnDevice
 * payload, each bound by Gson to the JSON key named in its SerializedName. Fields can be set
 * directly, through chaining methods that return this, or through void setters, and none of them
 * check values. equals, hashCode and toString all cover the same three fields, and toString nests
 * the payload's own multi-line text under its label.
 */
package io.swagger.client.device.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import support.text.builder.util.StringFormatter;

/**
 * To get device response.
 */

@ApiModel(description = "To get device response.")
public class DeviceGetOwnDeviceResponse {
  @SerializedName("code")
  public Integer code = null;

  /**
   * Nested payload; when the JSON has no data key it stays null, and toString then prints the word
   * null for it.
   */
  @SerializedName("data")
  public DeviceOwnDevice data = null;

  @SerializedName("message")
  public String message = null;

  /**
   * code
   */
  @ApiModelProperty(value = "code")
  public Integer getCode() {
    return this.code;
  }

  @ApiModelProperty(value = "")
  public DeviceOwnDevice getData() {
    return this.data;
  }

  /**
   * message
   */
  @ApiModelProperty(example = "OK", value = "message")
  public String getMessage() {
    return this.message;
  }

  /**
   * Chaining setters assign the field and return this, so new
   * DeviceGetOwnDeviceResponse().code(200).message("OK") builds an instance in one expression;
   * passing null clears the field.
   */
  public DeviceGetOwnDeviceResponse code(Integer code) {
    this.code = code;
    return this;
  }

  public DeviceGetOwnDeviceResponse data(DeviceOwnDevice data) {
    this.data = data;
    return this;
  }

  public DeviceGetOwnDeviceResponse message(String message) {
    this.message = message;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object __object) {
    if (this == __object) {
      return true;
    }
    // Exact class comparison rather than instanceof, so an instance of a subclass never equals
    // this one and equality stays symmetric.
    if (__object == null || DeviceGetOwnDeviceResponse.class != __object.getClass()) {
      return false;
    }
    DeviceGetOwnDeviceResponse deviceGetOwnDeviceResponse =
        (DeviceGetOwnDeviceResponse) __object;
    // Null-tolerant comparison: two instances with all three fields null are equal, and data is
    // compared through DeviceOwnDevice.equals, field by field.
    return java.util.Objects.equals(code, deviceGetOwnDeviceResponse.code) &&
        java.util.Objects.equals(data, deviceGetOwnDeviceResponse.data) &&
        java.util.Objects.equals(message, deviceGetOwnDeviceResponse.message);
  }

  public void setCode(Integer code) {
    this.code = code;
  }

  public void setData(DeviceOwnDevice data) {
    this.data = data;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * Hashes the same three fields that equals compares, so equal objects hash alike; changing a
   * field after the object is put in a hash set changes its hash.
   */
  @Override
  public int hashCode() {
    return java.util.Objects.hash(code, data, message);
  }

  @Override
  public String toString() {
    // Text begins with the class header and the code label; each later call adds one field's
    // value, a line break and the next label, and the last call closes with a brace.
    StringBuilder builder = StringFormatter.startBuilder("class DeviceGetOwnDeviceResponse {\n", "    code: ");
    StringFormatter.appendPart(builder, toIndentedString(this.code), "\n", "    data: ");
    StringFormatter.appendPart(builder, toIndentedString(this.data), "\n", "    message: ");
    return StringFormatter.appendAndBuild(builder, toIndentedString(this.message), "\n", "}");
  }

  /** Convert the given object to string with each line indented by 4 spaces (except the first line). */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Example: a nested value printing "a\nb" becomes "a\n    b", so the payload's lines sit
    // indented under the data label.
    return o.toString().replace("\n", "\n    ");
  }

}
