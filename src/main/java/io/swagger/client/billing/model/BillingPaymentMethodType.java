/*
 * Lists the payment method types as enum constants, each carrying the exact string used in JSON.
 * The nested Adapter, attached through JsonAdapter, makes Gson write a constant as its value
 * string and read a string back through fromValue.
 */
package io.swagger.client.billing.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * the payment method type
 */
@JsonAdapter(BillingPaymentMethodType.Adapter.class)
public enum BillingPaymentMethodType {
  STRIPE("STRIPE"),
  
  GOOGLE_PLAY("GOOGLE_PLAY");

  /**
   * This is the JSON text of the constant, and toString, fromValue and the adapter all use it, so
   * renaming a constant without changing this string keeps the wire format.
   */
  public String value;

  BillingPaymentMethodType(String value) {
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
  public static BillingPaymentMethodType fromValue(String text) {
    // A lowercase input such as stripe matches no constant, so the loop finishes and the method
    // returns null.
    for (BillingPaymentMethodType b : BillingPaymentMethodType.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<BillingPaymentMethodType> {
    @Override
    public void write(final JsonWriter jsonWriter, final BillingPaymentMethodType enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public BillingPaymentMethodType read(final JsonReader jsonReader) throws IOException {
      String value = jsonReader.nextString();
      // An unknown string is not an error here: fromValue returns null and the field it fills ends
      // up null.
      return BillingPaymentMethodType.fromValue(String.valueOf(value));
    }
  }
}
