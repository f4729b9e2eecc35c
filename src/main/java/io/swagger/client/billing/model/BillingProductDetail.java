/*
 * Holds the full billing detail of one product as a mutable bean that Gson maps to and from JSON.
 * Beyond the summary fields, it carries campaign, bonus, code, a price, per-country prices, trial
 * and grace durations, payment methods and freebies. Its three nested enums convert through their
 * own adapters, which write a constant's string value and read text back through fromValue,
 * mapping unknown text to null. Lists and the price map are created lazily by the add and put
 * helpers, and equals, hashCode and toString each cover all seventeen fields.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import support.text.builder.util.StringFormatter;

/**
 * The product detail information.
 */
@ApiModel(description = "The product detail information.")
public class BillingProductDetail {
  @SerializedName("productId")
  public Long productId = null;

  @SerializedName("forumId")
  public String forumId = null;

  @SerializedName("productName")
  public String productName = null;

  @SerializedName("productCampaign")
  public String productCampaign = null;

  @SerializedName("bonusDescription")
  public String bonusDescription = null;

  /**
   * Kept as plain text; this class gives productCode no format and does not check it against
   * productId.
   */
  @SerializedName("productCode")
  public String productCode = null;

  /**
   * the product type
   */
  @JsonAdapter(ProductTypeEnum.Adapter.class)
  public enum ProductTypeEnum {
    /**
     * Only CREDIT and SUBSCRIPTION exist here, unlike the product type in BillingProduct, which
     * also has SUBSCRIPTION_GOODS. Reading "SUBSCRIPTION_GOODS" into this type therefore gives
     * null, not an error.
     */
    CREDIT("CREDIT"),    SUBSCRIPTION("SUBSCRIPTION");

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
     * Linear scan of the constants in declaration order, returning the first whose value equals
     * input exactly, case included. For example, "CREDIT" yields CREDIT, while "Credit",
     * "SUBSCRIPTION_GOODS" or a null input yield null.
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
        // Writes the constant's value string, which is the same text fromValue expects, so a
        // written value reads back to the same constant.
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public ProductTypeEnum read(final JsonReader jsonReader) throws IOException {
        String value = jsonReader.nextString();
        // A null string becomes the text "null" through String.valueOf. It matches no constant, so
        // fromValue returns null.
        return ProductTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }
  /**
   * Null both when the key is missing and when the JSON holds a type this enum does not know, for
   * example "SUBSCRIPTION_GOODS".
   */
  @SerializedName("productType")
  public ProductTypeEnum productType = null;

  /**
   * the purchase type
   */
  @JsonAdapter(PurchaseTypeEnum.Adapter.class)
  public enum PurchaseTypeEnum {
    /**
     * Same scheme as ProductTypeEnum: write emits getValue(), read passes the text to fromValue,
     * and unknown text becomes null.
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
     * These constants are distinct from BillingProduct's LabelTypesEnum even though the names and
     * values match. Moving labels between the two classes means mapping them by value, for example
     * through getValue() and the other type's fromValue.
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
   * Null until set or received; addLabelTypesItem creates the list on first use. equals
   * distinguishes a null list from an empty one.
   */
  @SerializedName("labelTypes")
  public List<LabelTypesEnum> labelTypes = null;

  /**
   * Held by reference, so changes made to the given price object through another reference show up
   * here and in equals, hashCode and toString.
   */
  @SerializedName("productPrice")
  public BillingProductPrice productPrice = null;

  /**
   * Keyed by plain strings; nothing in this class restricts the key format. A null map means no
   * per-country prices were set or received.
   */
  @SerializedName("countryProductPrices")
  public Map<String, BillingProductPrice> countryProductPrices = null;

  @SerializedName("productCredit")
  public Integer productCredit = null;

  /**
   * Stored as text and never parsed here. A value documented as ISO 8601, such as "P1M", passes
   * through unchanged, and so does malformed text.
   */
  @SerializedName("initialDuration")
  public String initialDuration = null;

  @SerializedName("trialDuration")
  public String trialDuration = null;

  @SerializedName("graceDuration")
  public String graceDuration = null;

  /**
   * Null until set or received; addPaymentMethodsItem creates the list on first use, and its order
   * counts in equals.
   */
  @SerializedName("paymentMethods")
  public List<BillingPaymentMethod> paymentMethods = null;

  @SerializedName("productFreebies")
  public List<BillingProductFreebie> productFreebies = null;

  /**
   * Fluent form of setProductId: it assigns the value and returns this, so calls chain, as in new
   * BillingProductDetail().productId(7L).productCode("c").
   */
  public BillingProductDetail productId(Long productId) {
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

  /**
   * Bean-style setter returning void, for code that works by property name; it stores the same
   * field as the fluent method.
   */
  public void setProductId(Long productId) {
    this.productId = productId;
  }

  public BillingProductDetail forumId(String forumId) {
    this.forumId = forumId;
    return this;
  }

  /**
   * name of the artist&#39;s forum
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

  public BillingProductDetail productName(String productName) {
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

  public BillingProductDetail productCampaign(String productCampaign) {
    this.productCampaign = productCampaign;
    return this;
  }

  /**
   * the product campaign
   *
   * @return productCampaign
   **/

  @ApiModelProperty("the product campaign")
  public String getProductCampaign() {
    return productCampaign;
  }

  public void setProductCampaign(String productCampaign) {
    this.productCampaign = productCampaign;
  }

  public BillingProductDetail bonusDescription(String bonusDescription) {
    this.bonusDescription = bonusDescription;
    return this;
  }

  /**
   * the product bonus description
   *
   * @return bonusDescription
   **/

  @ApiModelProperty("the product bonus description")
  public String getBonusDescription() {
    return bonusDescription;
  }

  public void setBonusDescription(String bonusDescription) {
    this.bonusDescription = bonusDescription;
  }

  public BillingProductDetail productCode(String productCode) {
    this.productCode = productCode;
    return this;
  }

  /**
   * the product code
   *
   * @return productCode
   **/

  @ApiModelProperty("the product code")
  public String getProductCode() {
    return productCode;
  }

  public void setProductCode(String productCode) {
    this.productCode = productCode;
  }

  public BillingProductDetail productType(ProductTypeEnum productType) {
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

  public BillingProductDetail purchaseType(PurchaseTypeEnum purchaseType) {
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

  public BillingProductDetail labelTypes(List<LabelTypesEnum> labelTypes) {
    this.labelTypes = labelTypes;
    return this;
  }

  /**
   * Creates an ArrayList on the first call. Once a list has been passed to labelTypes or
   * setLabelTypes, items are added to that same instance, so the caller's list grows too; an
   * unmodifiable list would make add throw.
   */
  public BillingProductDetail addLabelTypesItem(LabelTypesEnum labelTypesItem) {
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

  public BillingProductDetail productPrice(BillingProductPrice productPrice) {
    this.productPrice = productPrice;
    return this;
  }

  /**
   * Get productPrice
   *
   * @return productPrice
   **/

  @ApiModelProperty("")
  public BillingProductPrice getProductPrice() {
    return productPrice;
  }

  public void setProductPrice(BillingProductPrice productPrice) {
    this.productPrice = productPrice;
  }

  public BillingProductDetail countryProductPrices(Map<String, BillingProductPrice> countryProductPrices) {
    this.countryProductPrices = countryProductPrices;
    return this;
  }

  /**
   * Creates a HashMap on the first call, then stores the price under key. Putting a key that is
   * already present replaces its earlier price, so putting "US" twice leaves only the second. Once
   * a map has been passed in, entries go into that caller's map.
   */
  public BillingProductDetail putCountryProductPricesItem(String key, BillingProductPrice countryProductPricesItem) {
    if (this.countryProductPrices == null) {
      this.countryProductPrices = new HashMap<>();
    }
    this.countryProductPrices.put(key, countryProductPricesItem);
    return this;
  }

  /**
   * Get countryProductPrices
   *
   * @return countryProductPrices
   **/

  @ApiModelProperty("")
  public Map<String, BillingProductPrice> getCountryProductPrices() {
    return countryProductPrices;
  }

  public void setCountryProductPrices(Map<String, BillingProductPrice> countryProductPrices) {
    this.countryProductPrices = countryProductPrices;
  }

  public BillingProductDetail productCredit(Integer productCredit) {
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

  public BillingProductDetail initialDuration(String initialDuration) {
    this.initialDuration = initialDuration;
    return this;
  }

  /**
   * subscription duration, use ISO 8601 format
   *
   * @return initialDuration
   **/

  @ApiModelProperty("subscription duration, use ISO 8601 format")
  public String getInitialDuration() {
    return initialDuration;
  }

  public void setInitialDuration(String initialDuration) {
    this.initialDuration = initialDuration;
  }

  public BillingProductDetail trialDuration(String trialDuration) {
    this.trialDuration = trialDuration;
    return this;
  }

  /**
   * free trial duration, use ISO 8601 format
   *
   * @return trialDuration
   **/

  @ApiModelProperty("free trial duration, use ISO 8601 format")
  public String getTrialDuration() {
    return trialDuration;
  }

  public void setTrialDuration(String trialDuration) {
    this.trialDuration = trialDuration;
  }

  public BillingProductDetail graceDuration(String graceDuration) {
    this.graceDuration = graceDuration;
    return this;
  }

  /**
   * grace duration, use ISO 8601 format
   *
   * @return graceDuration
   **/

  @ApiModelProperty("grace duration, use ISO 8601 format")
  public String getGraceDuration() {
    return graceDuration;
  }

  public void setGraceDuration(String graceDuration) {
    this.graceDuration = graceDuration;
  }

  public BillingProductDetail paymentMethods(List<BillingPaymentMethod> paymentMethods) {
    this.paymentMethods = paymentMethods;
    return this;
  }

  /**
   * Creates an ArrayList on the first call and appends to whatever list is held afterward, keeping
   * insertion order.
   */
  public BillingProductDetail addPaymentMethodsItem(BillingPaymentMethod paymentMethodsItem) {
    if (this.paymentMethods == null) {
      this.paymentMethods = new ArrayList<>();
    }
    this.paymentMethods.add(paymentMethodsItem);
    return this;
  }

  /**
   * Get paymentMethods
   *
   * @return paymentMethods
   **/

  @ApiModelProperty("")
  public List<BillingPaymentMethod> getPaymentMethods() {
    return paymentMethods;
  }

  public void setPaymentMethods(List<BillingPaymentMethod> paymentMethods) {
    this.paymentMethods = paymentMethods;
  }

  public BillingProductDetail productFreebies(List<BillingProductFreebie> productFreebies) {
    this.productFreebies = productFreebies;
    return this;
  }

  /**
   * Same lazy creation as addPaymentMethodsItem; duplicates are kept, since a List does not reject
   * repeated items.
   */
  public BillingProductDetail addProductFreebiesItem(BillingProductFreebie productFreebiesItem) {
    if (this.productFreebies == null) {
      this.productFreebies = new ArrayList<>();
    }
    this.productFreebies.add(productFreebiesItem);
    return this;
  }

  /**
   * Get productFreebies
   *
   * @return productFreebies
   **/

  @ApiModelProperty("")
  public List<BillingProductFreebie> getProductFreebies() {
    return productFreebies;
  }

  public void setProductFreebies(List<BillingProductFreebie> productFreebies) {
    this.productFreebies = productFreebies;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact same runtime class, so a subclass instance never equals a
    // BillingProductDetail.
    if (o == null || BillingProductDetail.class != o.getClass()) {
      return false;
    }
    BillingProductDetail billingProductDetail = (BillingProductDetail) o;
    // Lists are compared element by element in order, while countryProductPrices is compared as a
    // map, ignoring entry order. productPrice and the list items compare through their own equals.
    return Objects.equals(this.productId, billingProductDetail.productId) &&
        Objects.equals(this.forumId, billingProductDetail.forumId) &&
        Objects.equals(this.productName, billingProductDetail.productName) &&
        Objects.equals(this.productCampaign, billingProductDetail.productCampaign) &&
        Objects.equals(this.bonusDescription, billingProductDetail.bonusDescription) &&
        Objects.equals(this.productCode, billingProductDetail.productCode) &&
        Objects.equals(this.productType, billingProductDetail.productType) &&
        Objects.equals(this.purchaseType, billingProductDetail.purchaseType) &&
        Objects.equals(this.labelTypes, billingProductDetail.labelTypes) &&
        Objects.equals(this.productPrice, billingProductDetail.productPrice) &&
        Objects.equals(this.countryProductPrices, billingProductDetail.countryProductPrices) &&
        Objects.equals(this.productCredit, billingProductDetail.productCredit) &&
        Objects.equals(this.initialDuration, billingProductDetail.initialDuration) &&
        Objects.equals(this.trialDuration, billingProductDetail.trialDuration) &&
        Objects.equals(this.graceDuration, billingProductDetail.graceDuration) &&
        Objects.equals(this.paymentMethods, billingProductDetail.paymentMethods) &&
        Objects.equals(this.productFreebies, billingProductDetail.productFreebies);
  }

  @Override
  public int hashCode() {
    // Hashes the same seventeen fields that equals compares, so equal objects share a hash. A
    // field changed after insertion into a hash-based collection changes this value.
    return Objects.hash(productId, forumId, productName, productCampaign, bonusDescription, productCode, productType, purchaseType, labelTypes, productPrice, countryProductPrices, productCredit, initialDuration, trialDuration, graceDuration, paymentMethods, productFreebies);
  }


  @Override
  public String toString() {
    // Each StringFormatter call receives the indented value for the label opened by the previous
    // call, then a line break and the next label; finish supplies the last value and the closing
    // brace. Adding a field means inserting a call and shifting the labels by one.
    StringBuilder sb = StringFormatter.start("class BillingProductDetail {\n", "    productId: ");
    StringFormatter.append(sb, toIndentedString(productId), "\n", "    forumId: ");
    StringFormatter.append(sb, toIndentedString(forumId), "\n", "    productName: ");
    StringFormatter.append(sb, toIndentedString(productName), "\n", "    productCampaign: ");
    StringFormatter.append(sb, toIndentedString(productCampaign), "\n", "    bonusDescription: ");
    StringFormatter.append(sb, toIndentedString(bonusDescription), "\n", "    productCode: ");
    StringFormatter.append(sb, toIndentedString(productCode), "\n", "    productType: ");
    StringFormatter.append(sb, toIndentedString(productType), "\n", "    purchaseType: ");
    StringFormatter.append(sb, toIndentedString(purchaseType), "\n", "    labelTypes: ");
    StringFormatter.append(sb, toIndentedString(labelTypes), "\n", "    productPrice: ");
    // When the map was created by putCountryProductPricesItem, it is a HashMap, whose iteration
    // order is not specified, so entries may print in any order.
    StringFormatter.append(sb, toIndentedString(productPrice), "\n", "    countryProductPrices: ");
    StringFormatter.append(sb, toIndentedString(countryProductPrices), "\n", "    productCredit: ");
    StringFormatter.append(sb, toIndentedString(productCredit), "\n", "    initialDuration: ");
    StringFormatter.append(sb, toIndentedString(initialDuration), "\n", "    trialDuration: ");
    StringFormatter.append(sb, toIndentedString(trialDuration), "\n", "    graceDuration: ");
    StringFormatter.append(sb, toIndentedString(graceDuration), "\n", "    paymentMethods: ");
    StringFormatter.append(sb, toIndentedString(paymentMethods), "\n", "    productFreebies: ");
    return StringFormatter.finish(sb, toIndentedString(productFreebies), "\n", "}");
  }

  /**
   * Converts the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each line break, so a nested multi-line text stays indented under its
    // label. For example, "x {\n}" becomes "x {\n    }".
    return o.toString().replace("\n", "\n    ");
  }

}
