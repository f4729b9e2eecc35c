/*
 * Holds one push channel: its name and two flags saying whether it carries push notifications and
 * whether it belongs to the artist. The @SerializedName keys tie each field to its Gson JSON key,
 * and because the fields start null, an absent key stays null rather than false. equals, hashCode
 * and toString all read the same three fields, so two channels with the same name and flags
 * compare equal and hash alike.
 */
package io.swagger.client.rms.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * a push channel
 */
@ApiModel(description = "a push channel")
public class ChannelInfo {
  @SerializedName("name")
  public String name = null;

  @SerializedName("forPushNotification")
  public Boolean forPushNotification = null;

  @SerializedName("forArtist")
  public Boolean forArtist = null;

  /**
   * the channel name
   * @return name
  **/
  @ApiModelProperty(value = "the channel name")
  public String getName() {
    return name;
  }

  /**
   * the channel is for push notifications
   * @return forPushNotification
  **/
  @ApiModelProperty(value = "the channel is for push notifications")
  public Boolean getForPushNotification() {
    return forPushNotification;
  }

  /**
   * the channel is for the artist
   * @return forArtist
  **/
  @ApiModelProperty(value = "the channel is for the artist")
  public Boolean getForArtist() {
    return forArtist;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The exact class check, rather than instanceof, means a subclass instance never equals a
    // ChannelInfo, which keeps equals symmetric.
    if (o == null || ChannelInfo.class != o.getClass()) {
      return false;
    }
    ChannelInfo channelInfo = (ChannelInfo) o;
    // Objects.equals counts two nulls as equal, so two channels with every field unset compare
    // equal.
    return Objects.equals(this.name, channelInfo.name) &&
        Objects.equals(this.forPushNotification, channelInfo.forPushNotification) &&
        Objects.equals(this.forArtist, channelInfo.forArtist);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal channels get equal hashes; null fields
    // still hash without error.
    return Objects.hash(name, forPushNotification, forArtist);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ChannelInfo {\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    forPushNotification: ").append(toIndentedString(forPushNotification)).append("\n");
    sb.append("    forArtist: ").append(toIndentedString(forArtist)).append("\n");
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
    // Indents every following line of a value, so a multi-line value stays under its field name in
    // toString.
    return o.toString().replace("\n", "\n    ");
  }
}
