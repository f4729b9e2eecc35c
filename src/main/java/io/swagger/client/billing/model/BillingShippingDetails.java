/*
 * Carries a customer's contact and address details for a bill's shipping as one Gson-mapped object
 * with ten string fields. Each field has a chainable method that sets it and returns the same
 * instance, plus a getter and a setter, so callers can fill it in one expression or step by step.
 * Any string, including an empty string or null, is stored exactly as given. equals, hashCode and
 * toString all walk the same ten fields in declaration order.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import support.text.builder.util.StringFormatter;

@ApiModel(description = "The bill shipping details.")
public class BillingShippingDetails {
  /**
   * Every field defaults to null; a key missing from the JSON keeps its field null, and Gson's
   * default settings leave null fields out when writing.
   */
  @SerializedName("displayName")
  public String displayName = null;

  /**
   * Kept as a String, so a leading zero or a plus sign survives that a numeric type would lose.
   */
  @SerializedName("phoneNumber")
  public String phoneNumber = null;

  @SerializedName("email")
  public String email = null;

  /**
   * Plain string with no format check; whatever country code text the caller gives is stored.
   */
  @SerializedName("countryCode")
  public String countryCode = null;

  /**
   * A String rather than a number, so a code such as "01234" keeps its leading zero.
   */
  @SerializedName("postalCode")
  public String postalCode = null;

  @SerializedName("province")
  public String province = null;

  @SerializedName("city")
  public String city = null;

  @SerializedName("district")
  public String district = null;

  @SerializedName("subDistrict")
  public String subDistrict = null;

  @SerializedName("address")
  public String address = null;

  /**
   * Returns this so calls chain: new BillingShippingDetails().city("X").postalCode("12345") fills
   * two fields on one instance.
   */
  public BillingShippingDetails displayName(String displayName) {
    this.displayName = displayName;
    return this;
  }

   /**
   * Customer name. For midtrans use only.
   * @return displayName
  **/
  @ApiModelProperty(value = "Customer name. For midtrans use only.")
  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public BillingShippingDetails phoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
    return this;
  }

   /**
   * Customer phone. For midtrans use only.
   * @return phoneNumber
  **/
  @ApiModelProperty(value = "Customer phone. For midtrans use only.")
  public String getPhoneNumber() {
    return phoneNumber;
  }

  public void setPhoneNumber(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  /**
   * Stored as a raw string; no syntax check happens before it goes into the JSON.
   */
  public BillingShippingDetails email(String email) {
    this.email = email;
    return this;
  }

   /**
   * Customer email. For midtrans use only.
   * @return email
  **/
  @ApiModelProperty(value = "Customer email. For midtrans use only.")
  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public BillingShippingDetails countryCode(String countryCode) {
    this.countryCode = countryCode;
    return this;
  }

   /**
   * Customer address - country code. For midtrans use only.
   * @return countryCode
  **/
  @ApiModelProperty(value = "Customer address - country code. For midtrans use only.")
  public String getCountryCode() {
    return countryCode;
  }

  public void setCountryCode(String countryCode) {
    this.countryCode = countryCode;
  }

  public BillingShippingDetails postalCode(String postalCode) {
    this.postalCode = postalCode;
    return this;
  }

   /**
   * Customer address - postal code. For midtrans use only.
   * @return postalCode
  **/
  @ApiModelProperty(value = "Customer address - postal code. For midtrans use only.")
  public String getPostalCode() {
    return postalCode;
  }

  public void setPostalCode(String postalCode) {
    this.postalCode = postalCode;
  }

  public BillingShippingDetails province(String province) {
    this.province = province;
    return this;
  }

   /**
   * Customer address - province. For midtrans use only.
   * @return province
  **/
  @ApiModelProperty(value = "Customer address - province. For midtrans use only.")
  public String getProvince() {
    return province;
  }

  public void setProvince(String province) {
    this.province = province;
  }

  public BillingShippingDetails city(String city) {
    this.city = city;
    return this;
  }

   /**
   * Customer address - city. For midtrans use only.
   * @return city
  **/
  @ApiModelProperty(value = "Customer address - city. For midtrans use only.")
  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public BillingShippingDetails district(String district) {
    this.district = district;
    return this;
  }

   /**
   * Customer address - district. For midtrans use only.
   * @return district
  **/
  @ApiModelProperty(value = "Customer address - district. For midtrans use only.")
  public String getDistrict() {
    return district;
  }

  public void setDistrict(String district) {
    this.district = district;
  }

  public BillingShippingDetails subDistrict(String subDistrict) {
    this.subDistrict = subDistrict;
    return this;
  }

   /**
   * Customer address - sub district. For midtrans use only.
   * @return subDistrict
  **/
  @ApiModelProperty(value = "Customer address - sub district. For midtrans use only.")
  public String getSubDistrict() {
    return subDistrict;
  }

  public void setSubDistrict(String subDistrict) {
    this.subDistrict = subDistrict;
  }

  /**
   * Each address part from country through sub district has its own field, and this one holds the
   * remaining address text; none of them are joined here.
   */
  public BillingShippingDetails address(String address) {
    this.address = address;
    return this;
  }

   /**
   * Customer address - address. For midtrans use only.
   * @return address
  **/
  @ApiModelProperty(value = "Customer address - address. For midtrans use only.")
  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Exact class check, so a subclass instance never equals this type even with identical fields.
    if (o == null || BillingShippingDetails.class != o.getClass()) {
      return false;
    }
    BillingShippingDetails billingShippingDetails = (BillingShippingDetails) o;
    // All ten fields must match, and String comparison is case-sensitive, so "Main St" and "main
    // st" make two records unequal.
    return Objects.equals(this.displayName, billingShippingDetails.displayName) &&
        Objects.equals(this.phoneNumber, billingShippingDetails.phoneNumber) &&
        Objects.equals(this.email, billingShippingDetails.email) &&
        Objects.equals(this.countryCode, billingShippingDetails.countryCode) &&
        Objects.equals(this.postalCode, billingShippingDetails.postalCode) &&
        Objects.equals(this.province, billingShippingDetails.province) &&
        Objects.equals(this.city, billingShippingDetails.city) &&
        Objects.equals(this.district, billingShippingDetails.district) &&
        Objects.equals(this.subDistrict, billingShippingDetails.subDistrict) &&
        Objects.equals(this.address, billingShippingDetails.address);
  }

  @Override
  public int hashCode() {
    // Hashes the same ten fields in the same order as equals; a field added to one method must go
    // into the other.
    return Objects.hash(displayName, phoneNumber, email, countryCode, postalCode, province, city, district, subDistrict, address);
  }


  @Override
  public String toString() {
      // Each call passes a value, a newline and the next field's label, so a label is always
      // supplied one call before its value, and moving a line shifts every label after it.
      StringBuilder sb = StringFormatter.begin("class BillingShippingDetails {\n", "    displayName: ");
      StringFormatter.append(sb, toIndentedString(displayName), "\n", "    phoneNumber: ");
      StringFormatter.append(sb, toIndentedString(phoneNumber), "\n", "    email: ");
      StringFormatter.append(sb, toIndentedString(email), "\n", "    countryCode: ");
      StringFormatter.append(sb, toIndentedString(countryCode), "\n", "    postalCode: ");
      StringFormatter.append(sb, toIndentedString(postalCode), "\n", "    province: ");
      StringFormatter.append(sb, toIndentedString(province), "\n", "    city: ");
      StringFormatter.append(sb, toIndentedString(city), "\n", "    district: ");
      StringFormatter.append(sb, toIndentedString(district), "\n", "    subDistrict: ");
      StringFormatter.append(sb, toIndentedString(subDistrict), "\n", "    address: ");
      return StringFormatter.finish(sb, toIndentedString(address), "\n", "}");
  }

  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
