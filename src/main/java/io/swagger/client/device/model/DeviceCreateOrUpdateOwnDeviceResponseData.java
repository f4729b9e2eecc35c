/*
 * Wraps the single "deviceId" value that the create-or-update device reply returns inside its
 * "data" object. The value is a Long that stays null when the key is absent. setDeviceId, the
 * chaining deviceId method and Gson all write the same public field, and equals and hashCode use
 * only that field.
 */
package io.swagger.client.device.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class DeviceCreateOrUpdateOwnDeviceResponseData   {
  
  @SerializedName("deviceId")
  public Long deviceId = null;
/**
   * The created or updated device's id.
   * @return deviceId
  **/
  @ApiModelProperty(value = "The created or updated device's id.")
  public Long getDeviceId() {
    return deviceId;
  }
  

  
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || DeviceCreateOrUpdateOwnDeviceResponseData.class != o.getClass()) {
      return false;
    }
    DeviceCreateOrUpdateOwnDeviceResponseData deviceCreateOrUpdateOwnDeviceResponseData = (DeviceCreateOrUpdateOwnDeviceResponseData) o;
    // Objects.equals compares Long values by value, not by reference, so two separately parsed ids
    // of 123456789 are equal even though they are different Long objects.
    return Objects.equals(this.deviceId, deviceCreateOrUpdateOwnDeviceResponseData.deviceId);
  }
  @Override
  public int hashCode() {
    return Objects.hash(deviceId);
  }
  
  
  public void setDeviceId(Long deviceId) {
    this.deviceId = deviceId;
  }
  
  public DeviceCreateOrUpdateOwnDeviceResponseData deviceId(Long deviceId) {
    this.deviceId = deviceId;
    return this;
  }
  
  @Override
  public java.lang.String toString()  {
    StringBuilder builder = new StringBuilder();
    builder.append("class DeviceCreateOrUpdateOwnDeviceResponseData {\n");
    builder.append("    deviceId: ").append(toIndentedString(deviceId)).append("\n");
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
