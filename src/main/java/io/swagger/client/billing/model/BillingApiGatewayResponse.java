/*
 * Models the API gateway's error body: Gson fills one message field from the JSON, and equals,
 * hashCode and toString all work from that same field.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * the error body of the API gateway
 */
@ApiModel(description = "the error body of the API gateway")
public class BillingApiGatewayResponse {
  /**
   * Stays null when the JSON has no "message" key.
   */
  @SerializedName("message")
  public String message = null;

  /**
   * message
   * @return message
  **/
  @ApiModelProperty(value = "message")
  public String getMessage() {
    return message;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact classes instead of using instanceof, so an instance of a subclass is never
    // equal to this class and equals stays symmetric.
    if (o == null || BillingApiGatewayResponse.class != o.getClass()) {
      return false;
    }
    BillingApiGatewayResponse billingApiGatewayResponse = (BillingApiGatewayResponse) o;
    return Objects.equals(this.message, billingApiGatewayResponse.message);
  }

  @Override
  public int hashCode() {
    return Objects.hash(message);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BillingApiGatewayResponse {\n");
    sb.append("    message: ").append(toIndentedString(message)).append("\n");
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
    // Indents every line after the first by four spaces so a nested value lines up under its
    // label; a null value prints as "null".
    return o.toString().replace("\n", "\n    ");
  }
}
