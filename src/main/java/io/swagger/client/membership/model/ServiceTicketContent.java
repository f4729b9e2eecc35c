/*
 * Carries the claims that come with a service ticket as a flat Gson-mapped object: ids, issuer and
 * audience strings, issue and expiry values, the package name, a permission list and three Boolean
 * flags. Every field is public and has a chained setter and a plain setter that overwrite it. The
 * chained setters return this so a whole object can be built in one expression. The getters return
 * the stored references as they are, so a caller holding the permissions list shares it with this
 * object. equals, hashCode and toString all cover the same thirteen fields.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ServiceTicketContent {

    /**
     * Wrapper types are used so that null can mean a claim that was never set; Gson builds the
     * object through the no-argument constructor, so a JSON key that is absent leaves the null
     * from this initializer in place.
     */
    @SerializedName("sub")
    public Long sub = null;

    @SerializedName("iss")
    public String iss = null;

    @SerializedName("aud")
    public String aud = null;

    @SerializedName("exp")
    public Long exp = null;

    @SerializedName("iat")
    public Long iat = null;

    @SerializedName("appId")
    public Long appId = null;

    @SerializedName("memberId")
    public Long memberId = null;

    @SerializedName("packageName")
    public String packageName = null;

    /**
     * Unlike the other fields, this one starts as an empty ArrayList, so addPermissionsItem works
     * on a freshly constructed object without a prior call to permissions or setPermissions.
     */
    @SerializedName("permissions")
    public List<String> permissions = new ArrayList<String>();

    @SerializedName("oldAccount")
    public String oldAccount = null;

    /**
     * The three Boolean flags can each be true, false or null, and null is distinct from false;
     * unboxing a null flag into a boolean throws NullPointerException.
     */
    @SerializedName("isSuperFan")
    public Boolean isSuperFan = null;

    @SerializedName("isArtist")
    public Boolean isArtist = null;

    @SerializedName("isNew")
    public Boolean isNew = null;

    public ServiceTicketContent sub(Long sub) {
        this.sub = sub;
        return this;
    }

    /**
     * An id represent a specified app on a specified platform owned by a member.
     * @return sub
     **/
    @ApiModelProperty(required = true, value = "An id represent a specified app on a specified platform owned by a member.")
    public Long getSub() {
        return sub;
    }

    public void setSub(Long sub) {
        this.sub = sub;
    }

    public ServiceTicketContent iss(String iss) {
        this.iss = iss;
        return this;
    }

    /**
     * An entry point represents ticket issuer
     * @return iss
     **/
    @ApiModelProperty(required = true, value = "An entry point represents ticket issuer")
    public String getIss() {
        return iss;
    }

    public void setIss(String iss) {
        this.iss = iss;
    }

    public ServiceTicketContent aud(String aud) {
        this.aud = aud;
        return this;
    }

    /**
     * An identifier represents a ticket's audience
     * @return aud
     **/
    @ApiModelProperty(required = true, value = "An identifier represents a ticket's audience")
    public String getAud() {
        return aud;
    }

    public void setAud(String aud) {
        this.aud = aud;
    }

    public ServiceTicketContent exp(Long exp) {
        this.exp = exp;
        return this;
    }

    /**
     * Expiration time.
     * @return exp
     **/
    @ApiModelProperty(required = true, value = "Expiration time.")
    public Long getExp() {
        return exp;
    }

    public void setExp(Long exp) {
        this.exp = exp;
    }

    public ServiceTicketContent iat(Long iat) {
        this.iat = iat;
        return this;
    }

    /**
     * The time when the JWT was issued.
     * @return iat
     **/
    @ApiModelProperty(required = true, value = "The time when the JWT was issued.")
    public Long getIat() {
        return iat;
    }

    public void setIat(Long iat) {
        this.iat = iat;
    }

    public ServiceTicketContent appId(Long appId) {
        this.appId = appId;
        return this;
    }

    /**
     * An id represent a specified app.
     * @return appId
     **/
    @ApiModelProperty(required = true, value = "An id represent a specified app.")
    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public ServiceTicketContent memberId(Long memberId) {
        this.memberId = memberId;
        return this;
    }

    /**
     * An id represent a specified memebr.
     * @return memberId
     **/
    @ApiModelProperty(required = true, value = "An id represent a specified memebr.")
    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public ServiceTicketContent packageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    /**
     * An identifier for a specified app on specified platform
     * @return packageName
     **/
    @ApiModelProperty(required = true, value = "An identifier for a specified app on specified platform")
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Replaces the list reference instead of copying the elements; later changes the caller makes
     * to its list show up here, and passing null leaves no list for addPermissionsItem to append
     * to.
     */
    public ServiceTicketContent permissions(List<String> permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Appends to whatever list is currently held, which is either the initial empty list or one
     * passed in earlier, e.g. two calls with "a" then "b" leave the list as [a, b]. It throws
     * NullPointerException if permissions was set to null.
     */
    public ServiceTicketContent addPermissionsItem(String permissionsItem) {
        this.permissions.add(permissionsItem);
        return this;
    }

    /**
     * Permission owned by a member
     * @return permissions
     **/
    @ApiModelProperty(required = true, value = "Permission owned by a member")
    public List<String> getPermissions() {
        // Returns the held list itself, so adding to or removing from the result changes this
        // object and its equals and hashCode results.
        return permissions;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public ServiceTicketContent oldAccount(String oldAccount) {
        this.oldAccount = oldAccount;
        return this;
    }

    /**
     * account value for old EMS apis
     * @return oldAccount
     **/
    @ApiModelProperty(required = true, value = "account value for old EMS apis")
    public String getOldAccount() {
        return oldAccount;
    }

    public void setOldAccount(String oldAccount) {
        this.oldAccount = oldAccount;
    }

    public ServiceTicketContent isSuperFan(Boolean isSuperFan) {
        this.isSuperFan = isSuperFan;
        return this;
    }

    /**
     * is user a super fan or not
     * @return isSuperFan
     **/
    @ApiModelProperty(required = true, value = "is user a super fan or not")
    public Boolean getIsSuperFan() {
        return isSuperFan;
    }

    public void setIsSuperFan(Boolean isSuperFan) {
        this.isSuperFan = isSuperFan;
    }

    public ServiceTicketContent isArtist(Boolean isArtist) {
        this.isArtist = isArtist;
        return this;
    }

    /**
     * is user an artist or not
     * @return isArtist
     **/
    @ApiModelProperty(required = true, value = "is user an artist or not")
    public Boolean getIsArtist() {
        return isArtist;
    }

    public void setIsArtist(Boolean isArtist) {
        this.isArtist = isArtist;
    }

    public ServiceTicketContent isNew(Boolean isNew) {
        this.isNew = isNew;
        return this;
    }

    /**
     * is new user.
     * @return isNew
     **/
    @ApiModelProperty(required = true, value = "is new user.")
    public Boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(Boolean isNew) {
        this.isNew = isNew;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The earlier getClass() check makes this cast always succeed.
        ServiceTicketContent serviceTicketContent = (ServiceTicketContent) o;
        // Lists compare element by element in order, so permissions [a, b] and [b, a] make two
        // objects unequal, while two empty lists compare equal.
        return Objects.equals(this.sub, serviceTicketContent.sub) &&
                Objects.equals(this.iss, serviceTicketContent.iss) &&
                Objects.equals(this.aud, serviceTicketContent.aud) &&
                Objects.equals(this.exp, serviceTicketContent.exp) &&
                Objects.equals(this.iat, serviceTicketContent.iat) &&
                Objects.equals(this.appId, serviceTicketContent.appId) &&
                Objects.equals(this.memberId, serviceTicketContent.memberId) &&
                Objects.equals(this.packageName, serviceTicketContent.packageName) &&
                Objects.equals(this.permissions, serviceTicketContent.permissions) &&
                Objects.equals(this.oldAccount, serviceTicketContent.oldAccount) &&
                Objects.equals(this.isSuperFan, serviceTicketContent.isSuperFan) &&
                Objects.equals(this.isArtist, serviceTicketContent.isArtist) &&
                Objects.equals(this.isNew, serviceTicketContent.isNew);
    }

    @Override
    public int hashCode() {
        // Objects.hash combines all thirteen fields in the same order equals checks them; the list
        // contributes its element-based hash, so changing the list after storing this object in a
        // HashSet changes its hash code.
        return Objects.hash(sub, iss, aud, exp, iat, appId, memberId, packageName, permissions, oldAccount, isSuperFan, isArtist, isNew);
    }


    @Override
    public String toString() {
        // Each field prints on its own line under a four-space indent; a null field prints as the
        // word null, and the list prints in ArrayList form such as [a, b].
        return "class ServiceTicketContent {\n" +
                "    sub: " + toIndentedString(sub) + "\n" +
                "    iss: " + toIndentedString(iss) + "\n" +
                "    aud: " + toIndentedString(aud) + "\n" +
                "    exp: " + toIndentedString(exp) + "\n" +
                "    iat: " + toIndentedString(iat) + "\n" +
                "    appId: " + toIndentedString(appId) + "\n" +
                "    memberId: " + toIndentedString(memberId) + "\n" +
                "    packageName: " + toIndentedString(packageName) + "\n" +
                "    permissions: " + toIndentedString(permissions) + "\n" +
                "    oldAccount: " + toIndentedString(oldAccount) + "\n" +
                "    isSuperFan: " + toIndentedString(isSuperFan) + "\n" +
                "    isArtist: " + toIndentedString(isArtist) + "\n" +
                "    isNew: " + toIndentedString(isNew) + "\n" +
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
        // Scalars and lists print on one line, so only a nested multi-line value would gain any
        // extra indentation here.
        return o.toString().replace("\n", "\n    ");
    }
}
