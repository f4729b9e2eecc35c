/*
 * Holds one page of comments as Gson maps it from JSON: a general comment list, a separate top-fan
 * list, and two values about the current user. Each field is public and is also reachable through
 * a getter, a void setter and a fluent setter that returns this, so calls can be chained while
 * building a response. The add…Item methods create their list on first use, and equals, hashCode
 * and toString walk the same four fields in the same order.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * DalbeViaCommentListResponse
 */

public class DalbeViaCommentListResponse {
  /**
   * Starts null rather than empty, so an instance that was never given a list, or whose JSON lacks
   * this key, yields null from getCommentList; callers must check for null before iterating.
   */
  @SerializedName("commentList")
  public List<DalbeViaComment> commentList = null;

  @SerializedName("topFanComments")
  public List<DalbeViaComment> topFanComments = null;

  /**
   * Boxed Boolean defaulting to false; a setter or a JSON null can still make it null, which
   * equals and hashCode treat as a value distinct from false.
   */
  @SerializedName("selfBoosted")
  public Boolean selfBoosted = false;

  @SerializedName("selfSuperstarCount")
  public Integer selfSuperstarCount = 0;

  /**
   * Creates an ArrayList only while the list is still null, so the first call on a fresh object
   * works; if a list was handed in through commentList or setCommentList, the item is appended to
   * that same caller-owned list, and a list that rejects add throws here.
   */
  public DalbeViaCommentListResponse addCommentListItem(DalbeViaComment commentListItem) {
    if (this.commentList == null) {
      this.commentList = new ArrayList<DalbeViaComment>();
    }
    this.commentList.add(commentListItem);
    return this;
  }

  public DalbeViaCommentListResponse addTopFanCommentsItem(DalbeViaComment topFanCommentsItem) {
    if (this.topFanComments == null) {
      this.topFanComments = new ArrayList<DalbeViaComment>();
    }
    this.topFanComments.add(topFanCommentsItem);
    return this;
  }

  /**
   * Keeps the given list by reference without copying, so later changes made by the caller show up
   * in this response and the reverse.
   */
  public DalbeViaCommentListResponse commentList(List<DalbeViaComment> commentList) {
    this.commentList = commentList;
    return this;
  }

  /**
   * The list of the comments
   * @return commentList
  **/
  @ApiModelProperty(value = "The list of the comments")
  public List<DalbeViaComment> getCommentList() {
    return commentList;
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
   * The list of the comments of those top fans
   * @return topFanComments
  **/
  @ApiModelProperty(value = "The list of the comments of those top fans")
  public List<DalbeViaComment> getTopFanComments() {
    return topFanComments;
  }

  public DalbeViaCommentListResponse selfBoosted(Boolean selfBoosted) {
    this.selfBoosted = selfBoosted;
    return this;
  }

  public DalbeViaCommentListResponse selfSuperstarCount(Integer selfSuperstarCount) {
    this.selfSuperstarCount = selfSuperstarCount;
    return this;
  }

  public void setCommentList(List<DalbeViaComment> commentList) {
    this.commentList = commentList;
  }

  public void setSelfBoosted(Boolean selfBoosted) {
    this.selfBoosted = selfBoosted;
  }

  public void setSelfSuperstarCount(Integer selfSuperstarCount) {
    this.selfSuperstarCount = selfSuperstarCount;
  }

  public void setTopFanComments(List<DalbeViaComment> topFanComments) {
    this.topFanComments = topFanComments;
  }

  public DalbeViaCommentListResponse topFanComments(List<DalbeViaComment> topFanComments) {
    this.topFanComments = topFanComments;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact classes rather than using instanceof, so an instance of a subclass is never
    // equal to this one.
    if (o == null || DalbeViaCommentListResponse.class != o.getClass()) {
      return false;
    }
    DalbeViaCommentListResponse dalbeViaCommentListResponse = (DalbeViaCommentListResponse) o;
    // Lists compare element by element in order, so a null list and an empty list are unequal, and
    // so are the same comments in a different order.
    return Objects.equals(this.commentList, dalbeViaCommentListResponse.commentList) &&
        Objects.equals(this.topFanComments, dalbeViaCommentListResponse.topFanComments) &&
        Objects.equals(this.selfBoosted, dalbeViaCommentListResponse.selfBoosted) &&
        Objects.equals(this.selfSuperstarCount, dalbeViaCommentListResponse.selfSuperstarCount);
  }

  @Override
  public int hashCode() {
    return Objects.hash(commentList, topFanComments, selfBoosted, selfSuperstarCount);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DalbeViaCommentListResponse {\n");
    
    sb.append("    commentList: ").append(toIndentedString(commentList)).append("\n");
    sb.append("    topFanComments: ").append(toIndentedString(topFanComments)).append("\n");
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
    // Indents every line after the first by four spaces so a nested object's multi-line text lines
    // up under its field; for example the value "a\nb" prints as "a" followed by "    b".
    return o.toString().replace("\n", "\n    ");
  }
}
