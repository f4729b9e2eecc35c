/*
 * Lists the freebie types with the string each one carries on the wire, and registers a Gson
 * adapter that writes a constant as that string and reads a string back by looking it up.
 */
package io.swagger.client.billing.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * the product freebie type
 */
@JsonAdapter(BillingProductFreebieType.Adapter.class)
public enum BillingProductFreebieType {
  TEXT("TEXT"),
  CREDIT("CREDIT");

  public String value;

  BillingProductFreebieType(String value) {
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
   * Scans the constants in declaration order and returns the first whose value matches text
   * exactly, case included; unknown text such as "text", or null, gives null rather than an
   * exception.
   */
  public static BillingProductFreebieType fromValue(String text) {
    for (BillingProductFreebieType b : BillingProductFreebieType.values()) {
      if (String.valueOf(b.value).equals(text)) {
        return b;
      }
    }
    return null;
  }

  public static class Adapter extends TypeAdapter<BillingProductFreebieType> {
    @Override
    public void write(final JsonWriter jsonWriter, final BillingProductFreebieType enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public BillingProductFreebieType read(final JsonReader jsonReader) throws IOException {
      String value = jsonReader.nextString();
      return BillingProductFreebieType.fromValue(String.valueOf(value));
    }
  }
}
