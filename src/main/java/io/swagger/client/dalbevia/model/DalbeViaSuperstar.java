package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import support.text.builder.util.StringFormatter;

/**
 * Plain Gson model for one superstar entry in a fan feed; fields are public and may be set
 * directly, so every field except superfan can be null.
 */
public class DalbeViaSuperstar {
  @SerializedName("memberAppProfileId")
  public Long memberAppProfileId = null;

  @SerializedName("superstar")
  public Integer superstar = null;

  @SerializedName("nickName")
  public String nickName = null;

  @SerializedName("userIcon")
  public String userIcon = null;

  /**
   * Defaults to false, but Gson can still leave it null when the field is given as null in the
   * JSON, so callers unboxing it should check for null.
   */
  @SerializedName("superfan")
  public Boolean superfan = false;

  /**
   * Per the API description, 0 rather than null means the user has no comment in this feed; null
   * means the field was absent.
   */
  @SerializedName("lastCommentId")
  public Long lastCommentId = null;

  /**
   * Fluent setter: returns this so calls can be chained, e.g. new
   * DalbeViaSuperstar().memberAppProfileId(5L).superstar(3).
   */
  public DalbeViaSuperstar memberAppProfileId(Long memberAppProfileId) {
    this.memberAppProfileId = memberAppProfileId;
    return this;
  }

   /**
   * The memberAppProfile ID of the user.
   * @return memberAppProfileId
  **/
  @ApiModelProperty(value = "The memberAppProfile ID of the user.")
  public Long getMemberAppProfileId() {
    return memberAppProfileId;
  }

  public void setMemberAppProfileId(Long memberAppProfileId) {
    this.memberAppProfileId = memberAppProfileId;
  }

  public DalbeViaSuperstar superstar(Integer superstar) {
    this.superstar = superstar;
    return this;
  }

   /**
   * The superstar count of the user.
   * @return superstar
  **/
  @ApiModelProperty(value = "The superstar count of the user.")
  public Integer getSuperstar() {
    return superstar;
  }

  public void setSuperstar(Integer superstar) {
    this.superstar = superstar;
  }

  public DalbeViaSuperstar nickName(String nickName) {
    this.nickName = nickName;
    return this;
  }

   /**
   * The nick name of the user.
   * @return nickName
  **/
  @ApiModelProperty(value = "The nick name of the user.")
  public String getNickName() {
    return nickName;
  }

  public void setNickName(String nickName) {
    this.nickName = nickName;
  }

  public DalbeViaSuperstar userIcon(String userIcon) {
    this.userIcon = userIcon;
    return this;
  }

   /**
   * The icon resource path of the user.
   * @return userIcon
  **/
  @ApiModelProperty(value = "The icon resource path of the user.")
  public String getUserIcon() {
    return userIcon;
  }

  public void setUserIcon(String userIcon) {
    this.userIcon = userIcon;
  }

  public DalbeViaSuperstar superfan(Boolean superfan) {
    this.superfan = superfan;
    return this;
  }

    /**
   * Indicate whether the user is a superfan
   * @return superfan
  **/
  @ApiModelProperty(value = "Indicate whether the user is a superfan")
  public Boolean getSuperfan() {
    return superfan;
  }

  public void setSuperfan(Boolean superfan) {
    this.superfan = superfan;
  }

  public DalbeViaSuperstar lastCommentId(Long lastCommentId) {
    this.lastCommentId = lastCommentId;
    return this;
  }

   /**
   * The user last comment id in this feed, or 0 if hasn&#39;t any comment.
   * @return lastCommentId
  **/
  @ApiModelProperty(value = "The user last comment id in this feed, or 0 if hasn't any comment.")
  public Long getLastCommentId() {
    return lastCommentId;
  }

  public void setLastCommentId(Long lastCommentId) {
    this.lastCommentId = lastCommentId;
  }


  /**
   * Exact class match rather than instanceof, so a subclass instance never equals a
   * DalbeViaSuperstar even with the same field values.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || DalbeViaSuperstar.class != o.getClass()) {
      return false;
    }
    DalbeViaSuperstar dalbeViaSuperstar = (DalbeViaSuperstar) o;
    // Objects.equals treats two nulls as equal, so two fresh instances compare equal.
    return Objects.equals(this.memberAppProfileId, dalbeViaSuperstar.memberAppProfileId) &&
        Objects.equals(this.superstar, dalbeViaSuperstar.superstar) &&
        Objects.equals(this.nickName, dalbeViaSuperstar.nickName) &&
        Objects.equals(this.userIcon, dalbeViaSuperstar.userIcon) &&
        Objects.equals(this.superfan, dalbeViaSuperstar.superfan) &&
        Objects.equals(this.lastCommentId, dalbeViaSuperstar.lastCommentId);
  }

  @Override
  public int hashCode() {
    // Uses the same six fields as equals, keeping the equals and hashCode contract when instances
    // are used as map keys or in sets.
    return Objects.hash(memberAppProfileId, superstar, nickName, userIcon, superfan, lastCommentId);
  }


  @Override
  public String toString() {
    StringBuilder builder = StringFormatter.begin("class DalbeViaSuperstar {\n", "    memberAppProfileId: ");
    StringFormatter.append(builder, toIndentedString(memberAppProfileId), "\n", "    superstar: ");
    StringFormatter.append(builder, toIndentedString(superstar), "\n", "    nickName: ");
    StringFormatter.append(builder, toIndentedString(nickName), "\n", "    userIcon: ");
    StringFormatter.append(builder, toIndentedString(userIcon), "\n", "    superfan: ");
    StringFormatter.append(builder, toIndentedString(superfan), "\n", "    lastCommentId: ");
    return StringFormatter.finish(builder, toIndentedString(lastCommentId), "\n", "}");
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Prints null fields as the literal text null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Indents nested multi-line output, e.g. "a\nb" becomes "a\n    b", so inner objects line up
    // under their field label.
    return o.toString().replace("\n", "\n    ");
  }

}
