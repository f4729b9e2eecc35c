/*
 * Receives the reply of DeviceApi.forumsForumIdDevicesPost. Gson fills "code", "message" and a
 * nested "data" object of type DeviceCreateOrUpdateOwnDeviceResponseData, which carries the device
 * id. Callers read the id through getData().getDeviceId(), so they must check that data is not
 * null first. The set and chaining methods write the same public fields that Gson fills, and
 * equals, hashCode and toString all cover code, data and message.
 */
package io.swagger.client.device.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
   * The create or update device response.
  **/
@ApiModel(description = "The create or update device response.")
public class DeviceCreateOrUpdateOwnDeviceResponse   {
  
  /**
   * Uses Integer, not int, so a reply without a "code" key leaves null instead of 0, and unboxing
   * that null into an int throws NullPointerException.
   */
  @SerializedName("code")
  public Integer code = null;
  
  @SerializedName("data")
  public DeviceCreateOrUpdateOwnDeviceResponseData data = null;
  
  @SerializedName("message")
  public String message = null;
/**
   * code
   * @return code
  **/
  @ApiModelProperty(value = "code")
  public Integer getCode() {
    return code;
  }
  
  /**
   * 
   * @return data
  **/
  @ApiModelProperty(value = "")
  public DeviceCreateOrUpdateOwnDeviceResponseData getData() {
    return data;
  }
  
  /**
   * message
   * @return message
  **/
  @ApiModelProperty(example = "OK", value = "message")
  public String getMessage() {
    return message;
  }
  
  

  public DeviceCreateOrUpdateOwnDeviceResponse code(Integer code) {
    this.code = code;
    return this;
  }
  
  public DeviceCreateOrUpdateOwnDeviceResponse data(DeviceCreateOrUpdateOwnDeviceResponseData data) {
    this.data = data;
    return this;
  }
  
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || DeviceCreateOrUpdateOwnDeviceResponse.class != o.getClass()) {
      return false;
    }
    DeviceCreateOrUpdateOwnDeviceResponse deviceCreateOrUpdateOwnDeviceResponse = (DeviceCreateOrUpdateOwnDeviceResponse) o;
    // Compares data through DeviceCreateOrUpdateOwnDeviceResponseData.equals, which checks only
    // deviceId, so two replies with the same code, message and device id are equal.
    return Objects.equals(this.code, deviceCreateOrUpdateOwnDeviceResponse.code) &&
        Objects.equals(this.data, deviceCreateOrUpdateOwnDeviceResponse.data) &&
        Objects.equals(this.message, deviceCreateOrUpdateOwnDeviceResponse.message);
  }
  @Override
  public int hashCode() {
    return Objects.hash(code, data, message);
  }
  public DeviceCreateOrUpdateOwnDeviceResponse message(String message) {
    this.message = message;
    return this;
  }
  
  public void setCode(Integer code) {
    this.code = code;
  }
  
  public void setData(DeviceCreateOrUpdateOwnDeviceResponseData data) {
    this.data = data;
  }
  
  public void setMessage(String message) {
    this.message = message;
  }
  
  @Override
  public java.lang.String toString()  {
    StringBuilder builder = new StringBuilder();
    builder.append("class DeviceCreateOrUpdateOwnDeviceResponse {\n");
    builder.append("    code: ").append(toIndentedString(code)).append("\n");
    // With deviceId 7 this line prints "    data: class DeviceCreateOrUpdateOwnDeviceResponseData
    // {", then "        deviceId: 7", then "    }", because toIndentedString pushes each nested
    // line four spaces right.
    builder.append("    data: ").append(toIndentedString(data)).append("\n");
    builder.append("    message: ").append(toIndentedString(message)).append("\n");
    builder.append("}");
    return builder.toString();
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
