/*
 * Holds the context of a message, a text plus a map of named arguments, and is carried in
 * InboxMessage.context. Gson fills both fields from their JSON keys, and the map takes any JSON
 * value as Object. Fluent methods and putMacroArgumentsItem build instances, and equals, hashCode
 * and toString cover both fields.
 */
package io.swagger.client.inbox.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import support.text.builder.util.StringFormatter;

/**
 * the context of the message. %@ refers to the tagged user ID.
 */
@ApiModel(description = "the context of the message. %@ refers to the tagged user ID. Refers detail to [the spec](https://wiki.docs.example/display/EP/Macro+Message)")
public class InboxMessageContext {
  /**
   * Marked required in the Swagger annotation, but nothing in this class checks it, so it can
   * still be null after parsing or construction.
   */
  @SerializedName("message")
  public String message = null;

  /**
   * Values are untyped: under Gson's default handling of Object, a JSON number arrives as Double,
   * an object as a map and an array as a list.
   */
  @SerializedName("macroArguments")
  public Map<String, Object> macroArguments = null;

  public InboxMessageContext message(String message) {
    this.message = message;
    return this;
  }

   /**
   * context
   * @return message
  **/
  @ApiModelProperty(required = true, value = "context")
  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public InboxMessageContext macroArguments(Map<String, Object> macroArguments) {
    this.macroArguments = macroArguments;
    return this;
  }

  /**
   * Creates a HashMap on first use; putting an existing key replaces its value, so two puts with
   * key "a" leave one entry holding the second value.
   */
  public InboxMessageContext putMacroArgumentsItem(String key, Object macroArgumentsItem) {
    if (this.macroArguments == null) {
      this.macroArguments = new HashMap<>();
    }
    this.macroArguments.put(key, macroArgumentsItem);
    return this;
  }

   /**
   * Get macroArguments
   * @return macroArguments
  **/
  @ApiModelProperty(value = "")
  public Map<String, Object> getMacroArguments() {
    return macroArguments;
  }

  public void setMacroArguments(Map<String, Object> macroArguments) {
    this.macroArguments = macroArguments;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || InboxMessageContext.class != o.getClass()) {
      return false;
    }
    InboxMessageContext inboxMessageContext = (InboxMessageContext) o;
    // Map equality ignores entry order, so maps with the same keys and values match however they
    // were filled.
    return Objects.equals(this.message, inboxMessageContext.message) &&
        Objects.equals(this.macroArguments, inboxMessageContext.macroArguments);
  }

  @Override
  public int hashCode() {
    return Objects.hash(message, macroArguments);
  }


  @Override
  public String toString() {
    StringBuilder sb = StringFormatter.begin("class InboxMessageContext {\n", "    message: ");
    StringFormatter.appendAll(sb, toIndentedString(message), "\n", "    macroArguments: ");
    // HashMap iteration order is not fixed, so the printed order of macroArguments entries may
    // differ from insertion order.
    return StringFormatter.finish(sb, toIndentedString(macroArguments), "\n", "}");
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
