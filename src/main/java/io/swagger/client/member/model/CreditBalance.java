/*
 * Holds one credit balance entry that Gson maps to and from JSON through the @SerializedName keys.
 * Two nested enums each carry an adapter that turns a constant into its wire string and back.
 * Values go in through plain setters, through chained fluent methods that return this, or directly
 * on the public fields, and nothing is validated on the way in. equals, hashCode and toString all
 * walk the same six fields, so adding a field means updating all three together.
 */
package io.swagger.client.member.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.Objects;

import support.text.builder.util.StringFormatter;

/**
 * One credit balance record. Every field is a nullable wrapper or enum, and a JSON key that is
 * absent leaves its field null.
 */
@ApiModel(description = "credit balance")
public class CreditBalance {
  
  @SerializedName("forumId")
  public String forumId;
  @SerializedName("userId")
  public Long userId;
  /**
   * the credit balance type.
   */
  @JsonAdapter(CreditBalanceTypeEnum.Adapter.class)
  public enum CreditBalanceTypeEnum {
    /**
     * The constant name and its wire value differ. JSON carries "UNLOCK_POST", which reads back as
     * POST, while the text "POST" matches nothing here and reads as null.
     */
    POST("UNLOCK_POST");
    public String value;
    CreditBalanceTypeEnum(String value) {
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
     * Scans every constant and compares the stored wire value, not the constant name, with
     * case-sensitive equals. Any text with no match, null included, returns null instead of
     * throwing, so callers must handle a null type.
     */
    public static CreditBalanceTypeEnum fromValue(String text) {
      for (CreditBalanceTypeEnum b : CreditBalanceTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
    /**
     * adapter
     */
    public static class Adapter extends TypeAdapter<CreditBalanceTypeEnum> {
      /**
       * Writes the wire value rather than name(), so POST goes out as "UNLOCK_POST".
       */
      @Override
      public void write(final JsonWriter jsonWriter, final CreditBalanceTypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public CreditBalanceTypeEnum read(final JsonReader jsonReader) throws IOException {
        // Reads the token as a string and maps it through fromValue, so an unknown value becomes a
        // null field rather than a parse error.
        String value = jsonReader.nextString();
        return CreditBalanceTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }
  @SerializedName("creditBalanceType")
  public CreditBalanceTypeEnum creditBalanceType;
  @SerializedName("creditBalanceUnit")
  public Long creditBalanceUnit;
  /**
   * the source type.
   */
  @JsonAdapter(SourceTypeEnum.Adapter.class)
  public enum SourceTypeEnum {
    /**
     * Here the constant name and the wire value are both "POST", so name() and getValue() agree,
     * though lookups still go through value.
     */
    POST("POST");
    public String value;
    SourceTypeEnum(String value) {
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
     * Same rule as the other enum: exact, case-sensitive match on value, and null for anything
     * unknown.
     */
    public static SourceTypeEnum fromValue(String text) {
      for (SourceTypeEnum b : SourceTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }
    /**
     * adapter
     */
    public static class Adapter extends TypeAdapter<SourceTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final SourceTypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public SourceTypeEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        return SourceTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }
  /**
   * Paired with sourceId below; the class does not check one against the other.
   */
  @SerializedName("sourceType")
  public SourceTypeEnum sourceType;
  @SerializedName("sourceId")
  public Long sourceId;
  /**
   * the forum id
   */
  @ApiModelProperty(value = "the forum id, eg - a062demo, a999")
  public String getForumId() {
    return forumId;
  }
  public void setForumId(String forumId) {
    this.forumId = forumId;
  }
  /**
   * Fluent form of setForumId: it assigns and returns this so calls can chain, e.g. new
   * CreditBalance().forumId(f).userId(u).sourceId(s).
   */
  public CreditBalance forumId(String forumId) {
    this.forumId = forumId;
    return this;
  }

  /**
   * The user identify
   */
  @ApiModelProperty(value = "The user identify")
  public Long getUserId() {
    return userId;
  }
  public void setUserId(Long userId) {
    this.userId = userId;
  }
  public CreditBalance userId(Long userId) {
    this.userId = userId;
    return this;
  }

  /**
   * the credit balance type.
   */
  @ApiModelProperty(value = "the credit balance type.")
  public CreditBalanceTypeEnum getCreditBalanceType() {
    return creditBalanceType;
  }
  public void setCreditBalanceType(CreditBalanceTypeEnum creditBalanceType) {
    this.creditBalanceType = creditBalanceType;
  }
  public CreditBalance creditBalanceType(CreditBalanceTypeEnum creditBalanceType) {
    this.creditBalanceType = creditBalanceType;
    return this;
  }

  /**
   * The credit balance unit
   */
  @ApiModelProperty(value = "The credit balance unit")
  public Long getCreditBalanceUnit() {
    return creditBalanceUnit;
  }
  public void setCreditBalanceUnit(Long creditBalanceUnit) {
    this.creditBalanceUnit = creditBalanceUnit;
  }
  public CreditBalance creditBalanceUnit(Long creditBalanceUnit) {
    this.creditBalanceUnit = creditBalanceUnit;
    return this;
  }

  /**
   * the source type.
   */
  @ApiModelProperty(value = "the source type.")
  public SourceTypeEnum getSourceType() {
    return sourceType;
  }
  public void setSourceType(SourceTypeEnum sourceType) {
    this.sourceType = sourceType;
  }
  public CreditBalance sourceType(SourceTypeEnum sourceType) {
    this.sourceType = sourceType;
    return this;
  }

  /**
   * the id of the source.
   */
  @ApiModelProperty(value = "the id of the source.")
  public Long getSourceId() {
    return sourceId;
  }
  public void setSourceId(Long sourceId) {
    this.sourceId = sourceId;
  }
  public CreditBalance sourceId(Long sourceId) {
    this.sourceId = sourceId;
    return this;
  }

   @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Uses an exact class match rather than instanceof, so a subclass instance never equals a
    // CreditBalance and equals stays symmetric.
    if (o == null || CreditBalance.class != o.getClass()) {
      return false;
    }
    CreditBalance creditBalance = (CreditBalance) o;
    // Objects.equals treats two nulls as equal, so two freshly built empty instances are equal;
    // enum fields compare by identity.
    return Objects.equals(this.forumId, creditBalance.forumId) &&
        Objects.equals(this.userId, creditBalance.userId) &&
        Objects.equals(this.creditBalanceType, creditBalance.creditBalanceType) &&
        Objects.equals(this.creditBalanceUnit, creditBalance.creditBalanceUnit) &&
        Objects.equals(this.sourceType, creditBalance.sourceType) &&
        Objects.equals(this.sourceId, creditBalance.sourceId);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, so equal objects get equal hash codes.
    return Objects.hash(forumId, userId, creditBalanceType, creditBalanceUnit, sourceType, sourceId);
  }


  @Override
  public String toString()  {
    // Builds the text piece by piece. Each call hands over the indented value, a line break and
    // the label of the next field, so the labels here must follow the order of the values being
    // printed.
    StringBuilder builder = StringFormatter.begin("class CreditBalance {\n", "    forumId: ");
    StringFormatter.append(builder, toIndentedString(forumId), "\n", "    userId: ");
    StringFormatter.append(builder, toIndentedString(userId), "\n", "    creditBalanceType: ");
    StringFormatter.append(builder, toIndentedString(creditBalanceType), "\n", "    creditBalanceUnit: ");
    StringFormatter.append(builder, toIndentedString(creditBalanceUnit), "\n", "    sourceType: ");
    StringFormatter.append(builder, toIndentedString(sourceType), "\n", "    sourceId: ");
    return StringFormatter.end(builder, toIndentedString(sourceId), "\n", "}");
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the word null instead of failing on toString.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces so a nested multi-line value lines up
    // under its label; e.g. "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
