/*
 * Holds the tokens and expiry information returned when a member access token is issued, filled by
 * Gson from the accessToken, refreshToken, expiredsIn and the two expiry-time keys. The relative
 * lifetime in expiredsIn and the absolute Joda DateTime instants are stored independently, and
 * nothing here derives one from the other. Fields are filled through setters, through fluent
 * methods that return this, or directly. equals, hashCode and toString each cover all five fields.
 */
package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import support.text.builder.util.StringFormatter;

import org.joda.time.DateTime;

public class MembershipAccessTokenResponse {
  
  @SerializedName("accessToken")
  public String accessToken;
  @SerializedName("refreshToken")
  public String refreshToken;
  @SerializedName("expiredsIn")
  public Long expiredsIn;
  /**
   * Both expiry fields are of type DateTime. Gson needs to be able to read the JSON value into DateTime.
   */
  @SerializedName("accessTokenExpiredAt")
  public DateTime accessTokenExpiredAt;
  @SerializedName("refreshTokenExpiredAt")
  public DateTime refreshTokenExpiredAt;
  /**
   * The authorized user token in JWT format
   */
  @ApiModelProperty(value = "The authorized user token in JWT format")
  public String getAccessToken() {
    return accessToken;
  }
  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }
  /**
   * Fluent setter: it assigns and returns this so the token, refresh token and expiry values can
   * be set in one chain.
   */
  public MembershipAccessTokenResponse accessToken(String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  /**
   * The token in JWT format used for refreshing user token
   */
  @ApiModelProperty(value = "The token in JWT format used for refreshing user token")
  public String getRefreshToken() {
    return refreshToken;
  }
  public void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }
  public MembershipAccessTokenResponse refreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
    return this;
  }

  /**
   * The number of access token valid seconds.
   */
  @ApiModelProperty(value = "The number of access token valid seconds.")
  public Long getExpiredsIn() {
    return expiredsIn;
  }
  public void setExpiredsIn(Long expiredsIn) {
    this.expiredsIn = expiredsIn;
  }
  /**
   * Stores the count as given. A null means the value was absent; it does not mean zero.
   */
  public MembershipAccessTokenResponse expiredsIn(Long expiredsIn) {
    this.expiredsIn = expiredsIn;
    return this;
  }

  /**
   * the access token expired time, eg - 2018-08-20T03:33:05Z
   */
  @ApiModelProperty(value = "the access token expired time, eg - 2018-08-20T03:33:05Z")
  public DateTime getAccessTokenExpiredAt() {
    return accessTokenExpiredAt;
  }
  public void setAccessTokenExpiredAt(DateTime accessTokenExpiredAt) {
    this.accessTokenExpiredAt = accessTokenExpiredAt;
  }
  public MembershipAccessTokenResponse accessTokenExpiredAt(DateTime accessTokenExpiredAt) {
    this.accessTokenExpiredAt = accessTokenExpiredAt;
    return this;
  }

  /**
   * the refresh token expired time, eg - 2018-08-20T03:33:05Z
   */
  @ApiModelProperty(value = "the refresh token expired time, eg - 2018-08-20T03:33:05Z")
  public DateTime getRefreshTokenExpiredAt() {
    return refreshTokenExpiredAt;
  }
  public void setRefreshTokenExpiredAt(DateTime refreshTokenExpiredAt) {
    this.refreshTokenExpiredAt = refreshTokenExpiredAt;
  }
  public MembershipAccessTokenResponse refreshTokenExpiredAt(DateTime refreshTokenExpiredAt) {
    this.refreshTokenExpiredAt = refreshTokenExpiredAt;
    return this;
  }

   /**
    * Exact-class check over all five fields. The two DateTime fields compare through DateTime's own equals.
    */
   @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Exact class check, so a subclass instance never equals this type.
    if (o == null || MembershipAccessTokenResponse.class != o.getClass()) {
      return false;
    }
    MembershipAccessTokenResponse membershipAccessTokenResponse = (MembershipAccessTokenResponse) o;
    // Joda DateTime equality also checks chronology and time zone, so the same instant held in two
    // different zones makes two responses unequal.
    return Objects.equals(this.accessToken, membershipAccessTokenResponse.accessToken) &&
        Objects.equals(this.refreshToken, membershipAccessTokenResponse.refreshToken) &&
        Objects.equals(this.expiredsIn, membershipAccessTokenResponse.expiredsIn) &&
        Objects.equals(this.accessTokenExpiredAt, membershipAccessTokenResponse.accessTokenExpiredAt) &&
        Objects.equals(this.refreshTokenExpiredAt, membershipAccessTokenResponse.refreshTokenExpiredAt);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields as equals, and DateTime's hashCode agrees with its equals, so
    // equal responses hash alike.
    return Objects.hash(accessToken, refreshToken, expiredsIn, accessTokenExpiredAt, refreshTokenExpiredAt);
  }


  @Override
  public String toString()  {
    // Appends each value followed by the label of the next field. The DateTime values print
    // through their own toString.
    StringBuilder builder = StringFormatter.begin("class MembershipAccessTokenResponse {\n", "    accessToken: ");
    StringFormatter.append(builder, toIndentedString(accessToken), "\n", "    refreshToken: ");
    StringFormatter.append(builder, toIndentedString(refreshToken), "\n", "    expiredsIn: ");
    StringFormatter.append(builder, toIndentedString(expiredsIn), "\n", "    accessTokenExpiredAt: ");
    StringFormatter.append(builder, toIndentedString(accessTokenExpiredAt), "\n", "    refreshTokenExpiredAt: ");
    return StringFormatter.end(builder, toIndentedString(refreshTokenExpiredAt), "\n", "}");
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null fields, such as an expiry that was not sent, print as the word null.
    if (o == null) {
      return "null";
    }
    // Indents continuation lines four spaces so any multi-line value stays under its label.
    return o.toString().replace("\n", "\n    ");
  }

}
