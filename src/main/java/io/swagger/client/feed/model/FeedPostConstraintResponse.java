/*
 * Holds the access constraint that comes back on a post, and FeedPost keeps it in its constraint
 * field: a type from a fixed set, an integer unit and an enabled flag. Gson fills and writes the
 * fields under their @SerializedName names, and the nested enum's Adapter, attached through
 * @JsonAdapter, converts the type between constants and wire strings. The chainable methods and
 * the void setters write the same public fields, the former returning this so several can be set
 * in one expression. Equality, hashing and the text form all use the same three fields.
 */
package io.swagger.client.feed.model;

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
 * feed post constraint
 */
@ApiModel(description = "feed post constraint")

public class FeedPostConstraintResponse {
  /**
   * indicates the post is public accessable or is locked for specific users.
   */
  @JsonAdapter(ConstraintTypeEnum.Adapter.class)
  public enum ConstraintTypeEnum {
    /**
     * Every constant's wire string is its own name, so a round trip through JSON keeps the same
     * constant.
     */
    NONE("NONE"),
    
    SUBSCRIPTION("SUBSCRIPTION"),
    
    CREDIT("CREDIT");

    public String value;

    ConstraintTypeEnum(String value) {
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
     * Walks the constants in declaration order with a case-sensitive match: "NONE" yields NONE,
     * while "None" or any unlisted text yields null instead of throwing.
     */
    public static ConstraintTypeEnum fromValue(String text) {
      for (ConstraintTypeEnum b : ConstraintTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    /**
     * Gson routes every constraintType value through read and write, so the JSON carries only the
     * bare string, such as "CREDIT".
     */
    public static class Adapter extends TypeAdapter<ConstraintTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final ConstraintTypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public ConstraintTypeEnum read(final JsonReader jsonReader) throws IOException {
        // A string outside the set is not rejected; fromValue maps it to null, and the field ends
        // up null.
        String value = jsonReader.nextString();
        return ConstraintTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }
  @SerializedName("constraintType")
  public ConstraintTypeEnum constraintType = null;

  @SerializedName("constraintUnit")
  public Integer constraintUnit = null;

  @SerializedName("enabled")
  public Boolean enabled = null;

  /**
   * Puts four spaces after every line break in a nested value's text so multi-line output nests
   * under its label, e.g. "x\ny" becomes "x\n    y"; null is shown as "null".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * indicates the post is public accessable or is locked for specific users.
   * @param constraintType
   * @return FeedPostConstraintResponse
  **/
  public FeedPostConstraintResponse constraintType(ConstraintTypeEnum constraintType) {
    // Returning this permits chaining, e.g. new
    // FeedPostConstraintResponse().constraintType(ConstraintTypeEnum.SUBSCRIPTION).enabled(true),
    // which leaves constraintUnit null.
    this.constraintType = constraintType;
    return this;
  }

  /**
   * the credit for un-locking this post
   * @param constraintUnit
   * @return FeedPostConstraintResponse
  **/
  public FeedPostConstraintResponse constraintUnit(Integer constraintUnit) {
    this.constraintUnit = constraintUnit;
    return this;
  }

  /**
   * indicates the constraint is enabled or not
   * @param enabled
   * @return FeedPostConstraintResponse
  **/
  public FeedPostConstraintResponse enabled(Boolean enabled) {
    this.enabled = enabled;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact same class, so a subclass instance never compares equal to an instance of
    // this class.
    if (o == null || FeedPostConstraintResponse.class != o.getClass()) {
      return false;
    }
    FeedPostConstraintResponse feedPostConstraintResponse = (FeedPostConstraintResponse) o;
    // Objects.equals treats two nulls as equal, so instances whose fields are all unset compare
    // equal.
    return Objects.equals(constraintType, feedPostConstraintResponse.constraintType) &&
        Objects.equals(constraintUnit, feedPostConstraintResponse.constraintUnit) &&
        Objects.equals(enabled, feedPostConstraintResponse.enabled);
  }

  /**
   * indicates the post is public accessable or is locked for specific users.
   * @return the constraintType
  **/
  @ApiModelProperty("indicates the post is public accessable or is locked for specific users.")
  public ConstraintTypeEnum getConstraintType() {
    return constraintType;
  }

  /**
   * the credit for un-locking this post
   * @return the constraintUnit
  **/
  @ApiModelProperty("the credit for un-locking this post")
  public Integer getConstraintUnit() {
    return constraintUnit;
  }

  /**
   * indicates the constraint is enabled or not
   * @return the enabled
  **/
  @ApiModelProperty("indicates the constraint is enabled or not")
  public Boolean getEnabled() {
    return enabled;
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so objects that compare equal always share a hash
    // code, as hash-based collections need.
    return Objects.hash(constraintType, constraintUnit, enabled);
  }

  public void setConstraintType(ConstraintTypeEnum constraintType) {
    this.constraintType = constraintType;
  }

  public void setConstraintUnit(Integer constraintUnit) {
    this.constraintUnit = constraintUnit;
  }

  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }


  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("class FeedPostConstraintResponse {\n");
    sb.append("    constraintType: ").append(toIndentedString(constraintType)).append("\n");
    sb.append("    constraintUnit: ").append(toIndentedString(constraintUnit)).append("\n");
    sb.append("    enabled: ").append(toIndentedString(enabled)).append("\n");
    sb.append("}");
    return sb.toString();
  }

}
