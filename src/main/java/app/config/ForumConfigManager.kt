/*
 * Keeps the app's remote config and ad config, starting from JSON asset defaults and overlaying a
 * forum config stored in the private file official_config.txt. The object initializer loads both
 * defaults, reads the stored file, and applies it: the file's cloud and ad sections are merged
 * over the defaults, then published to CommonHelper.session and AdConfigHolder. Merging is a JSON
 * round trip in which the newer object's non-null fields win. Later calls store, merge or reset
 * the file, and a dynamic section set by updateForumConfig is flagged until flushDynamicConfig
 * sends it to ContentManager.
 */
package app.config

import android.content.Context
import android.text.TextUtils
import app.base.ContentManager
import app.official.config.SafeForumConfig
import com.google.gson.Gson
import com.google.gson.JsonParser
import network.remote.api.AdConfigHolder
import app.analytics.CommonHelper
import io.swagger.client.forum.model.ForumConfig
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import mobi.quarador.music.standard.application.SysApplication
import util.log.AppLogger

object ForumConfigManager {

    /**
     * Exposes the singleton as a static field, so Java code can reach it as
     * ForumConfigManager.instance.
     */
    @JvmField
    val instance: ForumConfigManager = this

    /**
     * Null when there is no stored file, or when the file has neither a legacy cloud section nor a
     * legacy ad section.
     */
    var forumConfig: ForumConfig? = null
        private set
    var forumWrapper: SafeForumConfig? = null
        private set
    /**
     * Set by updateForumConfig when it puts a dynamic section into the wrapper, and cleared by
     * flushDynamicConfig.
     */
    private var dynamicConfigChanged: Boolean = false
    private var gson: Gson = Gson()

    /**
     * Assigned only when the asset is non-empty; reading it before any assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: RemoteConfig
    lateinit var configAd: ConfigAd

    /**
     * Both asset defaults must load before applyForumConfig, because merging uses config and
     * configAd as the base.
     */
    init {
        loadAppConfig()
        loadAdConfig()
        forumConfig = loadForumConfig()
        applyForumConfig()

    }

    /**
     * Only logs; the first call forces the object initializer, which does all the loading.
     */
    fun init() {
        AppLogger.info("init ForumConfigManager")
    }

    fun loadAdConfig() {
        val json = loadJSONFromAsset("app_ad_config.json")
        if (!TextUtils.isEmpty(json)) {
            configAd = gson.fromJson(json, ConfigAd::class.java)
            AppLogger.info("AdConfig - default: $configAd")
        }
    }

    fun loadAppConfig() {
        val json = loadJSONFromAsset("app_config.json")
        if (!TextUtils.isEmpty(json)) {
            config = gson.fromJson(json, RemoteConfig::class.java)
        }
    }

    /**
     * Returns null when the file is missing (the IOException is caught) or empty. It also returns
     * null when both legacy sections are null, so a file holding only a dynamic section counts as
     * absent.
     */
    fun loadForumConfig(): ForumConfig? {
        var json: String? = null
        try {
            val inputStream: InputStream = SysApplication.getAppContext().openFileInput("official_config.txt")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, Charset.forName("UTF-8"))
        } catch (ex: IOException) {
            AppLogger.error("loadJSONFromAsset - ex: $ex")
        }

        if (!TextUtils.isEmpty(json)) {
            val jsonElement = JsonParser().parse(json)
            val jsonObject = jsonElement.asJsonObject
            val forumConfig = gson.fromJson(jsonObject, ForumConfig::class.java)
            return if (forumConfig.legacyCloudConfig != null || forumConfig.legacyAdConfig != null)
                forumConfig else null
        }
        return null
    }

    fun applyForumConfig() {
        forumConfig?.let {
            forumWrapper = SafeForumConfig(it)
            forumWrapper?.let { wrapper ->
                val cloudConfig = wrapper.legacyCloudConfig
                if (cloudConfig != null) {
                    // If the asset sets a field to 1 and the cloud section sets it to 2, the
                    // result holds 2; a field that is null in the cloud section keeps the asset's
                    // 1.
                    config = mergeObject(cloudConfig, config, RemoteConfig::class.java) as RemoteConfig
                }
                val adConfig = wrapper.legacyAdConfig
                if (adConfig != null) {
                    configAd = mergeObject(adConfig, configAd, ConfigAd::class.java) as ConfigAd
                    AppLogger.info("AdConfig - server: $adConfig")
                    AppLogger.info("AdConfig - merge: $configAd")
                }
            }
        }

        // CommonHelper.session gets a config even when no forum config exists, in which case it is
        // the plain asset default.
        CommonHelper.session = config

        // Each wrapper string replaces the session value only when non-empty, so an empty string
        // keeps the merged value.
        forumWrapper?.let { wrapper ->
            if (wrapper.pubnubPublishKey.isNotEmpty()) {
                CommonHelper.session.pubnubKeys.publishKey = wrapper.pubnubPublishKey
            }
            if (wrapper.pubnubSubscribeKey.isNotEmpty()) {
                CommonHelper.session.pubnubKeys.subscribeKey = wrapper.pubnubSubscribeKey
            }
            if (wrapper.spotifyClientId.isNotEmpty()) {
                CommonHelper.session.remoteConfig.spotifyClientId = wrapper.spotifyClientId
            }
        }

        AdConfigHolder.adConfig = configAd
    }

    // Overlays the non-null fields of newObject onto oldObject; returns oldObject if merging fails
    private fun mergeObject(newObject: Any?, oldObject: Any?, className: Class<out Any>?): Any? {
        // Starts as oldObject, so any exception during parsing or merging returns the unmerged old
        // value.
        var newObj: Any? = oldObject
        try {
            val parser = JsonParser()
            val oldJsonObject = parser.parse(gson.toJson(oldObject).toString()).asJsonObject
            val newJsonObject = parser.parse(gson.toJson(newObject).toString()).asJsonObject
            for (obj in arrayOf(newJsonObject)) {
                // The result is later decoded from oldJsonObject, so the merge is expected to
                // write into that first argument.
                AdConfigHolder.merge(oldJsonObject, obj, WAYS.PREFER_SECOND_NON_NULL)
            }
            newObj = gson.fromJson(oldJsonObject, className)

            return newObj
        } catch (ex: Exception) {
            AppLogger.error("mergeContent - ex: $ex")
        }
        return newObj
    }

    /**
     * Restores the asset defaults and pushes them to CommonHelper.session and AdConfigHolder before
     * the stored file is deleted.
     */
    fun reset() {
        // Clearing these first makes forumIdPrefix return "" and makes flushDynamicConfig send
        // nothing.
        forumConfig = null
        forumWrapper = null
        loadAppConfig()
        loadAdConfig()
        CommonHelper.session = config
        AdConfigHolder.adConfig = configAd
        AppLogger.info("deleteForumConfigFile - success: "
                + SysApplication.getAppContext().deleteFile("official_config.txt"))
    }

    // Applies the forum config, saves it to the file and optionally sends its dynamic config
    fun storeForumConfig(newForumConfig: ForumConfig, file: String, checkDynamicConfig: Boolean) {
        // loadForumConfig reads only official_config.txt, so data written under any other file
        // name is never read back here.
        forumConfig = newForumConfig
        this.applyForumConfig()
        val json = gson.toJson(newForumConfig)
        writeFile(json, file)

        // applyForumConfig has just built forumWrapper from the non-null newForumConfig, so it is
        // set at this point.
        val safeForumConfig: SafeForumConfig = forumWrapper!!
        val dynConfig = safeForumConfig.legacyDynamicConfig
        if (checkDynamicConfig && dynConfig != null) {
            sendDynamicConfig(dynConfig, true)
        }
    }

    /**
     * Sends the wrapper's dynamic section at most once per change, without turning on manual sync.
     */
    fun flushDynamicConfig() {
        if (this.dynamicConfigChanged) {
            val safeForumConfig: SafeForumConfig? = forumWrapper
            if (safeForumConfig != null) {
                sendDynamicConfig(safeForumConfig.legacyDynamicConfig, false)
            }
            // Cleared even when there is no wrapper, so that pending change is dropped.
            this.dynamicConfigChanged = false
        }
    }

    /**
     * Merges into the stored file only; forumConfig is not reassigned and applyForumConfig does
     * not run. Only the dynamic section and subscriptionGoDeals reach memory.
     */
    fun updateForumConfig(forumConfig: ForumConfig) {
        val existingForumConfig = loadForumConfig()

        var json: String
        if (existingForumConfig != null) {
            val newObj =
                mergeObject(
                    forumConfig,
                    existingForumConfig,
                    existingForumConfig.javaClass
                )
            json = gson.toJson(newObj as ForumConfig)
            writeFile(json, "official_config.txt")
        } else {
            json = gson.toJson(forumConfig)
            writeFile(json, "official_config.txt")
        }

        val dinamicConfig = forumConfig.legacyDynamicConfig
        if (dinamicConfig != null) {
            val safeForumConfig: SafeForumConfig? = forumWrapper
            if (safeForumConfig != null) {
                safeForumConfig.legacyDynamicConfig = dinamicConfig
                dynamicConfigChanged = true
            }
        }

        val cloudConfig = forumConfig.legacyCloudConfig
        // The cloud section holds untyped values, so this entry is re-encoded to JSON and decoded
        // as SubscriptionGoDeals.
        if (cloudConfig != null && cloudConfig.containsKey("subscriptionGoDeals")) {
            val jsonElement = JsonParser().parse(gson.toJson(cloudConfig["subscriptionGoDeals"]).toString())
            config.subscriptionGoDeals = gson.fromJson(jsonElement.asJsonObject, SubscriptionGoDeals::class.java)
            CommonHelper.session = config
        }
    }

    /**
     * Writes nothing when the argument or its dynamic section is null, and leaves the in-memory
     * state untouched.
     */
    fun saveDynamicConfig(newForumConfig: ForumConfig?) {
        if (newForumConfig != null && newForumConfig.legacyDynamicConfig != null) {
            val existingConfig = loadForumConfig()
            if (existingConfig != null) {
                val obj2 = mergeObject(
                    newForumConfig,
                    existingConfig,
                    ForumConfig::class.java
                )
                val json = Gson().toJson(obj2)
                val result = writeFile(json, "official_config.txt")
                AppLogger.info("saveDynamicConfig (merge) : $result")
            } else {
                val json = gson.toJson(newForumConfig)
                val result = writeFile(json, "official_config.txt")
                AppLogger.info("saveDynamicConfig (create) : $result")
            }
        }
    }

    /**
     * getIdentifier returns 0 when no drawable named "oa_icon_" plus the prefix exists; with no
     * wrapper, the name looked up is just "oa_icon_".
     */
    val iconResId: Int
        get() {
            val resources = SysApplication.getAppContext().resources
            return resources.getIdentifier("oa_icon_" + forumIdPrefix, "drawable",
            SysApplication.getInstance().appPackageName
            )
        }

    /**
     * Returns the first four characters of the forum id, e.g. "abcdef12" gives "abcd" and "ab"
     * stays "ab"; with no wrapper it returns "".
     */
    val forumIdPrefix: String
        get() {
            forumWrapper?.let { config ->
                val prefix = if (config.getForumId().length > 4) {
                    config.getForumId().substring(0, 4)
                } else config.getForumId()
                if (prefix != null) return prefix
            }
            return ""
        }

    /**
     * Returns null on IOException, so the caller's isEmpty check leaves its lateinit field
     * unassigned.
     */
    private fun loadJSONFromAsset(fileName: String): String? {
        var json: String? = null
        try {
            val inputStream: InputStream = SysApplication.getAppContext().assets.open(fileName)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, Charset.forName("UTF-8"))
        } catch (ex: IOException) {
            AppLogger.error("loadJSONFromAsset - ex: $ex")
        }
        return json
    }

    /**
     * MODE_PRIVATE replaces any existing content; use closes the stream even if write throws, and
     * toByteArray encodes as UTF-8.
     */
    private fun writeFile(jsonContent: String, file: String?): Boolean {
        try {
            val outputStream: FileOutputStream =
                SysApplication.getAppContext().openFileOutput(file, Context.MODE_PRIVATE)
            outputStream.use { it.write(jsonContent.toByteArray()) }
            return true
        } catch (ex: IOException) {
            AppLogger.exception(ex, "File write failed: ")
        }
        return false
    }

    /**
     * A null map is ignored; with manualSync false, ContentManager's manual sync setting is left
     * as it is.
     */
    fun sendDynamicConfig(dynamicConfig: Map<String, Any>?, manualSync: Boolean) {
        if (dynamicConfig != null) {
            if (manualSync) {
                ContentManager.current.setManualSync(true)
            }
            ContentManager.current.processServerContent(Gson().toJson(dynamicConfig))
        }
    }
}
