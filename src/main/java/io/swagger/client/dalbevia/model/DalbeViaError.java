/*
 * Models an error body as Gson maps it: an HTTP status, a numeric error code and a message. Fields
 * are public with getters, void setters and chainable fluent setters, and equals, hashCode and
 * toString cover all three.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * DalbeViaError
 */

public class DalbeViaError {
  /**
   * A DalbeViaError created with new and never set reports status 400, error 14001 and the message
   * below, so the defaults alone form a complete error; a JSON body lacking a key keeps that key's
   * default.
   */
  @SerializedName("status")
  public Integer status = 400;

  @SerializedName("error")
  public Integer error = 14001;

  @SerializedName("message")
  public String message = "Bad request format.";

  public DalbeViaError error(Integer error) {
    this.error = error;
    return this;
  }

  public DalbeViaError message(String message) {
    this.message = message;
    return this;
  }

  public void setError(Integer error) {
    this.error = error;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  /**
   * Returns this so calls chain, for example new DalbeViaError().status(404).message(text).
   */
  public DalbeViaError status(Integer status) {
    this.status = status;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || DalbeViaError.class != o.getClass()) {
      return false;
    }
    DalbeViaError dalbeViaError = (DalbeViaError) o;
    // All three fields must match, so two errors with the same status and code but different
    // message text are unequal.
    return Objects.equals(this.status, dalbeViaError.status) &&
        Objects.equals(this.error, dalbeViaError.error) &&
        Objects.equals(this.message, dalbeViaError.message);
  }

  /**
   * Error code in the platform
   * @return error
  **/
  @ApiModelProperty(value = "Error code in Starboard Platform")
  public Integer getError() {
    return error;
  }

  /**
   * Error message of the error
   * @return message
  **/
  @ApiModelProperty(value = "Error message of the error")
  public String getMessage() {
    return message;
  }

  /**
   * HTTP Status Code
   * @return status
  **/
  @ApiModelProperty(value = "HTTP Status Code")
  public Integer getStatus() {
    return status;
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so the two stay consistent.
    return Objects.hash(status, error, message);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DalbeViaError {\n");
    
    sb.append("    status: ").append(toIndentedString(status)).append("\n");
    sb.append("    error: ").append(toIndentedString(error)).append("\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null instead of throwing from toString.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
