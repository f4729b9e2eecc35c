/*
 * feedNativeAd has no initial value, so it stays null until the config fills it, and toString then
 * prints null.
 */
package app.config;

/**
 * The ad config: the asset default (app_ad_config.json) with the forum config's legacyAdConfig
 * merged over it by ForumConfigManager.
 */
public class ConfigAd {
    /**
     * Where native ads go in the feed.
     */
    public AdRule feedNativeAd;

    @Override
    public String toString() {
        return "ConfigAd{feedNativeAd=" + feedNativeAd + "}";
    }
}
