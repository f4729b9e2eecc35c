/*
 * Describes one forum channel as InboxChannelApi.getChannels returns it inside
 * InboxGetChannelsResponse.data: an integer id, a name and a subscription type. Gson fills the
 * public fields through their @SerializedName keys. The subscription type goes through the nested
 * enum's Adapter, which matches JSON text against each constant's wire value. Fluent methods set
 * one field and return the same instance so calls chain, and equals, hashCode and toString each
 * cover all three fields.
 */
package io.swagger.client.inbox.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.Objects;

import support.text.builder.util.StringFormatter;

public class InboxChannel {
  
  /**
   * indicates the channel is for receiving real time message
   */
  @JsonAdapter(ChannelSubscriptionTypeEnum.Adapter.class)
  public enum ChannelSubscriptionTypeEnum {
    /**
     * The Java name differs from the wire text: the JSON carries "REAL_TIME", so
     * fromValue("REAL_TIME") yields TIME, while fromValue("TIME") returns null and
     * valueOf("REAL_TIME") throws.
     */
    TIME("REAL_TIME");

    public String value;

    ChannelSubscriptionTypeEnum(String value) {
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
     * Scans the constants in declaration order and compares each value with text by exact,
     * case-sensitive equals; unmatched text, including null or "real_time", returns null instead
     * of throwing.
     */
    public static ChannelSubscriptionTypeEnum fromValue(String text) {
      for (ChannelSubscriptionTypeEnum b : ChannelSubscriptionTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<ChannelSubscriptionTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final ChannelSubscriptionTypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public ChannelSubscriptionTypeEnum read(final JsonReader jsonReader) throws IOException {
        // An unrecognised string reads as null, which leaves channelSubscriptionType null instead
        // of failing the whole response.
        String value = jsonReader.nextString();
        return ChannelSubscriptionTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }
  @SerializedName("channelId")
  public Integer channelId = null;

  @SerializedName("channelName")
  public String channelName = null;

  @SerializedName("channelSubscriptionType")
  public ChannelSubscriptionTypeEnum channelSubscriptionType = null;

  /**
   * Returns this so the fluent setters chain, e.g. new
   * InboxChannel().channelId(7).channelName("news").
   */
  public InboxChannel channelSubscriptionType(ChannelSubscriptionTypeEnum channelSubscriptionType) {
    this.channelSubscriptionType = channelSubscriptionType;
    return this;
  }

   /**
   * indicates the channel is for receiving real time message
   * @return channelSubscriptionType
  **/
  @ApiModelProperty("indicates the channel is for receiving real time message")
  public ChannelSubscriptionTypeEnum getChannelSubscriptionType() {
    return channelSubscriptionType;
  }

  public void setChannelSubscriptionType(ChannelSubscriptionTypeEnum channelSubscriptionType) {
    this.channelSubscriptionType = channelSubscriptionType;
  }

  public InboxChannel channelId(Integer channelId) {
    this.channelId = channelId;
    return this;
  }

   /**
   * id for the channel
   * @return channelId
  **/
  @ApiModelProperty("id for the channel")
  public Integer getChannelId() {
    return channelId;
  }

  public void setChannelId(Integer channelId) {
    this.channelId = channelId;
  }

  public InboxChannel channelName(String channelName) {
    this.channelName = channelName;
    return this;
  }

   /**
   * channel name
   * @return channelName
  **/
  @ApiModelProperty("channel name")
  public String getChannelName() {
    return channelName;
  }

  public void setChannelName(String channelName) {
    this.channelName = channelName;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Requires exactly the same class, so an instance of a subclass never equals an InboxChannel;
    // fields compare with Objects.equals, so two nulls match.
    if (o == null || InboxChannel.class != o.getClass()) {
      return false;
    }
    InboxChannel inboxChannel = (InboxChannel) o;
    return Objects.equals(this.channelSubscriptionType, inboxChannel.channelSubscriptionType) &&
        Objects.equals(this.channelId, inboxChannel.channelId) &&
        Objects.equals(this.channelName, inboxChannel.channelName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(channelId, channelName, channelSubscriptionType);
  }


  @Override
  public String toString() {
    StringBuilder sb = StringFormatter.begin("class InboxChannel {\n", "    channelId: ");
    StringFormatter.appendAll(sb, toIndentedString(channelId), "\n", "    channelName: ");
    StringFormatter.appendAll(sb, toIndentedString(channelName), "\n", "    channelSubscriptionType: ");
    return StringFormatter.finish(sb, toIndentedString(channelSubscriptionType), "\n", "}");
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text "null"; otherwise nested output such as "a\nb" becomes "a\n
    // b", so continuation lines sit under this object's labels.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
