/*
 * Carries a feed API reply made of a numeric code, a message and one FeedMessageContext as its
 * data, with Gson binding each field to the JSON key in its annotation. Fluent setters return this
 * so calls can be chained, and equals, hashCode and toString each cover all three fields.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class FeedGetTranslationResponse {
  @SerializedName("code")
  public Integer code = null;

  @SerializedName("message")
  public String message = null;

  @SerializedName("data")
  public FeedMessageContext data = null;

  public FeedGetTranslationResponse code(Integer code) {
    this.code = code;
    return this;
  }

   /**
   * code
   * @return code
  **/
  @ApiModelProperty(value = "code")
  public Integer getCode() {
    return code;
  }

  public void setCode(Integer code) {
    this.code = code;
  }

  /**
   * Keeps a reference to the given context rather than a copy, so later changes made to that
   * object show through getData.
   */
  public FeedGetTranslationResponse data(FeedMessageContext data) {
    this.data = data;
    return this;
  }

   /**
   * Get data
   * @return data
  **/
  @ApiModelProperty(value = "")
  public FeedMessageContext getData() {
    return data;
  }

  public void setData(FeedMessageContext data) {
    this.data = data;
  }

   /**
   * message
   * @return message
  **/
  @ApiModelProperty(value = "message")
  public String getMessage() {
    return message;
  }

  public FeedGetTranslationResponse message(String message) {
    this.message = message;
    return this;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Checks the exact class, so a subclass instance never compares equal here.
    if (o == null || FeedGetTranslationResponse.class != o.getClass()) {
      return false;
    }
    FeedGetTranslationResponse feedGetTranslationResponse = (FeedGetTranslationResponse) o;
    return Objects.equals(this.code, feedGetTranslationResponse.code) &&
        Objects.equals(this.message, feedGetTranslationResponse.message) &&
        Objects.equals(this.data, feedGetTranslationResponse.data);
  }

  @Override
  public int hashCode() {
    // Uses FeedMessageContext's own hashCode for data, so two replies with equal contexts, codes
    // and messages hash alike.
    return Objects.hash(code, message, data);
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedGetTranslationResponse {\n");
    
    sb.append("    code: ").append(toIndentedString(code)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    // A nested context prints with its lines pushed four spaces right by toIndentedString, and a
    // null data prints as the word null.
    sb.append("    data: ").append(toIndentedString(data)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }

}
