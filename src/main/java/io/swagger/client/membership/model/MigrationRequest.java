/*
 * Holds the body of a migration call: three Long ids plus a nested ServiceTicketRequest, which
 * Gson maps to and from JSON through the @SerializedName keys. Callers fill it either through the
 * chained methods, which set a field and return the same instance, or through the plain setters,
 * while the getters only read values back. equals, hashCode and toString all use the same four
 * fields, so they stay consistent with one another.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class MigrationRequest {

    /**
     * Every field starts as null, meaning not set; the required flag on the getters is
     * documentation only, since nothing in this class checks it.
     */
    @SerializedName("appId")
    public Long appId = null;

    @SerializedName("memberId")
    public Long memberId = null;

    @SerializedName("memberAppProfileId")
    public Long memberAppProfileId = null;

    @SerializedName("request")
    public ServiceTicketRequest request = null;

    /**
     * Returns this so calls chain, e.g. new MigrationRequest().appId(1L).memberId(2L) sets both
     * fields on one object.
     */
    public MigrationRequest appId(Long appId) {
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

    public MigrationRequest memberId(Long memberId) {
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

    public MigrationRequest memberAppProfileId(Long memberAppProfileId) {
        this.memberAppProfileId = memberAppProfileId;
        return this;
    }

    /**
     * An id represent a specified memebr's profile on a specified app.
     * @return memberAppProfileId
     **/
    @ApiModelProperty(required = true, value = "An id represent a specified memebr's profile on a specified app.")
    public Long getMemberAppProfileId() {
        return memberAppProfileId;
    }

    public void setMemberAppProfileId(Long memberAppProfileId) {
        this.memberAppProfileId = memberAppProfileId;
    }

    public MigrationRequest request(ServiceTicketRequest request) {
        this.request = request;
        return this;
    }

    /**
     * Get request
     * @return request
     **/
    @ApiModelProperty(required = true, value = "")
    public ServiceTicketRequest getRequest() {
        return request;
    }

    public void setRequest(ServiceTicketRequest request) {
        this.request = request;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass() instead of using instanceof means a subclass instance never equals
        // a MigrationRequest, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MigrationRequest migrationRequest = (MigrationRequest) o;
        // Objects.equals counts two null fields as equal, so two fresh requests compare equal; the
        // nested request is compared through ServiceTicketRequest.equals, field by field.
        return Objects.equals(this.appId, migrationRequest.appId) &&
                Objects.equals(this.memberId, migrationRequest.memberId) &&
                Objects.equals(this.memberAppProfileId, migrationRequest.memberAppProfileId) &&
                Objects.equals(this.request, migrationRequest.request);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects always share a hash
        // code.
        return Objects.hash(appId, memberId, memberAppProfileId, request);
    }


    @Override
    public String toString() {
        return "class MigrationRequest {\n" +
                "    appId: " + toIndentedString(appId) + "\n" +
                "    memberId: " + toIndentedString(memberId) + "\n" +
                "    memberAppProfileId: " + toIndentedString(memberAppProfileId) + "\n" +
                "    request: " + toIndentedString(request) + "\n" +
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
        // Shifts every line after the first of a nested object, e.g. "class X {\n    a: 1\n}"
        // becomes "class X {\n        a: 1\n    }", so the nested block lines up under its field.
        return o.toString().replace("\n", "\n    ");
    }
}
