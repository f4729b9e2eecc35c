/*
 * Three strings, forumId, phoneNumber and deviceUuid, that Gson writes under the same JSON keys
 * when the request is serialized. Each field has a plain setter; the fields are also public, so
 * either path can fill them. Equality and hashing cover all three.
 */
package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * the phone number to send a pincode to
 */
@ApiModel(description = "the phone number to send a pincode to")
public class MembershipPhoneVerificationRequest {
  @SerializedName("forumId")
  public String forumId = null;

  @SerializedName("phoneNumber")
  public String phoneNumber = null;

  @SerializedName("deviceUuid")
  public String deviceUuid = null;

  /**
   * Stores the value unchanged; no format or null check is made here, so any checking is up to the
   * caller.
   */
  public void setForumId(String forumId) {
    this.forumId = forumId;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public void setDeviceUuid(String deviceUuid) {
    this.deviceUuid = deviceUuid;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || MembershipPhoneVerificationRequest.class != o.getClass()) {
      return false;
    }
    MembershipPhoneVerificationRequest membershipPhoneVerificationRequest = (MembershipPhoneVerificationRequest) o;
    // All three strings must match, so the same phone number with a different deviceUuid is a
    // different request.
    return Objects.equals(this.forumId, membershipPhoneVerificationRequest.forumId) &&
        Objects.equals(this.phoneNumber, membershipPhoneVerificationRequest.phoneNumber) &&
        Objects.equals(this.deviceUuid, membershipPhoneVerificationRequest.deviceUuid);
  }

  @Override
  public int hashCode() {
    // Three null fields hash to 29791, as 31*31*31 with each null counting 0.
    return Objects.hash(forumId, phoneNumber, deviceUuid);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MembershipPhoneVerificationRequest {\n");
    sb.append("    forumId: ").append(toIndentedString(forumId)).append("\n");
    sb.append("    phoneNumber: ").append(toIndentedString(phoneNumber)).append("\n");
    sb.append("    deviceUuid: ").append(toIndentedString(deviceUuid)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Unset fields print as null.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
