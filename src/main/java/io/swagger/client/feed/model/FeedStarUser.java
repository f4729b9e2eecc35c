/*
 * Describes one user attached to a post as Gson reads it: display name, ids, portrait, latest
 * comment, a boost count, two flags and a creation time. Fields are public and reached equally
 * through getters, setters and chaining methods. equals, hashCode and toString cover all nine
 * fields. Only the two flags have non-null defaults.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.joda.time.DateTime;

@ApiModel(description = "the star user of this post")
public class FeedStarUser {
	@SerializedName("displayName")
	public String displayName = null;

	/**
	 * userId, postId and latestCommentId are boxed, so a missing key leaves null instead of zero.
	 */
	@SerializedName("userId")
	public Long userId = null;

	@SerializedName("portraitUrl")
	public String portraitUrl = null;

	@SerializedName("postId")
	public Long postId = null;

	@SerializedName("latestCommentId")
	public Long latestCommentId = null;

	/**
	 * Stays null when the key is absent; nothing here keeps it non-negative.
	 */
	@SerializedName("superstarCount")
	public Integer superstarCount = null;

	/**
	 * artist and superFan start false. When Gson builds the object through the implicit
	 * no-argument constructor, a missing key leaves false rather than null. A null passed to a
	 * setter or chaining method still makes the flag null, and its getter then returns null.
	 */
	@SerializedName("artist")
	public Boolean artist = false ;

	@SerializedName("superFan")
	public Boolean superFan = false ;

	@SerializedName("createdAt")
	public DateTime createdAt = null;

	/**
	 * Indents each line after the first by four spaces for nested text. A null becomes the word
	 * null.
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}

	public FeedStarUser artist(Boolean artist) {
		this.artist = artist;
		return this;
	}

	public FeedStarUser createdAt(DateTime createdAt) {
		this.createdAt = createdAt;
		return this;
	}

	public FeedStarUser displayName(String displayName) {
		this.displayName = displayName;
		return this;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// The exact class comparison means a subclass instance is never equal, even with all nine
		// fields matching.
		if (o == null || FeedStarUser.class != o.getClass()) {
			return false;
		}
		FeedStarUser feedStarUser = (FeedStarUser) o;
		// The Boolean flags compare by value through Objects.equals. A default false and a false
		// read from JSON therefore match, but false and null do not.
		return  Objects.equals(displayName, feedStarUser.displayName) && Objects.equals(userId, feedStarUser.userId) &&
				Objects.equals(portraitUrl, feedStarUser.portraitUrl) && Objects.equals(postId, feedStarUser.postId) &&
				Objects.equals(latestCommentId, feedStarUser.latestCommentId) && Objects.equals(superstarCount, feedStarUser.superstarCount) &&
				Objects.equals(artist, feedStarUser.artist) && Objects.equals(superFan, feedStarUser.superFan) &&
				Objects.equals(createdAt, feedStarUser.createdAt) ;
	}

	@ApiModelProperty(value = "the user is an artist or not")
	public Boolean getArtist() {
		return artist;
	}

	@ApiModelProperty(value = "boost record created time in UTC")
	public DateTime getCreatedAt() {
		return createdAt;
	}

	@ApiModelProperty(value = "the display name of the user")
	public String getDisplayName() {
		return displayName;
	}

	@ApiModelProperty(value = "the comment id of the latest comment that the user adds.")
	public Long getLatestCommentId() {
		return latestCommentId;
	}

	@ApiModelProperty(value = "the portrait url")
	public String getPortraitUrl() {
		return portraitUrl;
	}

	@ApiModelProperty(value = "the id of the post.")
	public Long getPostId() {
		return postId;
	}

	@ApiModelProperty(value = "the user is a super fan or not")
	public Boolean getSuperFan() {
		return superFan;
	}

	@ApiModelProperty(value = "the super star count that the user boosts the post")
	public Integer getSuperstarCount() {
		return superstarCount;
	}

	@ApiModelProperty(value = "the user id from the system")
	public Long getUserId() {
		return userId;
	}

	/**
	 * Objects.hash over the same nine fields as equals. Boolean.FALSE contributes 1237 and TRUE
	 * contributes 1231, so flipping only artist always changes the hash.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(displayName, userId, portraitUrl, postId, latestCommentId, superstarCount, artist, superFan, createdAt);
	}

	public FeedStarUser latestCommentId(Long latestCommentId) {
		this.latestCommentId = latestCommentId;
		return this;
	}

	public FeedStarUser portraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
		return this;
	}

	public FeedStarUser postId(Long postId) {
		this.postId = postId;
		return this;
	}

	public void setArtist(Boolean artist) {
		this.artist = artist;
	}

	public void setCreatedAt(DateTime createdAt) {
		this.createdAt = createdAt;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setLatestCommentId(Long latestCommentId) {
		this.latestCommentId = latestCommentId;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public void setPostId(Long postId) {
		this.postId = postId;
	}

	public void setSuperFan(Boolean superFan) {
		this.superFan = superFan;
	}

	public void setSuperstarCount(Integer superstarCount) {
		this.superstarCount = superstarCount;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public FeedStarUser superFan(Boolean superFan) {
		this.superFan = superFan;
		return this;
	}

	public FeedStarUser superstarCount(Integer superstarCount) {
		this.superstarCount = superstarCount;
		return this;
	}

	/**
	 * Prints the nine fields in declaration order, one labeled line each. An untouched user shows
	 * "    artist: false" and "    superFan: false" but null for the others.
	 */
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append("class FeedStarUser {\n");

		sb.append("    displayName: ").append(toIndentedString(displayName)).append("\n");
		sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
		sb.append("    portraitUrl: ").append(toIndentedString(portraitUrl)).append("\n");
		sb.append("    postId: ").append(toIndentedString(postId)).append("\n");
		sb.append("    latestCommentId: ").append(toIndentedString(latestCommentId)).append("\n");
		sb.append("    superstarCount: ").append(toIndentedString(superstarCount)).append("\n");
		sb.append("    artist: ").append(toIndentedString(artist)).append("\n");
		sb.append("    superFan: ").append(toIndentedString(superFan)).append("\n");
		sb.append("    createdAt: ").append(toIndentedString(createdAt)).append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Like the other chaining methods, returns the same instance, for example new
	 * FeedStarUser().userId(7L).artist(true).superstarCount(3).
	 */
	public FeedStarUser userId(Long userId) {
		this.userId = userId;
		return this;
	}
}
