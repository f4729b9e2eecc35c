/*
 * Models one comment on a post as Gson reads it from the comment calls: the owning post and
 * comment ids, the author as DalbeViaUser, the body as DalbeViaContent, a DalbeViaCommentMeta, and
 * creation and update times. Public fields carry the SerializedName keys, and getters, setters and
 * chaining setters act on those fields directly. equals and hashCode cover all seven fields, and
 * toString nests the output of user, content and meta through toIndentedString.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class DalbeViaComment {

  /**
   * postId and commentId start from fixed non-zero values rather than null. Because the class has
   * a no-argument constructor, Gson keeps those values for any response that omits the key.
   */
  @SerializedName("postId")
  public Long postId = 99467299L;

  @SerializedName("commentId")
  public Long commentId = 5318L;

  /**
   * The nested objects start null, so getUser, getContent and getMeta return null until they are
   * set or parsed.
   */
  @SerializedName("user")
  public DalbeViaUser user = null;

  @SerializedName("content")
  public DalbeViaContent content = null;

  @SerializedName("meta")
  public DalbeViaCommentMeta meta = null;

  /**
   * Times start at 0L, so a missing timestamp reads as zero; this class does not fix the unit.
   */
  @SerializedName("createTime")
  public Long createTime = 0L;

  @SerializedName("lastUpdateTime")
  public Long lastUpdateTime = 0L;

  /**
   * Adds four spaces after every line break so a nested object's multi-line toString stays
   * indented under its label: "a\nb" becomes "a\n    b".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }


  public DalbeViaComment commentId(Long commentId) {
    this.commentId = commentId;
    return this;
  }

  public DalbeViaComment content(DalbeViaContent content) {
    this.content = content;
    return this;
  }

  public DalbeViaComment createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so only objects of exactly this class can be equal.
    if (o == null || DalbeViaComment.class != o.getClass()) {
      return false;
    }
    DalbeViaComment dalbeViaComment = (DalbeViaComment) o;
    // Nested user, content and meta are compared through their own equals, so whether two parsed
    // comments match depends on how those types define equality.
    return Objects.equals(this.postId, dalbeViaComment.postId) &&
        Objects.equals(this.commentId, dalbeViaComment.commentId) &&
        Objects.equals(this.user, dalbeViaComment.user) &&
        Objects.equals(this.content, dalbeViaComment.content) &&
        Objects.equals(this.meta, dalbeViaComment.meta) &&
        Objects.equals(this.createTime, dalbeViaComment.createTime) &&
        Objects.equals(this.lastUpdateTime, dalbeViaComment.lastUpdateTime);
  }

  /**
   * ID for this comment
   * @return commentId
  **/
  @ApiModelProperty("ID for this comment")
  public Long getCommentId() {
    return commentId;
  }

  /**
   * Get content
   * @return content
  **/
  @ApiModelProperty("")
  public DalbeViaContent getContent() {
    return content;
  }

  /**
   * The creation time of this comment.
   * @return createTime
  **/
  @ApiModelProperty("The creation time of this comment.")
  public Long getCreateTime() {
    return createTime;
  }

  /**
   * The last update time of this comment.
   * @return lastUpdateTime
  **/
  @ApiModelProperty("The last update time of this comment.")
  public Long getLastUpdateTime() {
    return lastUpdateTime;
  }

  /**
   * Get meta
   * @return meta
  **/
  @ApiModelProperty("")
  public DalbeViaCommentMeta getMeta() {
    return meta;
  }

  /**
   * ID for this post
   * @return postId
  **/
  @ApiModelProperty("ID for this post")
  public Long getPostId() {
    return postId;
  }

  /**
   * Get user
   * @return user
  **/
  @ApiModelProperty("")
  public DalbeViaUser getUser() {
    return user;
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields as equals, so equal comments share a hash code.
    return Objects.hash(postId, commentId, user, content, meta, createTime, lastUpdateTime);
  }


  public DalbeViaComment lastUpdateTime(Long lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
    return this;
  }

  public DalbeViaComment meta(DalbeViaCommentMeta meta) {
    this.meta = meta;
    return this;
  }

  public DalbeViaComment postId(Long postId) {
    this.postId = postId;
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

  public void setMeta(DalbeViaCommentMeta meta) {
    this.meta = meta;
  }

  public void setPostId(Long postId) {
    this.postId = postId;
  }

  public void setUser(DalbeViaUser user) {
    this.user = user;
  }

  /**
   * Nested objects print through their own toString and are re-indented, and null fields show as
   * the word null.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DalbeViaComment {\n");
    
    sb.append("    postId: ").append(toIndentedString(postId)).append("\n");
    sb.append("    commentId: ").append(toIndentedString(commentId)).append("\n");
    sb.append("    user: ").append(toIndentedString(user)).append("\n");
    sb.append("    content: ").append(toIndentedString(content)).append("\n");
    sb.append("    meta: ").append(toIndentedString(meta)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    lastUpdateTime: ").append(toIndentedString(lastUpdateTime)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  public DalbeViaComment user(DalbeViaUser user) {
    this.user = user;
    return this;
  }
}
