/*
 * Carries the request that creates a payment method identity: which payment method type to use and
 * a client version string. A nested enum, with STRIPE as its only constant, limits the type, and
 * that enum's Adapter makes Gson write and read the constant as its plain value string. Callers
 * set both fields through the void setters before the object is serialized. equals, hashCode and
 * toString then read the same two fields.
 */
package io.swagger.client.billing.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModel;

import java.io.IOException;
import java.util.Objects;

/**
 * the payment method identity to create
 */
@ApiModel(description = "the payment method identity to create")
public class BillingPostPaymentMethodIdentityRequest {
  /**
   * the payment method type
   */
  @JsonAdapter(PaymentMethodTypeEnum.Adapter.class)
  public enum PaymentMethodTypeEnum {
    STRIPE("STRIPE");

    /**
     * Holds the wire string; the adapter writes exactly this, not the constant's name.
     */
    public String value;

    PaymentMethodTypeEnum(String value) {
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
     * Exact, case-sensitive match on the JSON text; anything else gives null.
     */
    public static PaymentMethodTypeEnum fromValue(String text) {
      // Compares the exact text with equals, so STRIPE matches but Stripe or a string with extra
      // spaces returns null.
      for (PaymentMethodTypeEnum b : PaymentMethodTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<PaymentMethodTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final PaymentMethodTypeEnum enumeration) throws IOException {
        // Writes a bare JSON string such as STRIPE rather than a JSON object.
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public PaymentMethodTypeEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        // String.valueOf leaves a non-null string unchanged before the lookup.
        return PaymentMethodTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }

  /**
   * This enum is separate from BillingPaymentMethodType even though both hold STRIPE, so the two
   * types cannot be used in place of each other.
   */
  @SerializedName("paymentMethodType")
  public PaymentMethodTypeEnum paymentMethodType = null;

  @SerializedName("clientVersion")
  public String clientVersion = null;

  /**
   * This is a void setter, so calls to it cannot be chained.
   */
  public void setPaymentMethodType(PaymentMethodTypeEnum paymentMethodType) {
    this.paymentMethodType = paymentMethodType;
  }

  public void setClientVersion(String clientVersion) {
    this.clientVersion = clientVersion;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || BillingPostPaymentMethodIdentityRequest.class != o.getClass()) {
      return false;
    }
    BillingPostPaymentMethodIdentityRequest billingPostPaymentMethodIdentityRequest = (BillingPostPaymentMethodIdentityRequest) o;
    // Both fields must match, and two nulls count as equal.
    return Objects.equals(this.paymentMethodType, billingPostPaymentMethodIdentityRequest.paymentMethodType) &&
        Objects.equals(this.clientVersion, billingPostPaymentMethodIdentityRequest.clientVersion);
  }

  @Override
  public int hashCode() {
    // Combines the enum constant's hash with the string's content hash, the same fields that
    // equals compares.
    return Objects.hash(paymentMethodType, clientVersion);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BillingPostPaymentMethodIdentityRequest {\n");
    sb.append("    paymentMethodType: ").append(toIndentedString(paymentMethodType)).append("\n");
    sb.append("    clientVersion: ").append(toIndentedString(clientVersion)).append("\n");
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
