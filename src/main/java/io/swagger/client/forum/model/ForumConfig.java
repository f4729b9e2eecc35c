/*
 * Holds a forum's client configuration as a mutable bean that Gson maps to and from JSON. Each
 * public field is bound to a JSON key by @SerializedName, so Gson reads and writes the fields
 * directly, while a fluent method, a getter and a setter give callers three more ways to reach the
 * same field. The nested enum and its adapter convert the feed post constraint strings to
 * constants on read and back to strings on write. The list and map fields start null and are
 * created only by the add and put helpers, so readers must check for null first. equals, hashCode
 * and toString each walk every field in declaration order.
 */
package io.swagger.client.forum.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import support.text.builder.util.StringFormatter;

/**
 * the forum configuration, the first level string value will be encrypted by default.
 */
@ApiModel(description = "the forum configuration, the first level string value will be encrypted by default.")

public class ForumConfig {
  @SerializedName("forumId")
  public String forumId = null;

  @SerializedName("forumName")
  public String forumName = null;

  @SerializedName("artistName")
  public String artistName = null;

  @SerializedName("artistIconUrl")
  public String artistIconUrl = null;

  @SerializedName("artistPhotoUrl")
  public String artistPhotoUrl = null;

  @SerializedName("stickerIconUrl")
  public String stickerIconUrl = null;

  @SerializedName("subscriptionBackgroundImageUrl")
  public String subscriptionBackgroundImageUrl = null;

  @SerializedName("spotifyBannerImageUrl")
  public String spotifyBannerImageUrl = null;

  /**
   * This field and the later id, key and secret fields are opaque strings; nothing in this class
   * validates, trims or transforms them on the way in or out.
   */
  @SerializedName("pubnubPublishKey")
  public String pubnubPublishKey = null;

  @SerializedName("pubnubSubscribeKey")
  public String pubnubSubscribeKey = null;

  @SerializedName("appStoreLink")
  public String appStoreLink = null;

  @SerializedName("appleAppId")
  public String appleAppId = null;

  @SerializedName("appStoreClientSecret")
  public String appStoreClientSecret = null;

  @SerializedName("packageName")
  public String packageName = null;

  @SerializedName("facebookAppId")
  public String facebookAppId = null;

  @SerializedName("facebookAppSecret")
  public String facebookAppSecret = null;

  @SerializedName("facebookAccountKitToken")
  public String facebookAccountKitToken = null;

  @SerializedName("facebookAccountKitAppSecret")
  public String facebookAccountKitAppSecret = null;

  @SerializedName("googleClientId")
  public String googleClientId = null;

  @SerializedName("googleClientSecret")
  public String googleClientSecret = null;

  @SerializedName("facebookNativeAdsExcVideo")
  public String facebookNativeAdsExcVideo = null;

  @SerializedName("intowowCrystalId")
  public String intowowCrystalId = null;

  /**
   * Plain string with no URL parsing; any text, including an empty string, is stored and compared
   * as is.
   */
  @SerializedName("feedSharingLink")
  public String feedSharingLink = null;

  /**
   * constraint types for feed post
   */
  @JsonAdapter(FeedPostConstraintTypesEnum.Adapter.class)
  public enum FeedPostConstraintTypesEnum {
    /**
     * Each constant carries its exact wire string in value, and fromValue and the adapter match on
     * that string rather than on the constant name. The two happen to be equal here, but renaming
     * a constant without keeping its string would change what is accepted and emitted.
     */
    NONE("NONE"),
    
    SUBSCRIPTION("SUBSCRIPTION"),
    
    /**
     * The trailing comma before the semicolon is legal Java and adds no constant.
     */
    CREDIT("CREDIT"),;

    /**
     * This string is what the adapter writes to JSON and what fromValue compares incoming text
     * against.
     */
    public String value;

    FeedPostConstraintTypesEnum(String value) {
      this.value = value;
    }
    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      // String.valueOf would print null for a null value instead of throwing, but every constant
      // here is built with a literal, so value is never null.
      return String.valueOf(value);
    }

    /**
     * Linear scan over the constants comparing wire strings case-sensitively. For example, CREDIT
     * returns the CREDIT constant, while credit in lower case, an unknown string, or null text all
     * fall through and return null rather than throwing.
     */
    public static FeedPostConstraintTypesEnum fromValue(String text) {
      for (FeedPostConstraintTypesEnum b : FeedPostConstraintTypesEnum.values()) {
        if (String.valueOf(b.value).equals(text)) {
          return b;
        }
      }
      return null;
    }

    public static class Adapter extends TypeAdapter<FeedPostConstraintTypesEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final FeedPostConstraintTypesEnum enumeration) throws IOException {
        // Emits the wire string from getValue, so the JSON carries the value text rather than the
        // result of name().
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public FeedPostConstraintTypesEnum read(final JsonReader jsonReader) throws IOException {
        // Gson's nextString accepts a string or number token and throws IllegalStateException for
        // any other token. For a non-null result, the String.valueOf wrapper leaves the text
        // unchanged.
        String value = String.valueOf(jsonReader.nextString());
        // An unrecognised string becomes a null element rather than a parse error, so a
        // deserialized list can hold nulls next to real constants.
        return FeedPostConstraintTypesEnum.fromValue(value);
      }
    }
  }

  /**
   * Being a plain List, it keeps the JSON array's order and any duplicates exactly as received.
   */
  @SerializedName("feedPostConstraintTypes")
  public List<FeedPostConstraintTypesEnum> feedPostConstraintTypes = null;

  @SerializedName("contentSharingLink")
  public String contentSharingLink = null;

  @SerializedName("spotifyClientId")
  public String spotifyClientId = null;

  /**
   * Same lazy-null list shape as feedPostConstraintTypes, but with raw strings and no per-element
   * conversion.
   */
  @SerializedName("stickerBundleUrls")
  public List<String> stickerBundleUrls = null;

  /**
   * The current and legacy base URLs are stored side by side; this class never chooses between
   * them or falls back from one to the other.
   */
  @SerializedName("apiBaseUrl")
  public String apiBaseUrl = null;

  @SerializedName("legacyApiBaseUrl")
  public String legacyApiBaseUrl = null;

  @SerializedName("goliveEndpointKey")
  public String goliveEndpointKey = null;

  /**
   * Values are untyped. Under Gson's default Object handling, nested JSON objects become maps,
   * arrays become lists and numbers become Double, so readers must cast and convert each entry
   * themselves.
   */
  @SerializedName("legacyCloudConfig")
  public Map<String, Object> legacyCloudConfig = null;

  /**
   * Same untyped map shape as legacyCloudConfig, filled independently from its own JSON key.
   */
  @SerializedName("legacyDynamicConfig")
  public Map<String, Object> legacyDynamicConfig = null;

  @SerializedName("legacyAdConfig")
  public Map<String, Object> legacyAdConfig = null;

  /**
   * Kept as the raw string from the JSON; no date parsing or format check happens here, so any
   * text is accepted.
   */
  @SerializedName("updatedAt")
  public String updatedAt = null;

  /**
   * Fluent counterpart of setForumId. It makes the same assignment but returns this so calls can
   * be chained, for example new ForumConfig().forumId("f1").forumName("Fans"). The same pattern
   * repeats for every field below.
   */
  public ForumConfig forumId(String forumId) {
    this.forumId = forumId;
    return this;
  }

   /**
   * the id of the artist&#39;s forum
   * @return forumId
  **/
  @ApiModelProperty(value = "the id of the artist's forum")
  public String getForumId() {
    // Returns the field directly. Gson never goes through this getter, since it reads and writes
    // the annotated field itself.
    return forumId;
  }

  /**
   * Makes the same assignment as the fluent forumId method but returns nothing, following the
   * usual bean setter shape.
   */
  public void setForumId(String forumId) {
    this.forumId = forumId;
  }

  public ForumConfig forumName(String forumName) {
    this.forumName = forumName;
    return this;
  }

   /**
   * name of the artist&#39;s forum
   * @return forumName
  **/
  @ApiModelProperty(value = "name of the artist's forum")
  public String getForumName() {
    return forumName;
  }

  public void setForumName(String forumName) {
    this.forumName = forumName;
  }

  public ForumConfig artistName(String artistName) {
    this.artistName = artistName;
    return this;
  }

   /**
   * the artist&#39;s name
   * @return artistName
  **/
  @ApiModelProperty(value = "the artist's name")
  public String getArtistName() {
    return artistName;
  }

  public void setArtistName(String artistName) {
    this.artistName = artistName;
  }

  public ForumConfig artistIconUrl(String artistIconUrl) {
    this.artistIconUrl = artistIconUrl;
    return this;
  }

   /**
   * artist icon url
   * @return artistIconUrl
  **/
  @ApiModelProperty(value = "artist icon url")
  public String getArtistIconUrl() {
    return artistIconUrl;
  }

  public void setArtistIconUrl(String artistIconUrl) {
    this.artistIconUrl = artistIconUrl;
  }

  public ForumConfig artistPhotoUrl(String artistPhotoUrl) {
    this.artistPhotoUrl = artistPhotoUrl;
    return this;
  }

   /**
   * the artist&#39;s photo url
   * @return artistPhotoUrl
  **/
  @ApiModelProperty(value = "the artist's photo url")
  public String getArtistPhotoUrl() {
    return artistPhotoUrl;
  }

  public void setArtistPhotoUrl(String artistPhotoUrl) {
    this.artistPhotoUrl = artistPhotoUrl;
  }

  public ForumConfig stickerIconUrl(String stickerIconUrl) {
    this.stickerIconUrl = stickerIconUrl;
    return this;
  }

   /**
   * the sticker icon url
   * @return stickerIconUrl
  **/
  @ApiModelProperty(value = "the sticker icon url")
  public String getStickerIconUrl() {
    return stickerIconUrl;
  }

  public void setStickerIconUrl(String stickerIconUrl) {
    this.stickerIconUrl = stickerIconUrl;
  }

  public ForumConfig subscriptionBackgroundImageUrl(String subscriptionBackgroundImageUrl) {
    this.subscriptionBackgroundImageUrl = subscriptionBackgroundImageUrl;
    return this;
  }

   /**
   * the subscription background image url
   * @return subscriptionBackgroundImageUrl
  **/
  @ApiModelProperty(value = "the subscription background image url")
  public String getSubscriptionBackgroundImageUrl() {
    return subscriptionBackgroundImageUrl;
  }

  public void setSubscriptionBackgroundImageUrl(String subscriptionBackgroundImageUrl) {
    this.subscriptionBackgroundImageUrl = subscriptionBackgroundImageUrl;
  }

  public ForumConfig spotifyBannerImageUrl(String spotifyBannerImageUrl) {
    this.spotifyBannerImageUrl = spotifyBannerImageUrl;
    return this;
  }

   /**
   * the spotify banner image url
   * @return spotifyBannerImageUrl
  **/
  @ApiModelProperty(value = "the spotify banner image url")
  public String getSpotifyBannerImageUrl() {
    return spotifyBannerImageUrl;
  }

  public void setSpotifyBannerImageUrl(String spotifyBannerImageUrl) {
    this.spotifyBannerImageUrl = spotifyBannerImageUrl;
  }

  public ForumConfig pubnubPublishKey(String pubnubPublishKey) {
    this.pubnubPublishKey = pubnubPublishKey;
    return this;
  }

   /**
   * the pubnub publish key
   * @return pubnubPublishKey
  **/
  @ApiModelProperty(value = "the pubnub publish key")
  public String getPubnubPublishKey() {
    return pubnubPublishKey;
  }

  public void setPubnubPublishKey(String pubnubPublishKey) {
    this.pubnubPublishKey = pubnubPublishKey;
  }

  public ForumConfig pubnubSubscribeKey(String pubnubSubscribeKey) {
    this.pubnubSubscribeKey = pubnubSubscribeKey;
    return this;
  }

   /**
   * the pubnub subscribe key
   * @return pubnubSubscribeKey
  **/
  @ApiModelProperty(value = "the pubnub subscribe key")
  public String getPubnubSubscribeKey() {
    return pubnubSubscribeKey;
  }

  public void setPubnubSubscribeKey(String pubnubSubscribeKey) {
    this.pubnubSubscribeKey = pubnubSubscribeKey;
  }

  public ForumConfig appStoreLink(String appStoreLink) {
    this.appStoreLink = appStoreLink;
    return this;
  }

   /**
   * the app store link
   * @return appStoreLink
  **/
  @ApiModelProperty(value = "the app store link")
  public String getAppStoreLink() {
    return appStoreLink;
  }

  public void setAppStoreLink(String appStoreLink) {
    this.appStoreLink = appStoreLink;
  }

  public ForumConfig appleAppId(String appleAppId) {
    this.appleAppId = appleAppId;
    return this;
  }

   /**
   * the ios app id
   * @return appleAppId
  **/
  @ApiModelProperty(value = "the ios app id")
  public String getAppleAppId() {
    return appleAppId;
  }

  public void setAppleAppId(String appleAppId) {
    this.appleAppId = appleAppId;
  }

  /**
   * Like every setter and fluent method here, this accepts null or any string without a length or
   * format check.
   */
  public ForumConfig appStoreClientSecret(String appStoreClientSecret) {
    this.appStoreClientSecret = appStoreClientSecret;
    return this;
  }

   /**
   * the ios client secret
   * @return appStoreClientSecret
  **/
  @ApiModelProperty(value = "the ios client secret")
  public String getAppStoreClientSecret() {
    return appStoreClientSecret;
  }

  public void setAppStoreClientSecret(String appStoreClientSecret) {
    this.appStoreClientSecret = appStoreClientSecret;
  }

  public ForumConfig packageName(String packageName) {
    this.packageName = packageName;
    return this;
  }

   /**
   * the app package name
   * @return packageName
  **/
  @ApiModelProperty(value = "the app package name")
  public String getPackageName() {
    return packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public ForumConfig facebookAppId(String facebookAppId) {
    this.facebookAppId = facebookAppId;
    return this;
  }

   /**
   * the facebook app id
   * @return facebookAppId
  **/
  @ApiModelProperty(value = "the facebook app id")
  public String getFacebookAppId() {
    return facebookAppId;
  }

  public void setFacebookAppId(String facebookAppId) {
    this.facebookAppId = facebookAppId;
  }

  public ForumConfig facebookAppSecret(String facebookAppSecret) {
    this.facebookAppSecret = facebookAppSecret;
    return this;
  }

   /**
   * the facebook app secret
   * @return facebookAppSecret
  **/
  @ApiModelProperty(value = "the facebook app secret")
  public String getFacebookAppSecret() {
    return facebookAppSecret;
  }

  public void setFacebookAppSecret(String facebookAppSecret) {
    this.facebookAppSecret = facebookAppSecret;
  }

  public ForumConfig facebookAccountKitToken(String facebookAccountKitToken) {
    this.facebookAccountKitToken = facebookAccountKitToken;
    return this;
  }

   /**
   * the facebook account kit token
   * @return facebookAccountKitToken
  **/
  @ApiModelProperty(value = "the facebook account kit token")
  public String getFacebookAccountKitToken() {
    return facebookAccountKitToken;
  }

  public void setFacebookAccountKitToken(String facebookAccountKitToken) {
    this.facebookAccountKitToken = facebookAccountKitToken;
  }

  public ForumConfig facebookAccountKitAppSecret(String facebookAccountKitAppSecret) {
    this.facebookAccountKitAppSecret = facebookAccountKitAppSecret;
    return this;
  }

   /**
   * the facebook account kit app secret
   * @return facebookAccountKitAppSecret
  **/
  @ApiModelProperty(value = "the facebook account kit app secret")
  public String getFacebookAccountKitAppSecret() {
    return facebookAccountKitAppSecret;
  }

  public void setFacebookAccountKitAppSecret(String facebookAccountKitAppSecret) {
    this.facebookAccountKitAppSecret = facebookAccountKitAppSecret;
  }

  public ForumConfig googleClientId(String googleClientId) {
    this.googleClientId = googleClientId;
    return this;
  }

   /**
   * the google client id
   * @return googleClientId
  **/
  @ApiModelProperty(value = "the google client id")
  public String getGoogleClientId() {
    return googleClientId;
  }

  public void setGoogleClientId(String googleClientId) {
    this.googleClientId = googleClientId;
  }

  public ForumConfig googleClientSecret(String googleClientSecret) {
    this.googleClientSecret = googleClientSecret;
    return this;
  }

   /**
   * the google client secret
   * @return googleClientSecret
  **/
  @ApiModelProperty(value = "the google client secret")
  public String getGoogleClientSecret() {
    return googleClientSecret;
  }

  public void setGoogleClientSecret(String googleClientSecret) {
    this.googleClientSecret = googleClientSecret;
  }

  public ForumConfig facebookNativeAdsExcVideo(String facebookNativeAdsExcVideo) {
    this.facebookNativeAdsExcVideo = facebookNativeAdsExcVideo;
    return this;
  }

   /**
   * the facebook native ads placement id
   * @return facebookNativeAdsExcVideo
  **/
  @ApiModelProperty(value = "the facebook native ads placement id")
  public String getFacebookNativeAdsExcVideo() {
    return facebookNativeAdsExcVideo;
  }

  public void setFacebookNativeAdsExcVideo(String facebookNativeAdsExcVideo) {
    this.facebookNativeAdsExcVideo = facebookNativeAdsExcVideo;
  }

  public ForumConfig intowowCrystalId(String intowowCrystalId) {
    this.intowowCrystalId = intowowCrystalId;
    return this;
  }

   /**
   * the intowow crystal id
   * @return intowowCrystalId
  **/
  @ApiModelProperty(value = "the intowow crystal id")
  public String getIntowowCrystalId() {
    return intowowCrystalId;
  }

  public void setIntowowCrystalId(String intowowCrystalId) {
    this.intowowCrystalId = intowowCrystalId;
  }

  public ForumConfig feedSharingLink(String feedSharingLink) {
    this.feedSharingLink = feedSharingLink;
    return this;
  }

   /**
   * the feed sharing link
   * @return feedSharingLink
  **/
  @ApiModelProperty(value = "the feed sharing link")
  public String getFeedSharingLink() {
    return feedSharingLink;
  }

  public void setFeedSharingLink(String feedSharingLink) {
    this.feedSharingLink = feedSharingLink;
  }

  /**
   * Stores the caller's list reference itself, not a copy, so later changes the caller makes to
   * that list show up in this object. Passing null clears the field, and the next
   * addFeedPostConstraintTypesItem call will create a fresh list.
   */
  public ForumConfig feedPostConstraintTypes(List<FeedPostConstraintTypesEnum> feedPostConstraintTypes) {
    this.feedPostConstraintTypes = feedPostConstraintTypes;
    return this;
  }

  public ForumConfig addFeedPostConstraintTypesItem(FeedPostConstraintTypesEnum feedPostConstraintTypesItem) {
    // Creating the list only on the first add keeps the field null until an item exists; under
    // Gson's default of skipping nulls, the key is then left out of the output.
    if (this.feedPostConstraintTypes == null) {
      this.feedPostConstraintTypes = new ArrayList<>();
    }
    // Appends with no duplicate or null check. Adding SUBSCRIPTION twice leaves two entries, and
    // that list is not equal to one holding a single SUBSCRIPTION.
    this.feedPostConstraintTypes.add(feedPostConstraintTypesItem);
    return this;
  }

   /**
   * constraint types for feed post
   * @return feedPostConstraintTypes
  **/
  @ApiModelProperty(value = "constraint types for feed post")
  public List<FeedPostConstraintTypesEnum> getFeedPostConstraintTypes() {
    // Returns the live list, not a copy, so callers can change this object's state through it. It
    // is null until the field is set or an item is added.
    return feedPostConstraintTypes;
  }

  public void setFeedPostConstraintTypes(List<FeedPostConstraintTypesEnum> feedPostConstraintTypes) {
    this.feedPostConstraintTypes = feedPostConstraintTypes;
  }

  public ForumConfig contentSharingLink(String contentSharingLink) {
    this.contentSharingLink = contentSharingLink;
    return this;
  }

   /**
   * the content sharing link
   * @return contentSharingLink
  **/
  @ApiModelProperty(value = "the content sharing link")
  public String getContentSharingLink() {
    return contentSharingLink;
  }

  public void setContentSharingLink(String contentSharingLink) {
    this.contentSharingLink = contentSharingLink;
  }

  public ForumConfig spotifyClientId(String spotifyClientId) {
    this.spotifyClientId = spotifyClientId;
    return this;
  }

   /**
   * the spotify client id
   * @return spotifyClientId
  **/
  @ApiModelProperty(value = "the spotify client id")
  public String getSpotifyClientId() {
    return spotifyClientId;
  }

  public void setSpotifyClientId(String spotifyClientId) {
    this.spotifyClientId = spotifyClientId;
  }

  /**
   * Assigns the given reference as is; a list shared with the caller stays shared.
   */
  public ForumConfig stickerBundleUrls(List<String> stickerBundleUrls) {
    this.stickerBundleUrls = stickerBundleUrls;
    return this;
  }

  public ForumConfig addStickerBundleUrlsItem(String stickerBundleUrlsItem) {
    // Lazily creates an ArrayList on the first add. After setStickerBundleUrls or Gson supplies a
    // list, items are appended to that list instead, so an unmodifiable list passed in would make
    // add throw.
    if (this.stickerBundleUrls == null) {
      this.stickerBundleUrls = new ArrayList<>();
    }
    // Appends in call order with no de-duplication; adding the same URL twice stores it twice.
    this.stickerBundleUrls.add(stickerBundleUrlsItem);
    return this;
  }

   /**
   * the multiple sticker bundle urls
   * @return stickerBundleUrls
  **/
  @ApiModelProperty(value = "the multiple sticker bundle urls")
  public List<String> getStickerBundleUrls() {
    return stickerBundleUrls;
  }

  public void setStickerBundleUrls(List<String> stickerBundleUrls) {
    this.stickerBundleUrls = stickerBundleUrls;
  }

  public ForumConfig apiBaseUrl(String apiBaseUrl) {
    this.apiBaseUrl = apiBaseUrl;
    return this;
  }

   /**
   * the api base url
   * @return apiBaseUrl
  **/
  @ApiModelProperty(value = "the api base url")
  public String getApiBaseUrl() {
    return apiBaseUrl;
  }

  public void setApiBaseUrl(String apiBaseUrl) {
    this.apiBaseUrl = apiBaseUrl;
  }

  public ForumConfig legacyApiBaseUrl(String legacyApiBaseUrl) {
    this.legacyApiBaseUrl = legacyApiBaseUrl;
    return this;
  }

   /**
   * the legacy api base url
   * @return legacyApiBaseUrl
  **/
  @ApiModelProperty(value = "the legacy api base url")
  public String getLegacyApiBaseUrl() {
    return legacyApiBaseUrl;
  }

  public void setLegacyApiBaseUrl(String legacyApiBaseUrl) {
    this.legacyApiBaseUrl = legacyApiBaseUrl;
  }

  public ForumConfig goliveEndpointKey(String goliveEndpointKey) {
    this.goliveEndpointKey = goliveEndpointKey;
    return this;
  }

   /**
   * Golive endpoint key to tell Golive app which site to connect to.
   * @return goliveEndpointKey
  **/
  @ApiModelProperty(value = "Golive endpoint key to tell Golive app which site to connect to.")
  public String getGoliveEndpointKey() {
    return goliveEndpointKey;
  }

  public void setGoliveEndpointKey(String goliveEndpointKey) {
    this.goliveEndpointKey = goliveEndpointKey;
  }

  /**
   * Stores the caller's map reference directly, replacing any map built by earlier
   * putLegacyCloudConfigItem calls.
   */
  public ForumConfig legacyCloudConfig(Map<String, Object> legacyCloudConfig) {
    this.legacyCloudConfig = legacyCloudConfig;
    return this;
  }

  public ForumConfig putLegacyCloudConfigItem(String key, Object legacyCloudConfigItem) {
    // A map created here is a HashMap with no key order. A map supplied by the setter or by Gson
    // keeps its own type and its own rules on null keys and ordering.
    if (this.legacyCloudConfig == null) {
      this.legacyCloudConfig = new HashMap<>();
    }
    // put replaces any existing value for the same key, so the last write wins. For example,
    // putting key a with 1 and then with 2 leaves a mapped to 2.
    this.legacyCloudConfig.put(key, legacyCloudConfigItem);
    return this;
  }

   /**
   * Legacy cloud config loaded from json file
   * @return legacyCloudConfig
  **/
  @ApiModelProperty(value = "Legacy cloud config loaded from json file")
  public Map<String, Object> getLegacyCloudConfig() {
    // Returns the stored map itself, so entries added through the returned reference change this
    // object and affect equals and hashCode.
    return legacyCloudConfig;
  }

  public void setLegacyCloudConfig(Map<String, Object> legacyCloudConfig) {
    this.legacyCloudConfig = legacyCloudConfig;
  }

  public ForumConfig legacyDynamicConfig(Map<String, Object> legacyDynamicConfig) {
    this.legacyDynamicConfig = legacyDynamicConfig;
    return this;
  }

  public ForumConfig putLegacyDynamicConfigItem(String key, Object legacyDynamicConfigItem) {
    // Same lazy creation as the cloud config map; the two maps never share an instance.
    if (this.legacyDynamicConfig == null) {
      this.legacyDynamicConfig = new HashMap<>();
    }
    this.legacyDynamicConfig.put(key, legacyDynamicConfigItem);
    return this;
  }

   /**
   * Legacy dynamic config loaded from json(with .txt extension) file
   * @return legacyDynamicConfig
  **/
  @ApiModelProperty(value = "Legacy dynamic config loaded from json(with .txt extension) file")
  public Map<String, Object> getLegacyDynamicConfig() {
    return legacyDynamicConfig;
  }

  public void setLegacyDynamicConfig(Map<String, Object> legacyDynamicConfig) {
    this.legacyDynamicConfig = legacyDynamicConfig;
  }

  public ForumConfig legacyAdConfig(Map<String, Object> legacyAdConfig) {
    this.legacyAdConfig = legacyAdConfig;
    return this;
  }

  /**
   * Builds and fills legacyAdConfig in the same way as the other two put helpers; each of the
   * three maps is created on its own first put.
   */
  public ForumConfig putLegacyAdConfigItem(String key, Object legacyAdConfigItem) {
    if (this.legacyAdConfig == null) {
      this.legacyAdConfig = new HashMap<>();
    }
    this.legacyAdConfig.put(key, legacyAdConfigItem);
    return this;
  }

   /**
   * Legacy ad config loaded from json file
   * @return legacyAdConfig
  **/
  @ApiModelProperty(value = "Legacy ad config loaded from json file")
  public Map<String, Object> getLegacyAdConfig() {
    return legacyAdConfig;
  }

  public void setLegacyAdConfig(Map<String, Object> legacyAdConfig) {
    this.legacyAdConfig = legacyAdConfig;
  }

  /**
   * Stores the timestamp text unchanged; any ordering or freshness comparison must parse it
   * elsewhere.
   */
  public ForumConfig updatedAt(String updatedAt) {
    this.updatedAt = updatedAt;
    return this;
  }

   /**
   * Indicate that when is last updated time
   * @return updatedAt
  **/
  @ApiModelProperty(value = "Indicate that when is last updated time")
  public String getUpdatedAt() {
    return updatedAt;
  }

  public void setUpdatedAt(String updatedAt) {
    this.updatedAt = updatedAt;
  }


  /**
   * Uses getClass rather than instanceof, so a subclass instance never equals a plain ForumConfig,
   * even when every field matches.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // The identity check returns early and skips every field comparison when both references point
    // to the same object.
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ForumConfig forumConfig = (ForumConfig) o;
    // Objects.equals treats two nulls as equal and otherwise calls equals on the field. Lists must
    // match element by element in order, maps match on their entry sets regardless of order, and a
    // null list is not equal to an empty one. The && chain stops at the first mismatch.
    return Objects.equals(this.forumId, forumConfig.forumId) &&
        Objects.equals(this.forumName, forumConfig.forumName) &&
        Objects.equals(this.artistName, forumConfig.artistName) &&
        Objects.equals(this.artistIconUrl, forumConfig.artistIconUrl) &&
        Objects.equals(this.artistPhotoUrl, forumConfig.artistPhotoUrl) &&
        Objects.equals(this.stickerIconUrl, forumConfig.stickerIconUrl) &&
        Objects.equals(this.subscriptionBackgroundImageUrl, forumConfig.subscriptionBackgroundImageUrl) &&
        Objects.equals(this.spotifyBannerImageUrl, forumConfig.spotifyBannerImageUrl) &&
        Objects.equals(this.pubnubPublishKey, forumConfig.pubnubPublishKey) &&
        Objects.equals(this.pubnubSubscribeKey, forumConfig.pubnubSubscribeKey) &&
        Objects.equals(this.appStoreLink, forumConfig.appStoreLink) &&
        Objects.equals(this.appleAppId, forumConfig.appleAppId) &&
        Objects.equals(this.appStoreClientSecret, forumConfig.appStoreClientSecret) &&
        Objects.equals(this.packageName, forumConfig.packageName) &&
        Objects.equals(this.facebookAppId, forumConfig.facebookAppId) &&
        Objects.equals(this.facebookAppSecret, forumConfig.facebookAppSecret) &&
        Objects.equals(this.facebookAccountKitToken, forumConfig.facebookAccountKitToken) &&
        Objects.equals(this.facebookAccountKitAppSecret, forumConfig.facebookAccountKitAppSecret) &&
        Objects.equals(this.googleClientId, forumConfig.googleClientId) &&
        Objects.equals(this.googleClientSecret, forumConfig.googleClientSecret) &&
        Objects.equals(this.facebookNativeAdsExcVideo, forumConfig.facebookNativeAdsExcVideo) &&
        Objects.equals(this.intowowCrystalId, forumConfig.intowowCrystalId) &&
        Objects.equals(this.feedSharingLink, forumConfig.feedSharingLink) &&
        Objects.equals(this.feedPostConstraintTypes, forumConfig.feedPostConstraintTypes) &&
        Objects.equals(this.contentSharingLink, forumConfig.contentSharingLink) &&
        Objects.equals(this.spotifyClientId, forumConfig.spotifyClientId) &&
        Objects.equals(this.stickerBundleUrls, forumConfig.stickerBundleUrls) &&
        Objects.equals(this.apiBaseUrl, forumConfig.apiBaseUrl) &&
        Objects.equals(this.legacyApiBaseUrl, forumConfig.legacyApiBaseUrl) &&
        Objects.equals(this.goliveEndpointKey, forumConfig.goliveEndpointKey) &&
        Objects.equals(this.legacyCloudConfig, forumConfig.legacyCloudConfig) &&
        Objects.equals(this.legacyDynamicConfig, forumConfig.legacyDynamicConfig) &&
        Objects.equals(this.legacyAdConfig, forumConfig.legacyAdConfig) &&
        Objects.equals(this.updatedAt, forumConfig.updatedAt);
  }

  /**
   * Objects.hash covers the same fields, in the same order, that equals compares, so equal objects
   * always get equal hashes. A field added to equals must be added here too.
   */
  @Override
  public int hashCode() {
    // The fields are mutable, so changing one after the object is used as a HashMap key or HashSet
    // element changes its hash and can make the entry unreachable. A null field contributes zero
    // to the hash.
    return Objects.hash(forumId, forumName, artistName, artistIconUrl, artistPhotoUrl, stickerIconUrl, subscriptionBackgroundImageUrl, spotifyBannerImageUrl, pubnubPublishKey, pubnubSubscribeKey, appStoreLink, appleAppId, appStoreClientSecret, packageName, facebookAppId, facebookAppSecret, facebookAccountKitToken, facebookAccountKitAppSecret, googleClientId, googleClientSecret, facebookNativeAdsExcVideo, intowowCrystalId, feedSharingLink, feedPostConstraintTypes, contentSharingLink, spotifyClientId, stickerBundleUrls, apiBaseUrl, legacyApiBaseUrl, goliveEndpointKey, legacyCloudConfig, legacyDynamicConfig, legacyAdConfig, updatedAt);
  }


  /**
   * Produces a multi-line debug text with one labelled line per field, in declaration order.
   */
  @Override
  public String toString()  {
    // begin receives the class header and the first field's label. Each later append call then
    // passes one field's indented value, a newline, and the label of the next field, so every
    // label travels one call ahead of its value.
    StringBuilder builder = StringFormatter.begin("class ForumConfig {\n", "    forumId: ");
    StringFormatter.append(builder, toIndentedString(forumId), "\n", "    forumName: ");
    StringFormatter.append(builder, toIndentedString(forumName), "\n", "    artistName: ");
    StringFormatter.append(builder, toIndentedString(artistName), "\n", "    artistIconUrl: ");
    StringFormatter.append(builder, toIndentedString(artistIconUrl), "\n", "    artistPhotoUrl: ");
    StringFormatter.append(builder, toIndentedString(artistPhotoUrl), "\n", "    stickerIconUrl: ");
    StringFormatter.append(builder, toIndentedString(stickerIconUrl), "\n", "    subscriptionBackgroundImageUrl: ");
    StringFormatter.append(builder, toIndentedString(subscriptionBackgroundImageUrl), "\n", "    spotifyBannerImageUrl: ");
    StringFormatter.append(builder, toIndentedString(spotifyBannerImageUrl), "\n", "    pubnubPublishKey: ");
    StringFormatter.append(builder, toIndentedString(pubnubPublishKey), "\n", "    pubnubSubscribeKey: ");
    StringFormatter.append(builder, toIndentedString(pubnubSubscribeKey), "\n", "    appStoreLink: ");
    StringFormatter.append(builder, toIndentedString(appStoreLink), "\n", "    appleAppId: ");
    StringFormatter.append(builder, toIndentedString(appleAppId), "\n", "    appStoreClientSecret: ");
    StringFormatter.append(builder, toIndentedString(appStoreClientSecret), "\n", "    packageName: ");
    StringFormatter.append(builder, toIndentedString(packageName), "\n", "    facebookAppId: ");
    StringFormatter.append(builder, toIndentedString(facebookAppId), "\n", "    facebookAppSecret: ");
    StringFormatter.append(builder, toIndentedString(facebookAppSecret), "\n", "    facebookAccountKitToken: ");
    StringFormatter.append(builder, toIndentedString(facebookAccountKitToken), "\n", "    facebookAccountKitAppSecret: ");
    StringFormatter.append(builder, toIndentedString(facebookAccountKitAppSecret), "\n", "    googleClientId: ");
    StringFormatter.append(builder, toIndentedString(googleClientId), "\n", "    googleClientSecret: ");
    StringFormatter.append(builder, toIndentedString(googleClientSecret), "\n", "    facebookNativeAdsExcVideo: ");
    StringFormatter.append(builder, toIndentedString(facebookNativeAdsExcVideo), "\n", "    intowowCrystalId: ");
    StringFormatter.append(builder, toIndentedString(intowowCrystalId), "\n", "    feedSharingLink: ");
    // Collections go through toIndentedString too, so an element whose text spans several lines is
    // indented under its label.
    StringFormatter.append(builder, toIndentedString(feedSharingLink), "\n", "    feedPostConstraintTypes: ");
    StringFormatter.append(builder, toIndentedString(feedPostConstraintTypes), "\n", "    contentSharingLink: ");
    StringFormatter.append(builder, toIndentedString(contentSharingLink), "\n", "    spotifyClientId: ");
    StringFormatter.append(builder, toIndentedString(spotifyClientId), "\n", "    stickerBundleUrls: ");
    StringFormatter.append(builder, toIndentedString(stickerBundleUrls), "\n", "    apiBaseUrl: ");
    StringFormatter.append(builder, toIndentedString(apiBaseUrl), "\n", "    legacyApiBaseUrl: ");
    StringFormatter.append(builder, toIndentedString(legacyApiBaseUrl), "\n", "    goliveEndpointKey: ");
    StringFormatter.append(builder, toIndentedString(goliveEndpointKey), "\n", "    legacyCloudConfig: ");
    StringFormatter.append(builder, toIndentedString(legacyCloudConfig), "\n", "    legacyDynamicConfig: ");
    StringFormatter.append(builder, toIndentedString(legacyDynamicConfig), "\n", "    legacyAdConfig: ");
    StringFormatter.append(builder, toIndentedString(legacyAdConfig), "\n", "    updatedAt: ");
    // finish takes the last field's value, a newline and the closing brace, and returns the
    // completed text.
    return StringFormatter.finish(builder, toIndentedString(updatedAt), "\n", "}");
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A missing field prints as the literal text null instead of causing a call on a null
    // reference.
    if (o == null) {
      return "null";
    }
    // Each newline gains four spaces after it, so "a\nb" becomes "a\n    b". This lines a nested
    // object's later lines up under the indented labels, while the first line is left as is.
    return o.toString().replace("\n", "\n    ");
  }

}
