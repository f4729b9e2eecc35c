/*
 * Holds one user record of a membership service as a plain data object that Gson reads from and
 * writes to JSON, with each field bound to a JSON key by its @SerializedName annotation. Every
 * property can be reached three ways, and all three touch the same public field: directly, through
 * a get/set pair, or through a fluent method of the property's name that returns this so calls can
 * be chained. Nothing is validated or derived, and any field may be null when its key was absent
 * or the field was never set. Equality, hashing and the text form all cover the same nineteen
 * fields in the same order, so they stay consistent with one another.
 */
package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.joda.time.DateTime;

/**
 * the user
 */
@ApiModel(description = "the user")
public class MembershipUser   {
  /**
   * The strings in these annotations must match the JSON keys exactly; a Java field can be renamed
   * without changing the JSON as long as its annotation string stays the same.
   */
  @SerializedName("forumId")
  public String forumId = null;

  /**
   * memberId and userId are boxed Long rather than long, so when no value is set they stay null
   * instead of becoming zero; unboxing them without a null check throws a NullPointerException.
   */
  @SerializedName("memberId")
  public Long memberId = null;

  @SerializedName("userId")
  public Long userId = null;

  @SerializedName("businessUserId")
  public String businessUserId = null;

  @SerializedName("countryCode")
  public String countryCode = null;  
  
  @SerializedName("deviceUuid")
  public String deviceUuid = null;

  @SerializedName("email")
  public String email = null;

  @SerializedName("phoneNumber")
  public String phoneNumber = null;

  @SerializedName("portraitUrl")
  public String portraitUrl = null;

  @SerializedName("firstName")
  public String firstName = null;

  @SerializedName("lastName")
  public String lastName = null;

  @SerializedName("displayName")
  public String displayName = null;
  
  @SerializedName("packageName")
  public String packageName = null;

  /**
   * These four flags are boxed Boolean with three states: true, false and null. A test such as if
   * (user.getArtist()) throws a NullPointerException when the value is null, while
   * Boolean.TRUE.equals(user.getArtist()) treats null as false.
   */
  @SerializedName("artist")
  public Boolean artist = null;

  @SerializedName("superFan")
  public Boolean superFan = null;
  
  @SerializedName("locked")
  public Boolean locked = null;
  
  @SerializedName("freshUser")
  public Boolean freshUser = null;

  /**
   * The type named DateTime is used as it stands; equals, hashCode and toString rely on its own
   * implementations of those methods.
   */
  @SerializedName("createdAt")
  public DateTime createdAt = null;

  /**
   * Nothing here orders or checks updatedAt against createdAt, so an updatedAt earlier than
   * createdAt is kept as given.
   */
  @SerializedName("updatedAt")
  public DateTime updatedAt = null;

  /**
   * The fluent setter assigns the field and returns this, so a record can be built in one
   * expression. For example, new MembershipUser().userId(7L).artist(true) leaves userId 7, artist
   * true and every other field null. It writes the same field as setArtist, so both styles can be
   * mixed on one object and the last call wins.
   */
  public MembershipUser artist(Boolean artist) {
    this.artist = artist;
    return this;
  }

   /**
   * Determine the user is an artist or not.
   * @return artist
  **/
  @ApiModelProperty(value = "Determine the user is an artist or not.")
  public Boolean getArtist() {
    return artist;
  }

  /**
   * This JavaBean-style setter sits alongside the fluent form for code that expects a setX/getX
   * pair; it returns nothing, so it cannot be chained.
   */
  public void setArtist(Boolean artist) {
    this.artist = artist;
  }

  public MembershipUser businessUserId(String businessUserId) {
    this.businessUserId = businessUserId;
    return this;
  }

   /**
   * The user identify of the social service
   * @return businessUserId
  **/
  @ApiModelProperty(value = "The user identify of the social service")
  public String getBusinessUserId() {
    return businessUserId;
  }
  
  public void setBusinessUserId(String businessUserId) {
    this.businessUserId = businessUserId;
  }
  
  public MembershipUser countryCode(String countryCode) {
    this.countryCode = countryCode;
    return this;
  }

  /**
   * The country which the user belongs to
   * @return countryCode
  **/
  @ApiModelProperty(value = "The country which the user belongs to")
  public String getCountryCode() {
    return countryCode;
  }
  
  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }
  
  /**
   * The DateTime is stored by reference; Joda DateTime is immutable, so sharing one instance
   * between records cannot change either of them.
   */
  public MembershipUser createdAt(DateTime createdAt) {
    this.createdAt = createdAt;
    return this;
  }

   /**
   * created time in UTC format
   * @return createdAt
  **/
  @ApiModelProperty(value = "created time in UTC format")
  public DateTime getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(DateTime createdAt) {
    this.createdAt = createdAt;
  }

  public MembershipUser deviceUuid(String deviceUuid) {
    this.deviceUuid = deviceUuid;
    return this;
  }

   /**
   * The device uuid which the user logs in
   * @return deviceUuid
  **/
  @ApiModelProperty(value = "The device uuid which the user logs in")
  public String getDeviceUuid() {
    return deviceUuid;
  }

  public void setDeviceUuid(String deviceUuid) {
    this.deviceUuid = deviceUuid;
  }

  public MembershipUser displayName(String displayName) {
    this.displayName = displayName;
    return this;
  }

   /**
   * the name for display, nick name.
   * @return displayName
  **/
  @ApiModelProperty(value = "the name for display, nick name.")
  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public MembershipUser email(String email) {
    this.email = email;
    return this;
  }

   /**
   * The user&#x27;s email
   * @return email
  **/
  @ApiModelProperty(value = "The user's email")
  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public MembershipUser firstName(String firstName) {
    this.firstName = firstName;
    return this;
  }

   /**
   * The user first name
   * @return firstName
  **/
  @ApiModelProperty(value = "The user first name")
  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public MembershipUser forumId(String forumId) {
    this.forumId = forumId;
    return this;
  }

   /**
   * The forum identify
   * @return forumId
  **/
  @ApiModelProperty(value = "The forum identify")
  public String getForumId() {
    return forumId;
  }

  public void setForumId(String forumId) {
    this.forumId = forumId;
  }
  
  /**
   * Nothing in this class derives freshUser from displayName; the flag holds only what was set or
   * parsed, so a record with a display name can still carry freshUser true.
   */
  public MembershipUser freshUser(Boolean freshUser) {
	this.freshUser = freshUser;
    return this;
  }

   /**
   * Determine the user is a new user or not. It means that the user does not have display name
   * @return freshUser
  **/
  @ApiModelProperty(value = "Determine the user is a new user or not. It means that the user does not have display name")
  public Boolean getFreshUser() {
    return freshUser;
  }

  public void setFreshUser(Boolean freshUser) {
    this.freshUser = freshUser;
  }

  public MembershipUser lastName(String lastName) {
    this.lastName = lastName;
    return this;
  }

   /**
   * The user last name
   * @return lastName
  **/
  @ApiModelProperty(value = "The user last name")
  public String getLastName() {
    return lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public MembershipUser locked(Boolean locked) {
	this.locked = locked;
	return this;
  }

   /**
   * Determine the user is locked or not.
   * @return locked
  **/
  @ApiModelProperty(value = "Determine the user is locked or not.")
  public Boolean getLocked() {
    return locked;
  }

  public void setLocked(Boolean locked) {
	this.locked = locked;
  }

  public MembershipUser memberId(Long memberId) {
    this.memberId = memberId;
    return this;
  }

   /**
   * The member identify
   * @return memberId
  **/
  @ApiModelProperty(value = "The member identify")
  public Long getMemberId() {
    return memberId;
  }
  
  public void setMemberId(Long memberId) {
    this.memberId = memberId;
  }

  public MembershipUser packageName(String packageName) {
    this.packageName = packageName;
    return this;
  }

   /**
   * the package name for the user.
   * @return packageName
  **/
  @ApiModelProperty(value = "the package name for the user.")
  public String getPackageName() {
    return packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public MembershipUser phoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
    return this;
  }

   /**
   * The user&#x27;s phone number
   * @return phoneNumber
  **/
  @ApiModelProperty(value = "The user's phone number")
  public String getPhoneNumber() {
    return phoneNumber;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public MembershipUser portraitUrl(String portraitUrl) {
    this.portraitUrl = portraitUrl;
    return this;
  }

   /**
   * The portrait url
   * @return portraitUrl
  **/
  @ApiModelProperty(value = "The portrait url")
  public String getPortraitUrl() {
    return portraitUrl;
  }

  public void setPortraitUrl(String portraitUrl) {
    this.portraitUrl = portraitUrl;
  }

  public MembershipUser superFan(Boolean superFan) {
    this.superFan = superFan;
    return this;
  }

   /**
   * Determine the user is a super fan or not.
   * @return superFan
  **/
  @ApiModelProperty(value = "Determine the user is a super fan or not.")
  public Boolean getSuperFan() {
    return superFan;
  }

  public void setSuperFan(Boolean superFan) {
    this.superFan = superFan;
  }

  public MembershipUser updatedAt(DateTime updatedAt) {
    this.updatedAt = updatedAt;
    return this;
  }

   /**
   * updated time in UTC format
   * @return updatedAt
  **/
  @ApiModelProperty(value = "updated time in UTC format")
  public DateTime getUpdatedAt() {
    return updatedAt;
  }

  public void setUpdatedAt(DateTime updatedAt) {
    this.updatedAt = updatedAt;
  }

  public MembershipUser userId(Long userId) {
    this.userId = userId;
    return this;
  }

   /**
   * The user identify
   * @return userId
  **/
  @ApiModelProperty(value = "The user identify")
  public Long getUserId() {
    return userId;
  }

  public void setUserId(Long userId) {
    this.userId = userId;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass instead of using instanceof means an instance of a subclass is never
    // equal to a plain MembershipUser, which keeps equals symmetric.
    if (o == null || MembershipUser.class != o.getClass()) {
      return false;
    }
    MembershipUser membershipUser = (MembershipUser) o;
    // Objects.equals counts two nulls as equal, so a record with no email matches another with no
    // email, but not one whose email is an empty string; evaluation stops at the first field that
    // differs.
    return Objects.equals(this.forumId, membershipUser.forumId) &&
        Objects.equals(this.memberId, membershipUser.memberId) &&
        Objects.equals(this.userId, membershipUser.userId) &&
        Objects.equals(this.businessUserId, membershipUser.businessUserId) &&
        Objects.equals(this.countryCode, membershipUser.countryCode) &&
        Objects.equals(this.deviceUuid, membershipUser.deviceUuid) &&
        Objects.equals(this.email, membershipUser.email) &&
        Objects.equals(this.phoneNumber, membershipUser.phoneNumber) &&
        Objects.equals(this.portraitUrl, membershipUser.portraitUrl) &&
        Objects.equals(this.firstName, membershipUser.firstName) &&
        Objects.equals(this.lastName, membershipUser.lastName) &&
        Objects.equals(this.displayName, membershipUser.displayName) &&
        Objects.equals(this.packageName, membershipUser.packageName) &&
        Objects.equals(this.artist, membershipUser.artist) &&
        Objects.equals(this.superFan, membershipUser.superFan) &&
        Objects.equals(this.locked, membershipUser.locked) &&
        Objects.equals(this.freshUser, membershipUser.freshUser) &&
        Objects.equals(this.createdAt, membershipUser.createdAt) &&
        Objects.equals(this.updatedAt, membershipUser.updatedAt);
  }

  @Override
  public int hashCode() {
    // The hash covers exactly the fields equals compares, so equal records always hash equally.
    // Every field is mutable, so changing one after the object is stored in a HashSet or used as a
    // HashMap key leaves it under its old hash, and later lookups miss it.
    return Objects.hash(forumId, memberId, userId, businessUserId, countryCode, deviceUuid, email, phoneNumber, portraitUrl, firstName, lastName, displayName, packageName, artist, superFan, locked, freshUser, createdAt, updatedAt);
  }


  @Override
  public String toString()  {
    // Builds a multi-line text form with one "    name: value" line per field, printing null
    // fields as the word null and the DateTime values through their own toString.
    return new StringBuilder()
        .append("class MembershipUser {\n")
        .append("    forumId: ").append(toIndentedString(forumId)).append("\n")
        .append("    memberId: ").append(toIndentedString(memberId)).append("\n")
        .append("    userId: ").append(toIndentedString(userId)).append("\n")
        .append("    businessUserId: ").append(toIndentedString(businessUserId)).append("\n")
        .append("    countryCode: ").append(toIndentedString(countryCode)).append("\n")
        .append("    deviceUuid: ").append(toIndentedString(deviceUuid)).append("\n")
        .append("    email: ").append(toIndentedString(email)).append("\n")
        .append("    phoneNumber: ").append(toIndentedString(phoneNumber)).append("\n")
        .append("    portraitUrl: ").append(toIndentedString(portraitUrl)).append("\n")
        .append("    firstName: ").append(toIndentedString(firstName)).append("\n")
        .append("    lastName: ").append(toIndentedString(lastName)).append("\n")
        .append("    displayName: ").append(toIndentedString(displayName)).append("\n")
        .append("    packageName: ").append(toIndentedString(packageName)).append("\n")
        .append("    artist: ").append(toIndentedString(artist)).append("\n")
        .append("    superFan: ").append(toIndentedString(superFan)).append("\n")
        .append("    locked: ").append(toIndentedString(locked)).append("\n")
        .append("    freshUser: ").append(toIndentedString(freshUser)).append("\n")
        .append("    createdAt: ").append(toIndentedString(createdAt)).append("\n")
        .append("    updatedAt: ").append(toIndentedString(updatedAt)).append("\n")
        .append("}")
        .toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null value yields the literal text "null" instead of failing on o.toString().
    if (o == null) {
      return "null";
    }
    // A newline inside the value is followed by four spaces, so a nested object's multi-line text
    // lines up under its field label; for example "a\nb" becomes "a\n    b". The first line gets
    // no indent because the caller has already written the label in front of it.
    return o.toString().replace("\n", "\n    ");
  }

}
