/*
 * Runs the settings screen: autoplay and notification switches, official-app icon and artist
 * options, account actions and a flow that replaces the avatar of a phone or SMS user. The avatar
 * flow runs from an avatar tap through checkWriteExternalStorage to AvatarCropActivity, then
 * onActivityResult shows the upload dialog at 1 and asks for an upload URL through
 * SettingsDownloadCallback. uploadAvatar sends the file with FileUploadTask (34..64), marks 67,
 * and sends the new portrait URL; a UserProfileUpdateEvent then fills the bar to 100 and closes
 * the dialog two seconds later. isUploading blocks a second upload meanwhile and is cleared on
 * completion and on every failure path. EventBus is registered at the end of onCreate and
 * unregistered in onDestroy.
 */
package mobi.quarador.music.standard

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import app.api.ApiCallback
import app.api.ErrorIgnoringCallback
import app.api.LoginMethod
import app.api.ServiceManager
import app.api.SimpleCallback
import pub.devrel.easypermissions.AfterPermissionGranted
import app.listeners.BaseHeaderActivity
import app.listeners.NotificationSwitchListener
import app.listeners.SettingsCancelClickListener
import app.listeners.SettingsDownloadCallback
import app.listeners.SettingsHistoryClickListener
import app.listeners.SettingsOaClickListener
import app.listeners.SettingsRestoreClickListener
import app.listeners.SettingsShortcutClickListener
import app.boost.SignInManager
import app.boost.ActionTabNames
import app.config.ForumConfigManager
import app.login.upload.FileUploadTask
import app.core.base.main.event.DataSetRefreshEvent
import app.events.EventType
import app.events.LoginEvent
import app.client.core.feature.event.UserProfileUpdateEvent
import com.nostra13.universalimageloader.core.ImageLoader
import quarador.android.a883.R
import io.swagger.client.member.model.MembershipUpdatedUser
import java.io.File
import java.util.Timer
import java.util.TimerTask
import app.analytics.CommonHelper
import app.analytics.EventParams
import mobi.quarador.music.kristineelezaj.R as AppR
import mobi.quarador.music.standard.application.SysApplication
import mobi.quarador.music.standard.util.account.AvatarCropActivity
import mobi.quarador.music.standard.util.extendobject.ButtonPlus
import mobi.quarador.music.standard.util.extendobject.TypefaceSwitch
import mobi.quarador.music.standard.util.extendobject.TypefaceTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.doAsync
import pub.devrel.easypermissions.EasyPermissions
import util.log.AppLogger
import util.log.AppLogger.d
import unnamed.AutoPlayToggleListener
import unnamed.SettingsClickListener

class SettingsActivity : BaseHeaderActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * Built in onCreate, so setUploadProgress and dismissUploadDialog must not run before onCreate
     * has finished.
     */
    private lateinit var uploadDialog: ProgressDialog
    private lateinit var waitDialog: ProgressDialog
    /**
     * Set true once an upload starts and cleared by completion, upload error or showFailResult;
     * while true, a new crop result is ignored.
     */
    @JvmField
    var isUploading = false
    @JvmField
    var uploadTask: FileUploadTask? = null

    /**
     * The annotation makes EasyPermissions call this method again once request 200 is granted.
     * With both storage permissions it opens the crop screen in gallery mode under request code 1,
     * the code onActivityResult checks.
     */
    @AfterPermissionGranted(200)
    private fun checkWriteExternalStorage() {
        val perms = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
        if (EasyPermissions.hasPermissions(this, *perms)) {
            startActivityForResult(Intent(this, AvatarCropActivity::class.java).putExtra("ACTION", "action-gallery"), 1)
        } else {
            // Asks for both permissions with a rationale; if they are granted, the annotation
            // re-runs this method.
            EasyPermissions.requestPermissions(this, getString(pub.devrel.easypermissions.R.string.rationale_ask), 200, *perms)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        d("onActivityResult")
        // Only a successful crop result counts; a cancelled crop or another request code does
        // nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            d("onActivityResult - isUploading = $isUploading")
            if (!isUploading) {
                // Runs on a background thread; setUploadProgress moves its own work to the UI
                // thread.
                doAsync {
                    val photoPath = data?.getStringExtra("image-path")
                    d("onActivityResult - photoPath = $photoPath")
                    try {
                        d("onActivityResult - try")
                        // Progress 1 is the only value that opens the dialog, so it must be the
                        // first step.
                        setUploadProgress(1)
                        isUploading = true
                        // If the result has no "image-path" extra, the null path makes File throw,
                        // and the catch below resets isUploading.
                        val file = File(photoPath)
                        // The URL request is answered through SettingsDownloadCallback, which
                        // holds this activity and the picked file.
                        ServiceManager.getInstance().getAvatarUploadUrl(SettingsDownloadCallback(this@SettingsActivity, file))
                    } catch (e: Exception) {
                        isUploading = false
                        d(e, "onActivityResult - catch: ")
                    }
                }
            }
        }
    }

    fun uploadAvatar(file: File, avatarUrl: String?) {
        // Skips the upload when the upload URL is null or empty or the picked file is gone;
        // the fail result clears isUploading and closes the dialog on this return.
        if (TextUtils.isEmpty(avatarUrl) || !file.exists()) {
            d("uploadAvatarToS3 - return")
            showFailResult(SysApplication.instance.getString(R.string.err_login_server_fail))
            return
        }
        d("uploadAvatarToS3")
        // The task is stored before it runs, so onDestroy can cancel it at any point.
        uploadTask = FileUploadTask(file, avatarUrl, object : FileUploadTask.UploadListener {
            // For example, a task progress of 50 gives 50 * 0.3 + 34 = 49, and 100 gives 64 after
            // toInt truncation.
            override fun onProgress(progress: Int) {
                // Upload progress takes the 34..64 part of the dialog's scale
                setUploadProgress((progress * 0.3 + 34).toInt())
            }

            // 67 marks the file as sent. The profile update still follows, but isUploading is
            // already cleared here.
            override fun onComplete() {
                setUploadProgress(67)
                updateProfilePortrait(avatarUrl)
                isUploading = false
            }

            override fun onError(message: String) {
                isUploading = false
                showFailResult(SysApplication.instance.getString(R.string.err_login_server_fail))
            }
        }).also { it.execute() }
    }

    /**
     * Only portraitUrl is set on the update object before it is sent.
     */
    fun updateProfilePortrait(avatarUrl: String?) {
        val membershipUpdatedUser = MembershipUpdatedUser()
        membershipUpdatedUser.portraitUrl = avatarUrl
        // A failed portrait update closes the dialog and shows the fail result; success waits
        // for a UserProfileUpdateEvent.
        ServiceManager.getInstance().ticketService.updateUserProfile(membershipUpdatedUser, object : ApiCallback {
            override fun onError(o: Any) {
                showFailResult(SysApplication.instance.getString(R.string.err_login_server_fail))
            }

            override fun onSuccess(o: Any) {
            }
        })
    }

    /**
     * Marshals to the UI thread, so it can be called from the doAsync block and from the upload
     * callbacks. The dialog is opened only for progress exactly 1 while the activity is not
     * finishing; any other value only moves the bar, even on a hidden dialog.
     */
    fun setUploadProgress(progress: Int) {
        d("runProgress(progress = $progress)")
        runOnUiThread {
            if (!uploadDialog.isShowing) {
                if (progress == 1 && !isFinishing) {
                    CommonHelper.showDialogSafely(uploadDialog)
                }
            }
            uploadDialog.progress = progress
        }
    }

    /**
     * Clears the flag and closes the progress dialog first, then builds the alert on the main
     * looper. The alert is skipped if the activity is finishing by the time the post runs.
     */
    fun showFailResult(failCauseMessage: String?) {
        d("showFailResult(failCauseMessage = $failCauseMessage)")
        isUploading = false
        dismissUploadDialog()
        Handler(Looper.getMainLooper()).post {
            // A null cause leaves only the upload_failed text; otherwise the cause is appended
            // after a space.
            val detailedMessage: String = getString(R.string.upload_failed) +
                    if (failCauseMessage == null) "" else " $failCauseMessage"
            val builder = AlertDialog.Builder(this@SettingsActivity)
                    .setTitle(R.string.upload_failed_title)
                    .setMessage(detailedMessage)
                    .setNeutralButton(R.string.ok, null)
            if (!isFinishing) {
                CommonHelper.showDialogSafely(builder.create())
            }
        }
    }

    /**
     * Does nothing while the activity is finishing, so no dialog is shown or dismissed on a
     * closing screen.
     */
    fun showWaitDialog(show: Boolean) {
        d("showWaitDialog(show = $show)")
        if (isFinishing) {
            return
        }
        if (show) {
            CommonHelper.showDialogSafely(waitDialog)
        } else {
            waitDialog.dismiss()
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Only request code 100 is logged; 200, the storage request from
        // checkWriteExternalStorage, is picked up through the @AfterPermissionGranted(200)
        // annotation instead.
        if (requestCode == 100) {
            val params = EventParams()
            params.put("state", false)
            SysApplication.instance.analyticsClient.logEvent("SettingPermissionGrant", params)
        }
    }

    /**
     * Denials are ignored; the avatar picker simply does not open.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * Cancels the upload with interruption allowed, then unregisters so no further events reach
     * this destroyed activity.
     */
    public override fun onDestroy() {
        uploadTask?.cancel(true)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Overrides the platform callback and forwards the result to the superclass before handing it
     * to EasyPermissions.
     */
    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                                   grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and the annotated method for the request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Registration with EventBus is the last step, so the event handlers, which use uploadDialog,
     * can only run once both dialogs exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        d("onCreate")
        setContentView(R.layout.settings_activity)
        d("renderFrameView()")
        SysApplication.instance.applyBackground(findViewById<LinearLayout>(AppR.id.llSettings))

        setHeaderTitle(R.string.menu_settings)
        val toggleMusic = findViewById<TypefaceSwitch>(AppR.id.autoplayMusicKey)
        d("switchPlayOnStart = ${SysApplication.switchMusicPlayOnStart}")
        // The stored value is applied before the listener is attached, so setting the initial
        // state does not fire the listener.
        toggleMusic.isChecked = SysApplication.switchMusicPlayOnStart
        toggleMusic.setOnCheckedChangeListener(AutoPlayToggleListener.autoPlayMusicToggleListener)
        val toggleVideo = findViewById<TypefaceSwitch>(AppR.id.autoplayVideoKey)
        d("switchVideoPlayOnStart = ${SysApplication.switchVideoPlayOnStart}")
        toggleVideo.isChecked = SysApplication.switchVideoPlayOnStart
        toggleVideo.setOnCheckedChangeListener(AutoPlayToggleListener.autoPlayVideoToggleListener)

        if (SysApplication.instance.isOfficialApp) {
            d("renderOaView() - isOa = ${SysApplication.instance.isOfficialApp}")
            val oaIconId = ForumConfigManager.instance.iconResId
            // The official-app card shows if either an icon resource id above 0 is configured or
            // celebrity switching is enabled. Each row inside it appears only for its own
            // condition.
            if (oaIconId > 0 || CommonHelper.session.officialApp.isSwitchCelebsEnabled) {

                val cvOa = findViewById<CardView>(AppR.id.cvOa)
                cvOa.visibility = View.VISIBLE

                if (oaIconId > 0) {
                    val tvOaIconChange = findViewById<TypefaceTextView>(AppR.id.tvOaIconChange)
                    tvOaIconChange.visibility = View.VISIBLE
                    val forumId = ForumConfigManager.instance.forumIdPrefix
                    findViewById<TypefaceTextView>(AppR.id.tvOaIconChange).setOnClickListener(SettingsShortcutClickListener(this@SettingsActivity, forumId, oaIconId))
                }

                if (CommonHelper.session.officialApp.isSwitchCelebsEnabled) {
                    findViewById<TypefaceTextView>(AppR.id.tvOaArtistChange).visibility = View.VISIBLE
                    findViewById<TypefaceTextView>(AppR.id.tvOaArtistChange).setOnClickListener(SettingsOaClickListener(this))
                }
                // When both rows are visible, the artist row gets a 1 dp top margin below the icon
                // row.
                if (oaIconId > 0 && CommonHelper.session.officialApp.isSwitchCelebsEnabled) {
                    val artistChangeLayout = findViewById<TypefaceTextView>(AppR.id.tvOaArtistChange).layoutParams as LinearLayout.LayoutParams
                    artistChangeLayout.topMargin = SysApplication.instance.convertDpToPx(1)
                    findViewById<TypefaceTextView>(AppR.id.tvOaArtistChange).layoutParams = artistChangeLayout
                }
            }
        }

        d("renderAccountView()")
        // The integer passed to SettingsClickListener tells the rows apart: 0 for log in/out, 1
        // for hidden posts and 2 for card management.
        findViewById<TypefaceTextView>(AppR.id.logInOutKey).setOnClickListener(SettingsClickListener(0, this@SettingsActivity))
        findViewById<TypefaceTextView>(AppR.id.showHiddenPostsKey).setOnClickListener(SettingsClickListener(1, this@SettingsActivity))

        // The card-management row and the purchase card are always hidden here.
        findViewById<RelativeLayout>(AppR.id.rlCardManagement).visibility = View.GONE
        findViewById<RelativeLayout>(AppR.id.rlCardManagement).setOnClickListener(SettingsClickListener(2, this@SettingsActivity))
        findViewById<CardView>(AppR.id.cvPurchase).visibility = View.GONE

        findViewById<RelativeLayout>(AppR.id.rlHistory).setOnClickListener(SettingsHistoryClickListener(this@SettingsActivity))

        d("renderNotificationView()")
        val toggleNotification = findViewById<TypefaceSwitch>(AppR.id.genericSettingsKey)
        d("switchAllNotification = ${SysApplication.switchAllNotification}")
        toggleNotification.isChecked = SysApplication.switchAllNotification
        toggleNotification.setOnCheckedChangeListener(NotificationSwitchListener.instance)
        d("initUploadDialog()")
        // A horizontal determinate bar, using ProgressDialog's default maximum of 100, which
        // matches the 1..100 values set by the upload flow. The empty number format hides the
        // count text. Outside touches and back do not close it, only the cancel button.
        uploadDialog = ProgressDialog(this).also {
            it.setTitle(resources.getString(R.string.uploading))
            it.setMessage(resources.getString(R.string.AvatarUploadingText))
            it.isIndeterminate = false
            it.setProgressNumberFormat("")
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            it.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            it.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.AvatarUploadingCancel), SettingsCancelClickListener(this))
        }
        d("initWaitDialog()")
        // A plain spinner used around device deletion in the logout and back-to-select flows; it
        // can't be cancelled by the user.
        waitDialog = ProgressDialog(this).also {
            it.setMessage(resources.getString(R.string.loading_content))
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
        }
        val btnRestoreBill = findViewById<ButtonPlus>(AppR.id.btnRestoreBill)
        // The restore-purchase button is shown only when subscriptions are offered and the user is
        // not a super fan; otherwise it is removed from the layout.
        if (CommonHelper.session.subscriptionState.isSubscriptionButtonEnabled() && !SysApplication.instance.isSuperFan()) {
            btnRestoreBill.setOnClickListener(SettingsRestoreClickListener(this))
        } else {
            btnRestoreBill.visibility = View.GONE
        }
        // EventBus throws if the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Delivered on the main thread. Only loginSuccess refreshes the avatar, the music switch and
     * the login label; other login event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(e: LoginEvent) {
        if (e.type == EventType.loginSuccess) {
            renderProfileView()
            updateMusicPlayerVisibility()
            updateLoginText()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(e: UserProfileUpdateEvent) {
        d("UserProfileChangedEvent")
        renderProfileView()
        updateMusicPlayerVisibility()

        setUploadProgress(100)
        // The Timer runs dismissUploadDialog on its own thread after 2000 ms, giving the full bar
        // time to be seen.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                dismissUploadDialog()
            }
        }, 2000)
    }

    /**
     * Refreshes profile, login label and music switch each time the screen returns, so changes
     * made on other screens show up.
     */
    override fun onResume() {
        super.onResume()
        d("onResume")
        renderProfileView()
        updateLoginText()
        updateMusicPlayerVisibility()
    }

    /**
     * Dismisses only a showing dialog on a live activity, so repeated calls (failure path plus
     * timer) are harmless.
     */
    fun dismissUploadDialog() {
        d("dismissUploadDialog")
        if (uploadDialog.isShowing && !isFinishing) {
            uploadDialog.dismiss()
        }
    }

    /**
     * Each cache is cleared only when it has items; a null value counts as empty and is left
     * alone.
     */
    fun clearCachedData() {
        if (!(SysApplication.instance.dalbeViaManager.postList.value as List<*>?).isNullOrEmpty()) {
            SysApplication.instance.dalbeViaManager.clearPosts()
        }
        if (!(SysApplication.instance.mediaManager.feedList.value as List<*>?).isNullOrEmpty()) {
            SysApplication.instance.mediaManager.replaceFeed(emptyList())
        }
    }

    /**
     * The music autoplay switch is hidden while auto-play is enabled and shown otherwise.
     */
    fun updateMusicPlayerVisibility() {
        d("isHideMusicPlayer = ${SysApplication.instance.isAutoPlayEnabled()}")
        val switch = findViewById<TypefaceSwitch>(AppR.id.autoplayMusicKey)
        if (SysApplication.instance.isAutoPlayEnabled()) {
            switch.visibility = View.GONE
        } else {
            switch.visibility = View.VISIBLE
        }
    }

    /**
     * A logged-in user with a non-empty icon gets the icon and nickname; otherwise a bundled
     * drawable and an empty name are shown. The view options come from avatarOptions in both
     * cases.
     */
    fun renderProfileView() {
        d("renderProfileView()")
        val imageLoader = ImageLoader.getInstance()
        val userAvatar = SysApplication.instance.getMyIcon()
        if (!TextUtils.isEmpty(userAvatar) && SysApplication.isLoggedIn) {
            imageLoader.displayImage(userAvatar, findViewById<ImageView>(AppR.id.ivAvatar), SysApplication.instance.avatarOptions)
            findViewById<TypefaceTextView>(AppR.id.tvUserName).text = SysApplication.instance.getMyNickName()
        } else {
            imageLoader.displayImage("drawable://2131230955", findViewById<ImageView>(AppR.id.ivAvatar), SysApplication.instance.avatarOptions)
            findViewById<TypefaceTextView>(AppR.id.tvUserName).text = ""
        }
        // Rounds all four corners with the same value of 33.
        ActionTabNames.applyRoundedCorners(findViewById(AppR.id.ivAvatar), 33, 33, 33, 33, this@SettingsActivity)

        val mLoginType = SignInManager.instance.lastLoginType
        // Only phone and SMS logins may change the avatar. The value is captured now and refreshed
        // on each render, which runs on resume and after a successful login.
        val canModifyAvatarUrl = mLoginType == LoginMethod.TYPE_PHONE || mLoginType == LoginMethod.TYPE_SMS
        // A logged-out tap starts the login flow, a logged-in phone or SMS tap starts the
        // permission check, and any other login type does nothing.
        findViewById<ImageView>(AppR.id.ivAvatar).setOnClickListener {
            if (!SysApplication.isLoggedIn) {
                SignInManager.instance.loginAndRedirect()
            } else if (canModifyAvatarUrl) {
                checkWriteExternalStorage()
            }
        }
        // The edit icon is a second way into the same permission check and is visible only when an
        // avatar change is allowed.
        if (SysApplication.isLoggedIn && canModifyAvatarUrl) {
            findViewById<ImageView>(AppR.id.ivEditIcon).visibility = View.VISIBLE
            ActionTabNames.applyRoundedCorners(findViewById(AppR.id.ivEditIcon), 33, 33, 33, 33, this@SettingsActivity)
            findViewById<ImageView>(AppR.id.ivEditIcon).setOnClickListener {
                checkWriteExternalStorage()
            }
        } else {
            findViewById<ImageView>(AppR.id.ivEditIcon).visibility = View.GONE
        }
    }

    fun updateLoginText() {
        d("updateLoginText()")
        // Chooses the logout label when logged in and the login label otherwise.
        findViewById<TypefaceTextView>(AppR.id.logInOutKey).text = getString(if (SysApplication.isLoggedIn) R.string.menu_logout else R.string.menu_login)
    }

    /**
     * The message resource id also picks the title and buttons. Ids not listed below get a
     * message-only dialog with no buttons.
     */
    fun dialog(message: Int) {
        d("dialog(message = $message)")
        val builder = AlertDialog.Builder(this)
                .setMessage(message)
        when (message) {
            R.string.SettingsShowHiddenPostsDB -> {
                builder.setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, which ->
                            ServiceManager.getInstance().getDalbeViaService().unhideAllPosts(object : ErrorIgnoringCallback() {
                                override fun onSuccess(o: Any) {
                                    SysApplication.instance.resetDalbeViaHideIds()
                                    EventBus.getDefault().post(DataSetRefreshEvent(EventType.refresh))
                                }
                            })
                        })
            }
            R.string.logout_confirm -> {
                builder.setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, which ->
                            clearCachedData()
                            SysApplication.instance.analyticsClient.logEvent("SettingLogoutConfirmTap")
                            // A deviceId above 0, read from default preferences where 0 is the
                            // fallback, means this device is registered. It is deleted first
                            // behind the wait dialog, and logout runs in onComplete; with no id,
                            // logout runs at once.
                            val deviceId: Long = PreferenceManager.getDefaultSharedPreferences(SysApplication.instance).getLong("deviceId", 0)
                            if (deviceId > 0) {
                                showWaitDialog(true)
                                ServiceManager.getInstance().deleteDevice(deviceId, object : SimpleCallback() {
                                    override fun onComplete() {
                                        showWaitDialog(false)
                                        SignInManager.instance.logOut(true)
                                    }
                                })
                            } else {
                                SignInManager.instance.logOut(true)
                            }
                        })
            }
            // Same device-deletion order as logout, but it ends in clearAppData instead of logOut.
            R.string.OABackToSelectDBText -> {
                builder.setTitle(R.string.OABackToSelectDBHeader)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, DialogInterface.OnClickListener { dialog, which ->
                            clearCachedData()
                            val deviceId: Long = PreferenceManager.getDefaultSharedPreferences(SysApplication.instance).getLong("deviceId", 0)
                            if (deviceId > 0) {
                                showWaitDialog(true)
                                ServiceManager.getInstance().deleteDevice(deviceId, object : SimpleCallback() {
                                    override fun onComplete() {
                                        showWaitDialog(false)
                                        SignInManager.instance.clearAppData(true)
                                    }
                                })
                            } else {
                                SignInManager.instance.clearAppData(true)
                            }
                        })
            }
            // Information only: a title and an OK button that just closes the dialog.
            R.string.restore_purchase_alert_content -> {
                builder.setTitle(R.string.restore_purchase_alert_title)
                        .setPositiveButton(R.string.ok, null)
            }
        }
        // Built once the case has set its buttons, then shown through showDialogSafely.
        CommonHelper.showDialogSafely(builder.create())
    }

    /**
     * On confirm, the new alias key is saved and a toast shown. The old launcher component is then
     * disabled and the new one enabled; DONT_KILL_APP keeps the process running while it switches.
     * Any exception is only logged, so a partial switch is possible if the second call fails.
     */
    fun showChangeIconDialog(artistPortrait: Int, iconRes: Int, iconKey: String, oldComponentName: String, newComponentName: String) {
        // The artist name comes from forumWrapper and may be null when no forum wrapper is set.
        CommonHelper.showOaIconDialog(this, ForumConfigManager.instance.forumWrapper?.artistName, artistPortrait, iconRes,
                null,
                View.OnClickListener {
                    try {
                        CommonHelper.saveChangeAlias(baseContext, iconKey)
                        CommonHelper.makeToastFromResource(baseContext, R.string.upload_dialog_button_yes, 0).show()
                        packageManager.setComponentEnabledSetting(ComponentName(baseContext, oldComponentName), PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                PackageManager.DONT_KILL_APP)
                        packageManager.setComponentEnabledSetting(ComponentName(baseContext, newComponentName), PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                PackageManager.DONT_KILL_APP)
                    } catch (e: Exception) {
                        AppLogger.e("change icon error : $e")
                    }
                }).show()
    }

    companion object {
        // Static entry points for the Java listeners of this screen (app.listeners, unnamed).
        @JvmStatic
        fun showDialogFor(activity: SettingsActivity, message: Int) = activity.dialog(message)

        @JvmStatic
        fun showWaitDialogFor(activity: SettingsActivity, show: Boolean) = activity.showWaitDialog(show)

        @JvmStatic
        fun setUploadProgressFor(activity: SettingsActivity, progress: Int) = activity.setUploadProgress(progress)

        @JvmStatic
        fun showChangeIconDialog(activity: SettingsActivity, artistPortrait: Int, iconRes: Int, iconKey: String, oldComponentName: String, newComponentName: String) =
                activity.showChangeIconDialog(artistPortrait, iconRes, iconKey, oldComponentName, newComponentName)
    }
}
