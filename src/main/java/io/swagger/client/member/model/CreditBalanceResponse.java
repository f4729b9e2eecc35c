/*
 * Wraps a list of CreditBalance entries together with a code and a message, as Gson reads them
 * from the code, data and message JSON keys. The list can be replaced whole through setData or
 * data(), or grown one entry at a time through addDataItem, which creates the list on first use.
 * equals, hashCode and toString cover the same three fields.
 */
package io.swagger.client.member.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import support.text.builder.util.StringFormatter;

public class CreditBalanceResponse {
  
  @SerializedName("code")
  public Integer code;
  @SerializedName("data")
  public List<CreditBalance> data;
  @SerializedName("message")
  public String message;
  /**
   * code
   */
  @ApiModelProperty(value = "code")
  public Integer getCode() {
    return code;
  }
  public void setCode(Integer code) {
    this.code = code;
  }
  public CreditBalanceResponse code(Integer code) {
    this.code = code;
    return this;
  }

  @ApiModelProperty(value = "")
  public List<CreditBalance> getData() {
    return data;
  }
  public void setData(List<CreditBalance> data) {
    this.data = data;
  }
  public CreditBalanceResponse data(List<CreditBalance> data) {
    this.data = data;
    return this;
  }

  /**
   * Creates the list lazily, so an instance that never received items keeps data null rather than
   * an empty list. A list passed in earlier is added to in place, so the caller's list grows too.
   */
  public CreditBalanceResponse addDataItem(CreditBalance dataItem) {
    if (this.data == null) {
      this.data = new ArrayList<CreditBalance>();
    }
    this.data.add(dataItem);
    return this;
  }

  /**
   * message
   */
  @ApiModelProperty(value = "message")
  public String getMessage() {
    return message;
  }
  public void setMessage(String message) {
    this.message = message;
  }
  public CreditBalanceResponse message(String message) {
    this.message = message;
    return this;
  }

   @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || CreditBalanceResponse.class != o.getClass()) {
      return false;
    }
    CreditBalanceResponse creditBalanceResponse = (CreditBalanceResponse) o;
    // List.equals compares element by element in order using CreditBalance.equals, so the same
    // entries in a different order are unequal.
    return Objects.equals(this.code, creditBalanceResponse.code) &&
        Objects.equals(this.data, creditBalanceResponse.data) &&
        Objects.equals(this.message, creditBalanceResponse.message);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields as equals; the list's hash depends on element order.
    return Objects.hash(code, data, message);
  }


  @Override
  public String toString()  {
    StringBuilder builder = StringFormatter.begin("class CreditBalanceResponse {\n", "    code: ");
    StringFormatter.append(builder, toIndentedString(code), "\n", "    data: ");
    // The list's own toString renders each entry's multi-line text, and toIndentedString then
    // shifts those continuation lines under the data label.
    StringFormatter.append(builder, toIndentedString(data), "\n", "    message: ");
    return StringFormatter.end(builder, toIndentedString(message), "\n", "}");
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the word null.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
