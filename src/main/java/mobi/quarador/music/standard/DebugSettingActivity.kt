/*
 * Shows the app's current configuration as a two-line list of label and value rows, for debugging.
 * onCreate reads each config group held by CommonHelper.session, plus a few values from
 * SysApplication.instance, the app's string resources and AdConfigHolder, and turns them into rows
 * with createRow. It then puts the rows in a SimpleAdapter. The same items list backs both the
 * adapter and the two click listeners, so a click position indexes straight into it. A long press
 * copies a row to the clipboard, and a tap on the "Raw Data" row opens DebugConfigRawDataActivity.
 */
package mobi.quarador.music.standard

import android.app.ListActivity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.AdapterView
import android.widget.SimpleAdapter
import android.widget.Toast

import app.analytics.CommonHelper

import quarador.android.a883.R

import java.util.ArrayList
import java.util.HashMap

import network.remote.api.AdConfigHolder

import mobi.quarador.music.standard.application.SysApplication

class DebugSettingActivity : ListActivity() {
    /**
     * Backing list for the adapter and both listeners. Rows appear in the order of the add calls
     * below, and list positions match indices here because the adapter shows every entry
     * unfiltered.
     */
    val items = ArrayList<HashMap<String, String>>()

    /**
     * Builds one row keyed by "TITLE" and "SUBTITLE". These keys must match the from-array given
     * to the SimpleAdapter and the lookups in the click listeners. Any value is turned to text
     * with toString, so 30 becomes "30", true becomes "true" and a null value becomes the text
     * "null".
     */
    fun <T> createRow(title: String, value: T): HashMap<String, String> {
        val item = HashMap<String, String>()
        item["TITLE"] = title
        item["SUBTITLE"] = value.toString()

        return item
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pref = PreferenceManager.getDefaultSharedPreferences(this)

        // A header row with an empty subtitle. The tap listener finds it by this exact title, so a
        // rename must change both places.
        items.add(createRow("Raw Data", ""))

        CommonHelper.session.remoteConfig.let {
            items.add(createRow("misc - enable_location_permission", it.locationMode))
            items.add(createRow("misc - spotify_client_id", it.spotifyClientId))
            // The auto-play defaults come from session.autoPlayDefaults, not from the remoteConfig
            // receiver of this let block.
            items.add(createRow("misc - auto_play_music", CommonHelper.session.autoPlayDefaults.musicDefault))
            items.add(createRow("misc - auto_play_video", CommonHelper.session.autoPlayDefaults.videoDefault))
            items.add(createRow("misc - autoPlayMusicSwitchEndtime", it.autoPlayMusicSwitchEndtime))
            items.add(createRow("misc - goLiveEnable", it.liveMode))
            items.add(createRow("misc - videoUploadDuration", it.videoUploadDuration))
            items.add(createRow("misc - is_show_iap_confirm_dialog", it.isShowIapConfirmDialogFlag))
            items.add(createRow("misc - enable_music_tab", it.enableMusicTab))
        }


        CommonHelper.session.settings.let {
            items.add(createRow("dalbevia - video_record_sec", it.recordLengthLevel))
            // The upload length is read from remoteConfig.videoUploadDuration, so it shows the
            // same value as the "misc - videoUploadDuration" row.
            items.add(createRow("dalbevia - video_upload_sec", CommonHelper.session.remoteConfig.videoUploadDuration))
        }

        CommonHelper.session.dalbeViaConfig.let {
            items.add(createRow("post_interval - cool_down_time", it.dalbeViaIntervalTime))
            items.add(createRow("post_interval - content_limit", it.dalbeViaLimitPost))
            items.add(createRow("post_interval - content_limit_cooling_time", it.dalbeViaCoolingTime))
        }

        CommonHelper.session.emojiConfig.let {
            items.add(createRow("emoji - is_open", it.isEmojiEnabled))
            items.add(createRow("emoji - widget_link", it.emojiUrl))
        }

        CommonHelper.session.subscriptionState.let {
            items.add(createRow("subscription - enable", it.isEnabled))
            items.add(createRow("subscription - subsSku", it.subsSku))
            items.add(createRow("subscription - enable_subscription_button", it.isSubscriptionButtonEnabled))
            items.add(createRow("subscription - enable_music_tab_for_subscription_listen", it.isMusicTabForSubscriptionListen))
        }

        // The Go deals rows are added only when session.subscriptionGoDeals is non-null. Otherwise
        // the whole group is left out of the list.
        if (CommonHelper.session.subscriptionGoDeals != null) {
            CommonHelper.session.subscriptionGoDeals.let {
                items.add(createRow("subscriptionGodeal - enable", it.isActive))
                items.add(createRow("subscriptionGodeal - price", it.pricing))
                items.add(createRow("subscriptionGodeal - month", it.month))
                items.add(createRow("subscriptionGodeal - link", it.voucherLink))
            }
        }

        CommonHelper.session.coolDownConfig.let {
            items.add(createRow("comment_interval - cool_down_time", it.intervalCoolDownTime))
            items.add(createRow("comment_interval - content_limit", it.coolDownLimitContent))
            items.add(createRow("comment_interval - same_content_time", it.intervalContextTime))
            items.add(createRow("comment_interval - content_limit_cooling_time", it.coolingTime))
        }

        CommonHelper.session.checkVersion.let {
            // Every check_version row reads from the single versionInfo object held here.
            val config = it.versionInfo
            items.add(createRow("check_version - master", config.masterVersion))
            items.add(createRow("check_version - newest", config.optionVersion))
            items.add(createRow("check_version - must", config.mandatoryVersion))
            items.add(createRow("check_version - optional_start_period", config.optionalStartPeriod))
            items.add(createRow("check_version - optional_max_period", config.optionalMaxPeriod))
            items.add(createRow("check_version - must_start_period", config.mandatoryStartPeriod))
            items.add(createRow("check_version - must_max_period", config.mandatoryMaxPeriod))
            items.add(createRow("check_version - app_download_link", config.downloadUrl))
            items.add(createRow("check_version - updateDesc", config.whatsNew))
        }

        CommonHelper.session.pubnubKeys.let {
            // The notification state comes from session.pubNubConfig, while the two key rows below
            // come from session.pubnubKeys.
            items.add(createRow("notification - is_pubnub", CommonHelper.session.pubNubConfig.state))
            items.add(createRow("notification - publishKey", it.publishKey))
            items.add(createRow("notification - subscribeKey", it.subscribeKey))
        }

        // These two rows show the keys held by the application instance, next to the session's
        // keys above, so the two sources can be compared.
        items.add(createRow("PN - PKey", SysApplication.instance.pubnubPublishKey))
        items.add(createRow("PN - SKey", SysApplication.instance.pubnubSubscribeKey))

        CommonHelper.session.promotion.let {
            items.add(createRow("promotion - campaign", it.campaign))
            items.add(createRow("promotion - start_time", it.startTime))
            items.add(createRow("promotion - end_time", it.endTime))
            items.add(createRow("promotion - url", it.url))
        }

        CommonHelper.session.store.let {
            items.add(createRow("store - is_enable_widget", it.isEnableWidget))
            items.add(createRow("store - is_enable_menu", it.isEnableMenu))
            items.add(createRow("store - url", it.url))
        }

        CommonHelper.session.translationConfig.let {
            items.add(createRow("translation - feedPostEnable", it.isFeedPostOn))
            items.add(createRow("translation - feedCommentEnable", it.isFeedCommentOn))
            items.add(createRow("translation - dalbeViaPostEnable", it.isDalbeViaPostOn))
            items.add(createRow("translation - dalbeViaCommentEnable", it.isDalbeViaCommentOn))
        }

        items.add(createRow("login - login_options", CommonHelper.session.loginConfig.loginTypes))

        items.add(createRow("official app - switch celebs", CommonHelper.session.officialApp.isSwitchCelebsEnabled))
        // An empty row that acts as a visual gap before the ad rows. Long-pressing it copies just
        // " - ".
        items.add(createRow("", ""))
        items.add(createRow("Ad Configuration - key", SysApplication.instance.getString(R.string.appodeal_ad_key)))
        items.add(createRow("feedNativeAd", AdConfigHolder.config.feedNativeAd))

        // android.R.layout.simple_list_item_2 has two text views. "TITLE" fills text1 and
        // "SUBTITLE" fills text2.
        val listAdapter = SimpleAdapter(this, items, android.R.layout.simple_list_item_2,
                arrayOf("TITLE", "SUBTITLE"),
                intArrayOf(android.R.id.text1, android.R.id.text2))

        listView.adapter = listAdapter
        listView.onItemLongClickListener = object : AdapterView.OnItemLongClickListener {
            override fun onItemLongClick(parent: AdapterView<*>, view: View, position: Int, id: Long): Boolean {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val map = items[position]
                // The copied text is the title and subtitle joined by " - ", for example "emoji -
                // is_open - true".
                val clip = ClipData.newPlainText("Data", map["TITLE"] + " - " + map["SUBTITLE"])
                clipboard.setPrimaryClip(clip)

                val toast = CommonHelper.makeCustomToast(this@DebugSettingActivity, "Copy to clipboard", Toast.LENGTH_LONG)
                toast.show()
                // Returning true marks the long press as handled, so the list does not also send a
                // normal click for the same touch.
                return true
            }
        }

        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val map = items[position]
                // Only the "Raw Data" row reacts to a tap. Taps on any other row do nothing.
                if (map["TITLE"] == "Raw Data") {
                    this@DebugSettingActivity.startActivity(Intent().setClass(this@DebugSettingActivity, DebugConfigRawDataActivity::class.java))
                }
            }
        }

        // The flag is set after the list and its listeners are in place, and this happens each
        // time onCreate runs.
        SysApplication.instance.isSyncing = true
    }
}
