/*
 * Holds one product's billing summary as a mutable bean that Gson maps to and from JSON, with each
 * field bound to its JSON key by @SerializedName. Three nested enums each carry their own Gson
 * adapter, which writes a constant's string value and reads a string back through fromValue, so
 * unknown text becomes null rather than an error. Fields can be filled by fluent methods that
 * return this, by void setters, or directly, since they are public. equals, hashCode and toString
 * all cover the same eight fields.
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
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import support.text.builder.util.StringFormatter;

/**
 * The product information.
 */
@ApiModel(description = "The product information.")
public class BillingProduct {
  @SerializedName("productId")
  public Long productId = null;

  @SerializedName("forumId")
  public String forumId = null;

  @SerializedName("productName")
  public String productName = null;

  /**
   * the product type
   */
  @JsonAdapter(ProductTypeEnum.Adapter.class)
  public enum ProductTypeEnum {
    /**
     * Each constant carries the exact string used on the wire. The adapter writes this string and
     * fromValue matches against it, so the JSON depends on these strings, not on the constant
     * names.
     */
    CREDIT("CREDIT"),    SUBSCRIPTION("SUBSCRIPTION"),    SUBSCRIPTION_GOODS("SUBSCRIPTION_GOODS");

    public String value;

    ProductTypeEnum(String value) {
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
     * Scans every constant in declaration order and returns the first whose value equals input
     * exactly, case included. A null input or any unmatched text returns null; for example
     * "SUBSCRIPTION_GOODS" yields SUBSCRIPTION_GOODS while "subscription" yields null.
     */
    public static ProductTypeEnum fromValue(String input) {
      for (ProductTypeEnum b : ProductTypeEnum.values()) {
        if (String.valueOf(b.value).equals(input)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<ProductTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final ProductTypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public ProductTypeEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        // String.valueOf turns a null into the text "null", which matches no constant, so the
        // result is null in that case as well.
        return ProductTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }
  /**
   * Holds null both when the key is absent and when the JSON names no known product type, so this
   * field alone cannot tell those two cases apart.
   */
  @SerializedName("productType")
  public ProductTypeEnum productType = null;

  /**
   * the purchase type
   */
  @JsonAdapter(PurchaseTypeEnum.Adapter.class)
  public enum PurchaseTypeEnum {
    /**
     * Follows the same string-value scheme as ProductTypeEnum: the adapter writes getValue() and
     * reads through fromValue, and unknown text maps to null.
     */
    CONSUMABLE("CONSUMABLE"),    RENEWABLE_SUBSCRIPTION("RENEWABLE_SUBSCRIPTION"),    NON_RENEWABLE_SUBSCRIPTION("NON_RENEWABLE_SUBSCRIPTION");

    public String value;

    PurchaseTypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    public static PurchaseTypeEnum fromValue(String input) {
      for (PurchaseTypeEnum b : PurchaseTypeEnum.values()) {
        if (String.valueOf(b.value).equals(input)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<PurchaseTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final PurchaseTypeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public PurchaseTypeEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        return PurchaseTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }
  @SerializedName("purchaseType")
  public PurchaseTypeEnum purchaseType = null;

  @JsonAdapter(LabelTypesEnum.Adapter.class)
  public enum LabelTypesEnum {
    /**
     * CREDIT and SUBSCRIPTION here are separate constants from the same-named ones in
     * ProductTypeEnum, so values of the two types are never equal and cannot be assigned to each
     * other.
     */
    DIGITAL_CONTENT("DIGITAL_CONTENT"),    PHYSICAL_CONTENT("PHYSICAL_CONTENT"),    CREDIT("CREDIT"),    SUBSCRIPTION("SUBSCRIPTION");

    public String value;

    LabelTypesEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    public static LabelTypesEnum fromValue(String input) {
      for (LabelTypesEnum b : LabelTypesEnum.values()) {
        if (String.valueOf(b.value).equals(input)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<LabelTypesEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final LabelTypesEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public LabelTypesEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        return LabelTypesEnum.fromValue(String.valueOf(value));
      }
    }
  }
  /**
   * A null list means no labels were set or received. equals treats that as different from an
   * empty list, and addLabelTypesItem creates the list on first use.
   */
  @SerializedName("labelTypes")
  public List<LabelTypesEnum> labelTypes = null;

  @SerializedName("productCredit")
  public Integer productCredit = null;

  /**
   * Kept as raw text; nothing in this class parses or checks the duration format.
   */
  @SerializedName("initialDuration")
  public String initialDuration = null;

  /**
   * Fluent form of setProductId: it assigns the value and returns this so several fields can be
   * set in one chain, as in new BillingProduct().productId(1L).productName("x").
   */
  public BillingProduct productId(Long productId) {
    this.productId = productId;
    return this;
  }

  /**
   * The product id
   *
   * @return productId
   **/

  @ApiModelProperty("The product id")
  public Long getProductId() {
    return productId;
  }

  public void setProductId(Long productId) {
    this.productId = productId;
  }

  public BillingProduct forumId(String forumId) {
    this.forumId = forumId;
    return this;
  }

  /**
   * name of the artist's forum
   *
   * @return forumId
   **/

  @ApiModelProperty("name of the artist's forum")
  public String getForumId() {
    return forumId;
  }

  public void setForumId(String forumId) {
    this.forumId = forumId;
  }

  public BillingProduct productName(String productName) {
    this.productName = productName;
    return this;
  }

  /**
   * the product name
   *
   * @return productName
   **/

  @ApiModelProperty("the product name")
  public String getProductName() {
    return productName;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public BillingProduct productType(ProductTypeEnum productType) {
    this.productType = productType;
    return this;
  }

  /**
   * the product type
   *
   * @return productType
   **/

  @ApiModelProperty("the product type")
  public ProductTypeEnum getProductType() {
    return productType;
  }

  public void setProductType(ProductTypeEnum productType) {
    this.productType = productType;
  }

  public BillingProduct purchaseType(PurchaseTypeEnum purchaseType) {
    this.purchaseType = purchaseType;
    return this;
  }

  /**
   * the purchase type
   *
   * @return purchaseType
   **/

  @ApiModelProperty("the purchase type")
  public PurchaseTypeEnum getPurchaseType() {
    return purchaseType;
  }

  public void setPurchaseType(PurchaseTypeEnum purchaseType) {
    this.purchaseType = purchaseType;
  }

  public BillingProduct labelTypes(List<LabelTypesEnum> labelTypes) {
    this.labelTypes = labelTypes;
    return this;
  }

  /**
   * Creates an ArrayList on the first call, so items can be appended without setting a list first.
   * After labelTypes or setLabelTypes, items go into the list the caller passed, which therefore
   * changes too; an unmodifiable list would make add throw.
   */
  public BillingProduct addLabelTypesItem(LabelTypesEnum labelTypesItem) {
    if (this.labelTypes == null) {
      this.labelTypes = new ArrayList<>();
    }
    this.labelTypes.add(labelTypesItem);
    return this;
  }

  /**
   * Get labelTypes
   *
   * @return labelTypes
   **/

  @ApiModelProperty("")
  public List<LabelTypesEnum> getLabelTypes() {
    return labelTypes;
  }

  public void setLabelTypes(List<LabelTypesEnum> labelTypes) {
    this.labelTypes = labelTypes;
  }

  public BillingProduct productCredit(Integer productCredit) {
    this.productCredit = productCredit;
    return this;
  }

  /**
   * The product credit
   *
   * @return productCredit
   **/

  @ApiModelProperty("The product credit")
  public Integer getProductCredit() {
    return productCredit;
  }

  public void setProductCredit(Integer productCredit) {
    this.productCredit = productCredit;
  }

  public BillingProduct initialDuration(String initialDuration) {
    this.initialDuration = initialDuration;
    return this;
  }

  /**
   * the subscription product&#39;s duration.
   *
   * @return initialDuration
   **/

  @ApiModelProperty("the subscription product's duration.")
  public String getInitialDuration() {
    return initialDuration;
  }

  public void setInitialDuration(String initialDuration) {
    this.initialDuration = initialDuration;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact same runtime class, so an instance of a subclass never equals a
    // BillingProduct, even when every field matches.
    if (o == null || BillingProduct.class != o.getClass()) {
      return false;
    }
    BillingProduct billingProduct = (BillingProduct) o;
    // labelTypes is compared with List.equals, so the same labels in a different order make two
    // products unequal.
    return Objects.equals(this.productId, billingProduct.productId) &&
        Objects.equals(this.forumId, billingProduct.forumId) &&
        Objects.equals(this.productName, billingProduct.productName) &&
        Objects.equals(this.productType, billingProduct.productType) &&
        Objects.equals(this.purchaseType, billingProduct.purchaseType) &&
        Objects.equals(this.labelTypes, billingProduct.labelTypes) &&
        Objects.equals(this.productCredit, billingProduct.productCredit) &&
        Objects.equals(this.initialDuration, billingProduct.initialDuration);
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields that equals compares, so equal objects get equal hashes.
    // Because the fields are mutable, changing one after the object is stored in a hash-based
    // collection changes its hash.
    return Objects.hash(productId, forumId, productName, productType, purchaseType, labelTypes, productCredit, initialDuration);
  }


  @Override
  public String toString() {
    // Each StringFormatter call receives the indented value for the label opened by the previous
    // call, then a line break and the next label. finish supplies the last value and the closing
    // brace. A new field needs a call inserted in this chain, with the labels shifted by one.
    StringBuilder sb = StringFormatter.start("class BillingProduct {\n", "    productId: ");
    StringFormatter.append(sb, toIndentedString(productId), "\n", "    forumId: ");
    StringFormatter.append(sb, toIndentedString(forumId), "\n", "    productName: ");
    StringFormatter.append(sb, toIndentedString(productName), "\n", "    productType: ");
    StringFormatter.append(sb, toIndentedString(productType), "\n", "    purchaseType: ");
    StringFormatter.append(sb, toIndentedString(purchaseType), "\n", "    labelTypes: ");
    StringFormatter.append(sb, toIndentedString(labelTypes), "\n", "    productCredit: ");
    StringFormatter.append(sb, toIndentedString(productCredit), "\n", "    initialDuration: ");
    return StringFormatter.finish(sb, toIndentedString(initialDuration), "\n", "}");
  }

  /**
   * Converts the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each line break, so every line after the first of a multi-line value
    // is indented under its label. For example, "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

}
