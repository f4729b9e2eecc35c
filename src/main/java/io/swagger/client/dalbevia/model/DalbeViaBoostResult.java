/*
 * Holds the server's answer to a boost: the target and requested count echoed back, the stars
 * deducted and remaining, a response status, and the stars required and lacking. Gson fills the
 * public fields by their SerializedName keys. Because the class has a no-argument constructor, the
 * zero initializers stay in place for any key the response omits. Getters, plain setters and
 * chaining setters share those fields, and equals, hashCode and toString cover all seven.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class DalbeViaBoostResult {

  /**
   * Starting at zero rather than null means a response that omits targetUserId leaves 0L here.
   */
  @SerializedName("targetUserId")
  public Long targetUserId = 0L;

  @SerializedName("superStarCount")
  public Integer superStarCount = 0;

  /**
   * The SerializedName value alone decides the JSON key decutStar, so the Java field can be
   * renamed without changing how responses parse.
   */
  @SerializedName("decutStar")
  public Integer decutStar = 0;

  /**
   * remainingStar is a Long while the other star counts are Integer, so it is set with long
   * values, as in setRemainingStar(5L).
   */
  @SerializedName("remainingStar")
  public Long remainingStar = 0L;

  /**
   * Holds a numeric status that this class passes through without interpreting; it stays 0 when
   * the key is absent.
   */
  @SerializedName("resp")
  public Integer resp = 0;

  @SerializedName("requiredStar")
  public Integer requiredStar = 0;

  @SerializedName("lackStar")
  public Integer lackStar = 0;

  /**
   * Pads each line break with four spaces so a multi-line value nests under its label in toString,
   * turning "x\ny" into "x\n    y".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }


  public DalbeViaBoostResult decutStar(Integer decutStar) {
    this.decutStar = decutStar;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Requires exactly the same runtime class, so subclass instances are never equal to this type.
    if (o == null || DalbeViaBoostResult.class != o.getClass()) {
      return false;
    }
    DalbeViaBoostResult dalbeViaBoostResult = (DalbeViaBoostResult) o;
    // Objects.equals treats two nulls as equal, so fields cleared through a setter with null still
    // compare.
    return Objects.equals(this.targetUserId, dalbeViaBoostResult.targetUserId) &&
        Objects.equals(this.superStarCount, dalbeViaBoostResult.superStarCount) &&
        Objects.equals(this.decutStar, dalbeViaBoostResult.decutStar) &&
        Objects.equals(this.remainingStar, dalbeViaBoostResult.remainingStar) &&
        Objects.equals(this.resp, dalbeViaBoostResult.resp) &&
        Objects.equals(this.requiredStar, dalbeViaBoostResult.requiredStar) &&
        Objects.equals(this.lackStar, dalbeViaBoostResult.lackStar);
  }

  /**
   * The star count which is used to boost.
   * @return decutStar
  **/
  @ApiModelProperty("The star count which is used to boost.")
  public Integer getDecutStar() {
    return decutStar;
  }

  /**
   * If the user has no enough star count for this request, show the lack of star count
   * @return lackStar
  **/
  @ApiModelProperty("If the user has no enough star count for this request, show the lack of star count")
  public Integer getLackStar() {
    return lackStar;
  }

  /**
   * The remaining star count after this operation.
   * @return remainingStar
  **/
  @ApiModelProperty("The remaining star count after this operation.")
  public Long getRemainingStar() {
    return remainingStar;
  }

  /**
   * The required star count of this request.
   * @return requiredStar
  **/
  @ApiModelProperty("The required star count of this request.")
  public Integer getRequiredStar() {
    return requiredStar;
  }

  /**
   * The response status.
   * @return resp
  **/
  @ApiModelProperty("The response status.")
  public Integer getResp() {
    return resp;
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
    // Hashes exactly the seven fields that equals compares, so equal results share a hash code.
    return Objects.hash(targetUserId, superStarCount, decutStar, remainingStar, resp, requiredStar, lackStar);
  }


  public DalbeViaBoostResult lackStar(Integer lackStar) {
    this.lackStar = lackStar;
    return this;
  }

  public DalbeViaBoostResult remainingStar(Long remainingStar) {
    this.remainingStar = remainingStar;
    return this;
  }

  public DalbeViaBoostResult requiredStar(Integer requiredStar) {
    this.requiredStar = requiredStar;
    return this;
  }

  public DalbeViaBoostResult resp(Integer resp) {
    this.resp = resp;
    return this;
  }

  public void setDecutStar(Integer decutStar) {
    this.decutStar = decutStar;
  }

  public void setLackStar(Integer lackStar) {
    this.lackStar = lackStar;
  }

  public void setRemainingStar(Long remainingStar) {
    this.remainingStar = remainingStar;
  }

  public void setRequiredStar(Integer requiredStar) {
    this.requiredStar = requiredStar;
  }

  public void setResp(Integer resp) {
    this.resp = resp;
  }

  public void setSuperStarCount(Integer superStarCount) {
    this.superStarCount = superStarCount;
  }

  public void setTargetUserId(Long targetUserId) {
    this.targetUserId = targetUserId;
  }

  public DalbeViaBoostResult superStarCount(Integer superStarCount) {
    this.superStarCount = superStarCount;
    return this;
  }

  public DalbeViaBoostResult targetUserId(Long targetUserId) {
    this.targetUserId = targetUserId;
    return this;
  }

  /**
   * Prints each field on its own indented line between the class header and the closing brace,
   * with null shown as the word null.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class DalbeViaBoostResult {\n");
    
    sb.append("    targetUserId: ").append(toIndentedString(targetUserId)).append("\n");
    sb.append("    superStarCount: ").append(toIndentedString(superStarCount)).append("\n");
    sb.append("    decutStar: ").append(toIndentedString(decutStar)).append("\n");
    sb.append("    remainingStar: ").append(toIndentedString(remainingStar)).append("\n");
    sb.append("    resp: ").append(toIndentedString(resp)).append("\n");
    sb.append("    requiredStar: ").append(toIndentedString(requiredStar)).append("\n");
    sb.append("    lackStar: ").append(toIndentedString(lackStar)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
