/*
 * Holds the current user's analytics profile as public mutable fields behind a lazily created
 * shared instance. Most setters assign directly. setGender and setCountry validate their input and
 * fall back to "UNKNOWN", and setAgeRange ignores non-numeric text. The fields are public, so
 * other code can write them directly and skip those checks.
 */
package app.analytics;

import app.boost.ActionTabNames;

public class UserProfile {
    /**
     * Most string fields start as the literal "UNKNOWN", so an unset value is logged as that text.
     * sessionId, userAgent and description start as null.
     */
    public String userId = "UNKNOWN";
    public String sessionId;
    public String gender = "UNKNOWN";
    public String country = "UNKNOWN";
    public String locale = "UNKNOWN";
    public String timezone = "UNKNOWN";
    public String osVersion = "UNKNOWN";
    public String deviceModel = "UNKNOWN";
    public String referrer = "UNKNOWN";
    public String userAgent;
    public String description;
    public boolean verified;
    /**
     * Set by setSubscribed; it is distinct from subscriber below, which setSuperFan writes.
     */
    public boolean subscribed;
    public boolean active = false;
    public boolean loggedIn;
    public boolean darkMode;
    public boolean adult = false;
    public boolean guest;
    /**
     * Stays 0 until setAge or a numeric setAgeRange call changes it.
     */
    public int age;
    public String appId = "UNKNOWN";
    public String appName = "UNKNOWN";
    public String deviceUdid = "UNKNOWN";
    public String networkType = "UNKNOWN";
    public String subPlatform = "UNKNOWN";
    public String memberCode = "UNKNOWN";
    public String memberId = "UNKNOWN";
    public String authSrc = "UNKNOWN";
    public String displayName = "UNKNOWN";
    public boolean subscriber;
    public boolean admin;
    public boolean spotify;
    public boolean mute;
    public boolean videoAuto;
    public boolean musicAuto;
    public boolean notification;
    public int googlePlay;

    /**
     * Public and reassignable, so getInstance returns whatever was last stored here.
     */
    public static UserProfile instance;

    public UserProfile() { }

    /**
     * Creates the profile on the first call and returns that same one afterwards, unless instance
     * is replaced.
     */
    public static UserProfile getInstance() {
        if (instance == null) {
            instance = new UserProfile();
        }
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGender(String gender) {
        // Matching ignores case but keeps the caller's spelling, e.g. "Female" is stored as
        // "Female" and "f" becomes "UNKNOWN". A null argument throws NullPointerException.
        if (gender.equalsIgnoreCase("female") || gender.equalsIgnoreCase("male")
                || gender.equalsIgnoreCase("other")) {
            this.gender = gender;
        } else {
            this.gender = "UNKNOWN";
        }
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setCountry(String country) {
        // Any value that ActionTabNames.isValid rejects is replaced by "UNKNOWN" rather than kept.
        if (ActionTabNames.isValid(country)) {
            this.country = country;
        } else {
            this.country = "UNKNOWN";
        }
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setSubscribed(boolean val) {
        this.subscribed = val;
    }

    public void setActive(boolean val) {
        this.active = val;
    }

    public void setLoggedIn(boolean val) {
        this.loggedIn = val;
    }

    public void setDarkMode(boolean val) {
        this.darkMode = val;
    }

    public void setAdult(boolean val) {
        this.adult = val;
    }

    public void setGuest(boolean val) {
        this.guest = val;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setLegacyFlag(boolean legacyFlag) {
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setSuperFan(boolean superFan) {
        // Writes subscriber, not subscribed, so the two flags can hold different values.
        this.subscriber = superFan;
    }

    /**
     * The Google Play services availability code.
     */
    public void setPlayServicesStatus(int status) {
        this.googlePlay = status;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    /**
     * True when the ringer is silent or on vibrate.
     */
    public void setRingerMode(boolean mute) {
        this.mute = mute;
    }

    public void setVideoAutoPlay(boolean videoAuto) {
        this.videoAuto = videoAuto;
    }

    public void setMusicAutoPlay(boolean musicAuto) {
        this.musicAuto = musicAuto;
    }

    public void setNotificationEnabled(boolean notification) {
        this.notification = notification;
    }

    public void setAccount(String account) {
        // The account text is stored in memberCode.
        this.memberCode = account;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setNickName(String nickName) {
        // The nickname is stored as displayName.
        this.displayName = nickName;
    }

    public String getAuthSource() {
        return authSrc;
    }

    public void setAuthSource(String authSource) {
        this.authSrc = authSource;
    }

    /**
     * Takes the stored age text; "UNKNOWN" or any other non-number leaves the age as it is.
     */
    public void setAgeRange(String ageStr) {
        try {
            // Integer.parseInt also rejects null and padded text such as " 25", so these leave the
            // age unchanged as well, while "25" sets 25. The rejected text is logged at verbose
            // level.
            this.age = Integer.parseInt(ageStr);
        } catch (NumberFormatException e) {
            timber.log.Timber.v("setAgeRange - not a number: " + ageStr);
        }
    }
}
