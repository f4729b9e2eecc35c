/*
 * Holds one post's ID and the DalbeViaSuperstar entries tied to it, mapped to the JSON keys postId
 * and superstarList. Both fields start null, and addSuperstarListItem creates the list on first
 * use. equals, hashCode and toString work through the list, so they depend on DalbeViaSuperstar's
 * own versions of those methods.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import support.text.builder.util.StringFormatter;

public class DalbeViaSuperstarList {
  @SerializedName("postId")
  public Long postId = null;

  @SerializedName("superstarList")
  public List<DalbeViaSuperstar> superstarList = null;

  public DalbeViaSuperstarList postId(Long postId) {
    this.postId = postId;
    return this;
  }

   /**
   * The ID of the post
   * @return postId
  **/
  @ApiModelProperty(value = "The ID of the post")
  public Long getPostId() {
    return postId;
  }

  public void setPostId(Long postId) {
    this.postId = postId;
  }

  public DalbeViaSuperstarList superstarList(List<DalbeViaSuperstar> superstarList) {
    this.superstarList = superstarList;
    return this;
  }

  public DalbeViaSuperstarList addSuperstarListItem(DalbeViaSuperstar superstarListItem) {
    // The list starts null, so the first add creates an ArrayList. If a list was stored earlier
    // through superstarList or setSuperstarList, the item is appended to that same list, and the
    // caller holding it sees the change.
    if (this.superstarList == null) {
      this.superstarList = new ArrayList<DalbeViaSuperstar>();
    }
    this.superstarList.add(superstarListItem);
    return this;
  }

   /**
   * Get superstarList
   * @return superstarList
  **/
  @ApiModelProperty(value = "")
  public List<DalbeViaSuperstar> getSuperstarList() {
    // Returns the stored reference itself, not a copy, so edits made through it change this
    // object.
    return superstarList;
  }

  public void setSuperstarList(List<DalbeViaSuperstar> superstarList) {
    this.superstarList = superstarList;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || DalbeViaSuperstarList.class != o.getClass()) {
      return false;
    }
    DalbeViaSuperstarList dalbeViaSuperstarList = (DalbeViaSuperstarList) o;
    // Lists match only when both hold equal items in the same order, or both are null; an empty
    // list is not equal to null.
    return Objects.equals(this.postId, dalbeViaSuperstarList.postId) &&
        Objects.equals(this.superstarList, dalbeViaSuperstarList.superstarList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(postId, superstarList);
  }


  @Override
  public String toString() {
    StringBuilder builder = StringFormatter.begin("class DalbeViaSuperstarList {\n", "    postId: ");
    StringFormatter.append(builder, toIndentedString(postId), "\n", "    superstarList: ");
    return StringFormatter.finish(builder, toIndentedString(superstarList), "\n", "}");
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Nested DalbeViaSuperstar output is multi-line; indenting keeps it inside this object's block.
    return o.toString().replace("\n", "\n    ");
  }

}
