/*
 * Pairs one preference key with a value of any type as a Gson-mapped object; because the value is
 * declared as Object, its runtime type is whatever the parser produced or the caller set.
 * Equality, hashing and the text form cover just these two fields.
 */
package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * MembershipUserPreference
 */
public class MembershipUserPreference   {
  @SerializedName("preferenceKey")
  public String preferenceKey = null;

  /**
   * Callers must check or cast the value before using it. equals defers to the value's own equals,
   * so two preferences match only if that value type compares by content.
   */
  @SerializedName("preferenceValue")
  public Object preferenceValue = null;

  /**
   * The fluent setter returns this, for example new
   * MembershipUserPreference().preferenceKey("k").preferenceValue(1). The required = true on the
   * getter is annotation metadata only; nothing in this class rejects a null key.
   */
  public MembershipUserPreference preferenceKey(String preferenceKey) {
    this.preferenceKey = preferenceKey;
    return this;
  }

   /**
   * The user preference key
   * @return preferenceKey
  **/
  @ApiModelProperty(required = true, value = "The user preference key")
  public String getPreferenceKey() {
    return preferenceKey;
  }

  public void setPreferenceKey(String preferenceKey) {
    this.preferenceKey = preferenceKey;
  }

  public MembershipUserPreference preferenceValue(Object preferenceValue) {
    this.preferenceValue = preferenceValue;
    return this;
  }

   /**
   * Get preferenceValue
   * @return preferenceValue
  **/
  @ApiModelProperty(required = true, value = "")
  public Object getPreferenceValue() {
    return preferenceValue;
  }

  public void setPreferenceValue(Object preferenceValue) {
    this.preferenceValue = preferenceValue;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The exact class comparison means a subclass instance never equals a
    // MembershipUserPreference, even with the same key and value.
    if (o == null || MembershipUserPreference.class != o.getClass()) {
      return false;
    }
    MembershipUserPreference membershipUserPreference = (MembershipUserPreference) o;
    return Objects.equals(this.preferenceKey, membershipUserPreference.preferenceKey) &&
        Objects.equals(this.preferenceValue, membershipUserPreference.preferenceValue);
  }

  @Override
  public int hashCode() {
    return Objects.hash(preferenceKey, preferenceValue);
  }


  @Override
  public String toString()  {
    return new StringBuilder()
        .append("class MembershipUserPreference {\n")
        .append("    preferenceKey: ").append(toIndentedString(preferenceKey)).append("\n")
        .append("    preferenceValue: ").append(toIndentedString(preferenceValue)).append("\n")
        .append("}")
        .toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Inner newlines gain four spaces, so a multi-line value nests under its "preferenceValue:"
    // label.
    return o.toString().replace("\n", "\n    ");
  }

}
