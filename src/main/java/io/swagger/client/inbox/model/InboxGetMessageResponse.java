/*
 * Wraps the reply of InboxMessageApi.getMessage: a numeric code, a message text and a single
 * InboxMessage in data, each mapped from its JSON key by Gson. Fluent methods return this for
 * chaining, and equals, hashCode and toString each combine all three fields.
 */
package io.swagger.client.inbox.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import support.text.builder.util.StringFormatter;

public class InboxGetMessageResponse {
  @SerializedName("code")
  public Integer code = null;

  /**
   * Holds the reply's own message text, which is separate from the InboxMessage carried in data.
   */
  @SerializedName("message")
  public String message = null;

  /**
   * Stays null when the reply has no data key.
   */
  @SerializedName("data")
  public InboxMessage data = null;

  public InboxGetMessageResponse code(Integer code) {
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

  public InboxGetMessageResponse message(String message) {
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

  public InboxGetMessageResponse data(InboxMessage data) {
    this.data = data;
    return this;
  }

   /**
   * Get data
   * @return data
  **/
  @ApiModelProperty("")
  public InboxMessage getData() {
    return data;
  }

  public void setData(InboxMessage data) {
    this.data = data;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || InboxGetMessageResponse.class != o.getClass()) {
      return false;
    }
    InboxGetMessageResponse inboxGetMessageResponse = (InboxGetMessageResponse) o;
    // Compares the nested InboxMessage with its own equals, which in turn compares every field of
    // the message.
    return Objects.equals(this.code, inboxGetMessageResponse.code) &&
        Objects.equals(this.message, inboxGetMessageResponse.message) &&
        Objects.equals(this.data, inboxGetMessageResponse.data);
  }

  @Override
  public int hashCode() {
    return Objects.hash(code, message, data);
  }


  @Override
  public String toString() {
    // The nested message's multi-line toString goes through toIndentedString, so its field lines
    // sit four spaces deeper than this object's labels.
    StringBuilder sb = StringFormatter.begin("class InboxGetMessageResponse {\n", "    code: ");
    StringFormatter.appendAll(sb, toIndentedString(code), "\n", "    message: ");
    StringFormatter.appendAll(sb, toIndentedString(message), "\n", "    data: ");
    return StringFormatter.finish(sb, toIndentedString(data), "\n", "}");
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Turns null into the text "null" so the output still shows the label with a value.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
