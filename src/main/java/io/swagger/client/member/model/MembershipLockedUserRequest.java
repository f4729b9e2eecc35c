/*
 * Two strings, adminUserName and reason, that Gson writes under those JSON keys when the object is
 * serialized. Callers fill them through the two setters; equality and hashing compare both.
 */
package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * the request to lock a user
 */
@ApiModel(description = "the request to lock a user")
public class MembershipLockedUserRequest {
  /**
   * Left null when never set; by default Gson leaves null fields out of the JSON it writes.
   */
  @SerializedName("adminUserName")
  public String adminUserName = null;

  @SerializedName("reason")
  public String reason = null;

  /**
   * Plain setter with no checks; null or an empty string is stored as given.
   */
  public void setAdminUserName(String adminUserName) {
    this.adminUserName = adminUserName;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || MembershipLockedUserRequest.class != o.getClass()) {
      return false;
    }
    MembershipLockedUserRequest membershipLockedUserRequest = (MembershipLockedUserRequest) o;
    // Equal only when both strings match, null matching null.
    return Objects.equals(this.adminUserName, membershipLockedUserRequest.adminUserName) &&
        Objects.equals(this.reason, membershipLockedUserRequest.reason);
  }

  @Override
  public int hashCode() {
    // Two unset fields hash to 961, that is 31*(31+0)+0.
    return Objects.hash(adminUserName, reason);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MembershipLockedUserRequest {\n");
    sb.append("    adminUserName: ").append(toIndentedString(adminUserName)).append("\n");
    sb.append("    reason: ").append(toIndentedString(reason)).append("\n");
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
