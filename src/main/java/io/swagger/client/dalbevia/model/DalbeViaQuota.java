/*
 * Holds the fan-feed quota returned for a user: a superfan flag, the maximum free trial quota and
 * the remaining quota, mapped to JSON keys by @SerializedName. Unlike the zero defaults in the
 * other models here, all three fields start as null, so any key missing from the JSON leaves its
 * getter returning null. Values are set by chained fluent methods, by void setters or through the
 * public fields. equals, hashCode and toString cover the same three fields.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * DalbeViaQuota
 */
public class DalbeViaQuota {
    /**
     * Null by default, so unboxing getIsSuperFan, getMaxQuota or getRemainQuota into a primitive
     * throws NullPointerException when the key was absent.
     */
    @SerializedName("isSuperFan")
    public Boolean isSuperFan = null;

    @SerializedName("maxQuota")
    public Integer maxQuota = null;

    @SerializedName("remainQuota")
    public Integer remainQuota = null;

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // An exact class match is required, so subclass instances never compare equal to this
        // type.
        if (o == null || DalbeViaQuota.class != o.getClass()) {
            return false;
        }
        DalbeViaQuota dalbeViaQuota = (DalbeViaQuota) o;
        return Objects.equals(this.isSuperFan, dalbeViaQuota.isSuperFan) &&
                Objects.equals(this.maxQuota, dalbeViaQuota.maxQuota) &&
                Objects.equals(this.remainQuota, dalbeViaQuota.remainQuota);
    }

    /**
     * indicate whether the user is a superfan.
     *
     * @return isSuperFan
     **/
    @ApiModelProperty(value = "indicate whether the user is a superfan.")
    public Boolean getIsSuperFan() {
        return isSuperFan;
    }

    /**
     * The maximum free trial quota of the fan feed.
     *
     * @return maxQuota
     **/
    @ApiModelProperty(value = "The maximum free trial quota of the fan feed.")
    public Integer getMaxQuota() {
        return maxQuota;
    }

    /**
     * The remaining free trial quota.
     *
     * @return remainQuota
     **/
    @ApiModelProperty(value = "The remaining free trial quota.")
    public Integer getRemainQuota() {
        return remainQuota;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal quotas hash alike even when the fields
        // are null.
        return Objects.hash(isSuperFan, maxQuota, remainQuota);
    }

    public DalbeViaQuota isSuperFan(Boolean isSuperFan) {
        this.isSuperFan = isSuperFan;
        return this;
    }

    public DalbeViaQuota maxQuota(Integer maxQuota) {
        this.maxQuota = maxQuota;
        return this;
    }

    public DalbeViaQuota remainQuota(Integer remainQuota) {
        this.remainQuota = remainQuota;
        return this;
    }

    public void setIsSuperFan(Boolean isSuperFan) {
        this.isSuperFan = isSuperFan;
    }

    public void setMaxQuota(Integer maxQuota) {
        this.maxQuota = maxQuota;
    }

    public void setRemainQuota(Integer remainQuota) {
        this.remainQuota = remainQuota;
    }


    @Override
    public java.lang.String toString() {
        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        sb.append("class DalbeViaQuota {\n");

        // Each value goes through toIndentedString, so a null field prints as null instead of
        // failing.
        sb.append("    isSuperFan: ").append(toIndentedString(isSuperFan)).append("\n");
        sb.append("    maxQuota: ").append(toIndentedString(maxQuota)).append("\n");
        sb.append("    remainQuota: ").append(toIndentedString(remainQuota)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private java.lang.String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // Indents every line after the first by four spaces, so "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }
}
