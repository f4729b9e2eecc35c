/*
 * Parses a generic response body into a numeric code and a message, both null when the JSON omits
 * them. equals, hashCode and toString all read these same two fields, so a field added here must
 * be added to all three.
 */
package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * the response body
 */
@ApiModel(description = "the response body")
public class MembershipResponse {
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Uses exact class comparison rather than instanceof, so a subclass instance never equals a
    // MembershipResponse and equals stays symmetric.
    if (o == null || MembershipResponse.class != o.getClass()) {
      return false;
    }
    MembershipResponse membershipResponse = (MembershipResponse) o;
    return Objects.equals(this.code, membershipResponse.code) &&
        Objects.equals(this.message, membershipResponse.message);
  }

  @Override
  public int hashCode() {
    return Objects.hash(code, message);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MembershipResponse {\n");
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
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
    // Indents each nested line so a multi-line value stays aligned under its label, e.g. "a\nb"
    // becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }
}
