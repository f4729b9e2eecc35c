/*
 * Describes one device record exchanged as JSON: numeric device and user ids, string identifiers
 * and version fields, two Joda DateTime timestamps, and a list of platform values. Gson maps each
 * field to the key in its SerializedName, and platform entries go through the nested PlatformEnum
 * adapter, which reads and writes each constant's string value. Every field can be set directly,
 * by a chaining method that returns this, or by a void setter, with no checks. equals, hashCode
 * and toString all cover the same twelve fields in the same order.
 */
package io.swagger.client.device.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import support.text.builder.util.StringFormatter;

import org.joda.time.DateTime;

/**
 * The own device information.
 */

@ApiModel(description = "The own device information.")
public class DeviceOwnDevice {
  /**
   * Boxed Long, so when the JSON has no deviceId key the field stays null rather than becoming 0.
   */
  @SerializedName("deviceId")
  public Long deviceId = null;

  @SerializedName("forumId")
  public String forumId = null;

  @SerializedName("userId")
  public Long userId = null;

  @SerializedName("appVersion")
  public String appVersion = null;

  @SerializedName("regId")
  public String regId = null;

  /**
   * Both timestamps use type DateTime, so their JSON form depends on whatever adapter the Gson instance
   * has registered for DateTime.
   */
  @SerializedName("createdAt")
  public DateTime createdAt = null;

  /**
   * equals compares both timestamps with DateTime.equals, which checks chronology and zone as well
   * as the instant, so the same moment held in UTC and in another zone counts as different.
   */
  @SerializedName("updatedAt")
  public DateTime updatedAt = null;

  @SerializedName("deviceName")
  public String deviceName = null;

  /**
   * The device&#39;s platform.
   */
  @JsonAdapter(PlatformEnum.Adapter.class)
  public enum PlatformEnum {
    /**
     * Each constant carries its exact wire string; the adapter and fromValue match on this string,
     * not on the constant's name.
     */
    ANDROID("ANDROID"),

    IOS("IOS");

    /**
     * Wire string for the constant; toString returns it as well, so printing ANDROID gives the
     * same text that appears in JSON.
     */
    public String value;

    PlatformEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    public static PlatformEnum fromValue(String value) {
      // Linear scan with a case-sensitive exact match: "IOS" returns IOS, while "ios", an unknown
      // string or null all fall through and return null instead of throwing.
      for (PlatformEnum platformEnum : PlatformEnum.values()) {
        if (String.valueOf(platformEnum.value).equals(value)) {
          return platformEnum;
        }
      }
      return null;
    }

    /**
     * Attached to the enum through JsonAdapter, so Gson uses it for each element of the platform
     * list in both directions.
     */
    public static class Adapter extends TypeAdapter<PlatformEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final PlatformEnum enumeration) throws IOException {
        // Writes the wire string, so IOS goes out as the JSON string "IOS".
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public PlatformEnum read(final JsonReader jsonReader) throws IOException {
        // Reads the next token as a string and maps it through fromValue; an unrecognised value
        // becomes a null element in the list rather than an error.
        String value =  String.valueOf(jsonReader.nextString());
        return PlatformEnum.fromValue(String.valueOf(value));
      }
    }
  }

  /**
   * A list rather than a single value, and its order counts in equals, so [ANDROID, IOS] and [IOS,
   * ANDROID] are not equal.
   */
  @SerializedName("platform")
  public List<PlatformEnum> platform = null;

  @SerializedName("deviceModel")
  public String deviceModel = null;

  @SerializedName("osVersion")
  public String osVersion = null;

  @SerializedName("deviceUuid")
  public String deviceUuid = null;

  /**
   * The device id.
   */
  @ApiModelProperty(value = "The device id.")
  public Long getDeviceId() {
    return this.deviceId;
  }

  /**
   * The device&#39;s forum id.
   */
  @ApiModelProperty(value = "The device's forum id.")
  public String getForumId() {
    return this.forumId;
  }

  /**
   * The device&#39;s user id.
   */
  @ApiModelProperty(value = "The device's user id.")
  public Long getUserId() {
    return this.userId;
  }

  /**
   * The current app&#39;s version.
   */
  @ApiModelProperty(value = "The current app's version.")
  public String getAppVersion() {
    return this.appVersion;
  }

  /**
   * The current app&#39;s push notification registration id.
   */
  @ApiModelProperty(value = "The current app's push notification registration id.")
  public String getRegId() {
    return this.regId;
  }

  /**
   * The device created time in UTC
   */
  @ApiModelProperty(value = "The device created time in UTC")
  public DateTime getCreatedAt() {
    return this.createdAt;
  }

  /**
   * The device latest updated time in UTC
   */
  @ApiModelProperty(value = "The device latest updated time in UTC")
  public DateTime getUpdatedAt() {
    return this.updatedAt;
  }

  /**
   * The current device&#39;s name.
   */
  @ApiModelProperty(value = "The current device's name.")
  public String getDeviceName() {
    return this.deviceName;
  }

  /**
   * The device&#39;s platform.
   */
  @ApiModelProperty(value = "The device's platform.")
  public List<PlatformEnum> getPlatform() {
    // Returns the stored list itself, so changes made through it alter this record and its
    // hashCode.
    return this.platform;
  }

  /**
   * The device&#39;s model.
   */
  @ApiModelProperty(value = "The device's model.")
  public String getDeviceModel() {
    return this.deviceModel;
  }

  /**
   * The current device&#39;s os version.
   */
  @ApiModelProperty(value = "The current device's os version.")
  public String getOsVersion() {
    return this.osVersion;
  }

  /**
   * The deviec&#39;s unique id.
   */
  @ApiModelProperty(value = "The deviec's unique id.")
  public String getDeviceUuid() {
    return this.deviceUuid;
  }

  /**
   * Chaining setters: each assigns one field and returns this, so new
   * DeviceOwnDevice().deviceId(1L).userId(2L) builds a record in one expression; passing null
   * clears the field.
   */
  public DeviceOwnDevice deviceId(Long deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  public DeviceOwnDevice forumId(String forumId) {
    this.forumId = forumId;
    return this;
  }

  public DeviceOwnDevice userId(Long userId) {
    this.userId = userId;
    return this;
  }

  public DeviceOwnDevice appVersion(String appVersion) {
    this.appVersion = appVersion;
    return this;
  }

  public DeviceOwnDevice regId(String regId) {
    this.regId = regId;
    return this;
  }

  public DeviceOwnDevice createdAt(DateTime createdAt) {
    this.createdAt = createdAt;
    return this;
  }

  public DeviceOwnDevice updatedAt(DateTime updatedAt) {
    this.updatedAt = updatedAt;
    return this;
  }

  public DeviceOwnDevice deviceName(String deviceName) {
    this.deviceName = deviceName;
    return this;
  }

  /**
   * Creates the list on first use, so the first call on a new object leaves a one-element
   * ArrayList; after platform(list) it appends to the caller's list, which throws if that list
   * does not support add.
   */
  public DeviceOwnDevice addPlatformItem(PlatformEnum platformItem) {
    if (this.platform == null) {
      this.platform = new ArrayList<>();
    }
    this.platform.add(platformItem);
    return this;
  }

  /**
   * Stores the caller's list without copying, so later changes to that list show up here; null
   * returns the field to the state addPlatformItem starts from.
   */
  public DeviceOwnDevice platform(List<PlatformEnum> platform) {
    this.platform = platform;
    return this;
  }

  public DeviceOwnDevice deviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
    return this;
  }

  public DeviceOwnDevice osVersion(String osVersion) {
    this.osVersion = osVersion;
    return this;
  }

  public DeviceOwnDevice deviceUuid(String deviceUuid) {
    this.deviceUuid = deviceUuid;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object __object) {
    if (this == __object) {
      return true;
    }
    // Exact class comparison, so an instance of a subclass is never equal to a DeviceOwnDevice.
    if (__object == null || DeviceOwnDevice.class != __object.getClass()) {
      return false;
    }
    DeviceOwnDevice deviceOwnDevice =
        (DeviceOwnDevice) __object;
    // Stops at the first differing field in declaration order; each comparison treats two nulls as
    // equal, so two fresh records are equal.
    return java.util.Objects.equals(deviceId, deviceOwnDevice.deviceId) &&
        java.util.Objects.equals(forumId, deviceOwnDevice.forumId) &&
        java.util.Objects.equals(userId, deviceOwnDevice.userId) &&
        java.util.Objects.equals(appVersion, deviceOwnDevice.appVersion) &&
        java.util.Objects.equals(regId, deviceOwnDevice.regId) &&
        java.util.Objects.equals(createdAt, deviceOwnDevice.createdAt) &&
        java.util.Objects.equals(updatedAt, deviceOwnDevice.updatedAt) &&
        java.util.Objects.equals(deviceName, deviceOwnDevice.deviceName) &&
        java.util.Objects.equals(platform, deviceOwnDevice.platform) &&
        java.util.Objects.equals(deviceModel, deviceOwnDevice.deviceModel) &&
        java.util.Objects.equals(osVersion, deviceOwnDevice.osVersion) &&
        java.util.Objects.equals(deviceUuid, deviceOwnDevice.deviceUuid);
  }

  /**
   * Void setters write the same public fields as the chaining methods, so either form leaves the
   * object in the same state.
   */
  public void setDeviceId(Long deviceId) {
    this.deviceId = deviceId;
  }

  public void setForumId(String forumId) {
    this.forumId = forumId;
  }

  public void setUserId(Long userId) {
    this.userId = userId;
  }

  public void setAppVersion(String appVersion) {
    this.appVersion = appVersion;
  }

  public void setRegId(String regId) {
    this.regId = regId;
  }

  public void setCreatedAt(DateTime createdAt) {
    this.createdAt = createdAt;
  }

  public void setUpdatedAt(DateTime updatedAt) {
    this.updatedAt = updatedAt;
  }

  public void setDeviceName(String deviceName) {
    this.deviceName = deviceName;
  }

  public void setPlatform(List<PlatformEnum> platform) {
    this.platform = platform;
  }

  public void setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
  }

  public void setOsVersion(String osVersion) {
    this.osVersion = osVersion;
  }

  public void setDeviceUuid(String deviceUuid) {
    this.deviceUuid = deviceUuid;
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, so equal records hash alike; the hash
    // changes whenever any field changes, including the contents of the platform list.
    return java.util.Objects.hash(deviceId, forumId, userId, appVersion, regId, createdAt, updatedAt, deviceName, platform, deviceModel, osVersion, deviceUuid);
  }

  @Override
  public String toString() {
    // Text begins with the class header and the deviceId label; each later call adds one field's
    // value, a line break and the next field's label, and the last call closes with a brace.
    StringBuilder builder = StringFormatter.startBuilder("class DeviceOwnDevice {\n", "    deviceId: ");
    StringFormatter.appendPart(builder, toIndentedString(this.deviceId), "\n", "    forumId: ");
    StringFormatter.appendPart(builder, toIndentedString(this.forumId), "\n", "    userId: ");
    StringFormatter.appendPart(builder, toIndentedString(this.userId), "\n", "    appVersion: ");
    StringFormatter.appendPart(builder, toIndentedString(this.appVersion), "\n", "    regId: ");
    StringFormatter.appendPart(builder, toIndentedString(this.regId), "\n", "    createdAt: ");
    StringFormatter.appendPart(builder, toIndentedString(this.createdAt), "\n", "    updatedAt: ");
    StringFormatter.appendPart(builder, toIndentedString(this.updatedAt), "\n", "    deviceName: ");
    StringFormatter.appendPart(builder, toIndentedString(this.deviceName), "\n", "    platform: ");
    // The list prints through List.toString, which uses each constant's wire string, giving for
    // example [ANDROID, IOS] on one line.
    StringFormatter.appendPart(builder, toIndentedString(this.platform), "\n", "    deviceModel: ");
    StringFormatter.appendPart(builder, toIndentedString(this.deviceModel), "\n", "    osVersion: ");
    StringFormatter.appendPart(builder, toIndentedString(this.osVersion), "\n", "    deviceUuid: ");
    return StringFormatter.appendAndBuild(builder, toIndentedString(this.deviceUuid), "\n", "}");
  }

  /** Convert the given object to string with each line indented by 4 spaces (except the first line). */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Example: a value printing "a\nb" becomes "a\n    b", keeping continuation lines aligned
    // under the field label.
    return o.toString().replace("\n", "\n    ");
  }

}
