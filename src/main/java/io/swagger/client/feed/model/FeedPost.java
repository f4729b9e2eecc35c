package io.swagger.client.feed.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;

/**
 * Feed post object, that contains all the information of the post
 */
@ApiModel(description = "Feed post object, that contains all the information of the post")

public class FeedPost {
  /**
   * The id is a boxed Long, so a post built by hand or read without "postId" keeps null here and
   * equals and hashCode treat two such posts as matching on this field.
   */
  @SerializedName("postId")
  public Long postId = null;

  /**
   * the post type
   */
  @JsonAdapter(PostTypeEnum.Adapter.class)
  public enum PostTypeEnum {
    IMAGE("IMAGE"),
    
    VIDEO("VIDEO"),
    
    LIVE("LIVE"),
    
    AUDIO("AUDIO"),
    
    UNKNOWN("UNKNOWN");

    public String value;

    PostTypeEnum(String value) {
      this.value = value;
    }
    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Matching is exact and case sensitive, so "image" or an unlisted type gives null rather than
     * UNKNOWN; callers must handle null as well as UNKNOWN.
     */
    public static PostTypeEnum fromValue(String text) {
      for (PostTypeEnum b : PostTypeEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<PostTypeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final PostTypeEnum enumeration) throws IOException {
        // A null enumeration throws here because getValue is called on it; a null postType on its
        // own is written by Gson without reaching this adapter.
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public PostTypeEnum read(final JsonReader jsonReader) throws IOException {
        // nextString accepts a JSON string or number, but a JSON null or an object throws an
        // exception instead of yielding null.
        String value = jsonReader.nextString();
        // Any text not in the list comes back as null, not as UNKNOWN, so a newly added server
        // type reads as a missing type.
        return PostTypeEnum.fromValue(String.valueOf(value));
      }
    }
  }
  @SerializedName("postType")
  public PostTypeEnum postType = null;

  /**
   * the post status
   */
  @JsonAdapter(PostStatusEnum.Adapter.class)
  public enum PostStatusEnum {
    DONE("DONE"),
    
    PROCESSING("PROCESSING"),
    
    DELETED("DELETED"),
    
    SUSPEND("SUSPEND"),
    
    UNKNOWN("UNKNOWN");

    public String value;

    PostStatusEnum(String value) {
      this.value = value;
    }
    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * As with the post type, unknown or wrongly cased text yields null, never UNKNOWN.
     */
    public static PostStatusEnum fromValue(String text) {
      for (PostStatusEnum b : PostStatusEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<PostStatusEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final PostStatusEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public PostStatusEnum read(final JsonReader jsonReader) throws IOException {
        // A JSON null in "postStatus" makes nextString throw, so the field can't be cleared
        // through this adapter.
        String value = jsonReader.nextString();
        return PostStatusEnum.fromValue(String.valueOf(value));
      }
    }
  }
  @SerializedName("postStatus")
  public PostStatusEnum postStatus = null;

  /**
   * These defaults hold only when the object is built with new; the values Gson reads replace
   * them, and a JSON null leaves the field null.
   */
  @SerializedName("subscriberOnly")
  public Boolean subscriberOnly = false;

  @SerializedName("constraint")
  public FeedPostConstraintResponse constraint = null;

  @SerializedName("pinned")
  public Boolean pinned = false;

  @SerializedName("createdAt")
  public DateTime createdAt = null;

  @SerializedName("forumId")
  public String forumId = null;

  /**
   * Counters start at zero rather than null, so a fresh post and one read with explicit zeros
   * compare equal on these fields.
   */
  @SerializedName("engagementCount")
  public Integer engagementCount = 0;

  @SerializedName("commentCount")
  public Integer commentCount = 0;

  @SerializedName("replyCount")
  public Integer replyCount = 0;

  @SerializedName("superstarCount")
  public Integer superstarCount = 0;

  /**
   * The list is null until set or added to; getStarUsers can therefore return null, and an empty
   * list is not equal to null in equals.
   */
  @SerializedName("starUsers")
  public List<FeedStarUser> starUsers = null;

  @SerializedName("topComments")
  public List<FeedComment> topComments = null;

  @SerializedName("me")
  public FeedPostMe me = null;

  @SerializedName("context")
  public FeedMessageContext context = null;

  @SerializedName("multimedia")
  public FeedMultimedia multimedia = null;

  @SerializedName("sharedUrl")
  public String sharedUrl = null;

  @SerializedName("deepLink")
  public String deepLink = null;

  @SerializedName("author")
  public FeedAuthor author = null;

  /**
   * Indents every line after the first by four spaces, so nested objects line up inside toString;
   * for example "a\nb" becomes "a\n    b".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Creates the list on first use, so the first add works even when starUsers is null; the list is
   * shared with any caller that set it.
   */
  public FeedPost addStarUsersItem(FeedStarUser starUsersItem) {
    if (this.starUsers == null) {
      this.starUsers = new ArrayList<FeedStarUser>();
    }
    this.starUsers.add(starUsersItem);
    return this;
  }

  /**
   * Same lazy creation as addStarUsersItem; a list passed in earlier through setTopComments is
   * changed in place.
   */
  public FeedPost addTopCommentsItem(FeedComment topCommentsItem) {
    if (this.topComments == null) {
      this.topComments = new ArrayList<FeedComment>();
    }
    this.topComments.add(topCommentsItem);
    return this;
  }

  /**
   * @param author
   * @return FeedPost
  **/
  public FeedPost author(FeedAuthor author) {
    this.author = author;
    return this;
  }

  /**
   * (NOT SUPPORTED) comment count of this post
   * @param commentCount
   * @return FeedPost
  **/
  public FeedPost commentCount(Integer commentCount) {
    this.commentCount = commentCount;
    return this;
  }

  /**
   * @param constraint
   * @return FeedPost
  **/
  public FeedPost constraint(FeedPostConstraintResponse constraint) {
    this.constraint = constraint;
    return this;
  }

  /**
   * @param context
   * @return FeedPost
  **/
  public FeedPost context(FeedMessageContext context) {
    this.context = context;
    return this;
  }

  /**
   * created time in UTC
   * @param createdAt
   * @return FeedPost
  **/
  public FeedPost createdAt(DateTime createdAt) {
    this.createdAt = createdAt;
    return this;
  }

  /**
   * the related url of the content
   * @param deepLink
   * @return FeedPost
  **/
  public FeedPost deepLink(String deepLink) {
    this.deepLink = deepLink;
    return this;
  }

  /**
   * the engagement count of this post
   * @param engagementCount
   * @return FeedPost
  **/
  public FeedPost engagementCount(Integer engagementCount) {
    this.engagementCount = engagementCount;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass is compared rather than instanceof, so a subclass instance never equals a FeedPost
    // even with the same fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    FeedPost feedPost = (FeedPost) o;
    // Compares every serialized field, including the nested objects and lists, so their own equals
    // decide the result; keep this in step with hashCode.
    return Objects.equals(postId, feedPost.postId) &&
        Objects.equals(postType, feedPost.postType) &&
        Objects.equals(postStatus, feedPost.postStatus) &&
        Objects.equals(subscriberOnly, feedPost.subscriberOnly) &&
        Objects.equals(constraint, feedPost.constraint) &&
        Objects.equals(pinned, feedPost.pinned) &&
        Objects.equals(createdAt, feedPost.createdAt) &&
        Objects.equals(forumId, feedPost.forumId) &&
        Objects.equals(engagementCount, feedPost.engagementCount) &&
        Objects.equals(commentCount, feedPost.commentCount) &&
        Objects.equals(replyCount, feedPost.replyCount) &&
        Objects.equals(superstarCount, feedPost.superstarCount) &&
        Objects.equals(starUsers, feedPost.starUsers) &&
        Objects.equals(topComments, feedPost.topComments) &&
        Objects.equals(me, feedPost.me) &&
        Objects.equals(context, feedPost.context) &&
        Objects.equals(multimedia, feedPost.multimedia) &&
        Objects.equals(sharedUrl, feedPost.sharedUrl) &&
        Objects.equals(deepLink, feedPost.deepLink) &&
        Objects.equals(author, feedPost.author);
  }

  /**
   * The id of the forum
   * @return the forumId
  **/
  @ApiModelProperty("The id of the forum")
  public String getForumId() {
    return forumId;
  }

  /**
   * Get author
   * @return the author
  **/
  @ApiModelProperty("")
  public FeedAuthor getAuthor() {
    return author;
  }

  /**
   * (NOT SUPPORTED) comment count of this post
   * @return the commentCount
  **/
  @ApiModelProperty("(NOT SUPPORTED) comment count of this post")
  public Integer getCommentCount() {
    return commentCount;
  }

  /**
   * Get constraint
   * @return the constraint
  **/
  @ApiModelProperty("")
  public FeedPostConstraintResponse getConstraint() {
    return constraint;
  }

  /**
   * Get context
   * @return the context
  **/
  @ApiModelProperty("")
  public FeedMessageContext getContext() {
    return context;
  }

  /**
   * created time in UTC
   * @return the createdAt
  **/
  @ApiModelProperty("created time in UTC")
  public DateTime getCreatedAt() {
    return createdAt;
  }

  /**
   * the related url of the content
   * @return the deepLink
  **/
  @ApiModelProperty("the related url of the content")
  public String getDeepLink() {
    return deepLink;
  }

  /**
   * the engagement count of this post
   * @return the engagementCount
  **/
  @ApiModelProperty("the engagement count of this post")
  public Integer getEngagementCount() {
    return engagementCount;
  }

  /**
   * Get me
   * @return the me
  **/
  @ApiModelProperty("")
  public FeedPostMe getMe() {
    return me;
  }

  /**
   * Get multimedia
   * @return the multimedia
  **/
  @ApiModelProperty("")
  public FeedMultimedia getMultimedia() {
    return multimedia;
  }

  /**
   * This post is a pinned post or not.
   * @return the pinned
  **/
  @ApiModelProperty("This post is a pinned post or not.")
  public Boolean getPinned() {
    return pinned;
  }

  /**
   * the id of the post.
   * @return the postId
  **/
  @ApiModelProperty("the id of the post.")
  public Long getPostId() {
    return postId;
  }

  /**
   * the post status
   * @return the postStatus
  **/
  @ApiModelProperty("the post status")
  public PostStatusEnum getPostStatus() {
    return postStatus;
  }

  /**
   * the post type
   * @return the postType
  **/
  @ApiModelProperty("the post type")
  public PostTypeEnum getPostType() {
    return postType;
  }

  /**
   * (NOT SUPPORTED) the reply count of all the comment in this post
   * @return the replyCount
  **/
  @ApiModelProperty("(NOT SUPPORTED) the reply count of all the comment in this post")
  public Integer getReplyCount() {
    return replyCount;
  }

  /**
   * the sharing url of this post
   * @return the sharedUrl
  **/
  @ApiModelProperty("the sharing url of this post")
  public String getSharedUrl() {
    return sharedUrl;
  }

  /**
   * the highlighted star users who boost the highest super star count
   * @return the starUsers
  **/
  @ApiModelProperty("the highlighted star users who boost the highest super star count")
  public List<FeedStarUser> getStarUsers() {
    return starUsers;
  }

  /**
   * This content is for subscriber or not.
   * @return the subscriberOnly
  **/
  @ApiModelProperty("This content is for subscriber or not.")
  public Boolean getSubscriberOnly() {
    return subscriberOnly;
  }

  /**
   * the superstars being boosted in the post
   * @return the superstarCount
  **/
  @ApiModelProperty("the superstars being boosted in the post")
  public Integer getSuperstarCount() {
    return superstarCount;
  }

  /**
   * the top comments in the post.
   * @return the topComments
  **/
  @ApiModelProperty("the top comments in the post.")
  public List<FeedComment> getTopComments() {
    return topComments;
  }

  @Override
  public int hashCode() {
    // Must hash the same fields as equals; a field added to one and not the other breaks use in
    // hash sets and maps.
    return Objects.hash(postId, postType, postStatus, subscriberOnly, constraint, pinned, createdAt, forumId, engagementCount, commentCount, replyCount, superstarCount, starUsers, topComments, me, context, multimedia, sharedUrl, deepLink, author);
  }

  /**
   * @param me
   * @return FeedPost
  **/
  public FeedPost me(FeedPostMe me) {
    this.me = me;
    return this;
  }

  /**
   * @param multimedia
   * @return FeedPost
  **/
  public FeedPost multimedia(FeedMultimedia multimedia) {
    this.multimedia = multimedia;
    return this;
  }

  /**
   * This post is a pinned post or not.
   * @param pinned
   * @return FeedPost
  **/
  public FeedPost pinned(Boolean pinned) {
    this.pinned = pinned;
    return this;
  }

  /**
   * the id of the post.
   * @param postId
   * @return FeedPost
  **/
  public FeedPost postId(Long postId) {
    this.postId = postId;
    return this;
  }

  /**
   * the post status
   * @param postStatus
   * @return FeedPost
  **/
  public FeedPost postStatus(PostStatusEnum postStatus) {
    this.postStatus = postStatus;
    return this;
  }

  /**
   * the post type
   * @param postType
   * @return FeedPost
  **/
  public FeedPost postType(PostTypeEnum postType) {
    this.postType = postType;
    return this;
  }

  /**
   * (NOT SUPPORTED) the reply count of all the comment in this post
   * @param replyCount
   * @return FeedPost
  **/
  public FeedPost replyCount(Integer replyCount) {
    this.replyCount = replyCount;
    return this;
  }

  public void setAuthor(FeedAuthor author) {
    this.author = author;
  }

  public void setCommentCount(Integer commentCount) {
    this.commentCount = commentCount;
  }

  public void setConstraint(FeedPostConstraintResponse constraint) {
    this.constraint = constraint;
  }

  public void setContext(FeedMessageContext context) {
    this.context = context;
  }

  public void setCreatedAt(DateTime createdAt) {
    this.createdAt = createdAt;
  }

  public void setDeepLink(String deepLink) {
    this.deepLink = deepLink;
  }

  public void setEngagementCount(Integer engagementCount) {
    this.engagementCount = engagementCount;
  }

  /**
   * @param forumId the forumId to set
  **/
  public void setForumId(String forumId) {
    this.forumId = forumId;
  }

  public void setMe(FeedPostMe me) {
    this.me = me;
  }

  public void setMultimedia(FeedMultimedia multimedia) {
    this.multimedia = multimedia;
  }

  public void setPinned(Boolean pinned) {
    this.pinned = pinned;
  }

  public void setPostId(Long postId) {
    this.postId = postId;
  }

  public void setPostStatus(PostStatusEnum postStatus) {
    this.postStatus = postStatus;
  }

  public void setPostType(PostTypeEnum postType) {
    this.postType = postType;
  }

  public void setReplyCount(Integer replyCount) {
    this.replyCount = replyCount;
  }

  public void setSharedUrl(String sharedUrl) {
    this.sharedUrl = sharedUrl;
  }

  public void setStarUsers(List<FeedStarUser> starUsers) {
    this.starUsers = starUsers;
  }

  public void setSubscriberOnly(Boolean subscriberOnly) {
    this.subscriberOnly = subscriberOnly;
  }

  public void setSuperstarCount(Integer superstarCount) {
    this.superstarCount = superstarCount;
  }

  public void setTopComments(List<FeedComment> topComments) {
    this.topComments = topComments;
  }

  /**
   * the sharing url of this post
   * @param sharedUrl
   * @return FeedPost
  **/
  public FeedPost sharedUrl(String sharedUrl) {
    this.sharedUrl = sharedUrl;
    return this;
  }

  /**
   * the highlighted star users who boost the highest super star count
   * @param starUsers
   * @return FeedPost
  **/
  public FeedPost starUsers(List<FeedStarUser> starUsers) {
    this.starUsers = starUsers;
    return this;
  }

  /**
   * This content is for subscriber or not.
   * @param subscriberOnly
   * @return FeedPost
  **/
  public FeedPost subscriberOnly(Boolean subscriberOnly) {
    this.subscriberOnly = subscriberOnly;
    return this;
  }

  /**
   * the superstars being boosted in the post
   * @param superstarCount
   * @return FeedPost
  **/
  public FeedPost superstarCount(Integer superstarCount) {
    this.superstarCount = superstarCount;
    return this;
  }


  /**
   * Produces a multi-line view for logging; nested values go through toIndentedString so their
   * lines are indented under this one.
   */
  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder();
    sb.append("class FeedPost {\n");
    sb.append("    postId: ").append(toIndentedString(postId)).append("\n");
    sb.append("    postType: ").append(toIndentedString(postType)).append("\n");
    sb.append("    postStatus: ").append(toIndentedString(postStatus)).append("\n");
    sb.append("    subscriberOnly: ").append(toIndentedString(subscriberOnly)).append("\n");
    sb.append("    constraint: ").append(toIndentedString(constraint)).append("\n");
    sb.append("    pinned: ").append(toIndentedString(pinned)).append("\n");
    sb.append("    createdAt: ").append(toIndentedString(createdAt)).append("\n");
    sb.append("    forumId: ").append(toIndentedString(forumId)).append("\n");
    sb.append("    engagementCount: ").append(toIndentedString(engagementCount)).append("\n");
    sb.append("    commentCount: ").append(toIndentedString(commentCount)).append("\n");
    sb.append("    replyCount: ").append(toIndentedString(replyCount)).append("\n");
    sb.append("    superstarCount: ").append(toIndentedString(superstarCount)).append("\n");
    sb.append("    starUsers: ").append(toIndentedString(starUsers)).append("\n");
    sb.append("    topComments: ").append(toIndentedString(topComments)).append("\n");
    sb.append("    me: ").append(toIndentedString(me)).append("\n");
    sb.append("    context: ").append(toIndentedString(context)).append("\n");
    sb.append("    multimedia: ").append(toIndentedString(multimedia)).append("\n");
    sb.append("    sharedUrl: ").append(toIndentedString(sharedUrl)).append("\n");
    sb.append("    deepLink: ").append(toIndentedString(deepLink)).append("\n");
    sb.append("    author: ").append(toIndentedString(author)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * @param topComments
   * @return FeedPost
  **/
  public FeedPost topComments(List<FeedComment> topComments) {
    this.topComments = topComments;
    return this;
  }

}
