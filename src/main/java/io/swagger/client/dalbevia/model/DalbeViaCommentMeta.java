/*
 * Carries per-comment statistics as Gson maps them: a score, a reply count, an optional list of
 * top replies and two values about the current user. Fields are public, with getters, void setters
 * and fluent setters returning this for chaining. addTopRepliesItem creates the reply list lazily,
 * and equals, hashCode and toString all cover the same five fields.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * DalbeViaCommentMeta
 */

public class DalbeViaCommentMeta {
  /**
   * Boxed Double defaulting to 0.0, so an instance created with new and never set reads as zero
   * rather than null.
   */
  @SerializedName("score")
  public Double score = 0.0;

  /**
   * replyCount is stored independently and is not derived from topReplies; adding items through
   * addTopRepliesItem leaves it unchanged, so the two can differ.
   */
  @SerializedName("replyCount")
  public Integer replyCount = 0;

  @SerializedName("topReplies")
  public List<DalbeViaReply> topReplies = null;

  @SerializedName("selfBoosted")
  public Boolean selfBoosted = false;

  @SerializedName("selfSuperstarCount")
  public Integer selfSuperstarCount = 0;

  /**
   * Makes an ArrayList on the first call while topReplies is null; after topReplies or
   * setTopReplies, items go into the caller's own list, since that list is kept without a copy.
   */
  public DalbeViaCommentMeta addTopRepliesItem(DalbeViaReply topRepliesItem) {
    if (this.topReplies == null) {
      this.topReplies = new ArrayList<DalbeViaReply>();
    }
    this.topReplies.add(topRepliesItem);
    return this;
  }

  public DalbeViaCommentMeta replyCount(Integer replyCount) {
    this.replyCount = replyCount;
    return this;
  }

  public DalbeViaCommentMeta score(Double score) {
    this.score = score;
    return this;
  }

  public DalbeViaCommentMeta selfBoosted(Boolean selfBoosted) {
    this.selfBoosted = selfBoosted;
    return this;
  }

  public DalbeViaCommentMeta selfSuperstarCount(Integer selfSuperstarCount) {
    this.selfSuperstarCount = selfSuperstarCount;
    return this;
  }

  public void setReplyCount(Integer replyCount) {
    this.replyCount = replyCount;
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

  public void setTopReplies(List<DalbeViaReply> topReplies) {
    this.topReplies = topReplies;
  }

  public DalbeViaCommentMeta topReplies(List<DalbeViaReply> topReplies) {
    this.topReplies = topReplies;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || DalbeViaCommentMeta.class != o.getClass()) {
      return false;
    }
    DalbeViaCommentMeta dalbeViaCommentMeta = (DalbeViaCommentMeta) o;
    // score is compared with Objects.equals on Double, which uses Double.equals: 0.0 and -0.0 are
    // unequal, while two NaN values are equal.
    return Objects.equals(this.score, dalbeViaCommentMeta.score) &&
        Objects.equals(this.replyCount, dalbeViaCommentMeta.replyCount) &&
        Objects.equals(this.topReplies, dalbeViaCommentMeta.topReplies) &&
        Objects.equals(this.selfBoosted, dalbeViaCommentMeta.selfBoosted) &&
        Objects.equals(this.selfSuperstarCount, dalbeViaCommentMeta.selfSuperstarCount);
  }

  /**
   * The count of replies.
   * @return replyCount
  **/
  @ApiModelProperty(value = "The count of replies.")
  public Integer getReplyCount() {
    return replyCount;
  }

  /**
   * The current score of this comment.
   * @return score
  **/
  @ApiModelProperty(value = "The current score of this comment.")
  public Double getScore() {
    return score;
  }

  /**
   * Indicate whether the current has boosted himself / herself or not.
   * @return selfBoosted
  **/
  @ApiModelProperty(value = "Indicate whether the current has boosted himself / herself or not.")
  public Boolean getSelfBoosted() {
    return selfBoosted;
  }

  /**
   * The superstar count of the current user.
   * @return selfSuperstarCount
  **/
  @ApiModelProperty(value = "The superstar count of the current user.")
  public Integer getSelfSuperstarCount() {
    return selfSuperstarCount;
  }

  /**
   * Get topReplies
   * @return topReplies
  **/
  @ApiModelProperty(value = "")
  public List<DalbeViaReply> getTopReplies() {
    return topReplies;
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, in the same order; the hash changes if a
    // field is mutated while the object is held in a HashSet or used as a HashMap key.
    return Objects.hash(score, replyCount, topReplies, selfBoosted, selfSuperstarCount);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DalbeViaCommentMeta {\n");
    
    sb.append("    score: ").append(toIndentedString(score)).append("\n");
    sb.append("    replyCount: ").append(toIndentedString(replyCount)).append("\n");
    // The list prints through its own toString, and any line breaks in that text are shifted four
    // spaces to the right by toIndentedString.
    sb.append("    topReplies: ").append(toIndentedString(topReplies)).append("\n");
    sb.append("    selfBoosted: ").append(toIndentedString(selfBoosted)).append("\n");
    sb.append("    selfSuperstarCount: ").append(toIndentedString(selfSuperstarCount)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
