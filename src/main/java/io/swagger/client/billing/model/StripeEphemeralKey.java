/*
 * Models an ephemeral key record with eight JSON-mapped fields: creation and expiry values, id,
 * live-mode flag, object type, secret, a list of associated objects and a raw JSON string. Every
 * field is public and has a getter, a setter and a chaining method that returns this. The list
 * also has addAssociatedObjectsItem, which creates the list on first use. equals and hashCode
 * cover all eight fields in the same order, so a difference in any one of them, including rawJson,
 * makes two otherwise identical keys unequal.
 */
package io.swagger.client.billing.model;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class StripeEphemeralKey   {
  
  /**
   * Uses Long, not long, so a missing "created" key stays null instead of becoming 0; the same
   * holds for expires.
   */
  @SerializedName("created")
  public Long created = null;
  
  @SerializedName("expires")
  public Long expires = null;
  
  @SerializedName("id")
  public String id = null;
  
  @SerializedName("livemode")
  public Boolean livemode = null;
  
  @SerializedName("object")
  public String object = null;
  
  @SerializedName("secret")
  public String secret = null;
  
  @SerializedName("associatedObjects")
  public List<StripeAssociatedObject> associatedObjects = null;
  
  @SerializedName("rawJson")
  public String rawJson = null;
/**
   * Get associatedObjects
   * @return associatedObjects
  **/
  @ApiModelProperty(value = "")
  public List<StripeAssociatedObject> getAssociatedObjects() {
    return associatedObjects;
  }
  
  /**
   * Get created
   * @return created
  **/
  @ApiModelProperty(value = "")
  public Long getCreated() {
    return created;
  }
  
  /**
   * Get expires
   * @return expires
  **/
  @ApiModelProperty(value = "")
  public Long getExpires() {
    return expires;
  }
  
  /**
   * Get id
   * @return id
  **/
  @ApiModelProperty(value = "")
  public String getId() {
    return id;
  }
  
  /**
   * Get livemode
   * @return livemode
  **/
  @ApiModelProperty(value = "")
  public Boolean getLivemode() {
    return livemode;
  }
  
  /**
   * Get object
   * @return object
  **/
  @ApiModelProperty(value = "")
  public String getObject() {
    return object;
  }
  
  /**
   * Get rawJson
   * @return rawJson
  **/
  @ApiModelProperty(value = "")
  public String getRawJson() {
    return rawJson;
  }
  
  /**
   * Get secret
   * @return secret
  **/
  @ApiModelProperty(value = "")
  public String getSecret() {
    return secret;
  }
  
  

  /**
   * Creates an ArrayList only when the field is null, so the first call on a fresh object starts a
   * one-item list and later calls append to it. If a list was supplied through associatedObjects
   * or setAssociatedObjects, items go into that caller's list, and an unmodifiable list throws
   * UnsupportedOperationException here.
   */
  public StripeEphemeralKey addAssociatedObjectsItem(StripeAssociatedObject associatedObjectsItem) {
    if (this.associatedObjects == null) {
      this.associatedObjects = new ArrayList<StripeAssociatedObject>();
    }
    this.associatedObjects.add(associatedObjectsItem);
    return this;
  }
  
  /**
   * Stores the caller's list reference as it is, so later edits to that list change this object's
   * equals and hashCode results.
   */
  public StripeEphemeralKey associatedObjects(List<StripeAssociatedObject> associatedObjects) {
    this.associatedObjects = associatedObjects;
    return this;
  }
  
  public StripeEphemeralKey created(Long created) {
    this.created = created;
    return this;
  }
  
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || StripeEphemeralKey.class != o.getClass()) {
      return false;
    }
    StripeEphemeralKey stripeEphemeralKey = (StripeEphemeralKey) o;
    // List equality follows element order, so the same associated objects in a different order
    // make two keys unequal, and a null list never equals an empty one.
    return Objects.equals(this.created, stripeEphemeralKey.created) &&
        Objects.equals(this.expires, stripeEphemeralKey.expires) &&
        Objects.equals(this.id, stripeEphemeralKey.id) &&
        Objects.equals(this.livemode, stripeEphemeralKey.livemode) &&
        Objects.equals(this.object, stripeEphemeralKey.object) &&
        Objects.equals(this.secret, stripeEphemeralKey.secret) &&
        Objects.equals(this.associatedObjects, stripeEphemeralKey.associatedObjects) &&
        Objects.equals(this.rawJson, stripeEphemeralKey.rawJson);
  }
  public StripeEphemeralKey expires(Long expires) {
    this.expires = expires;
    return this;
  }
  @Override
  public int hashCode() {
    // Uses the same eight fields as equals, so equal keys always hash alike. A key already placed
    // in a HashSet and then mutated no longer matches its stored hash.
    return Objects.hash(created, expires, id, livemode, object, secret, associatedObjects, rawJson);
  }
  public StripeEphemeralKey id(String id) {
    this.id = id;
    return this;
  }
  
  public StripeEphemeralKey livemode(Boolean livemode) {
    this.livemode = livemode;
    return this;
  }
  
  public StripeEphemeralKey object(String object) {
    this.object = object;
    return this;
  }
  
  public StripeEphemeralKey rawJson(String rawJson) {
    this.rawJson = rawJson;
    return this;
  }
  
  public StripeEphemeralKey secret(String secret) {
    this.secret = secret;
    return this;
  }
  
  public void setAssociatedObjects(List<StripeAssociatedObject> associatedObjects) {
    this.associatedObjects = associatedObjects;
  }
  
  public void setCreated(Long created) {
    this.created = created;
  }
  
  public void setExpires(Long expires) {
    this.expires = expires;
  }
  
  public void setId(String id) {
    this.id = id;
  }
  
  public void setLivemode(Boolean livemode) {
    this.livemode = livemode;
  }
  
  public void setObject(String object) {
    this.object = object;
  }
  
  public void setRawJson(String rawJson) {
    this.rawJson = rawJson;
  }
  
  public void setSecret(String secret) {
    this.secret = secret;
  }
  
  @Override
  public java.lang.String toString()  {
    StringBuilder builder = new StringBuilder();
    builder.append("class StripeEphemeralKey {\n");
    builder.append("    created: ").append(toIndentedString(created)).append("\n");
    builder.append("    expires: ").append(toIndentedString(expires)).append("\n");
    builder.append("    id: ").append(toIndentedString(id)).append("\n");
    builder.append("    livemode: ").append(toIndentedString(livemode)).append("\n");
    builder.append("    object: ").append(toIndentedString(object)).append("\n");
    builder.append("    secret: ").append(toIndentedString(secret)).append("\n");
    builder.append("    associatedObjects: ").append(toIndentedString(associatedObjects)).append("\n");
    builder.append("    rawJson: ").append(toIndentedString(rawJson)).append("\n");
    builder.append("}");
    return builder.toString();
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
