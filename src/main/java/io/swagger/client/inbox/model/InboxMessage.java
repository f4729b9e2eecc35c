/*
 * Models one inbox message as carried in InboxGetMessageResponse and InboxGetMessagesResponse: its
 * id, labels, thumbnail, context, creation time, deeplink, sender and receiver. Gson maps each
 * public field from its @SerializedName key, and each string in the labels array goes through
 * LabelsEnum.Adapter, which matches the text against the constants' values. Fluent methods set one
 * field and return this, and addLabelsItem grows the label list. equals, hashCode and toString
 * each cover all eight fields.
 */
package io.swagger.client.inbox.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import support.text.builder.util.StringFormatter;

import org.joda.time.DateTime;

/**
 * the message in the inbox
 */
@ApiModel(description = "the message in the inbox")
public class InboxMessage {
  
  /**
   * Gets or Sets labels
   */
  @JsonAdapter(LabelsEnum.Adapter.class)
  public enum LabelsEnum {
    /**
     * Each constant's wire value equals its own name, so fromValue and valueOf agree on known
     * text; for unknown text fromValue returns null while valueOf throws.
     */
    READ("READ"),
    UNREAD("UNREAD"),
    BOOST("BOOST"),
    ACTIVITY("ACTIVITY"),
    FEED("FEED"),
    DALBEVIA("DALBEVIA"),
    POST("POST"),
    COMMENT("COMMENT"),
    REPLY("REPLY"),
    MENTION("MENTION"),
    HASHTAG("HASHTAG"),
    MESSAGE("MESSAGE"),
    SYSTEM("SYSTEM"),
    REWARD("REWARD"),
    BILLING("BILLING"),
    PUBLIC("PUBLIC"),
    SUPERFAN("SUPERFAN"),
    SUBSCRIPTION("SUBSCRIPTION"),
    CREDIT("CREDIT"),
    LOCKED("LOCKED");

    public String value;

    LabelsEnum(String value) {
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
     * Linear, case-sensitive scan: fromValue("UNREAD") gives UNREAD, while "unread" or a label not
     * listed here gives null.
     */
    public static LabelsEnum fromValue(String text) {
      for (LabelsEnum b : LabelsEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<LabelsEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final LabelsEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public LabelsEnum read(final JsonReader jsonReader) throws IOException {
        // A label string not listed in the enum becomes a null element, so labels can hold nulls
        // alongside known labels.
        String value = jsonReader.nextString();
        return LabelsEnum.fromValue(String.valueOf(value));
      }
    }
  }
  /**
   * Boxed Long, so it stays null when the JSON has no messageId; it has the same type that
   * InboxMessageApi takes as messageId in its paths.
   */
  @SerializedName("messageId")
  public Long messageId = null;

  /**
   * Keeps the order of the JSON array, and duplicates stay since it is a plain List.
   */
  @SerializedName("labels")
  public List<LabelsEnum> labels = null;

  @SerializedName("thumbnail")
  public String thumbnail = null;

  @SerializedName("context")
  public InboxMessageContext context = null;

  @SerializedName("createdAt")
  public DateTime createdAt = null;

  @SerializedName("deeplink")
  public String deeplink = null;

  @SerializedName("sender")
  public InboxMessageUser sender = null;

  @SerializedName("receiver")
  public InboxMessageUser receiver = null;

  /**
   * Replaces the whole list reference; the list passed in is stored as is, not copied, so later
   * changes to it show through this message.
   */
  public InboxMessage labels(List<LabelsEnum> labels) {
    this.labels = labels;
    return this;
  }

  /**
   * Creates an ArrayList on first use; e.g. addLabelsItem(READ).addLabelsItem(BOOST) on a new
   * message yields [READ, BOOST]. Later calls append to the list already held, even one passed
   * through labels or setLabels.
   */
  public InboxMessage addLabelsItem(LabelsEnum labelsItem) {
    if (this.labels == null) {
      this.labels = new ArrayList<>();
    }
    this.labels.add(labelsItem);
    return this;
  }

   /**
   * the labels applied to this message
   * @return labels
  **/
  @ApiModelProperty("the labels applied to this message")
  public List<LabelsEnum> getLabels() {
    return labels;
  }

  public void setLabels(List<LabelsEnum> labels) {
    this.labels = labels;
  }

  public InboxMessage messageId(Long messageId) {
    this.messageId = messageId;
    return this;
  }

   /**
   * the unique id of the message
   * @return messageId
  **/
  @ApiModelProperty("the unique id of the message")
  public Long getMessageId() {
    return messageId;
  }

  public void setMessageId(Long messageId) {
    this.messageId = messageId;
  }

  public InboxMessage thumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
    return this;
  }

   /**
   * the thumbnail url
   * @return thumbnail
  **/
  @ApiModelProperty("the thumbnail url")
  public String getThumbnail() {
    return thumbnail;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public InboxMessage createdAt(DateTime createdAt) {
    this.createdAt = createdAt;
    return this;
  }

   /**
   * created time in UTC
   * @return createdAt
  **/
  @ApiModelProperty(value = "created time in UTC")
  public DateTime getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(DateTime createdAt) {
    this.createdAt = createdAt;
  }

  public InboxMessage sender(InboxMessageUser sender) {
    this.sender = sender;
    return this;
  }

   /**
   * Get sender
   * @return sender
  **/
  @ApiModelProperty(value = "")
  public InboxMessageUser getSender() {
    return sender;
  }

  public void setSender(InboxMessageUser sender) {
    this.sender = sender;
  }

  public InboxMessage receiver(InboxMessageUser receiver) {
    this.receiver = receiver;
    return this;
  }

   /**
   * Get receiver
   * @return receiver
  **/
  @ApiModelProperty(value = "")
  public InboxMessageUser getReceiver() {
    return receiver;
  }

  public void setReceiver(InboxMessageUser receiver) {
    this.receiver = receiver;
  }

  public InboxMessage context(InboxMessageContext context) {
    this.context = context;
    return this;
  }

   /**
   * Get context
   * @return context
  **/
  @ApiModelProperty(value = "")
  public InboxMessageContext getContext() {
    return context;
  }

  public void setContext(InboxMessageContext context) {
    this.context = context;
  }

  public InboxMessage deeplink(String deeplink) {
    this.deeplink = deeplink;
    return this;
  }

   /**
   * the related url of the content
   * @return deeplink
  **/
  @ApiModelProperty(value = "the related url of the content")
  public String getDeeplink() {
    return deeplink;
  }

  public void setDeeplink(String deeplink) {
    this.deeplink = deeplink;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || InboxMessage.class != o.getClass()) {
      return false;
    }
    InboxMessage inboxMessage = (InboxMessage) o;
    // Requires exactly the same class and compares all eight fields with Objects.equals; labels
    // compare in order, so [READ, BOOST] and [BOOST, READ] differ, and sender, receiver and
    // context rely on their own equals.
    return Objects.equals(this.labels, inboxMessage.labels) &&
        Objects.equals(this.messageId, inboxMessage.messageId) &&
        Objects.equals(this.thumbnail, inboxMessage.thumbnail) &&
        Objects.equals(this.createdAt, inboxMessage.createdAt) &&
        Objects.equals(this.sender, inboxMessage.sender) &&
        Objects.equals(this.receiver, inboxMessage.receiver) &&
        Objects.equals(this.context, inboxMessage.context) &&
        Objects.equals(this.deeplink, inboxMessage.deeplink);
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields as equals in a different order, which changes the hash value
    // but still gives equal messages the same hash.
    return Objects.hash(messageId, labels, thumbnail, context, createdAt, deeplink, sender, receiver);
  }


  @Override
  public String toString() {
    // Fields print in declaration order, not the order equals checks them; nested sender, receiver
    // and context output passes through toIndentedString so their lines stay indented.
    StringBuilder sb = StringFormatter.begin("class InboxMessage {\n", "    messageId: ");
    StringFormatter.appendAll(sb, toIndentedString(messageId), "\n", "    labels: ");
    StringFormatter.appendAll(sb, toIndentedString(labels), "\n", "    thumbnail: ");
    StringFormatter.appendAll(sb, toIndentedString(thumbnail), "\n", "    context: ");
    StringFormatter.appendAll(sb, toIndentedString(context), "\n", "    createdAt: ");
    StringFormatter.appendAll(sb, toIndentedString(createdAt), "\n", "    deeplink: ");
    StringFormatter.appendAll(sb, toIndentedString(deeplink), "\n", "    sender: ");
    StringFormatter.appendAll(sb, toIndentedString(sender), "\n", "    receiver: ");
    return StringFormatter.finish(sb, toIndentedString(receiver), "\n", "}");
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A missing field prints as "null", and each newline in a nested object's text gains four
    // spaces.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
