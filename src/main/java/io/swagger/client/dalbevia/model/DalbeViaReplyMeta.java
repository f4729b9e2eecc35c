/*
 * Carries the score of a reply and the current user's boost flag and superstar count, mapped to
 * JSON by Gson through @SerializedName. The fields start at 0.0, false and 0, so a JSON object
 * missing a key still yields a non-null value for it. Values are set by chained fluent methods
 * that return this, by void setters, or through the public fields. equals, hashCode and toString
 * all cover the same three fields.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * DalbeViaReplyMeta
 */
public class DalbeViaReplyMeta {
    /**
     * The score is a boxed Double, so equals compares it with Double.equals: 0.0 and -0.0 are
     * unequal, while two NaN scores are equal.
     */
    @SerializedName("score")
    public Double score = 0d;

    @SerializedName("selfBoosted")
    public Boolean selfBoosted = false;

    @SerializedName("selfSuperstarCount")
    public Integer selfSuperstarCount = 0;

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class, so a subclass with the same values is never equal.
        if (o == null || DalbeViaReplyMeta.class != o.getClass()) {
            return false;
        }
        DalbeViaReplyMeta dalbeViaReplyMeta = (DalbeViaReplyMeta) o;
        return Objects.equals(this.score, dalbeViaReplyMeta.score) &&
                Objects.equals(this.selfBoosted, dalbeViaReplyMeta.selfBoosted) &&
                Objects.equals(this.selfSuperstarCount, dalbeViaReplyMeta.selfSuperstarCount);
    }

    /**
     * The current score of this reply.
     *
     * @return score
     **/
    @ApiModelProperty(value = "The current score of this reply.")
    public Double getScore() {
        return score;
    }

    /**
     * Indicate whether the current has boosted himself / herself or not.
     *
     * @return selfBoosted
     **/
    @ApiModelProperty(value = "Indicate whether the current has boosted himself / herself or not.")
    public Boolean getSelfBoosted() {
        return selfBoosted;
    }

    /**
     * The superstar count of the current user.
     *
     * @return selfSuperstarCount
     **/
    @ApiModelProperty(value = "The superstar count of the current user.")
    public Integer getSelfSuperstarCount() {
        return selfSuperstarCount;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, which keeps the equals and hashCode
        // contract.
        return Objects.hash(score, selfBoosted, selfSuperstarCount);
    }

    public DalbeViaReplyMeta score(Double score) {
        this.score = score;
        return this;
    }

    public DalbeViaReplyMeta selfBoosted(Boolean selfBoosted) {
        this.selfBoosted = selfBoosted;
        return this;
    }

    public DalbeViaReplyMeta selfSuperstarCount(Integer selfSuperstarCount) {
        this.selfSuperstarCount = selfSuperstarCount;
        return this;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public void setSelfBoosted(Boolean selfBoosted) {
        this.selfBoosted = selfBoosted;
    }

    public void setSelfSuperstarCount(Integer selfSuperstarCount) {
        this.selfSuperstarCount = selfSuperstarCount;
    }


    @Override
    public java.lang.String toString() {
        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        sb.append("class DalbeViaReplyMeta {\n");

        // Fields that were set to null print as null through toIndentedString instead of throwing.
        sb.append("    score: ").append(toIndentedString(score)).append("\n");
        sb.append("    selfBoosted: ").append(toIndentedString(selfBoosted)).append("\n");
        sb.append("    selfSuperstarCount: ").append(toIndentedString(selfSuperstarCount)).append("\n");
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
        // Indents every line after the first by four spaces; for example, "a\nb" becomes "a\n
        // b".
        return o.toString().replace("\n", "\n    ");
    }
}
