/*
 * Carries card details and a payment status for a bill. The status is a nested enum whose Gson
 * adapter turns JSON text into a constant and back again. The outer class follows the same bean
 * pattern as the other models: public fields bound to JSON keys, chaining setters, getters, void
 * setters, value equality over all three fields, and indented toString output.
 */
package io.swagger.client.billing.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.Objects;

/**
 * information from 3rd-party payment
 */
@ApiModel(description = "information from 3rd-party payment")
public class BillingBillPaymentInfo {
  /**
   * Indicates if the STRIPE subscription related to this bill could be cancelled.
   */
  @JsonAdapter(PaymentStatusEnum.Adapter.class)
  public enum PaymentStatusEnum {
    /**
     * The JSON text for each constant is the same as the constant's name.
     */
    CANCELABLE("CANCELABLE"),
    
    CANCELLED("CANCELLED");

    /**
     * Public and not final, so it can be changed at runtime; any change would alter what fromValue
     * matches and what gets written.
     */
    public String value;

    PaymentStatusEnum(String value) {
      this.value = value;
    }
    /**
     * Checks each constant in turn against the text, matching exact case. No match, including null
     * text, returns null instead of throwing; e.g. "cancelled" in lower case gives null.
     */
    public static PaymentStatusEnum fromValue(String text) {
      for (PaymentStatusEnum b : PaymentStatusEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    public static class Adapter extends TypeAdapter<PaymentStatusEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final PaymentStatusEnum enumeration) throws IOException {
        // Writes the constant's value string, not its Java name, as a JSON string.
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public PaymentStatusEnum read(final JsonReader jsonReader) throws IOException {
        // nextString also accepts a JSON number token and returns it as text; the result then goes
        // through fromValue, so text that is not a known value sets the field to null.
        String value = jsonReader.nextString();
        return PaymentStatusEnum.fromValue(String.valueOf(value));
      }
    }
  }

  @SerializedName("paymentStatus")
  public PaymentStatusEnum paymentStatus = null;

  @SerializedName("cardBrand")
  public String cardBrand = null;

  /**
   * Held as a String, so leading zeros in the last four characters are kept.
   */
  @SerializedName("cardLast4")
  public String cardLast4 = null;

  public BillingBillPaymentInfo cardBrand(String cardBrand) {
    this.cardBrand = cardBrand;
    return this;
  }

   /**
   * amex, diners, discover, jcb, mastercard, unionpay, visa, or unknown
   * @return cardBrand
  **/
  @ApiModelProperty(value = "amex, diners, discover, jcb, mastercard, unionpay, visa, or unknown")

  public String getCardBrand() {
    return cardBrand;
  }

  public BillingBillPaymentInfo cardLast4(String cardLast4) {
    this.cardLast4 = cardLast4;
    return this;
  }

   /**
   * the last 4 character of the card number
   * @return cardLast4
  **/
  @ApiModelProperty(value = "the last 4 character of the card number")

  public String getCardLast4() {
    return cardLast4;
  }

  public BillingBillPaymentInfo paymentStatus(PaymentStatusEnum paymentStatus) {
    this.paymentStatus = paymentStatus;
    return this;
  }

   /**
   * Indicates if the STRIPE subscription related to this bill could be cancelled.
   * @return paymentStatus
  **/
  @ApiModelProperty(value = "Indicates if the STRIPE subscription related to this bill could be cancelled.")

  public PaymentStatusEnum getPaymentStatus() {
    return paymentStatus;
  }

  /**
   * Equal only for the exact same class with all three fields equal; enum constants compare by
   * identity.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || BillingBillPaymentInfo.class != o.getClass()) {
      return false;
    }
    BillingBillPaymentInfo billingBillPaymentInfo = (BillingBillPaymentInfo) o;
    return Objects.equals(this.paymentStatus, billingBillPaymentInfo.paymentStatus) &&
        Objects.equals(this.cardBrand, billingBillPaymentInfo.cardBrand) &&
        Objects.equals(this.cardLast4, billingBillPaymentInfo.cardLast4);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal objects hash alike.
    return Objects.hash(paymentStatus, cardBrand, cardLast4);
  }


  public void setCardBrand(String cardBrand) {
    this.cardBrand = cardBrand;
  }

  public void setCardLast4(String cardLast4) {
    this.cardLast4 = cardLast4;
  }

  public void setPaymentStatus(PaymentStatusEnum paymentStatus) {
    this.paymentStatus = paymentStatus;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class BillingBillPaymentInfo {\n");
    
    // Enum constants print through their toString, which shows the value string.
    sb.append("    paymentStatus: ").append(toIndentedString(paymentStatus)).append("\n");
    sb.append("    cardBrand: ").append(toIndentedString(cardBrand)).append("\n");
    sb.append("    cardLast4: ").append(toIndentedString(cardLast4)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
