/*
 * Wraps the reply of InboxMessageApi.getMessages: a numeric code, a message text and a list of
 * InboxMessage entries in data, each mapped from its JSON key by Gson. Fluent methods and
 * addDataItem build instances step by step, and equals, hashCode and toString cover all three
 * fields. The class holds the result only and keeps no link to the offset, limit or labels sent
 * with the request.
 */
package io.swagger.client.inbox.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import support.text.builder.util.StringFormatter;

public class InboxGetMessagesResponse {
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  /**
   * Null rather than an empty list when the JSON has no data key or nothing was set.
   */
  @SerializedName("data")
  public List<InboxMessage> data = null;

  public InboxGetMessagesResponse code(Integer code) {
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

  public InboxGetMessagesResponse message(String message) {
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

  public InboxGetMessagesResponse data(List<InboxMessage> data) {
    this.data = data;
    return this;
  }

  /**
   * Creates an ArrayList on first use, so two calls on a fresh object yield a two-element list in
   * call order; if a list was already set, items are appended to that same list object.
   */
  public InboxGetMessagesResponse addDataItem(InboxMessage dataItem) {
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
  public List<InboxMessage> getData() {
    return data;
  }

  public void setData(List<InboxMessage> data) {
    this.data = data;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || InboxGetMessagesResponse.class != o.getClass()) {
      return false;
    }
    InboxGetMessagesResponse inboxGetMessagesResponse = (InboxGetMessagesResponse) o;
    // Lists compare in order, so the same messages in a different order make two responses
    // unequal.
    return Objects.equals(this.code, inboxGetMessagesResponse.code) &&
        Objects.equals(this.message, inboxGetMessagesResponse.message) &&
        Objects.equals(this.data, inboxGetMessagesResponse.data);
  }

  @Override
  public int hashCode() {
    return Objects.hash(code, message, data);
  }


  @Override
  public String toString() {
    StringBuilder sb = StringFormatter.begin("class InboxGetMessagesResponse {\n", "    code: ");
    StringFormatter.appendAll(sb, toIndentedString(code), "\n", "    message: ");
    StringFormatter.appendAll(sb, toIndentedString(message), "\n", "    data: ");
    return StringFormatter.finish(sb, toIndentedString(data), "\n", "}");
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as "null", and every newline in a nested message's text gains four
    // spaces so it lines up under the data label.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
