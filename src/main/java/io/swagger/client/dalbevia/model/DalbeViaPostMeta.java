/*
 * Holds the per-post statistics that Gson maps to and from JSON: a score, superstar and comment
 * counts, whether the current user boosted, and an optional list of top comments. Each JSON key is
 * tied to a field by @SerializedName. The field initializers give zeros and false when a key is
 * absent, while topComments starts as null. Callers can fill an instance through chained fluent
 * methods that return the same object, through void setters, or by writing the public fields
 * directly. equals and hashCode compare all seven fields, and toString prints them one per line
 * through toIndentedString.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * DalbeViaPostMeta
 */
public class DalbeViaPostMeta {
    @SerializedName("score")
    public Double score = 0d;

    @SerializedName("superstarCount")
    public Integer superstarCount = 0;

    @SerializedName("selfBoosted")
    public Boolean selfBoosted = false;

    @SerializedName("selfSuperstarCount")
    public Integer selfSuperstarCount = 0;

    @SerializedName("commentCount")
    public Integer commentCount = 0;

    @SerializedName("engagementCount")
    public Integer engagementCount = 0;

    /**
     * Stays null, not empty, until addTopCommentsItem, topComments or setTopComments supplies a
     * list, so getTopComments can return null and callers must check before iterating.
     */
    @SerializedName("topComments")
    public List<DalbeViaComment> topComments = null;

    /**
     * Creates the ArrayList on the first call and then appends at the end, accepting duplicates
     * and null items. It returns this so calls chain; for example, two chained calls on a fresh
     * object leave a two-item list in call order.
     */
    public DalbeViaPostMeta addTopCommentsItem(DalbeViaComment topCommentsItem) {
        if (topComments == null) {
            topComments = new ArrayList<DalbeViaComment>();
        }
        topComments.add(topCommentsItem);
        return this;
    }

    public DalbeViaPostMeta commentCount(Integer commentCount) {
        this.commentCount = commentCount;
        return this;
    }

    public DalbeViaPostMeta engagementCount(Integer engagementCount) {
        this.engagementCount = engagementCount;
        return this;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Compares classes exactly rather than with instanceof, so a subclass instance never
        // equals a plain DalbeViaPostMeta even when every value matches.
        if (o == null || DalbeViaPostMeta.class != o.getClass()) {
            return false;
        }
        DalbeViaPostMeta dalbeViaPostMeta = (DalbeViaPostMeta) o;
        // Objects.equals treats two nulls as equal, and topComments is compared with List.equals,
        // so both lists need the same elements in the same order.
        return Objects.equals(this.score, dalbeViaPostMeta.score) &&
                Objects.equals(this.superstarCount, dalbeViaPostMeta.superstarCount) &&
                Objects.equals(this.selfBoosted, dalbeViaPostMeta.selfBoosted) &&
                Objects.equals(this.selfSuperstarCount, dalbeViaPostMeta.selfSuperstarCount) &&
                Objects.equals(this.commentCount, dalbeViaPostMeta.commentCount) &&
                Objects.equals(this.engagementCount, dalbeViaPostMeta.engagementCount) &&
                Objects.equals(this.topComments, dalbeViaPostMeta.topComments);
    }

    /**
     * The count of comments.
     *
     * @return commentCount
     **/
    @ApiModelProperty(value = "The count of comments.")
    public Integer getCommentCount() {
        return commentCount;
    }

    /**
     * The count of comments and replies.
     *
     * @return engagementCount
     **/
    @ApiModelProperty(value = "The count of comments and replies.")
    public Integer getEngagementCount() {
        return engagementCount;
    }

    /**
     * The current score of this post.
     *
     * @return score
     **/
    @ApiModelProperty(value = "The current score of this post.")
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

    /**
     * Superstar count of a post
     *
     * @return superstarCount
     **/
    @ApiModelProperty(value = "Superstar count of a post")
    public Integer getSuperstarCount() {
        return superstarCount;
    }

    /**
     * Get topComments
     *
     * @return topComments
     **/
    @ApiModelProperty(value = "")
    public List<DalbeViaComment> getTopComments() {
        return topComments;
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal objects get equal hashes.
        // Because the fields are public and mutable, changing one after using the object as a
        // HashMap key or HashSet element leaves it filed under the old hash.
        return Objects.hash(score, superstarCount, selfBoosted, selfSuperstarCount, commentCount, engagementCount, topComments);
    }

    public DalbeViaPostMeta score(Double score) {
        this.score = score;
        return this;
    }

    public DalbeViaPostMeta selfBoosted(Boolean selfBoosted) {
        this.selfBoosted = selfBoosted;
        return this;
    }

    public DalbeViaPostMeta selfSuperstarCount(Integer selfSuperstarCount) {
        this.selfSuperstarCount = selfSuperstarCount;
        return this;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    public void setEngagementCount(Integer engagementCount) {
        this.engagementCount = engagementCount;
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

    public void setSuperstarCount(Integer superstarCount) {
        this.superstarCount = superstarCount;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later addTopCommentsItem calls append
     * to that same list, and the caller's own changes show here.
     */
    public void setTopComments(List<DalbeViaComment> topComments) {
        this.topComments = topComments;
    }

    public DalbeViaPostMeta superstarCount(Integer superstarCount) {
        this.superstarCount = superstarCount;
        return this;
    }


    @Override
    public java.lang.String toString() {
        // Builds a multi-line dump with one field per line, each indented four spaces under the
        // class header.
        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        sb.append("class DalbeViaPostMeta {\n");

        sb.append("    score: ").append(toIndentedString(score)).append("\n");
        sb.append("    superstarCount: ").append(toIndentedString(superstarCount)).append("\n");
        sb.append("    selfBoosted: ").append(toIndentedString(selfBoosted)).append("\n");
        sb.append("    selfSuperstarCount: ").append(toIndentedString(selfSuperstarCount)).append("\n");
        sb.append("    commentCount: ").append(toIndentedString(commentCount)).append("\n");
        sb.append("    engagementCount: ").append(toIndentedString(engagementCount)).append("\n");
        sb.append("    topComments: ").append(toIndentedString(topComments)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private java.lang.String toIndentedString(java.lang.Object o) {
        // A null field prints as the text null instead of throwing.
        if (o == null) {
            return "null";
        }
        // Adds four spaces after every newline so nested multi-line values line up under their
        // field; for example, "a\nb" becomes "a\n    b", while the first line is left alone
        // because it follows the field label.
        return o.toString().replace("\n", "\n    ");
    }

    public DalbeViaPostMeta topComments(List<DalbeViaComment> topComments) {
        this.topComments = topComments;
        return this;
    }
}
