/*
 * Holds the reply of DeviceApi.forumsForumIdDevicesGet, which passes offset and limit as query
 * values. Gson fills "code", "message" and the "data" array as a List of DeviceOwnDevice, and data
 * stays null, not empty, when the key is missing. An instance can be built with the chaining
 * methods, or its list grown one item at a time with addDataItem. equals, hashCode and toString
 * cover all three fields.
 */
package io.swagger.client.device.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
   * To get device list response.
  **/
@ApiModel(description = "To get device list response.")
public class DeviceGetOwnDeviceListResponse   {
  
  @SerializedName("code")
  public Integer code = null;
  
  @SerializedName("data")
  public List<DeviceOwnDevice> data = null;
  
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
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  public List<DeviceOwnDevice> getData() {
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
  
  

  /**
   * Creates the ArrayList on the first call, so a fresh response given two items holds a list of
   * size 2. When the list came from data or setData, the item is added to that same
   * caller-supplied list.
   */
  public DeviceGetOwnDeviceListResponse addDataItem(DeviceOwnDevice dataItem) {
    if (this.data == null) {
      this.data = new ArrayList<DeviceOwnDevice>();
    }
    this.data.add(dataItem);
    return this;
  }
  
  public DeviceGetOwnDeviceListResponse code(Integer code) {
    this.code = code;
    return this;
  }
  
  public DeviceGetOwnDeviceListResponse data(List<DeviceOwnDevice> data) {
    this.data = data;
    return this;
  }
  
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || DeviceGetOwnDeviceListResponse.class != o.getClass()) {
      return false;
    }
    DeviceGetOwnDeviceListResponse deviceGetOwnDeviceListResponse = (DeviceGetOwnDeviceListResponse) o;
    // List equality goes element by element in order, so the same devices in a different order
    // make two responses unequal, and a null data never equals an empty list.
    return Objects.equals(this.code, deviceGetOwnDeviceListResponse.code) &&
        Objects.equals(this.data, deviceGetOwnDeviceListResponse.data) &&
        Objects.equals(this.message, deviceGetOwnDeviceListResponse.message);
  }
  @Override
  public int hashCode() {
    return Objects.hash(code, data, message);
  }
  public DeviceGetOwnDeviceListResponse message(String message) {
    this.message = message;
    return this;
  }
  
  public void setCode(Integer code) {
    this.code = code;
  }
  
  public void setData(List<DeviceOwnDevice> data) {
    this.data = data;
  }
  
  public void setMessage(String message) {
    this.message = message;
  }
  
  @Override
  public java.lang.String toString()  {
    StringBuilder builder = new StringBuilder();
    builder.append("class DeviceGetOwnDeviceListResponse {\n");
    builder.append("    code: ").append(toIndentedString(code)).append("\n");
    // The list prints through its own toString, and toIndentedString indents any line breaks in
    // that text so they nest under "data:".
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
