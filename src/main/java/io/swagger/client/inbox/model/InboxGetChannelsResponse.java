/*
 * Wraps the reply of InboxChannelApi.getChannels: a numeric code, a message text and the list of
 * channels in data, each mapped from its JSON key by Gson. Fluent methods and addDataItem build
 * instances step by step, and equals, hashCode and toString cover code, message and data together.
 */
package io.swagger.client.inbox.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import support.text.builder.util.StringFormatter;

public class InboxGetChannelsResponse {
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  /**
   * Null, not an empty list, when the JSON has no data key or nothing was set.
   */
  @SerializedName("data")
  public List<InboxChannel> data = null;

  public InboxGetChannelsResponse code(Integer code) {
    this.code = code;
    return this;
  }

   /**
   * code
   * @return code
  **/
  @ApiModelProperty("code")
  public Integer getCode() {
    return code;
  }

  public void setCode(Integer code) {
    this.code = code;
  }

  public InboxGetChannelsResponse message(String message) {
    this.message = message;
    return this;
  }

   /**
   * message
   * @return message
  **/
  @ApiModelProperty("message")
  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public InboxGetChannelsResponse data(List<InboxChannel> data) {
    this.data = data;
    return this;
  }

  /**
   * Creates an ArrayList on first use, so the first call on a fresh response gives a one-element
   * list; later calls append to whatever list is held, including one passed to data or setData.
   */
  public InboxGetChannelsResponse addDataItem(InboxChannel dataItem) {
    if (this.data == null) {
      this.data = new ArrayList<>();
    }
    this.data.add(dataItem);
    return this;
  }

   /**
   * Get data
   * @return data
  **/
  @ApiModelProperty("")
  public List<InboxChannel> getData() {
    return data;
  }

  public void setData(List<InboxChannel> data) {
    this.data = data;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || InboxGetChannelsResponse.class != o.getClass()) {
      return false;
    }
    InboxGetChannelsResponse inboxGetChannelsResponse = (InboxGetChannelsResponse) o;
    return Objects.equals(this.code, inboxGetChannelsResponse.code) &&
        Objects.equals(this.message, inboxGetChannelsResponse.message) &&
        Objects.equals(this.data, inboxGetChannelsResponse.data);
  }

  @Override
  public int hashCode() {
    return Objects.hash(code, message, data);
  }


  @Override
  public String toString() {
    StringBuilder sb = StringFormatter.begin("class InboxGetChannelsResponse {\n", "    code: ");
    StringFormatter.appendAll(sb, toIndentedString(code), "\n", "    message: ");
    StringFormatter.appendAll(sb, toIndentedString(message), "\n", "    data: ");
    return StringFormatter.finish(sb, toIndentedString(data), "\n", "}");
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // The list prints through its own toString, and each newline inside a channel's output gets
    // four extra spaces of indent.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
