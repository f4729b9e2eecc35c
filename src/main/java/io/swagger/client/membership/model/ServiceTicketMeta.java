/*
 * Groups optional profile details for a member, each stored as a String and mapped to JSON by Gson
 * through its @SerializedName key. Only nickName is flagged as required in its annotation; the
 * other seven fields are marked optional, and nothing in the class enforces either flag. Every
 * field has a chained setter that returns this and a plain setter. equals, hashCode and toString
 * cover all eight fields in the same order.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class ServiceTicketMeta {

    /**
     * All eight fields start null, and an absent JSON key leaves them that way, so readers must be
     * ready for null in any field, nickName included.
     */
    @SerializedName("nickName")
    public String nickName = null;

    /**
     * This annotation and the ones on the remaining getters lack required = true, unlike nickName,
     * so API docs generated from them mark these fields optional.
     */
    @SerializedName("firstName")
    public String firstName = null;

    @SerializedName("lastName")
    public String lastName = null;

    @SerializedName("email")
    public String email = null;

    @SerializedName("phone")
    public String phone = null;

    @SerializedName("picture")
    public String picture = null;

    @SerializedName("countryCode")
    public String countryCode = null;

    @SerializedName("socialId")
    public String socialId = null;

    /**
     * Chained setter, e.g. new ServiceTicketMeta().nickName("n").email("e") fills two fields on
     * the same instance and leaves the other six null.
     */
    public ServiceTicketMeta nickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    /**
     * a member's nick name
     * @return nickName
     **/
    @ApiModelProperty(required = true, value = "a member's nick name")
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public ServiceTicketMeta firstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    /**
     * a member's first name
     * @return firstName
     **/
    @ApiModelProperty(value = "a member's first name")
    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public ServiceTicketMeta lastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    /**
     * a member's last name
     * @return lastName
     **/
    @ApiModelProperty(value = "a member's last name")
    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public ServiceTicketMeta email(String email) {
        this.email = email;
        return this;
    }

    /**
     * a member's email
     * @return email
     **/
    @ApiModelProperty(value = "a member's email")
    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public ServiceTicketMeta phone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * a member's cell phone number
     * @return phone
     **/
    @ApiModelProperty(value = "a member's cell phone number")
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public ServiceTicketMeta picture(String picture) {
        this.picture = picture;
        return this;
    }

    /**
     * a member's picture
     * @return picture
     **/
    @ApiModelProperty(value = "a member's picture")
    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public ServiceTicketMeta countryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    /**
     * unique identifier for specified app.
     * @return countryCode
     **/
    @ApiModelProperty(value = "unique identifier for specified app.")
    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public ServiceTicketMeta socialId(String socialId) {
        this.socialId = socialId;
        return this;
    }

    /**
     * unique identifier from third party connecton.
     * @return socialId
     **/
    @ApiModelProperty(value = "unique identifier from third party connecton.")
    public String getSocialId() {
        return socialId;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // getClass() equality rather than instanceof keeps a subclass instance from ever equalling
        // this type.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ServiceTicketMeta serviceTicketMeta = (ServiceTicketMeta) o;
        // String fields compare by content with null counted equal to null, so two objects differ
        // only when some field's text or presence differs.
        return Objects.equals(this.nickName, serviceTicketMeta.nickName) &&
                Objects.equals(this.firstName, serviceTicketMeta.firstName) &&
                Objects.equals(this.lastName, serviceTicketMeta.lastName) &&
                Objects.equals(this.email, serviceTicketMeta.email) &&
                Objects.equals(this.phone, serviceTicketMeta.phone) &&
                Objects.equals(this.picture, serviceTicketMeta.picture) &&
                Objects.equals(this.countryCode, serviceTicketMeta.countryCode) &&
                Objects.equals(this.socialId, serviceTicketMeta.socialId);
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, so objects that compare equal always hash alike.
        return Objects.hash(nickName, firstName, lastName, email, phone, picture, countryCode, socialId);
    }


    @Override
    public String toString() {
        // Each field is printed on its own indented line, and a null field appears as the word
        // null rather than being omitted.
        return "class ServiceTicketMeta {\n" +
                "    nickName: " + toIndentedString(nickName) + "\n" +
                "    firstName: " + toIndentedString(firstName) + "\n" +
                "    lastName: " + toIndentedString(lastName) + "\n" +
                "    email: " + toIndentedString(email) + "\n" +
                "    phone: " + toIndentedString(phone) + "\n" +
                "    picture: " + toIndentedString(picture) + "\n" +
                "    countryCode: " + toIndentedString(countryCode) + "\n" +
                "    socialId: " + toIndentedString(socialId) + "\n" +
                "}";
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // The fields are all plain strings, so the replace only changes a value whose text itself
        // contains a newline, indenting its later lines by four spaces.
        return o.toString().replace("\n", "\n    ");
    }
}
