/*
 * JSON body for a boost call, naming the target user and how many superstars to spend. Gson maps
 * the two public fields by their SerializedName keys. Getters, setters and chaining setters all
 * read or write those same fields, and equals, hashCode and toString are built from both.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class DalbeViaBoostRequest {

  /**
   * Starts null, so with Gson's default settings an unset field is left out of the serialized
   * body.
   */
  @SerializedName("targetUserId")
  public Long targetUserId = null;

  @SerializedName("superStarCount")
  public Integer superStarCount = null;

  /**
   * Indents every line after the first by four spaces so nested multi-line values line up inside
   * toString: "a\nb" becomes "a\n    b".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact runtime classes, so a subclass instance never equals this one, even with the
    // same field values.
    if (o == null || DalbeViaBoostRequest.class != o.getClass()) {
      return false;
    }
    DalbeViaBoostRequest dalbeViaBoostRequest = (DalbeViaBoostRequest) o;
    return Objects.equals(this.targetUserId, dalbeViaBoostRequest.targetUserId) &&
        Objects.equals(this.superStarCount, dalbeViaBoostRequest.superStarCount);
  }

  /**
   * The superstar count which the user wants to boost
   * @return superStarCount
  **/
  @ApiModelProperty("The superstar count which the user wants to boost")
  public Integer getSuperStarCount() {
    return superStarCount;
  }

  /**
   * The memberAppProfileId of the boost target
   * @return targetUserId
  **/
  @ApiModelProperty("The memberAppProfileId of the boost target")
  public Long getTargetUserId() {
    return targetUserId;
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal objects always get equal hash
    // codes.
    return Objects.hash(targetUserId, superStarCount);
  }

  public void setSuperStarCount(Integer superStarCount) {
    this.superStarCount = superStarCount;
  }

  public void setTargetUserId(Long targetUserId) {
    this.targetUserId = targetUserId;
  }

  /**
   * Fluent setters return this so that calls can be chained, as in new
   * DalbeViaBoostRequest().targetUserId(7L).superStarCount(3).
   */
  public DalbeViaBoostRequest superStarCount(Integer superStarCount) {
    this.superStarCount = superStarCount;
    return this;
  }

  public DalbeViaBoostRequest targetUserId(Long targetUserId) {
    this.targetUserId = targetUserId;
    return this;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DalbeViaBoostRequest {\n");
    
    sb.append("    targetUserId: ").append(toIndentedString(targetUserId)).append("\n");
    sb.append("    superStarCount: ").append(toIndentedString(superStarCount)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
