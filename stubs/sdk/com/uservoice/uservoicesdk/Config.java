// Stand-in for the UserVoice Android SDK (com.uservoice.uservoicesdk), which no reachable registry serves.
// Written from the app's callers only: it keeps the settings on the device and talks to no service.
package com.uservoice.uservoicesdk;

import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Feedback settings: the site and the custom fields sent along with each message. */
public class Config {
    private final String site;
    private String key;
    private Map<String, String> customFields = new HashMap<>();

    public Config(String site) {
        this.site = site;
    }

    public String getSite() {
        return site;
    }

    public String getKey() {
        return key;
    }

    public Map<String, String> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(Map<String, String> customFields) {
        this.customFields = customFields == null ? new HashMap<String, String>() : customFields;
    }

    /** Stores these settings as JSON under prefKey. */
    public void persist(SharedPreferences prefs, String prefKey, String name) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("site", site);
            json.put("key", key);
            json.put("custom_fields", new JSONObject(customFields));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString(prefKey, json.toString()).commit();
    }
}
