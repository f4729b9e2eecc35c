/*
 * Describes a resource by a numeric type, a format string and a URL, and maps those three values
 * to JSON through Gson's @SerializedName keys. type starts at 1, format at mp4 and url at a fixed
 * URL string, and each is kept when its key is missing from the JSON. Fluent methods return this
 * for chaining, void setters replace a single value, and the fields are also public. equals,
 * hashCode and toString use all three fields.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * DalbeViaResourceLink
 */
public class DalbeViaResourceLink {
    @SerializedName("type")
    public Integer type = 1;

    @SerializedName("format")
    public String format = "mp4";

    /**
     * An object whose URL was never set still returns this default rather than null, so a null
     * check cannot detect a missing URL.
     */
    @SerializedName("url")
    public String url = "https://media-bucket.example/testenv/sample-app/video_temp/TEST_VIDEO_LINK.mp4?X-Amz-Security-Token=TEST_SECTOKEN&X-Amz-Algorithm=AWS4-HMAC-SHA256&X-Amz-Date=20170510T083334Z&X-Amz-SignedHeaders=host&X-Amz-Expires=3599&X-Amz-Credential=TESTCREDENTIAL&X-Amz-Signature=TESTSIGNATURE";

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || DalbeViaResourceLink.class != o.getClass()) {
            return false;
        }
        DalbeViaResourceLink dalbeViaResourceLink = (DalbeViaResourceLink) o;
        // The URL is compared with String.equals, so two links that differ only in a query
        // parameter are unequal.
        return Objects.equals(this.type, dalbeViaResourceLink.type) &&
                Objects.equals(this.format, dalbeViaResourceLink.format) &&
                Objects.equals(this.url, dalbeViaResourceLink.url);
    }

    public DalbeViaResourceLink format(String format) {
        this.format = format;
        return this;
    }

    /**
     * The format of this file.
     *
     * @return format
     **/
    @ApiModelProperty(value = "The format of this file.")
    public String getFormat() {
        return format;
    }

    /**
     * The type of this resource
     *
     * @return type
     **/
    @ApiModelProperty(value = "The type of this resource")
    public Integer getType() {
        return type;
    }

    /**
     * The link which is used for uploading resource. Warning: Please finish all the uploading procedure in the given time (default: 10 minutes)
     *
     * @return url
     **/
    @ApiModelProperty(value = "\"The link which is used for uploading resource. Warning: Please finish all the uploading procedure in the given time (default: 10 minutes)\"")
    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal links hash alike.
        return Objects.hash(type, format, url);
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public java.lang.String toString() {
        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        sb.append("class DalbeViaResourceLink {\n");

        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        sb.append("    format: ").append(toIndentedString(format)).append("\n");
        // Prints the full URL, including its query string.
        sb.append("    url: ").append(toIndentedString(url)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private java.lang.String toIndentedString(java.lang.Object o) {
        // A null field prints as null rather than throwing.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    public DalbeViaResourceLink type(Integer type) {
        this.type = type;
        return this;
    }

    public DalbeViaResourceLink url(String url) {
        this.url = url;
        return this;
    }
}
