/*
 * Models one reply to a comment on a post, as read from and written to JSON by Gson. It holds the
 * post, comment and reply IDs, the author, the content, a DalbeViaReplyMeta with score data, and
 * two timestamps. Fields are tied to JSON keys by @SerializedName and keep their initializer
 * values when a key is absent; user, content and meta start as null. Values can be set by chained
 * fluent methods that return this, by void setters, or directly through the public fields. equals,
 * hashCode and toString cover all eight fields and call the nested objects' own methods.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * DalbeViaReply
 */
public class DalbeViaReply {
    /**
     * The three ID fields start at fixed non-zero values rather than null. A null or zero check
     * therefore cannot tell whether an ID was actually supplied.
     */
    @SerializedName("postId")
    public Long postId = 99467299L;

    @SerializedName("commentId")
    public Long commentId = 5318L;

    @SerializedName("replyId")
    public Long replyId = 126L;

    @SerializedName("user")
    public DalbeViaUser user = null;

    @SerializedName("content")
    public DalbeViaContent content = null;

    @SerializedName("meta")
    public DalbeViaReplyMeta meta = null;

    /**
     * Both timestamps default to 0 rather than null, so an unset time reads as 0.
     */
    @SerializedName("createTime")
    public Long createTime = 0L;

    @SerializedName("lastUpdateTime")
    public Long lastUpdateTime = 0L;

    public DalbeViaReply commentId(Long commentId) {
        this.commentId = commentId;
        return this;
    }

    public DalbeViaReply content(DalbeViaContent content) {
        this.content = content;
        return this;
    }

    public DalbeViaReply createTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || DalbeViaReply.class != o.getClass()) {
            return false;
        }
        DalbeViaReply dalbeViaReply = (DalbeViaReply) o;
        // Delegates to the nested types' equals for user, content and meta, so two replies match
        // only when those objects also compare equal, or are both null.
        return Objects.equals(this.postId, dalbeViaReply.postId) &&
                Objects.equals(this.commentId, dalbeViaReply.commentId) &&
                Objects.equals(this.replyId, dalbeViaReply.replyId) &&
                Objects.equals(this.user, dalbeViaReply.user) &&
                Objects.equals(this.content, dalbeViaReply.content) &&
                Objects.equals(this.meta, dalbeViaReply.meta) &&
                Objects.equals(this.createTime, dalbeViaReply.createTime) &&
                Objects.equals(this.lastUpdateTime, dalbeViaReply.lastUpdateTime);
    }

    /**
     * ID for this comment
     *
     * @return commentId
     **/
    @ApiModelProperty(value = "ID for this comment")
    public Long getCommentId() {
        return commentId;
    }

    /**
     * Get content
     *
     * @return content
     **/
    @ApiModelProperty(value = "")
    public DalbeViaContent getContent() {
        return content;
    }

    /**
     * The creation time of this reply.
     *
     * @return createTime
     **/
    @ApiModelProperty(value = "The creation time of this reply.")
    public Long getCreateTime() {
        return createTime;
    }

    /**
     * The last update time of this reply.
     *
     * @return lastUpdateTime
     **/
    @ApiModelProperty(value = "The last update time of this reply.")
    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Get meta
     *
     * @return meta
     **/
    @ApiModelProperty(value = "")
    public DalbeViaReplyMeta getMeta() {
        return meta;
    }

    /**
     * ID for this post
     *
     * @return postId
     **/
    @ApiModelProperty(value = "ID for this post")
    public Long getPostId() {
        return postId;
    }

    /**
     * ID for this comment reply
     *
     * @return replyId
     **/
    @ApiModelProperty(value = "ID for this comment reply")
    public Long getReplyId() {
        return replyId;
    }

    /**
     * Get user
     *
     * @return user
     **/
    @ApiModelProperty(value = "")
    public DalbeViaUser getUser() {
        return user;
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, including the nested objects' hashes.
        // Mutating any field while the reply sits in a hash-based collection leaves it under its
        // old hash.
        return Objects.hash(postId, commentId, replyId, user, content, meta, createTime, lastUpdateTime);
    }

    public DalbeViaReply lastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        return this;
    }

    public DalbeViaReply meta(DalbeViaReplyMeta meta) {
        this.meta = meta;
        return this;
    }

    public DalbeViaReply postId(Long postId) {
        this.postId = postId;
        return this;
    }

    public DalbeViaReply replyId(Long replyId) {
        this.replyId = replyId;
        return this;
    }

    public void setCommentId(Long commentId) {
        this.commentId = commentId;
    }

    public void setContent(DalbeViaContent content) {
        this.content = content;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setMeta(DalbeViaReplyMeta meta) {
        this.meta = meta;
    }

    public void setPostId(Long postId) {
        this.postId = postId;
    }

    public void setReplyId(Long replyId) {
        this.replyId = replyId;
    }

    public void setUser(DalbeViaUser user) {
        this.user = user;
    }


    @Override
    public java.lang.String toString() {
        java.lang.StringBuilder sb = new java.lang.StringBuilder();
        sb.append("class DalbeViaReply {\n");

        sb.append("    postId: ").append(toIndentedString(postId)).append("\n");
        sb.append("    commentId: ").append(toIndentedString(commentId)).append("\n");
        sb.append("    replyId: ").append(toIndentedString(replyId)).append("\n");
        // Nested objects are printed with their own toString, and toIndentedString shifts their
        // extra lines four spaces right so they sit under this reply's field.
        sb.append("    user: ").append(toIndentedString(user)).append("\n");
        sb.append("    content: ").append(toIndentedString(content)).append("\n");
        sb.append("    meta: ").append(toIndentedString(meta)).append("\n");
        sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
        sb.append("    lastUpdateTime: ").append(toIndentedString(lastUpdateTime)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private java.lang.String toIndentedString(java.lang.Object o) {
        // A missing nested object prints as null; for example, a reply without meta shows "meta:
        // null".
        if (o == null) {
            return "null";
        }
        // Adds four spaces after each newline, so "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }

    public DalbeViaReply user(DalbeViaUser user) {
        this.user = user;
        return this;
    }
}
