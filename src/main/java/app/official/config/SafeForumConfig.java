/*
 * A ForumConfig copy whose string fields pass through normalize. Null or empty values become "",
 * and any other value is decoded by AdConfigHolder.decode. The legacy configs, updatedAt, feed
 * constraint types and the app id, secret and link fields are copied as given without decoding.
 */
package app.official.config;

import io.swagger.client.forum.model.ForumConfig;

import java.util.ArrayList;
import java.util.List;

import network.remote.api.AdConfigHolder;

public final class SafeForumConfig extends ForumConfig {

    /**
     * Leaves every field at ForumConfig's defaults.
     */
    public SafeForumConfig() {

    }

    public SafeForumConfig(ForumConfig config) {
        // A null source gives the same result as the no-argument constructor.
        if(config != null) {
            setForumId(normalize(config.getForumId()));
            setForumName(normalize(config.getForumName()));
            setArtistName(normalize(config.getArtistName()));
            setArtistIconUrl(normalize(config.getArtistIconUrl()));
            setArtistPhotoUrl(normalize(config.getArtistPhotoUrl()));
            setStickerIconUrl(normalize(config.getStickerIconUrl()));
            setSubscriptionBackgroundImageUrl(normalize(config.getSubscriptionBackgroundImageUrl()));
            setSpotifyBannerImageUrl(normalize(config.getSpotifyBannerImageUrl()));
            setPackageName(normalize(config.getPackageName()));
            setSpotifyClientId(normalize(config.getSpotifyClientId()));
            setGoliveEndpointKey(normalize(config.getGoliveEndpointKey()));
            setApiBaseUrl(normalize(config.getApiBaseUrl()));
            setLegacyAdConfig(config.getLegacyAdConfig());
            setLegacyApiBaseUrl(normalize(config.getLegacyApiBaseUrl()));
            setLegacyCloudConfig(config.getLegacyCloudConfig());
            setLegacyDynamicConfig(config.getLegacyDynamicConfig());

            setUpdatedAt( config.getUpdatedAt());
            setSpotifyClientId(normalize(config.getSpotifyClientId()));

            // Each sticker bundle URL is normalized one by one. A null source list stays null here
            // rather than becoming an empty list.
            Iterable<String> src = config.getStickerBundleUrls();
            List<String> dest = null;
            if(src != null) {
                // The initial capacity comes from AdConfigHolder.collectionSizeOrDefault, with 10
                // as its fallback argument.
                dest = new ArrayList< >(AdConfigHolder.collectionSizeOrDefault(src, 10));
                for(String item :src) {
                    dest.add(normalize(item));
                }
            }
            setStickerBundleUrls(dest);
            setFeedPostConstraintTypes(config.getFeedPostConstraintTypes());
            setPubnubPublishKey(normalize(config.getPubnubPublishKey()));
            setPubnubSubscribeKey(normalize(config.getPubnubSubscribeKey() ));
            setFeedSharingLink(normalize(config.getFeedSharingLink() ));
            setContentSharingLink(normalize(config.getContentSharingLink() ));

            // From here down the values are set unchanged and are not passed through normalize.
            setAppleAppId(config.getAppleAppId());
            setAppStoreLink(config.getAppStoreLink() );
            setAppStoreClientSecret(config.getAppStoreClientSecret());
            setFacebookAppId(config.getFacebookAppId());
            setFacebookAppSecret(config.getFacebookAppSecret());
            setFacebookAccountKitToken(config.getFacebookAccountKitToken());
            setFacebookAccountKitAppSecret(config.getFacebookAccountKitAppSecret());
            setFacebookNativeAdsExcVideo(config.getFacebookNativeAdsExcVideo() );
            setIntowowCrystalId(config.getIntowowCrystalId());
        }
    }

    /**
     * Never returns null. Null or "" gives "", a value that decodes gives its decoded text, and a
     * value that decode rejects with an exception also gives "".
     */
    public final String normalize(String value) {
        String ret = "";
        if(value == null || value.length() == 0) {
            return ret;
        }
        try {
            // If decode throws, ret keeps its "" value.
            ret = AdConfigHolder.decode(value);
        }catch (Exception ignored) {
        }
        return ret;
    }
}
