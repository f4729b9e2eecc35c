/*
 * Holds the reply of DeviceApi.forumsForumIdDevicesDeviceIdDelete, which issues DELETE
 * forums/{forumId}/devices/{deviceId}. Unlike the create and list replies, it has no data part.
 * Gson fills only "code" and "message", and equals, hashCode and toString cover just those two
 * fields.
 */
package io.swagger.client.device.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
   * The update device response.
  **/
@ApiModel(description = "The update device response.")
public class DeviceDeleteOwnDeviceResponse   {
  
  @SerializedName("code")
  public Integer code = null;
  
  /**
   * Stays null until it is set or parsed. The "OK" example on getMessage is only model
   * documentation and is never assigned here.
   */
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
   * message
   * @return message
  **/
  @ApiModelProperty(example = "OK", value = "message")
  public String getMessage() {
    return message;
  }
  
  

  public DeviceDeleteOwnDeviceResponse code(Integer code) {
    this.code = code;
    return this;
  }
  
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || DeviceDeleteOwnDeviceResponse.class != o.getClass()) {
      return false;
    }
    DeviceDeleteOwnDeviceResponse deviceDeleteOwnDeviceResponse = (DeviceDeleteOwnDeviceResponse) o;
    // A reply whose code and message are both null equals any other such reply, because
    // Objects.equals treats two nulls as equal.
    return Objects.equals(this.code, deviceDeleteOwnDeviceResponse.code) &&
        Objects.equals(this.message, deviceDeleteOwnDeviceResponse.message);
  }
  @Override
  public int hashCode() {
    // Hashes exactly the two fields that equals compares, so equal replies always produce the same
    // hash.
    return Objects.hash(code, message);
  }
  public DeviceDeleteOwnDeviceResponse message(String message) {
    this.message = message;
    return this;
  }
  
  public void setCode(Integer code) {
    this.code = code;
  }
  
  public void setMessage(String message) {
    this.message = message;
  }
  
  @Override
  public java.lang.String toString()  {
    StringBuilder builder = new StringBuilder();
    builder.append("class DeviceDeleteOwnDeviceResponse {\n");
    builder.append("    code: ").append(toIndentedString(code)).append("\n");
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
