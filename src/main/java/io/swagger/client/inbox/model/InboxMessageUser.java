/*
 * Holds one message participant's display name, numeric id, portrait URL and two flags, with
 * Gson's SerializedName annotations tying each field to a JSON key. Fields can be set through
 * fluent methods that return the same instance for chaining, or through plain void setters, and
 * the getters return the stored values unchanged. equals and hashCode both use all five fields.
 * toString prints each field on its own indented line by way of toIndentedString.
 */
package io.swagger.client.inbox.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * the sender/receiver of this message, which would be a artist, fan or system.
 */
@ApiModel(description = "the sender/receiver of this message, which would be a artist, fan or system.")
public class InboxMessageUser {
    @SerializedName("displayName")
    public String displayName = null;

    @SerializedName("userId")
    public Long userId = null;

    @SerializedName("portraitUrl")
    public String portraitUrl = null;

    /**
     * The two flags start as false rather than null, so a newly built instance reports false;
     * passing null to a setter can still leave them null.
     */
    @SerializedName("artist")
    public Boolean artist = false;

    @SerializedName("superFan")
    public Boolean superFan = false;

    /**
     * Returns this so that calls can chain, for example new
     * InboxMessageUser().artist(true).displayName("x").userId(5L).
     */
    public InboxMessageUser artist(Boolean artist) {
        this.artist = artist;
        return this;
    }

/**
 * Get artist
 *
 * @return artist
 **/
    @ApiModelProperty(
            value = "the user is an artist or not"
    )
    public Boolean getArtist() {
        return artist;
    }

    public void setArtist(Boolean artist) {
        this.artist = artist;
    }

    public InboxMessageUser displayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

/**
 * Get displayName
 *
 * @return displayName
 **/
    @ApiModelProperty(
            value = "the display name of the user"
    )
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes rather than using instanceof, so a subclass instance never equals
        // an InboxMessageUser even with the same field values, and equals stays symmetric.
        if (o == null || InboxMessageUser.class != o.getClass()) {
            return false;
        }
        InboxMessageUser inboxMessageUser = (InboxMessageUser) o;
        // Objects.equals treats two nulls as equal, so two instances whose fields are all null
        // compare equal.
        return Objects.equals(this.displayName, inboxMessageUser.displayName) &&
                Objects.equals(this.userId, inboxMessageUser.userId) &&
                Objects.equals(this.portraitUrl, inboxMessageUser.portraitUrl) &&
                Objects.equals(this.artist, inboxMessageUser.artist) &&
                Objects.equals(this.superFan, inboxMessageUser.superFan);
    }

    /**
     * Get portraitUrl
     *
     * @return portraitUrl
     **/
    @ApiModelProperty(
            value = "the portrait url"
    )
    public String getPortraitUrl() {
        return portraitUrl;
    }

    /**
     * Get superFan
     *
     * @return superFan
     **/
    @ApiModelProperty(
            value = "the user is a super fan or not"
    )
    public Boolean getSuperFan() {
        return superFan;
    }

    /**
     * Get userId
     *
     * @return userId
     **/
    @ApiModelProperty(
            value = "the user id from the system"
    )
    public Long getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal objects get equal hash codes;
        // changing a field after the object is put in a HashSet changes its hash.
        return Objects.hash(displayName, userId, portraitUrl, artist, superFan);
    }

    public InboxMessageUser portraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
        return this;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public void setSuperFan(Boolean superFan) {
        this.superFan = superFan;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public InboxMessageUser superFan(Boolean superFan) {
        this.superFan = superFan;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class InboxMessageUser {\n");

        // Each value goes through toIndentedString so that a multi-line value stays nested under
        // its label.
        sb.append("    displayName: ").append(toIndentedString(displayName)).append("\n");
        sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
        sb.append("    portraitUrl: ").append(toIndentedString(portraitUrl)).append("\n");
        sb.append("    artist: ").append(toIndentedString(artist)).append("\n");
        sb.append("    superFan: ").append(toIndentedString(superFan)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    public InboxMessageUser userId(Long userId) {
        this.userId = userId;
        return this;
    }

/**
 * Convert the given object to string with each line indented by 4 spaces
 * (except the first line).
 */
    private String toIndentedString(Object o) {
        // A null field prints as the text null instead of causing a NullPointerException from
        // toString.
        if (o == null) {
            return "null";
        }
        // Indents every line after the first, for example "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }
}
