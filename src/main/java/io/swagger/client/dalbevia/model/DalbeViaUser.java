/*
 * Describes one user as seen from a single post: ID, display name, icon, artist and superfan
 * flags, and that post's superstar count. Each field has a fluent method that returns this, a
 * getter and a setter. equals, hashCode and toString all use all six fields.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import support.text.builder.util.StringFormatter;

/**
 * Model for a fan feed user; unlike DalbeViaSuperstar, every field starts with a non-null default,
 * which Gson overwrites with values from the JSON.
 */
public class DalbeViaUser {
  /**
   * Because this field is pre-set, a new instance already has an ID. As a result, two instances
   * left at their defaults compare equal.
   */
  @SerializedName("memberAppProfileId")
  public Long memberAppProfileId = 11469315L;

  /**
   * When Gson builds the object through the implicit no-argument constructor, a JSON object
   * without this key leaves the default in place.
   */
  @SerializedName("displayName")
  public String displayName = "Guest";

  @SerializedName("userIcon")
  public String userIcon = "https://localhost/default_usericon.png";

  @SerializedName("isArtist")
  public Boolean isArtist = false;

  @SerializedName("isSuperfan")
  public Boolean isSuperfan = false;

  /**
   * Starts at 0 rather than null, so getSuperstarCount gives a number unless a caller stores null
   * through the fluent method or the setter, neither of which checks for it.
   */
  @SerializedName("superstarCount")
  public Integer superstarCount = 0;

  public DalbeViaUser memberAppProfileId(Long memberAppProfileId) {
    this.memberAppProfileId = memberAppProfileId;
    return this;
  }

   /**
   * The Id of the user.
   * @return memberAppProfileId
  **/
  @ApiModelProperty(value = "The Id of the user.")
  public Long getMemberAppProfileId() {
    return memberAppProfileId;
  }

  /**
   * There is no null check, so passing null replaces the default and getMemberAppProfileId then
   * returns null.
   */
  public void setMemberAppProfileId(Long memberAppProfileId) {
    this.memberAppProfileId = memberAppProfileId;
  }

  public DalbeViaUser displayName(String displayName) {
    this.displayName = displayName;
    return this;
  }

   /**
   * The display name of the user.
   * @return displayName
  **/
  @ApiModelProperty(value = "The display name of the user.")
  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public DalbeViaUser userIcon(String userIcon) {
    this.userIcon = userIcon;
    return this;
  }

   /**
   * The icon of the user.
   * @return userIcon
  **/
  @ApiModelProperty(value = "The icon of the user.")
  public String getUserIcon() {
    return userIcon;
  }

  public void setUserIcon(String userIcon) {
    this.userIcon = userIcon;
  }

  /**
   * Despite the is prefix, this method sets the flag and returns this; the value is read back
   * through getIsArtist.
   */
  public DalbeViaUser isArtist(Boolean isArtist) {
    this.isArtist = isArtist;
    return this;
  }

    /**
   * Indicate whether the user is an artist
   * @return isArtist
  **/
  @ApiModelProperty(value = "Indicate whether the user is an artist")
  public Boolean getIsArtist() {
    return isArtist;
  }

  public void setIsArtist(Boolean isArtist) {
    this.isArtist = isArtist;
  }

  /**
   * Like isArtist, this sets the value; getIsSuperfan reads it.
   */
  public DalbeViaUser isSuperfan(Boolean isSuperfan) {
    this.isSuperfan = isSuperfan;
    return this;
  }

    /**
   * Indicate whether the user is a superfan
   * @return isSuperfan
  **/
  @ApiModelProperty(value = "Indicate whether the user is a superfan")
  public Boolean getIsSuperfan() {
    return isSuperfan;
  }

  public void setIsSuperfan(Boolean isSuperfan) {
    this.isSuperfan = isSuperfan;
  }

  public DalbeViaUser superstarCount(Integer superstarCount) {
    this.superstarCount = superstarCount;
    return this;
  }

   /**
   * The superstar count for this user in this post
   * @return superstarCount
  **/
  @ApiModelProperty(value = "The superstar count for this user in this post")
  public Integer getSuperstarCount() {
    return superstarCount;
  }

  public void setSuperstarCount(Integer superstarCount) {
    this.superstarCount = superstarCount;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || DalbeViaUser.class != o.getClass()) {
      return false;
    }
    DalbeViaUser dalbeViaUser = (DalbeViaUser) o;
    // Objects.equals treats two nulls as equal, so a field cleared to null on both sides still
    // matches. Long, Boolean and Integer values compare by value, not by reference.
    return Objects.equals(this.memberAppProfileId, dalbeViaUser.memberAppProfileId) &&
        Objects.equals(this.displayName, dalbeViaUser.displayName) &&
        Objects.equals(this.userIcon, dalbeViaUser.userIcon) &&
        Objects.equals(this.isArtist, dalbeViaUser.isArtist) &&
        Objects.equals(this.isSuperfan, dalbeViaUser.isSuperfan) &&
        Objects.equals(this.superstarCount, dalbeViaUser.superstarCount);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, so equal users always give equal hash
    // codes.
    return Objects.hash(memberAppProfileId, displayName, userIcon, isArtist, isSuperfan, superstarCount);
  }


  @Override
  public String toString() {
    StringBuilder builder = StringFormatter.begin("class DalbeViaUser {\n", "    memberAppProfileId: ");
    StringFormatter.append(builder, toIndentedString(memberAppProfileId), "\n", "    displayName: ");
    StringFormatter.append(builder, toIndentedString(displayName), "\n", "    userIcon: ");
    StringFormatter.append(builder, toIndentedString(userIcon), "\n", "    isArtist: ");
    StringFormatter.append(builder, toIndentedString(isArtist), "\n", "    isSuperfan: ");
    StringFormatter.append(builder, toIndentedString(isSuperfan), "\n", "    superstarCount: ");
    return StringFormatter.finish(builder, toIndentedString(superstarCount), "\n", "}");
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the text null instead of throwing, so toString still works after a
    // setter stores null.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
