/*
 * Builds a diagnostics list of build, account, device, key and configuration values. Each value
 * becomes a title/subtitle string map in listData, and listData backs a SimpleAdapter on the list
 * view. onCreate fills the rows and wires the listeners, and onResume later appends push-channel
 * rows from an asynchronous callback and then refreshes the adapter. A long press copies a row,
 * while a tap on certain titles opens another screen or the payment-type dialog. Row titles also
 * act as routing keys, so the labels, the click handler and the colour rule in getView must use
 * the same strings.
 */
package mobi.quarador.music.standard

import android.app.ListActivity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView.OnItemClickListener
import android.widget.AdapterView.OnItemLongClickListener
import android.widget.SimpleAdapter
import android.widget.TextView
import android.widget.Toast

import music.player.core.build.BuildConfig
import app.config.ForumConfigManager
import app.boost.SignInManager
import app.boost.PaymentSettings
import app.boost.UserAccount
import app.official.config.OfficialImageHelper

import com.google.firebase.iid.FirebaseInstanceId
import com.stripe.android.PaymentConfiguration

import quarador.android.a883.R

import app.analytics.CommonHelper
import app.analytics.UserProfile
import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.push.PNPushListProvisionsResult

import mobi.quarador.music.standard.application.SysApplication
import mobi.quarador.music.standard.officialApp.OfficialDebugActivity
import mobi.quarador.music.standard.redemption.RedemptionActivity
import mobi.quarador.music.standard.util.regioncheck.RegionCheckUtil

import network.remote.api.AdConfigHolder

import org.joda.time.DateTime

import androidx.appcompat.app.AlertDialog

class DebugActivity : ListActivity() {
    /**
     * Assigned at the start of onCreate, before the userId row reads it, so any access before
     * onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var defaultSharedPrefs: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this)
        listData.add(newEntry("packageName", SysApplication.getInstance().packageName))
        listData.add(newEntry("versionName", "1.9452.0002"))
        listData.add(newEntry("gitHash", "9cf424ce28f77753c222268833274a0068a3bc35 (2019-11-06 11:00:56 +0800)"))
        listData.add(newEntry("buildType", "release_env"))
        listData.add(newEntry("FORCE_LOGIN_ENABLE", true))
        // Shows 0 when no userId preference has been stored.
        listData.add(newEntry("userId", defaultSharedPrefs.getLong("userId", 0)))
        listData.add(
            newEntry(
                "memberCode",
                UserAccount.getInstance().getUserAccount()
            )
        )
        listData.add(newEntry("memberId", UserProfile.getInstance().memberId))
        listData.add(newEntry("deviceUdid", SysApplication.getInstance().appId))
        listData.add(newEntry("displayName", SysApplication.getInstance().myNickName))
        // A missing token is shown as the text "null" rather than an empty subtitle.
        listData.add(newEntry("FCMToken", FirebaseInstanceId.getInstance().token ?: "null"))
        listData.add(newEntry("crystalId", getString(R.string.crystal_id)))
        listData.add(newEntry("amplitudeKey", SysApplication.amplitudeApiKey))
        listData.add(newEntry("loginType", SignInManager.lastLoginType))
        listData.add(newEntry("subscriptionSku", SysApplication.getInstance().trendingItems))
        listData.add(newEntry("installFrom", "Google Play"))
        listData.add(newEntry("PaymentMethod", BuildConfig.PAYMENT_METHOD.joinToString()))
        // A non-empty test flag selects the Branch test key
        if (!TextUtils.isEmpty(SysApplication.getInstance().branchKeyOverride)) {
            listData.add(newEntry("branch_io_key",
                " Use branchIO TEST key , key name is : \n " +
                        getString(R.string.branch_io_key_test)
            ))
        } else {
            listData.add(newEntry("branch_io_key",
                "Use branchIO LIVE key \n " +
                        "key name is ${getString(R.string.branch_io_key)}"
            ))
        }
        listData.add(
            newEntry(
                "branchAmplitudeDeviceId",
                SysApplication.pubnubPublishKeyCache
            )
        )
        listData.add(
            newEntry(
                "branchAmplitudeUserId",
                SysApplication.pubnubSubscribeKeyCache
            )
        )
        // PaymentConfiguration.getInstance throws when the payment library was never initialised,
        // so the catch turns that case into a placeholder row instead of crashing the screen.
        val stripePublishableKey = try {
            PaymentConfiguration.getInstance().publishableKey
        } catch (_: Exception) {
            "(uninitialized)"
        }
        listData.add(newEntry("StripePublishKey", stripePublishableKey))
        listData.add(newEntry("RegionCheck", RegionCheckUtil.INSTANCE.getRegion()))

        // Only the subtitle depends on isOfficialApp; tapping this row opens OfficialDebugActivity
        // in both cases.
        if (SysApplication.getInstance().isOfficialApp) {
            listData.add(newEntry("official app", "It's official app"))
        } else {
            listData.add(newEntry("official app", "It's single app"))
        }

        // app config
        val fileTime = "\n" +
                "Config Time in File =" + (ForumConfigManager.loadForumConfig()?.updatedAt ?: " empty")
        // Puts the in-memory timestamp, formatted through Joda DateTime, ahead of the file
        // timestamp. With nothing in memory the text is "Not have ForumConfig at memory =", then a
        // newline and the file time or " empty".
        val appConfigTime = if (ForumConfigManager.forumWrapper != null) {
            "Config Time in Memory =" +
                    DateTime(ForumConfigManager.forumWrapper!!.updatedAt).toString() + fileTime
        } else {
            "Not have ForumConfig at memory =$fileTime"
        }
        listData.add(newEntry("app config", appConfigTime))
        // These two rows have empty subtitles and serve as tap targets for the click handler.
        listData.add(newEntry("deeplink tool", ""))
        listData.add(newEntry("Redemption page", ""))

        // An index of -1 means no choice has been saved, so the row lists the build's payment
        // methods joined by spaces. Any other index is looked up in paymentMethods, so index 1
        // shows paymentMethods[1].
        listData.add(
            newEntry("Payment type",
                if (PaymentSettings.instance.paymentTypeIndex == -1) {
                    "${BuildConfig.PAYMENT_METHOD.joinToString(" ")} (from BuildConfig)"
                } else {
                    PaymentSettings.instance.paymentMethods[PaymentSettings.instance.paymentTypeIndex]
                }
        ))

        // Maps the TITLE and SUBTITLE keys onto text1 and text2 of the two-line platform layout.
        listView.adapter = object : SimpleAdapter(
            this,
            listData,
            android.R.layout.simple_list_item_2,
            arrayOf("TITLE", "SUBTITLE"),
            intArrayOf(android.R.id.text1, android.R.id.text2)) {
            // Row views are recycled, so the colour is set on every bind. Without the black
            // branch, a recycled blue row would stay blue under an ordinary title.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                val view = super.getView(position, convertView, parent)
                view.findViewById<TextView>(android.R.id.text1)!!.apply {
                    setTextColor(
                        when (text) {
                            "app config", "deeplink tool", "Redemption page", "Payment type" -> Color.BLUE
                            else -> Color.BLACK
                        }
                    )
                }
                return view
            }
        }

        // Copies the row as "TITLE - SUBTITLE". Returning true consumes the long press, so the tap
        // handler does not also run.
        listView.onItemLongClickListener = OnItemLongClickListener { _, _, position, _ ->
            val clipboardManager =
                getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val entry = listData[position]
            val copyToClipboard = entry["TITLE"] + " - " + entry["SUBTITLE"]
            val clip = ClipData.newPlainText("Data", copyToClipboard)
            clipboardManager.setPrimaryClip(clip)

            CommonHelper.makeCustomToast(
                this@DebugActivity, "Copy to clipboard",
                Toast.LENGTH_LONG
            ).show()
            true
        }

        // Dispatches by exact title text. Any title not listed here, such as "userId", does
        // nothing on a tap.
        listView.onItemClickListener = OnItemClickListener { _, _, position, _ ->
            val entry = listData[position]
            if (entry["TITLE"] == "app config") {
                startActivity(
                    Intent().setClass(
                        this@DebugActivity,
                        DebugSettingActivity::class.java
                    )
                )
            } else if (entry["TITLE"] == "deeplink tool") {
                startActivity(Intent().setClass(this@DebugActivity, DeepLinkTesterActivity::class.java))
            }else if (entry["TITLE"] == "official app") {
                startActivity(Intent().setClass(this@DebugActivity, OfficialDebugActivity::class.java))
            } else if (entry["TITLE"] == "Redemption page") {
                startActivity(Intent().setClass(this@DebugActivity, RedemptionActivity::class.java))
                // Closes this screen after opening the redemption page, so Back does not return
                // here.
                finish()
            } else if (entry["TITLE"] == "Payment type") {
                showPaymentTypeDialog()
            }
        }
        SysApplication.getInstance().isSyncing = true
    }

    override fun onResume() {
        super.onResume()

        // Requests the channels registered for the last registration id. The callback always adds
        // a real-time channel row, but adds a GCM row only when a result arrived. Adding at
        // listData.size appends at the end, and notifyDataSetChanged makes the list redraw with
        // the new rows.
        AdConfigHolder.listPushChannels(object : PNCallback<PNPushListProvisionsResult>() {
            override fun onResponse(adsMeta: PNPushListProvisionsResult?, status: PNStatus) {
                val pushSubscribeChannelsDebug = AdConfigHolder.getPushSubscribeChannelsDebug()
                listData.add(
                    listData.size,
                    newEntry("Real-time channels", pushSubscribeChannelsDebug)
                )
                if (adsMeta != null) {
                    // The subtitle is the list's toString, so two channels "a" and "b" show as
                    // "[a, b]".
                    listData.add(listData.size, newEntry("GCM channels", adsMeta.channels as ArrayList<String>))
                }
                (listView.adapter as SimpleAdapter).notifyDataSetChanged()
            }
        }, MainActivity.getLastRegId())
    }

    /**
     * Stores any value through toString, so true becomes "true", a Long 0 becomes "0" and a null
     * value becomes "null".
     */
    fun <T> newEntry(title: String, value: T): HashMap<String, String> {
        return HashMap<String, String>().apply {
            put("TITLE", title)
            put("SUBTITLE", value.toString())
        }
    }

    /**
     * A saved index of -1 opens the dialog with no option checked. The listener gets the current
     * index so it can ignore a tap on the option already saved.
     */
    fun showPaymentTypeDialog() {
        val checkedItem = PaymentSettings.instance.paymentTypeIndex
        AlertDialog.Builder(this).apply {
            setTitle("Choose payment type")
            // Uses a rounded bitmap from OfficialImageHelper as the dialog icon.
            setIcon(BitmapDrawable(resources, OfficialImageHelper.loadRoundedBitmap(this@DebugActivity)))
            setSingleChoiceItems(PaymentSettings.instance.paymentMethods, checkedItem, PaymentTypeListener(checkedItem))
            setNegativeButton("Cancel", null)
            show()
        }
    }

    /**
     * Initialised when the activity is constructed, so it already exists when onCreate fills it.
     * The adapter, both list listeners and the onResume callback share this list, and list
     * positions index straight into it.
     */
    val listData = ArrayList<HashMap<String, String>>()

    // Stores a newly chosen payment type and exits the app
    class PaymentTypeListener(private val selectedIndex: Int) : DialogInterface.OnClickListener {
        // i is the tapped option's position. Tapping the saved option leaves the dialog open and
        // changes nothing. The index is stored before exitApp runs, so the exit happens only after
        // the new choice is recorded.
        override fun onClick(di: DialogInterface, i: Int) {
            if (i != selectedIndex) {
                PaymentSettings.instance.paymentTypeIndex = i
                di.dismiss()
                PaymentSettings.instance.exitApp()
            }
        }
    }
}
