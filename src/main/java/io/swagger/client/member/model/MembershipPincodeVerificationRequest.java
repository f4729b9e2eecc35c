/*
 * Four strings, forumId, phoneNumber, pincode and deviceUuid, that Gson writes under matching JSON
 * keys when the request is serialized. It has the same fields as
 * MembershipPhoneVerificationRequest plus pincode, each with a plain setter as well as public
 * access. equals, hashCode and toString cover all four.
 */
package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * the pincode to verify
 */
@ApiModel(description = "the pincode to verify")
public class MembershipPincodeVerificationRequest {
  @SerializedName("forumId")
  public String forumId = null;

  @SerializedName("phoneNumber")
  public String phoneNumber = null;

  @SerializedName("pincode")
  public String pincode = null;

  @SerializedName("deviceUuid")
  public String deviceUuid = null;

  public void setForumId(String forumId) {
    this.forumId = forumId;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  /**
   * Stored as a String, so leading zeros such as 0123 are kept as typed rather than lost to a
   * number conversion.
   */
  public void setPincode(String pincode) {
    this.pincode = pincode;
  }

  public void setDeviceUuid(String deviceUuid) {
    this.deviceUuid = deviceUuid;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || MembershipPincodeVerificationRequest.class != o.getClass()) {
      return false;
    }
    MembershipPincodeVerificationRequest membershipPincodeVerificationRequest = (MembershipPincodeVerificationRequest) o;
    // Every one of the four fields must match for two requests to be equal; null matches only
    // null.
    return Objects.equals(this.forumId, membershipPincodeVerificationRequest.forumId) &&
        Objects.equals(this.phoneNumber, membershipPincodeVerificationRequest.phoneNumber) &&
        Objects.equals(this.pincode, membershipPincodeVerificationRequest.pincode) &&
        Objects.equals(this.deviceUuid, membershipPincodeVerificationRequest.deviceUuid);
  }

  @Override
  public int hashCode() {
    // Four null fields hash to 31 to the fourth power, 923521, with each null counting 0.
    return Objects.hash(forumId, phoneNumber, pincode, deviceUuid);
  }

  @Override
  public String toString() {
    // Lists the four fields in declaration order, each on its own indented line.
    StringBuilder sb = new StringBuilder();
    sb.append("class MembershipPincodeVerificationRequest {\n");
    sb.append("    forumId: ").append(toIndentedString(forumId)).append("\n");
    sb.append("    phoneNumber: ").append(toIndentedString(phoneNumber)).append("\n");
    sb.append("    pincode: ").append(toIndentedString(pincode)).append("\n");
    sb.append("    deviceUuid: ").append(toIndentedString(deviceUuid)).append("\n");
    sb.append("}");
    return sb.toString();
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
