package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * Request body for obtaining a service ticket. Only oldAccount and meta are optional in the
 * annotations, and nothing here enforces the required ones.
 */
public class ServiceTicketRequest {

    @SerializedName("id")
    public String id = null;

    @SerializedName("password")
    public String password = null;

    @SerializedName("clientIdentifier")
    public String clientIdentifier = null;

    @SerializedName("clientVersion")
    public String clientVersion = null;

    @SerializedName("packageName")
    public String packageName = null;

    /**
     * idProvider and platform are boxed Integer codes whose meanings are listed on their getters.
     * Null means not sent, and no range check is made here.
     */
    @SerializedName("idProvider")
    public Integer idProvider = null;

    @SerializedName("oldAccount")
    public String oldAccount = null;

    @SerializedName("platform")
    public Integer platform = null;

    /**
     * meta is optional and may stay null. When present, equals, hashCode and toString all descend
     * into its own methods.
     */
    @SerializedName("meta")
    public ServiceTicketMeta meta = null;

    public ServiceTicketRequest id(String id) {
        this.id = id;
        return this;
    }

    /**
     * a unique identifier which is provided by 3rd account connection provider. Here are principles for diverse id provider >> 1. Google >> a user's gmail account 2. FB >> a user's email or phone number 3. the app's own accounts >> a user-defined account under specified naming rules
     * @return id
     **/
    @ApiModelProperty(required = true, value = "a unique identifier which is provided by 3rd account connection provider. Here are principles for diverse id provider >> 1. Google >> a user's gmail account 2. FB >> a user's email or phone number 3. ExampleApp >> a user-defined account under specified naming rules")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ServiceTicketRequest password(String password) {
        this.password = password;
        return this;
    }

    /**
     * A member's password. For 3rd account connection provider, this value  should be an access token given by 3rd account provider.
     * @return password
     **/
    @ApiModelProperty(required = true, value = "A member's password. For 3rd account connection provider, this value  should be an access token given by 3rd account provider.")
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public ServiceTicketRequest clientIdentifier(String clientIdentifier) {
        this.clientIdentifier = clientIdentifier;
        return this;
    }

    /**
     * It's a security option like anti-csrf token, let client to confirm the response is from trusted server.For apps, deviceId is a good option for this.
     * @return clientIdentifier
     **/
    @ApiModelProperty(required = true, value = "It's a security option like anti-csrf token, let client to confirm the response is from trusted server.For apps, deviceId is a good option for this.")
    public String getClientIdentifier() {
        return clientIdentifier;
    }

    public void setClientIdentifier(String clientIdentifier) {
        this.clientIdentifier = clientIdentifier;
    }

    public ServiceTicketRequest clientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
        return this;
    }

    /**
     * version of client app
     * @return clientVersion
     **/
    @ApiModelProperty(required = true, value = "version of client app")
    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public ServiceTicketRequest packageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    /**
     * unique identifier for specified app.
     * @return packageName
     **/
    @ApiModelProperty(required = true, value = "unique identifier for specified app.")
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public ServiceTicketRequest idProvider(Integer idProvider) {
        this.idProvider = idProvider;
        return this;
    }

    /**
     * a 3rd platform where is a user's ID come from. 0=fb, 1=google
     * @return idProvider
     **/
    @ApiModelProperty(required = true, value = "a 3rd platform where is a user's ID come from. 0=fb, 1=google")
    public Integer getIdProvider() {
        return idProvider;
    }

    public void setIdProvider(Integer idProvider) {
        this.idProvider = idProvider;
    }

    public ServiceTicketRequest oldAccount(String oldAccount) {
        this.oldAccount = oldAccount;
        return this;
    }

    /**
     * account value which is used in old system desgin
     * @return oldAccount
     **/
    @ApiModelProperty(value = "account value which is used in old system desgin")
    public String getOldAccount() {
        return oldAccount;
    }

    public void setOldAccount(String oldAccount) {
        this.oldAccount = oldAccount;
    }

    public ServiceTicketRequest platform(Integer platform) {
        this.platform = platform;
        return this;
    }

    /**
     * which platform a user login. 0=Android, 1=iOS
     * @return platform
     **/
    @ApiModelProperty(required = true, value = "which platform a user login. 0=Android, 1=iOS")
    public Integer getPlatform() {
        return platform;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }

    public ServiceTicketRequest meta(ServiceTicketMeta meta) {
        this.meta = meta;
        return this;
    }

    /**
     * Get meta
     * @return meta
     **/
    @ApiModelProperty(value = "")
    public ServiceTicketMeta getMeta() {
        return meta;
    }

    public void setMeta(ServiceTicketMeta meta) {
        this.meta = meta;
    }


    /**
     * Equality is deep: meta is compared with ServiceTicketMeta.equals, so two requests with
     * separate but equal meta objects are equal.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ServiceTicketRequest serviceTicketRequest = (ServiceTicketRequest) o;
        return Objects.equals(this.id, serviceTicketRequest.id) &&
                Objects.equals(this.password, serviceTicketRequest.password) &&
                Objects.equals(this.clientIdentifier, serviceTicketRequest.clientIdentifier) &&
                Objects.equals(this.clientVersion, serviceTicketRequest.clientVersion) &&
                Objects.equals(this.packageName, serviceTicketRequest.packageName) &&
                Objects.equals(this.idProvider, serviceTicketRequest.idProvider) &&
                Objects.equals(this.oldAccount, serviceTicketRequest.oldAccount) &&
                Objects.equals(this.platform, serviceTicketRequest.platform) &&
                Objects.equals(this.meta, serviceTicketRequest.meta);
    }

    @Override
    public int hashCode() {
        // The hash includes meta's hash. Editing the nested meta after this request is stored in a
        // hash collection also changes this request's hash.
        return Objects.hash(id, password, clientIdentifier, clientVersion, packageName, idProvider, oldAccount, platform, meta);
    }


    @Override
    public String toString() {
        // Nested meta output is re-indented. Its first line follows "meta: " and its field lines
        // gain four more spaces, as in "        nickName: n".
        return "class ServiceTicketRequest {\n" +
                "    id: " + toIndentedString(id) + "\n" +
                "    password: " + toIndentedString(password) + "\n" +
                "    clientIdentifier: " + toIndentedString(clientIdentifier) + "\n" +
                "    clientVersion: " + toIndentedString(clientVersion) + "\n" +
                "    packageName: " + toIndentedString(packageName) + "\n" +
                "    idProvider: " + toIndentedString(idProvider) + "\n" +
                "    oldAccount: " + toIndentedString(oldAccount) + "\n" +
                "    platform: " + toIndentedString(platform) + "\n" +
                "    meta: " + toIndentedString(meta) + "\n" +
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
        // Applies only to line breaks inside the value. The first line is left alone because the
        // caller already prefixes it with the label.
        return o.toString().replace("\n", "\n    ");
    }
}
