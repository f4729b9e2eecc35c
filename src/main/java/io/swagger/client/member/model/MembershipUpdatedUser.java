/*
 * Holds the profile fields sent for a member update, mapped to JSON keys by Gson through the
 * SerializedName names. Both fields start null until a setter or Gson fills them. The getters and
 * setters only expose the public fields. equals, hashCode and toString compare and print the same
 * two fields, so a field added here must be added to all three.
 */
package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * the user profile to update
 */
@ApiModel(description = "the user profile to update")
public class MembershipUpdatedUser {
  /**
   * The JSON key comes from SerializedName, so renaming the Java field does not change the wire
   * format.
   */
  @SerializedName("displayName")
  public String displayName = null;

  @SerializedName("portraitUrl")
  public String portraitUrl = null;

  /**
   * the display name
   * @return displayName
  **/
  @ApiModelProperty(value = "the display name")
  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  /**
   * the portrait url
   * @return portraitUrl
  **/
  @ApiModelProperty(value = "the portrait url")
  public String getPortraitUrl() {
    return portraitUrl;
  }

  public void setPortraitUrl(String portraitUrl) {
    this.portraitUrl = portraitUrl;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Uses exact class comparison, so an instance of any subclass is never equal to this one, even
    // with the same field values.
    if (o == null || MembershipUpdatedUser.class != o.getClass()) {
      return false;
    }
    MembershipUpdatedUser membershipUpdatedUser = (MembershipUpdatedUser) o;
    // Objects.equals treats two nulls as equal, so two users with nothing set compare equal.
    return Objects.equals(this.displayName, membershipUpdatedUser.displayName) &&
        Objects.equals(this.portraitUrl, membershipUpdatedUser.portraitUrl);
  }

  @Override
  public int hashCode() {
    return Objects.hash(displayName, portraitUrl);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MembershipUpdatedUser {\n");
    sb.append("    displayName: ").append(toIndentedString(displayName)).append("\n");
    sb.append("    portraitUrl: ").append(toIndentedString(portraitUrl)).append("\n");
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
    // Replacing each newline with a newline plus four spaces keeps a nested multi-line value
    // aligned under its label, e.g. "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
