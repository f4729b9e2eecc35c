/*
 * A Kotlin object, so one shared instance holds the two token stores, the four login sessions and
 * the last login and entry types for the whole process. Tokens move between memory and preferences
 * through TokenStore, and every new server token or logout rebuilds ServiceManager's clients.
 * doSilentLogin chooses between the refresh token and the session named by lastLoginType, so
 * loadTokenFromPref and loadLastLoginType should run first; otherwise it works from TYPE_NONE and
 * the unloaded stores. Screens are started from the application context, and logOut and
 * clearAppData reset this state and can restart at the splash screen.
 */
package app.boost

import android.app.Activity
import android.content.Intent
import android.preference.PreferenceManager
import app.api.LoginMethod
import app.api.ApiCallback
import app.api.ServiceManager
import mobi.quarador.music.api.LoginActivity
import mobi.quarador.music.standard.DalbeViaUploadActivity
import mobi.quarador.music.standard.application.SysApplication
import mobi.quarador.music.standard.util.reminder.SplashActivity
import timber.log.Timber

/**
 * Holds the server tokens and the sign-in sessions (Facebook, Google, Account Kit phone, SMS), and
 * runs the login flows that need more than one of them.
 */
object SignInManager {
    /**
     * Exposes the object to Java as a static field, so Java code can write SignInManager.instance;
     * getInstance returns the same object.
     */
    @JvmField val instance: SignInManager = this

    @JvmStatic fun getInstance(): SignInManager = this

    private val serverToken = TokenStore(true)
    private val refreshToken = TokenStore(false)
    /**
     * Each session is built on first use (Kotlin's lazy is synchronized by default), so a login
     * flow that is never used never creates its session object.
     */
    private val facebookSession by lazy { FacebookLogin() }
    private val googleSession by lazy { GoogleLogin() }
    private val accountKitSession by lazy { PhoneLoginHelper() }
    private val smsSession by lazy { SmsLoginManager() }

    @JvmField var lastLoginType: LoginMethod = LoginMethod.TYPE_NONE
    /**
     * The entry type the login screen gets whenever a caller passes null.
     */
    @JvmField var sourceType: ServiceManager.SourceType = ServiceManager.SourceType.TYPE_NONE

    @JvmStatic fun getServerToken(): TokenStore = serverToken
    @JvmStatic fun getSessionFacebook(): FacebookLogin = facebookSession
    @JvmStatic fun getSessionGoogle(): GoogleLogin = googleSession
    @JvmStatic fun getSessionAccountKit(): PhoneLoginHelper = accountKitSession
    @JvmStatic fun getSessionSms(): SmsLoginManager = smsSession

    fun setSourceType(type: ServiceManager.SourceType) {
        sourceType = type
    }

    fun loadTokenFromPref() {
        serverToken.loadToken()
        refreshToken.loadToken()
    }

    /** The API clients are built with the token of the moment, so each new token rebuilds them. */
    fun saveTokenToPref(token: String, expireTime: Long) {
        serverToken.saveToken(token, expireTime)
        ServiceManager.getInstance().refreshServiceClients()
    }

    fun saveRefreshTokenToPref(token: String, expireTime: Long) = refreshToken.saveToken(token, expireTime)

    fun loadLastLoginType() {
        val name = PreferenceManager.getDefaultSharedPreferences(SysApplication.appContext)
                .getString("Pref_Last_Login_Type", LoginMethod.TYPE_NONE.name)
        // A stored name that matches no constant gives TYPE_NONE instead of the exception that
        // valueOf would throw.
        lastLoginType = LoginMethod.values().firstOrNull { it.name == name } ?: LoginMethod.TYPE_NONE
    }

    fun saveLastLoginToPref(type: LoginMethod) {
        // The field is set before the write; apply() stores the preference in the background, so
        // in-memory reads see the new type at once.
        lastLoginType = type
        PreferenceManager.getDefaultSharedPreferences(SysApplication.appContext).edit()
                .putString("Pref_Last_Login_Type", type.name).apply()
    }

    /** A token the server never issued (none stored yet) means the user is a guest. */
    fun isGuestToken(): Boolean = serverToken.token.isEmpty() || serverToken.token == serverToken.defaultToken

    /**
     * Gets a new server token without asking the user: with the refresh token while it is valid,
     * else from the session of the last login type. The result reaches the waiting callbacks
     * through ServiceManager.onCreateTicketSuccess / onCreateTicketError.
     */
    fun doSilentLogin() {
        Timber.d("doSilentLogin - lastLoginType: %s", lastLoginType)
        val refresh = refreshToken.token
        // The refresh token's expireTime is in seconds, hence the multiplication by 1000 to
        // compare it with the millisecond clock: an expireTime of 100 stays valid until 100,000
        // ms.
        if (refresh.isNotEmpty() && refresh != refreshToken.defaultToken
                && System.currentTimeMillis() < refreshToken.expireTime * 1000) {
            ServiceManager.getInstance().refreshAccessToken(refresh, TokenRefreshCallback())
            // Returning here skips the session fallback entirely, even if the refresh call later
            // fails.
            return
        }
        // The mapping is indexed by the enum's ordinal; codes other than 1 to 3 have no cached
        // session to restore.
        val restored = when (LoginTypeMapping.socialAndPhoneTypes[lastLoginType.ordinal]) {
            1 -> facebookSession.loginWithCachedToken()
            2 -> googleSession.loginWithCachedToken()
            3 -> accountKitSession.tryRestoreSession()
            else -> false
        }
        if (!restored) {
            // Reports failure at once with no ticket, so the waiting callbacks are not left
            // pending.
            ServiceManager.getInstance().onCreateTicketError(null)
        }
    }

    fun verifyPhoneNumber(phoneNumber: String, callback: ApiCallback) = smsSession.requestPinCode(phoneNumber, callback)

    fun verifyConfirmationCode(phoneNumber: String, pinCode: String, callback: ApiCallback) =
            smsSession.verifyPinCode(phoneNumber, pinCode, callback)

    fun startLoginActivity(type: ServiceManager.SourceType?) {
        val context = SysApplication.appContext
        val intent = Intent(context, LoginActivity::class.java)
                .putExtra("EXTRA_ENTRY_TYPE", (type ?: sourceType).ordinal)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun loginAndRedirect() = startLoginActivity(sourceType)

    fun restartLogin() = startLoginActivity(sourceType)

    fun goToLoginPage() {
        // Marked logged out before the login screen opens; the null type makes the screen use
        // sourceType.
        SysApplication.getInstance().setLoggedIn(false)
        showLoginPage(this, null, 1)
    }

    @JvmStatic fun showLoginPage(manager: SignInManager, type: ServiceManager.SourceType?, flags: Int) {
        manager.startLoginActivity(type)
    }

    /** Ends every sign-in session and forgets the server tokens; the settings screen's log out. */
    fun logOut(restart: Boolean) {
        // Code 4 ends the SMS session; any other code ends no session, and the tokens are still
        // cleared below.
        when (LoginTypeMapping.allTypes[lastLoginType.ordinal]) {
            1 -> facebookSession.logOut()
            2 -> googleSession.logOut()
            3 -> accountKitSession.logOut()
            4 -> smsSession.reset()
        }
        serverToken.clearToken()
        refreshToken.clearToken()
        // Rebuilt after clearing, so the clients stop sending the old token.
        ServiceManager.getInstance().refreshServiceClients()
        saveLastLoginToPref(LoginMethod.TYPE_NONE)
        SysApplication.getInstance().setLoggedIn(false)
        if (restart) restartApp()
    }

    /** Logs out and removes every stored preference, then starts the app anew. */
    fun clearAppData(restart: Boolean) {
        // Passes false so that the app restarts at most once, after the preferences are gone.
        logOut(false)
        SysApplication.getInstance().clearPreferences()
        if (restart) restartApp()
    }

    private fun restartApp() {
        val context = SysApplication.appContext
        context.startActivity(Intent(context, SplashActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    /** Opens the fan post upload, after a login when the user is a guest. */
    object DalbeViaLauncher {
        @JvmStatic var debug = false

        @JvmStatic fun enableDebug(persist: Boolean) {
            debug = true
        }

        @JvmStatic fun disableDebug(persist: Boolean) {
            debug = false
        }

        @JvmStatic fun launch(type: ServiceManager.SourceType) {
            // A guest is sent to login with the given entry type, and the upload screen is not
            // opened.
            if (!SysApplication.isLoggedIn) {
                instance.startLoginActivity(type)
                return
            }
            val context = SysApplication.appContext
            context.startActivity(Intent(context, DalbeViaUploadActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
