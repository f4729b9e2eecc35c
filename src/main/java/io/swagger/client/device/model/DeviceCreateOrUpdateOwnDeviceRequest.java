/*
 * Builds the JSON body that DeviceApi.forumsForumIdDevicesPost sends to POST
 * forums/{forumId}/devices, with four strings under "regId", "deviceName", "osVersion" and
 * "deviceUuid". It can be filled with chained calls such as new
 * DeviceCreateOrUpdateOwnDeviceRequest().regId("r").deviceName("n"), or with the setters. Both
 * write the same public fields, so any order works and unset fields stay null. equals and hashCode
 * compare all four fields.
 */
package io.swagger.client.device.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
   * The device body that want to be created.
  **/
@ApiModel(description = "The device body that want to be created.")
public class DeviceCreateOrUpdateOwnDeviceRequest   {
  
  @SerializedName("regId")
  public String regId = null;
  
  @SerializedName("deviceName")
  public String deviceName = null;
  
  @SerializedName("osVersion")
  public String osVersion = null;
  
  @SerializedName("deviceUuid")
  public String deviceUuid = null;
/**
   * The current device's name.
   * @return deviceName
  **/
  @ApiModelProperty(value = "The current device's name.")
  public String getDeviceName() {
    return deviceName;
  }
  
  /**
   * The deviec's unique id.
   * @return deviceUuid
  **/
  @ApiModelProperty(value = "The deviec's unique id.")
  public String getDeviceUuid() {
    return deviceUuid;
  }
  
  /**
   * The current device's os version.
   * @return osVersion
  **/
  @ApiModelProperty(value = "The current device's os version.")
  public String getOsVersion() {
    return osVersion;
  }
  
  /**
   * The current app's push notification registration id.
   * @return regId
  **/
  @ApiModelProperty(value = "The current app's push notification registration id.")
  public String getRegId() {
    return regId;
  }
  
  

  /**
   * Each call replaces the value, so calling deviceName twice keeps only the second name.
   */
  public DeviceCreateOrUpdateOwnDeviceRequest deviceName(String deviceName) {
    this.deviceName = deviceName;
    return this;
  }
  
  public DeviceCreateOrUpdateOwnDeviceRequest deviceUuid(String deviceUuid) {
    this.deviceUuid = deviceUuid;
    return this;
  }
  
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || DeviceCreateOrUpdateOwnDeviceRequest.class != o.getClass()) {
      return false;
    }
    DeviceCreateOrUpdateOwnDeviceRequest deviceCreateOrUpdateOwnDeviceRequest = (DeviceCreateOrUpdateOwnDeviceRequest) o;
    // Strings compare by content, and a null field equals only another null, so a request whose
    // osVersion was never set differs from one with any osVersion value.
    return Objects.equals(this.regId, deviceCreateOrUpdateOwnDeviceRequest.regId) &&
        Objects.equals(this.deviceName, deviceCreateOrUpdateOwnDeviceRequest.deviceName) &&
        Objects.equals(this.osVersion, deviceCreateOrUpdateOwnDeviceRequest.osVersion) &&
        Objects.equals(this.deviceUuid, deviceCreateOrUpdateOwnDeviceRequest.deviceUuid);
  }
  @Override
  public int hashCode() {
    return Objects.hash(regId, deviceName, osVersion, deviceUuid);
  }
  public DeviceCreateOrUpdateOwnDeviceRequest osVersion(String osVersion) {
    this.osVersion = osVersion;
    return this;
  }
  
  public DeviceCreateOrUpdateOwnDeviceRequest regId(String regId) {
    this.regId = regId;
    return this;
  }
  
  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }
  
  public void setDeviceUuid(String deviceUuid) {
    this.deviceUuid = deviceUuid;
  }
  
  public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
  }
  
  public void setRegId(String regId) {
    this.regId = regId;
  }
  
  @Override
  public java.lang.String toString()  {
    StringBuilder builder = new StringBuilder();
    builder.append("class DeviceCreateOrUpdateOwnDeviceRequest {\n");
    builder.append("    regId: ").append(toIndentedString(regId)).append("\n");
    builder.append("    deviceName: ").append(toIndentedString(deviceName)).append("\n");
    builder.append("    osVersion: ").append(toIndentedString(osVersion)).append("\n");
    builder.append("    deviceUuid: ").append(toIndentedString(deviceUuid)).append("\n");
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
    // For a string field the replace also indents line breaks inside the value, so a deviceName of
    // "a\nb" prints as "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
