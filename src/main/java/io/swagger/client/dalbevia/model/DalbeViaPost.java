/*
 * Represents one post as Gson maps it: an id, the author, the content, a meta object, a state
 * code, an optional sharing link and two times. It nests DalbeViaContent, DalbeViaUser and
 * DalbeViaPostMeta, so equals, hashCode and toString on a post delegate to those objects for the
 * three nested fields. Each field is public and has a getter, a void setter and a fluent setter
 * that returns this for chaining. Nested objects are stored by reference, so changing one after
 * attaching it also changes the post.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * DalbeViaPost
 */

public class DalbeViaPost {
  /**
   * A post made with new and never given an id carries this fixed default rather than null, so an
   * unset id cannot be detected by a null check.
   */
  @SerializedName("postId")
  public Long postId = 99467299L;

  @SerializedName("user")
  public DalbeViaUser user = null;

  @SerializedName("content")
  public DalbeViaContent content = null;

  @SerializedName("meta")
  public DalbeViaPostMeta meta = null;

  /**
   * state starts null, unlike the numeric defaults around it, so a post with no state can be told
   * apart from any state value.
   */
  @SerializedName("state")
  public Integer state = null;

  @SerializedName("sharingLink")
  public String sharingLink = null;

  /**
   * Both times default to 0 rather than null; the code does no unit conversion and does not check
   * that lastUpdateTime is not earlier than createTime.
   */
  @SerializedName("createTime")
  public Long createTime = 0L;

  @SerializedName("lastUpdateTime")
  public Long lastUpdateTime = 0L;

  public DalbeViaPost content(DalbeViaContent content) {
    this.content = content;
    return this;
  }

  public DalbeViaPost createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

  public DalbeViaPost lastUpdateTime(Long lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
    return this;
  }

  public DalbeViaPost meta(DalbeViaPostMeta meta) {
    this.meta = meta;
    return this;
  }

  public DalbeViaPost postId(Long postId) {
    this.postId = postId;
    return this;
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

  public void setMeta(DalbeViaPostMeta meta) {
    this.meta = meta;
  }

  public void setPostId(Long postId) {
    this.postId = postId;
  }

  public void setSharingLink(String sharingLink) {
    this.sharingLink = sharingLink;
  }

  public void setState(Integer state) {
    this.state = state;
  }

  public void setUser(DalbeViaUser user) {
    this.user = user;
  }

  public DalbeViaPost sharingLink(String sharingLink) {
    this.sharingLink = sharingLink;
    return this;
  }

  public DalbeViaPost state(Integer state) {
    this.state = state;
    return this;
  }

  public DalbeViaPost user(DalbeViaUser user) {
    this.user = user;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || DalbeViaPost.class != o.getClass()) {
      return false;
    }
    DalbeViaPost dalbeViaPost = (DalbeViaPost) o;
    // Nested fields compare with their own equals, so for content all six fields of
    // DalbeViaContent must match as well; two posts with equal ids but different content are
    // unequal.
    return Objects.equals(this.postId, dalbeViaPost.postId) &&
        Objects.equals(this.user, dalbeViaPost.user) &&
        Objects.equals(this.content, dalbeViaPost.content) &&
        Objects.equals(this.meta, dalbeViaPost.meta) &&
        Objects.equals(this.state, dalbeViaPost.state) &&
        Objects.equals(this.sharingLink, dalbeViaPost.sharingLink) &&
        Objects.equals(this.createTime, dalbeViaPost.createTime) &&
        Objects.equals(this.lastUpdateTime, dalbeViaPost.lastUpdateTime);
  }

  /**
   * Get content
   * @return content
  **/
  @ApiModelProperty(value = "")
  public DalbeViaContent getContent() {
    return content;
  }

  /**
   * The creation time of this post.
   * @return createTime
  **/
  @ApiModelProperty(value = "The creation time of this post.")
  public Long getCreateTime() {
    return createTime;
  }

  /**
   * The last update time of this post.
   * @return lastUpdateTime
  **/
  @ApiModelProperty(value = "The last update time of this post.")
  public Long getLastUpdateTime() {
    return lastUpdateTime;
  }

  /**
   * Get meta
   * @return meta
  **/
  @ApiModelProperty(value = "")
  public DalbeViaPostMeta getMeta() {
    return meta;
  }

  /**
   * ID for this post
   * @return postId
  **/
  @ApiModelProperty(value = "ID for this post")
  public Long getPostId() {
    return postId;
  }

  /**
   * Indicate the link of post sharing. If there is no link, this field will not be included in the response.
   * @return sharingLink
  **/
  @ApiModelProperty(value = "Indicate the link of post sharing. If there is no link, this field will not be included in the response.")
  public String getSharingLink() {
    return sharingLink;
  }

  /**
   * Indicate the state of this post. (0 &#x3D; DELETED, 1 &#x3D; ALIVE, 2 &#x3D; PROCESS, 3 &#x3D; SUSPEND)
   * @return state
  **/
  @ApiModelProperty(value = "Indicate the state of this post. (0 = DELETED, 1 = ALIVE, 2 = PROCESS, 3 = SUSPEND)")
  public Integer getState() {
    return state;
  }

  /**
   * Get user
   * @return user
  **/
  @ApiModelProperty(value = "")
  public DalbeViaUser getUser() {
    return user;
  }

  @Override
  public int hashCode() {
    // Uses all eight fields, including the nested objects' hashCode, so mutating attached content
    // or meta changes the post's hash.
    return Objects.hash(postId, user, content, meta, state, sharingLink, createTime, lastUpdateTime);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DalbeViaPost {\n");
    
    sb.append("    postId: ").append(toIndentedString(postId)).append("\n");
    sb.append("    user: ").append(toIndentedString(user)).append("\n");
    // Nested objects print through their own toString and are then indented, so DalbeViaContent's
    // fields, already four spaces in, appear eight spaces in under content.
    sb.append("    content: ").append(toIndentedString(content)).append("\n");
    sb.append("    meta: ").append(toIndentedString(meta)).append("\n");
    sb.append("    state: ").append(toIndentedString(state)).append("\n");
    sb.append("    sharingLink: ").append(toIndentedString(sharingLink)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    lastUpdateTime: ").append(toIndentedString(lastUpdateTime)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Unset nested objects such as user or meta print as null rather than making toString fail.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
