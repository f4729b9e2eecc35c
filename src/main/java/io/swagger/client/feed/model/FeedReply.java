/*
 * Models one reply as Gson reads it: a string forum id, three Long ids that place it under a post
 * and a comment, a creation time, and nested author and context objects. Every field is an object
 * type, so absent JSON keys stay null. Getters, setters and chaining methods all share these
 * fields. equals, hashCode and toString walk the same seven fields, delegating to the nested
 * objects' own implementations.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.joda.time.DateTime;

/**
 * The ApiModel and ApiModelProperty texts only feed Swagger documentation. Gson ignores them and
 * maps fields by SerializedName.
 */
@ApiModel(description = "Feed reply object, that contains all the information of the reply")
public class FeedReply {
	@SerializedName("forumId")
	public String forumId = null;

	/**
	 * The ids are Long rather than long, so a missing key can be told apart from zero: it stays
	 * null.
	 */
	@SerializedName("postId")
	public Long postId = null;

	@SerializedName("commentId")
	public Long commentId = null;

	@SerializedName("replyId")
	public Long replyId = null;

	/**
	 * The timestamp type DateTime is taken as-is from JSON by Gson, so its format depends on how the Gson
	 * instance is configured for that type.
	 */
	@SerializedName("createdAt")
	public DateTime createdAt = null;

	/**
	 * author and context are held by reference. The setters and chaining methods store the given
	 * object as is, so later changes to that object show through this reply.
	 */
	@SerializedName("author")
	public FeedStarUser author = null;

	@SerializedName("context")
	public FeedMessageContext context = null;

	/**
	 * Needed here because author prints over several lines. Replacing each newline with a newline
	 * plus four spaces nests author's "    displayName: x" at eight spaces under "    author: ". A
	 * null becomes the text null.
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}

	public FeedReply author(FeedStarUser author) {
		this.author = author;
		return this;
	}

	public FeedReply commentId(Long commentId) {
		this.commentId = commentId;
		return this;
	}

	public FeedReply context(FeedMessageContext context) {
		this.context = context;
		return this;
	}

	public FeedReply createdAt(DateTime createdAt) {
		this.createdAt = createdAt;
		return this;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// The exact class comparison means a subclass instance is never equal, even with identical
		// fields.
		if (o == null || FeedReply.class != o.getClass()) {
			return false;
		}
		FeedReply feedReply = (FeedReply) o;
		// createdAt is compared through Joda-Time DateTime.equals, which also compares chronology
		// and zone. The same instant held in two zones therefore makes two replies unequal.
		return  Objects.equals(forumId, feedReply.forumId) && Objects.equals(postId, feedReply.postId) &&
				Objects.equals(commentId, feedReply.commentId) && Objects.equals(replyId, feedReply.replyId) &&
				Objects.equals(createdAt, feedReply.createdAt) && Objects.equals(author, feedReply.author) &&
				Objects.equals(context, feedReply.context) ;
	}

	public FeedReply forumId(String forumId) {
		this.forumId = forumId;
		return this;
	}

	@ApiModelProperty(value = "")
	public FeedStarUser getAuthor() {
		return author;
	}

	@ApiModelProperty(value = "the id of the comment")
	public Long getCommentId() {
		return commentId;
	}

	@ApiModelProperty(value = "")
	public FeedMessageContext getContext() {
		return context;
	}

	@ApiModelProperty(value = "created time in UTC")
	public DateTime getCreatedAt() {
		return createdAt;
	}

	@ApiModelProperty(value = "the id of the forum.")
	public String getForumId() {
		return forumId;
	}

	@ApiModelProperty(value = "the id of the post.")
	public Long getPostId() {
		return postId;
	}

	@ApiModelProperty(value = "the id of the reply")
	public Long getReplyId() {
		return replyId;
	}

	/**
	 * Hashes exactly the fields equals compares, so equal replies hash alike. A nested author or
	 * context contributes through its own hashCode.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(forumId, postId, commentId, replyId, createdAt, author, context);
	}

	public FeedReply postId(Long postId) {
		this.postId = postId;
		return this;
	}

	public FeedReply replyId(Long replyId) {
		this.replyId = replyId;
		return this;
	}

	public void setAuthor(FeedStarUser author) {
		this.author = author;
	}

	public void setCommentId(Long commentId) {
		this.commentId = commentId;
	}

	public void setContext(FeedMessageContext context) {
		this.context = context;
	}

	public void setCreatedAt(DateTime createdAt) {
		this.createdAt = createdAt;
	}

	public void setForumId(String forumId) {
		this.forumId = forumId;
	}

	public void setPostId(Long postId) {
		this.postId = postId;
	}

	public void setReplyId(Long replyId) {
		this.replyId = replyId;
	}

	/**
	 * Each nested object's toString output passes through toIndentedString, so multi-line author
	 * text stays indented under its label instead of breaking the layout.
	 */
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append("class FeedReply {\n");

		sb.append("    forumId: ").append(toIndentedString(forumId)).append("\n");
		sb.append("    postId: ").append(toIndentedString(postId)).append("\n");
		sb.append("    commentId: ").append(toIndentedString(commentId)).append("\n");
		sb.append("    replyId: ").append(toIndentedString(replyId)).append("\n");
		sb.append("    createdAt: ").append(toIndentedString(createdAt)).append("\n");
		sb.append("    author: ").append(toIndentedString(author)).append("\n");
		sb.append("    context: ").append(toIndentedString(context)).append("\n");
		sb.append("}");
		return sb.toString();
	}
}
