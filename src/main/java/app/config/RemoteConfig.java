/*
 * Each field holds one section object of a nested static class, and its JSON key is the field
 * name, not the class name, so renaming a field changes which key fills it. Sections are plain
 * holders, and their initial values decide the behaviour when the config leaves a key out. The
 * three transient sections hold no data and compute their answers from SysApplication on every
 * call; transient keeps them out of serializers that honour the modifier. Getters return the held
 * objects themselves, so a change made through one is seen by every reader of this config.
 */
package app.config;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * The app's cloud config: the asset app_config.json with the forum config's legacyCloudConfig
 * merged over it (ForumConfigManager), held in CommonHelper.session. Each section is read from the
 * JSON key of its field; sections the JSON leaves out keep the defaults below (store, promotion and
 * subscriptionGoDeals stay null). Credit, current user and network are not config: they are read
 * from the running app when asked.
 */
public class RemoteConfig {
    public CheckVersion checkVersion = new CheckVersion();
    public LoginConfig loginConfig = new LoginConfig();
    public AutoPlayDefaults autoPlayDefaults = new AutoPlayDefaults();
    public CoolDownConfig coolDownConfig = new CoolDownConfig();
    public DalbeViaConfig dalbeViaConfig = new DalbeViaConfig();
    public PageLimits pageLimits = new PageLimits();
    public SubscriptionState subscriptionState = new SubscriptionState();
    public SubscriptionGoDeals subscriptionGoDeals;
    public TranslationConfig translationConfig = new TranslationConfig();
    public PubNubConfig pubNubConfig = new PubNubConfig();
    public PubnubKeys pubnubKeys = new PubnubKeys();
    public EmojiConfig emojiConfig = new EmojiConfig();
    public Store store;
    public Promotion promotion;
    public Settings settings = new Settings();
    /**
     * Filled from the key remoteConfig; it holds MiscConfig, not another RemoteConfig.
     */
    public MiscConfig remoteConfig = new MiscConfig();
    public FeatureFlags featureFlags = new FeatureFlags();
    public FeedConfig feed = new FeedConfig();
    /**
     * Filled from the key config and holds StarCountConfig, in the same way that preferences holds
     * SuperStarPreferences and environment holds EnvironmentConfig.
     */
    public StarCountConfig config = new StarCountConfig();
    public SuperStarPreferences preferences = new SuperStarPreferences();
    public EnvironmentConfig environment = new EnvironmentConfig();
    public transient CreditInfo creditInfo = new CreditInfo();
    public transient CurrentUser currentUser = new CurrentUser();
    public transient NetworkInfo networkInfo = new NetworkInfo();
    public OfficialAppConfig officialApp = new OfficialAppConfig();

    public CheckVersion getCheckVersion() {
        return checkVersion;
    }

    public LoginConfig getLoginConfig() {
        return loginConfig;
    }

    public AutoPlayDefaults getAutoPlayDefaults() {
        return autoPlayDefaults;
    }

    public CoolDownConfig getCoolDownConfig() {
        return coolDownConfig;
    }

    public DalbeViaConfig getDalbeViaConfig() {
        return dalbeViaConfig;
    }

    public PageLimits getPageLimits() {
        return pageLimits;
    }

    public SubscriptionState getSubscriptionState() {
        return subscriptionState;
    }

    /** The GoDeals subscription offer, or null when the config has none. */
    public SubscriptionGoDeals getGoDealsConfig() {
        return subscriptionGoDeals;
    }

    public TranslationConfig getTranslationConfig() {
        return translationConfig;
    }

    public PubNubConfig getPubNubConfig() {
        return pubNubConfig;
    }

    public PubnubKeys getPubnubKeys() {
        return pubnubKeys;
    }

    public EmojiConfig getEmojiConfig() {
        return emojiConfig;
    }

    /** The artist's web store, or null when the config has none. */
    public Store getStore() {
        return store;
    }

    /** The current promotion, or null when the config has none. */
    public Promotion getPromotion() {
        return promotion;
    }

    public Settings getSettings() {
        return settings;
    }

    public MiscConfig getRemoteConfig() {
        return remoteConfig;
    }

    public FeatureFlags getFeatureFlags() {
        return featureFlags;
    }

    public FeedConfig getFeed() {
        return feed;
    }

    public StarCountConfig getConfig() {
        return config;
    }

    public SuperStarPreferences getPreferences() {
        return preferences;
    }

    public EnvironmentConfig getEnvironment() {
        return environment;
    }

    public CreditInfo getCreditInfo() {
        return creditInfo;
    }

    public CurrentUser getCurrentUser() {
        return currentUser;
    }

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    public OfficialAppConfig getOfficialApp() {
        return officialApp;
    }

    /** The versions the upgrade check compares with, dotted ("1.9452.0002"). */
    public static class CheckVersion {
        /**
         * Starts as a default VersionInfo, so a config without versionInfo still yields an object
         * whose versions are all "0".
         */
        public VersionInfo versionInfo = new VersionInfo();

        public VersionInfo getVersionInfo() {
            return versionInfo;
        }
    }

    public static class VersionInfo {
        /**
         * All three versions start at "0", which is what the upgrade check sees when the config
         * gives none.
         */
        public String mandatoryVersion = "0";
        public String optionVersion = "0";
        public String masterVersion = "0";
        /** Days: how long after release the optional and the mandatory upgrade start and may be put off. */
        public int optionalStartPeriod;
        public int optionalMaxPeriod;
        public int mandatoryStartPeriod;
        public int mandatoryMaxPeriod;
        /**
         * Empty strings, not null, so the texts can be shown or tested with isEmpty without a null
         * check.
         */
        public String downloadUrl = "";
        public String whatsNew = "";

        public String getMandatoryVersion() {
            return mandatoryVersion;
        }

        public String getOptionVersion() {
            return optionVersion;
        }

        public int getOptionalMaxPeriod() {
            return optionalMaxPeriod;
        }

        public int getMandatoryMaxPeriod() {
            return mandatoryMaxPeriod;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getWhatsNew() {
            return whatsNew;
        }
    }

    /** The login buttons shown, in order: names such as "SMS", "GOOGLE", "FACEBOOK". */
    public static class LoginConfig {
        /**
         * An empty mutable list by default, so a config without loginTypes gives an empty list
         * rather than null.
         */
        public List<String> loginTypes = new ArrayList<>();

        public List<String> getLoginTypes() {
            return loginTypes;
        }
    }

    /** Autoplay defaults; non-zero music and video defaults mean on, autoPlayOff 0 means enabled. */
    public static class AutoPlayDefaults {
        /**
         * All three start at 0, so by the rule above a config without these keys leaves music and
         * video autoplay off by default, with autoplay itself enabled.
         */
        public int musicDefault;
        public int videoDefault;
        public int autoPlayOff;

        public int getMusicDefault() {
            return musicDefault;
        }

        public int getVideoDefault() {
            return videoDefault;
        }

        public int getAutoPlayOff() {
            return autoPlayOff;
        }
    }

    /** Comment cool-down: messages allowed, and the intervals in milliseconds. */
    public static class CoolDownConfig {
        /**
         * Defaults are 5 messages, a 60 s interval (60000 ms), a 4 s context interval (4000 ms)
         * and a 30 s cooling time (30000 ms).
         */
        public int coolDownLimitContent = 5;
        public Long intervalCoolDownTime = 60000L;
        public Long intervalContextTime = 4000L;
        public Long coolingTime = 30000L;

        public int getCoolDownLimitContent() {
            return coolDownLimitContent;
        }

        public Long getIntervalCoolDownTime() {
            return intervalCoolDownTime;
        }

        public Long getIntervalContextTime() {
            return intervalContextTime;
        }

        public Long getCoolingTime() {
            return coolingTime;
        }
    }

    /** Fan posts: whether uploading needs a subscription, and the post limit with its intervals in ms. */
    public static class DalbeViaConfig {
        /**
         * False by default, so without config uploading is not tied to a subscription.
         */
        public boolean enabled;
        /**
         * Defaults are 3 posts, a 10-minute interval (600000 ms) and a 2-hour cooling time
         * (7200000 ms).
         */
        public int dalbeViaLimitPost = 3;
        public Long dalbeViaIntervalTime = 600000L;
        public Long dalbeViaCoolingTime = 7200000L;

        public boolean isEnabled() {
            return enabled;
        }

        public int getDalbeViaLimitPost() {
            return dalbeViaLimitPost;
        }

        public Long getDalbeViaIntervalTime() {
            return dalbeViaIntervalTime;
        }

        public Long getDalbeViaCoolingTime() {
            return dalbeViaCoolingTime;
        }
    }

    /** Paging of the fan lists; null or non-positive values make the callers use their own defaults. */
    public static class PageLimits {
        /**
         * Both start null, which sends callers to their own defaults when the config has no paging
         * keys.
         */
        public Integer pageSize;
        public Integer maxCount;

        public Integer getPageSize() {
            return pageSize;
        }

        public Integer getMaxCount() {
            return maxCount;
        }
    }

    public static class SubscriptionState {
        /**
         * All flags start false and subsSku starts empty, so a config without this section reports
         * every subscription flag false and an empty SKU.
         */
        public boolean enabled;
        public boolean active;
        public boolean subscriptionButtonEnabled;
        public String subsSku = "";
        /** Whether the music tab is unlocked for subscribers. */
        public boolean musicTabForSubscriptionListen;

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isActive() {
            return active;
        }

        public boolean isSubscriptionButtonEnabled() {
            return subscriptionButtonEnabled;
        }

        public boolean isMusicTabForSubscriptionListen() {
            return musicTabForSubscriptionListen;
        }
    }

    /** Which contents offer a translate button. */
    public static class TranslationConfig {
        /**
         * All false by default, so no content offers a translate button unless the config turns it
         * on.
         */
        public boolean feedPostOn;
        public boolean feedCommentOn;
        public boolean dalbeViaPostOn;
        public boolean dalbeViaCommentOn;

        public boolean isFeedPostOn() {
            return feedPostOn;
        }

        public boolean isFeedCommentOn() {
            return feedCommentOn;
        }

        public boolean isDalbeViaPostOn() {
            return dalbeViaPostOn;
        }

        public boolean isDalbeViaCommentOn() {
            return dalbeViaCommentOn;
        }
    }

    /** State 0 keeps PubNub off. */
    public static class PubNubConfig {
        /**
         * Starts at 0, so PubNub stays off when the config gives no state.
         */
        public int state;

        public int getState() {
            return state;
        }
    }

    /** PubNub keys; ForumConfigManager puts the forum config's keys here when it has them. */
    public static class PubnubKeys {
        /**
         * Empty strings by default, not null, until the config or ForumConfigManager sets them.
         */
        public String publishKey = "";
        public String subscribeKey = "";

        public String getPublishKey() {
            return publishKey;
        }

        public String getSubscribeKey() {
            return subscribeKey;
        }
    }

    public static class EmojiConfig {
        /**
         * Disabled with an empty URL by default.
         */
        public boolean emojiEnabled;
        public String emojiUrl = "";

        public boolean isEmojiEnabled() {
            return emojiEnabled;
        }

        public String getEmojiUrl() {
            return emojiUrl;
        }
    }

    public static class Settings {
        /** Whether fans' names are hidden for users who are not superfans (FeedUtils.shouldHideUser). */
        public boolean enabled;
        public boolean hideFanStars;
        public boolean fanStarHidden;
        public boolean scoreHidden;
        public boolean showNoCreditDialog;
        /** Fan video length level; the recorder allows (level + 1) seconds. */
        public int recordLengthLevel;

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Named without the is prefix the other flags use; it returns hideFanStars, not
         * fanStarHidden.
         */
        public boolean hideFanStars() {
            return hideFanStars;
        }

        public boolean isFanStarHidden() {
            return fanStarHidden;
        }

        public boolean isScoreHidden() {
            return scoreHidden;
        }

        public boolean shouldShowNoCreditDialog() {
            return showNoCreditDialog;
        }

        /**
         * The default level 0 allows a 1-second video; level 14 allows 15 seconds.
         */
        public int getRecordLengthLevel() {
            return recordLengthLevel;
        }
    }

    /** Live and location modes (1 = on), the fan video duration and the Spotify client id. */
    public static class MiscConfig {
        /**
         * liveMode and locationMode start at 0, which is not the on value 1.
         */
        public int liveMode;
        public int locationMode;
        public int videoUploadDuration;
        public String spotifyClientId = "";
        public String autoPlayMusicSwitchEndtime = "";
        public boolean showIapConfirmDialogFlag;
        public boolean enableMusicTab;
        /** Events the event log queues before it sends them (EventLogger). */
        public int eventQueueSize = 10;

        /**
         * 10 events when the config gives no value.
         */
        public int getEventQueueSize() {
            return eventQueueSize;
        }

        public int getLiveMode() {
            return liveMode;
        }

        public int getLocationMode() {
            return locationMode;
        }

        public int getVideoUploadDuration() {
            return videoUploadDuration;
        }

        public String getSpotifyClientId() {
            return spotifyClientId;
        }

        public boolean isShowIapConfirmDialogFlag() {
            return showIapConfirmDialogFlag;
        }
    }

    public static class FeatureFlags {
        /**
         * Both off by default.
         */
        public boolean liveEnabled;
        public boolean superfanEnabled;

        public boolean isLiveEnabled() {
            return liveEnabled;
        }

        public boolean isSuperfanEnabled() {
            return superfanEnabled;
        }
    }

    public static class FeedConfig {
        /**
         * Off by default; this section is filled from the key feed.
         */
        public boolean hideOtherFansSuperstarNumberFlag;

        public boolean isHideOtherFansSuperstarNumberFlag() {
            return hideOtherFansSuperstarNumberFlag;
        }
    }

    public static class StarCountConfig {
        /**
         * False by default, so star counts show unless the config hides them.
         */
        public boolean starCountHidden;

        public boolean isStarCountHidden() {
            return starCountHidden;
        }
    }

    public static class SuperStarPreferences {
        /**
         * False by default.
         */
        public boolean superStarHidden;

        public boolean isSuperStarHidden() {
            return superStarHidden;
        }
    }

    public static class EnvironmentConfig {
        /**
         * False by default, so the environment is unrestricted when the config says nothing.
         */
        public boolean restricted;

        public boolean isRestricted() {
            return restricted;
        }
    }

    /** The user's star credit. */
    public static class CreditInfo {
        /**
         * Reads the feed manager's heart balance on each call. signum returns -1, 0 or 1, so a
         * balance of 0.00 or any negative balance counts as empty, while 0.5 does not.
         */
        public boolean isCreditEmpty() {
            return SysApplication.instance.getFeedManager().getHeartsAsBigDecimal().signum() <= 0;
        }
    }

    public static class CurrentUser {
        /** True while nobody is logged in. */
        public boolean isGuest() {
            return !SysApplication.isLoggedIn;
        }
    }

    public static class NetworkInfo {
        /** True while the device has an active network. */
        public boolean isConnected() {
            // Asks the application on every call, so the answer can change between two calls.
            return SysApplication.instance.isNetworkAvailable();
        }
    }

    public static class OfficialAppConfig {
        /**
         * Off by default.
         */
        public boolean switchCelebsEnabled;

        public boolean isSwitchCelebsEnabled() {
            return switchCelebsEnabled;
        }
    }
}
