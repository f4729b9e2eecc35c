/*
 * Carries the input for obtaining a member access token: a forum id, a grant type taken from a
 * nested enum, and the credential fields that the grant type calls for. Gson maps each field to
 * its JSON key, and the enum travels as its string value through its own adapter. Callers fill the
 * object with setters or with chained fluent methods that return this. The class itself does not
 * check that the fields needed by the chosen grant type are present. equals, hashCode and toString
 * all cover the same seven fields.
 */
package io.swagger.client.member.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.Objects;

import support.text.builder.util.StringFormatter;

public class MembershipAccessTokenRequest {
  
  @SerializedName("forumId")
  public String forumId;
  /**
   * the grant type is to indicate the way of how to grant(issue) user access(token).
   */
  @JsonAdapter(GrantTypeEnum.Adapter.class)
  public enum GrantTypeEnum {
    /**
     * Each constant's wire value equals its name, so fromValue("SMS") gives SMS. Matching is
     * case-sensitive, so "sms" gives null.
     */
    FACEBOOK("FACEBOOK"),
    GOOGLE("GOOGLE"),
    PHONE("PHONE"),
    SMS("SMS"),
    REFRESH_TOKEN("REFRESH_TOKEN");
    public String value;
    GrantTypeEnum(String value) {
      this.value = value;
    }
    public String getValue() {
      return value;
    }
    @Override
    public String toString() {
      return String.valueOf(value);
    }
    /**
     * Returns null for unknown or null text instead of throwing. When this runs during JSON
     * reading, grantType is left null even though the property is marked required.
     */
    public static GrantTypeEnum fromValue(String text) {
      for (GrantTypeEnum b : GrantTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
    /**
     * adapter
     */
    public static class Adapter extends TypeAdapter<GrantTypeEnum> {
      /**
       * Sends getValue(), which for every constant here matches the constant name.
       */
      @Override
      public void write(final JsonWriter jsonWriter, final GrantTypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      /**
       * Unknown strings decode to null through fromValue rather than failing the whole parse.
       */
      @Override
      public GrantTypeEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        return GrantTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }
  /**
   * Selects which of the credential fields below are meaningful. That pairing is documented on
   * each getter but not enforced by this class.
   */
  @SerializedName("grantType")
  public GrantTypeEnum grantType;
  @SerializedName("accessToken")
  public String accessToken;
  @SerializedName("refreshToken")
  public String refreshToken;
  @SerializedName("deviceUuid")
  public String deviceUuid;
  @SerializedName("phoneNumber")
  public String phoneNumber;
  @SerializedName("pincode")
  public String pincode;
  /**
   * the forum id
   */
  @ApiModelProperty(value = "the forum id, eg - a062demo, a999")
  public String getForumId() {
    return forumId;
  }
  public void setForumId(String forumId) {
    this.forumId = forumId;
  }
  public MembershipAccessTokenRequest forumId(String forumId) {
    this.forumId = forumId;
    return this;
  }

  /**
   * the grant type is to indicate the way of how to grant(issue) user access(token).
   */
  @ApiModelProperty(required = true, value = "the grant type is to indicate the way of how to grant(issue) user access(token).")
  public GrantTypeEnum getGrantType() {
    return grantType;
  }
  public void setGrantType(GrantTypeEnum grantType) {
    this.grantType = grantType;
  }
  /**
   * Fluent setter: it assigns and returns this, so a request can be built in one chain, e.g. new
   * MembershipAccessTokenRequest().forumId(f).grantType(GrantTypeEnum.SMS).phoneNumber(p).pincode(c).
   */
  public MembershipAccessTokenRequest grantType(GrantTypeEnum grantType) {
    this.grantType = grantType;
    return this;
  }

  /**
   * the third-party access token format from the Oauth authorization process. Required for grant types FACEBOOK, GOOGLE and PHONE.
   */
  @ApiModelProperty(value = "the third-party access token format from the Oauth authorization process. Required for grant types FACEBOOK, GOOGLE and PHONE.")
  public String getAccessToken() {
    return accessToken;
  }
  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }
  public MembershipAccessTokenRequest accessToken(String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  /**
   * the token used for refreshing user token. Required for grant type REFRESH_TOKEN.
   */
  @ApiModelProperty(value = "the token used for refreshing user token. Required for grant type REFRESH_TOKEN.")
  public String getRefreshToken() {
    return refreshToken;
  }
  public void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }
  public MembershipAccessTokenRequest refreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
    return this;
  }

  /**
   * the user's device uuid. Required for all platforms except WEB.
   */
  @ApiModelProperty(value = "the user's device uuid. Required for all platforms except WEB.")
  public String getDeviceUuid() {
    return deviceUuid;
  }
  public void setDeviceUuid(String deviceUuid) {
    this.deviceUuid = deviceUuid;
  }
  public MembershipAccessTokenRequest deviceUuid(String deviceUuid) {
    this.deviceUuid = deviceUuid;
    return this;
  }

  /**
   * the phone number used for granting user access(token). Required for grant type SMS.
   */
  @ApiModelProperty(value = "the phone number used for granting user access(token). Required for grant type SMS.")
  public String getPhoneNumber() {
    return phoneNumber;
  }
  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }
  public MembershipAccessTokenRequest phoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
    return this;
  }

  /**
   * a pincode is used for validating user&#39;s phone number, and is valid only for a period of time. Required for grant type SMS.
   */
  @ApiModelProperty(value = "a pincode is used for validating user's phone number, and is valid only for a period of time. Required for grant type SMS.")
  public String getPincode() {
    return pincode;
  }
  public void setPincode(String pincode) {
    this.pincode = pincode;
  }
  public MembershipAccessTokenRequest pincode(String pincode) {
    this.pincode = pincode;
    return this;
  }

   @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Exact class check, so instances of a subclass never compare equal to this type.
    if (o == null || MembershipAccessTokenRequest.class != o.getClass()) {
      return false;
    }
    MembershipAccessTokenRequest membershipAccessTokenRequest = (MembershipAccessTokenRequest) o;
    // Compares all seven fields with the null-safe Objects.equals, so two requests that differ
    // only in pincode are unequal.
    return Objects.equals(this.forumId, membershipAccessTokenRequest.forumId) &&
        Objects.equals(this.grantType, membershipAccessTokenRequest.grantType) &&
        Objects.equals(this.accessToken, membershipAccessTokenRequest.accessToken) &&
        Objects.equals(this.refreshToken, membershipAccessTokenRequest.refreshToken) &&
        Objects.equals(this.deviceUuid, membershipAccessTokenRequest.deviceUuid) &&
        Objects.equals(this.phoneNumber, membershipAccessTokenRequest.phoneNumber) &&
        Objects.equals(this.pincode, membershipAccessTokenRequest.pincode);
  }

  @Override
  public int hashCode() {
    // Uses the same field set as equals, so equal requests hash alike.
    return Objects.hash(forumId, grantType, accessToken, refreshToken, deviceUuid, phoneNumber, pincode);
  }


  @Override
  public String toString()  {
    // Each step appends one value and then the label of the next field, so the labels stay in
    // field order. Reordering these calls changes the printed layout.
    StringBuilder builder = StringFormatter.begin("class MembershipAccessTokenRequest {\n", "    forumId: ");
    StringFormatter.append(builder, toIndentedString(forumId), "\n", "    grantType: ");
    StringFormatter.append(builder, toIndentedString(grantType), "\n", "    accessToken: ");
    StringFormatter.append(builder, toIndentedString(accessToken), "\n", "    refreshToken: ");
    StringFormatter.append(builder, toIndentedString(refreshToken), "\n", "    deviceUuid: ");
    StringFormatter.append(builder, toIndentedString(deviceUuid), "\n", "    phoneNumber: ");
    StringFormatter.append(builder, toIndentedString(phoneNumber), "\n", "    pincode: ");
    return StringFormatter.end(builder, toIndentedString(pincode), "\n", "}");
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null fields print as the text null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Shifts the continuation lines of a multi-line value four spaces to the right so they sit
    // under their label.
    return o.toString().replace("\n", "\n    ");
  }

}
