/*
 * Models a comment on a post: the post and comment ids, the author, the message context, the
 * creation time, a reply count and a list of top replies. Each field has a fluent method that
 * assigns it and returns this, so a comment can be built in one chained expression, and replyCount
 * and topReplies also have plain void setters. Gson maps the public fields by their SerializedName
 * keys. equals, hashCode and toString all walk the seven fields in declaration order.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;

/**
 * Feed comment object
 */
@ApiModel(description = "Feed comment object")
public class FeedComment {
  @SerializedName("postId")
  public Long postId = null;

  @SerializedName("commentId")
  public Long commentId = null;

  @SerializedName("author")
  public FeedStarUser author = null;

  @SerializedName("context")
  public FeedMessageContext context = null;

  /**
   * A Joda DateTime, so equality compares the chronology and time zone as well as the instant, and
   * the same moment in two different zones is not equal.
   */
  @SerializedName("createdAt")
  public DateTime createdAt = null;

  /**
   * Defaults to 0 rather than null, unlike the other fields, so a comment with no count set
   * reports 0 replies.
   */
  @SerializedName("replyCount")
  public Integer replyCount = 0;

  /**
   * Null until it is set, and nothing here creates an empty list, so callers that iterate it must
   * check for null first.
   */
  @SerializedName("topReplies")
  public List<FeedReply> topReplies = null;

  /**
   * Assigns the field and returns this, so calls such as new
   * FeedComment().postId(1L).commentId(2L) can be chained.
   */
  public FeedComment postId(Long postId) {
    this.postId = postId;
    return this;
  }

  /**
   * the id of the post
   * @return postId
  **/
  @ApiModelProperty(value = "the id of the post")
  public Long getPostId() {
    return postId;
  }

  public FeedComment commentId(Long commentId) {
    this.commentId = commentId;
    return this;
  }

  /**
   * the id of the comment
   * @return commentId
  **/
  @ApiModelProperty(value = "the id of the comment")
  public Long getCommentId() {
    return commentId;
  }

  /**
   * Keeps the given FeedStarUser reference, so later changes to that object show through in this
   * comment.
   */
  public FeedComment author(FeedStarUser author) {
    this.author = author;
    return this;
  }

  /**
   * Get author
   * @return author
  **/
  @ApiModelProperty(value = "")
  public FeedStarUser getAuthor() {
    return author;
  }

  public FeedComment context(FeedMessageContext context) {
    this.context = context;
    return this;
  }

  /**
   * Get context
   * @return context
  **/
  @ApiModelProperty(value = "")
  public FeedMessageContext getContext() {
    return context;
  }

  public FeedComment createdAt(DateTime createdAt) {
    this.createdAt = createdAt;
    return this;
  }

  /**
   * created time in UTC
   * @return createdAt
  **/
  @ApiModelProperty(value = "created time in UTC")
  public DateTime getCreatedAt() {
    return createdAt;
  }

  /**
   * Makes the same assignment as setReplyCount but returns this so the call can be chained.
   */
  public FeedComment replyCount(Integer replyCount) {
    this.replyCount = replyCount;
    return this;
  }

  /**
   * the reply count of the comment
   * @return replyCount
  **/
  @ApiModelProperty(value = "the reply count of the comment")
  public Integer getReplyCount() {
    return replyCount;
  }

  public void setReplyCount(Integer replyCount) {
    this.replyCount = replyCount;
  }

  /**
   * Stores the caller's list itself, not a copy, so adding to the original list after this call
   * also changes this comment's replies.
   */
  public FeedComment topReplies(List<FeedReply> topReplies) {
    this.topReplies = topReplies;
    return this;
  }

  /**
   * the top replies of the comment
   * @return topReplies
  **/
  @ApiModelProperty(value = "the top replies of the comment")
  public List<FeedReply> getTopReplies() {
    return topReplies;
  }

  /**
   * Also stores the list by reference, and passing null clears the replies.
   */
  public void setTopReplies(List<FeedReply> topReplies) {
    this.topReplies = topReplies;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || FeedComment.class != o.getClass()) {
      return false;
    }
    FeedComment feedComment = (FeedComment) o;
    // topReplies compares as a List, element by element in order, so the same replies in a
    // different order make two comments unequal.
    return Objects.equals(this.postId, feedComment.postId) &&
        Objects.equals(this.commentId, feedComment.commentId) &&
        Objects.equals(this.author, feedComment.author) &&
        Objects.equals(this.context, feedComment.context) &&
        Objects.equals(this.createdAt, feedComment.createdAt) &&
        Objects.equals(this.replyCount, feedComment.replyCount) &&
        Objects.equals(this.topReplies, feedComment.topReplies);
  }

  @Override
  public int hashCode() {
    // Uses the same seven fields as equals, so changing a list already placed in topReplies
    // changes the hash, which matters if the comment sits in a HashSet.
    return Objects.hash(postId, commentId, author, context, createdAt, replyCount, topReplies);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class FeedComment {\n");
    sb.append("    postId: ").append(toIndentedString(postId)).append("\n");
    sb.append("    commentId: ").append(toIndentedString(commentId)).append("\n");
    sb.append("    author: ").append(toIndentedString(author)).append("\n");
    sb.append("    context: ").append(toIndentedString(context)).append("\n");
    sb.append("    createdAt: ").append(toIndentedString(createdAt)).append("\n");
    sb.append("    replyCount: ").append(toIndentedString(replyCount)).append("\n");
    // The list prints through its own toString, and any newlines in it are re-indented by four
    // spaces so nested replies stay under topReplies.
    sb.append("    topReplies: ").append(toIndentedString(topReplies)).append("\n");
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
