/*
 * Lists seven bill statuses, each holding the text used for it in JSON. The Adapter reads and
 * writes that text through fromValue and getValue. values() and ordinal() follow the order of
 * declaration, so PENDING comes third, not the order given in the comment above.
 */
package io.swagger.client.billing.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * The bill status enum.
 * <b>Bill Status</b>
 * <ul>
 * <li>CREATED</li>
 * <li>ACTIVE</li>
 * <li>EXPIRED</li>
 * <li>FAILED</li>
 * <li>PENDING</li>
 * <li>RENEW_PENDING</li>
 * <li>CANCELLED</li>
 * </ul>
 */
@JsonAdapter(BillingBillStatus.Adapter.class)
public enum BillingBillStatus {
  CREATED("CREATED"),
  
  ACTIVE("ACTIVE"),
  
  PENDING("PENDING"),
  
  RENEW_PENDING("RENEW_PENDING"),
  
  EXPIRED("EXPIRED"),
  
  FAILED("FAILED"),
  
  CANCELLED("CANCELLED");

  public String value;

  BillingBillStatus(String value) {
    this.value = value;
  }
  /**
   * Linear, case-sensitive search; unknown or null text returns null, e.g. "active" gives null.
   */
  public static BillingBillStatus fromValue(String text) {
    for (BillingBillStatus b : BillingBillStatus.values()) {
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

  public static class Adapter extends TypeAdapter<BillingBillStatus> {
    @Override
    public void write(final JsonWriter jsonWriter, final BillingBillStatus enumeration) throws IOException {
      jsonWriter.value(enumeration.getValue());
    }

    @Override
    public BillingBillStatus read(final JsonReader jsonReader) throws IOException {
      // A status string the enum does not know becomes null rather than causing a parse error.
      String value = jsonReader.nextString();
      return BillingBillStatus.fromValue(String.valueOf(value));
    }
  }
}
