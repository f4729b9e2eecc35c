/*
 * Describes the text of a feed message together with an optional translation, a flag for choosing
 * which of the two to show, a map of macro arguments and a locale, each bound by Gson to the JSON
 * key in its annotation. Every field has a getter, a plain setter and a fluent setter that returns
 * this for chaining, and macroArguments also has putMacroArgumentsItem, which creates its map on
 * first use. Equality, hashing and printing all go over the same five fields in the same order.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * the context of the comment. %@ refers to the tagged user ID.
 */
@ApiModel(description = "the context of the comment. %@ refers to the tagged user ID. Refers detail to [the spec](https://wiki.feedapp.example/display/EP/Macro+Message)")
public class FeedMessageContext {
  @SerializedName("message")
  public String message = null;

  @SerializedName("translatedMessage")
  public String translatedMessage = null;

  /**
   * Starts as false rather than null, so a freshly constructed instance compares, hashes and
   * prints with false here; because the type is Boolean, a setter can still store null.
   */
  @SerializedName("translationToggle")
  public Boolean translationToggle = false;

  /**
   * Values are typed Object, so a reader must check or cast each one; nothing in this class looks
   * at the keys or values.
   */
  @SerializedName("macroArguments")
  public Map<String, Object> macroArguments = null;

  @SerializedName("locale")
  public String locale = null;

  public FeedMessageContext message(String message) {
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

  public FeedMessageContext translatedMessage(String translatedMessage) {
    this.translatedMessage = translatedMessage;
    return this;
  }

   /**
   * the message which is translated to a specific language
   * @return translatedMessage
  **/
  @ApiModelProperty(value = "the message which is translated to a specific language")
  public String getTranslatedMessage() {
    return translatedMessage;
  }

  public void setTranslatedMessage(String translatedMessage) {
    this.translatedMessage = translatedMessage;
  }

  public FeedMessageContext translationToggle(Boolean translationToggle) {
    this.translationToggle = translationToggle;
    return this;
  }

   /**
   * The translation toggle is used by clients only to switch original message or translated message.
   * @return translationToggle
  **/
  @ApiModelProperty(value = "The translation toggle is used by clients only to switch original message or translated message.")
  public Boolean getTranslationToggle() {
    return translationToggle;
  }

  public void setTranslationToggle(Boolean translationToggle) {
    this.translationToggle = translationToggle;
  }

  /**
   * Stores the given map itself, and putMacroArgumentsItem later writes straight into it, so it
   * must be a map that accepts put.
   */
  public FeedMessageContext macroArguments(Map<String, Object> macroArguments) {
    this.macroArguments = macroArguments;
    return this;
  }

  /**
   * Makes a HashMap only when macroArguments is null, then puts the value; reusing a key
   * overwrites it, so putting "a" with 1 and then "a" with 2 leaves a single entry "a" with 2.
   */
  public FeedMessageContext putMacroArgumentsItem(String key, Object macroArgumentsItem) {
    if (this.macroArguments == null) {
      this.macroArguments = new HashMap<String, Object>();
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

  public FeedMessageContext locale(String locale) {
    this.locale = locale;
    return this;
  }

   /**
   * About google translate, show context language, or hide if null, language example : zh-TW, en.
   * @return locale
  **/
  @ApiModelProperty(value = "About google translate, show context language, or hide if null, language example : zh-TW, en.")
  public String getLocale() {
    return locale;
  }

  public void setLocale(String locale) {
    this.locale = locale;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Checks the exact class, so subclass instances never count as equal.
    if (o == null || FeedMessageContext.class != o.getClass()) {
      return false;
    }
    FeedMessageContext feedMessageContext = (FeedMessageContext) o;
    return Objects.equals(this.message, feedMessageContext.message) &&
        Objects.equals(this.translatedMessage, feedMessageContext.translatedMessage) &&
        Objects.equals(this.translationToggle, feedMessageContext.translationToggle) &&
        Objects.equals(this.macroArguments, feedMessageContext.macroArguments) &&
        Objects.equals(this.locale, feedMessageContext.locale);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields equals compares, keeping the hash codes of equal objects equal.
    return Objects.hash(message, translatedMessage, translationToggle, macroArguments, locale);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedMessageContext {\n");
    
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("    translatedMessage: ").append(toIndentedString(translatedMessage)).append("\n");
    // The flag prints as true or false, or as the word null if a setter stored null.
    sb.append("    translationToggle: ").append(toIndentedString(translationToggle)).append("\n");
    sb.append("    macroArguments: ").append(toIndentedString(macroArguments)).append("\n");
    sb.append("    locale: ").append(toIndentedString(locale)).append("\n");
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
    // Adds four spaces after each newline so nested text lines up under its label, and returns the
    // word null for a null argument.
    return o.toString().replace("\n", "\n    ");
  }

}
