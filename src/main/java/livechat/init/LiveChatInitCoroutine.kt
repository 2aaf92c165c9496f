/*
 * Runs the SDK start-up sequence and reports the outcome to the listener. When an application
 * manager already exists and the key and token match the stored ones, it re-authenticates only a
 * JWT user whose token check fails, and otherwise reports success at once. If that shortcut does
 * not apply, it takes the API region from the app key, requires the main thread, installs a new
 * SalesIQApplicationManager and initialises shared state. With a network, InitHelper.initSdk
 * handles the visitor reset and the credentials, and the tracked activities are then restored;
 * without one, the listener gets error 600.
 */
package livechat.init

import android.app.Activity
import android.app.Application
import android.content.IntentFilter
import android.os.Looper
import app.api.ApiEndpoints
import app.api.ApiRegion
import app.auth.AuthState
import app.callbacks.ProviderInstallCallback
import app.chat3.ConnectivityReceiver
import app.chat.ChatFlags
import network.GsonProvider
import keys.PreferenceKey
import app.lifecycle.ActivityTracker
import app.notify.NotifyState
import app.options.ChatOptions
import app.prefs.PreferenceReader
import results.ChatInfo as CallError
import app.security.ProviderInstallTask
import com.zoho.livechat.android.operation.SalesIQApplicationManager
import users.BaseUser
import app.user.InitReason
import com.google.android.gms.common.internal.Preconditions
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.listeners.InitListener
import com.zoho.livechat.android.modules.jwt.ui.models.SalesIQJWTAuth
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.J_2
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Initialises the live chat SDK with the given app key and token and reports
 * the outcome to [listener].
 */
internal class LiveChatInitCoroutine(
    private val user: BaseUser?,
    private val appKey: String,
    private val appToken: String,
    private val application: Application,
    private val activity: Activity?,
    private val options: ChatOptions,
    private val listener: InitListener?,
) {
    /**
     * The main-thread check comes only after the early-return path and the region parsing, so
     * those steps run on whatever thread calls this.
     */
    @Suppress("ReturnCount", "LongMethod", "CyclomaticComplexMethod")
    suspend fun run() {
        var user = user
        var appKey = appKey
        val isJwtAuth = AuthState.isJwtAuth()
        val previousUserClass =
            if (AuthState.isJwtAuth()) {
                SalesIQJWTAuth::class.java
            } else {
                null
            }
        // Example: with JWT auth and no user passed, SalesIQJWTAuth differs from null, so this is
        // true. Without JWT auth and no user, both sides are null, so it is false.
        val isUserChanged = previousUserClass != user?.javaClass

        // True only when an Android channel is set and the user class changed. It forces a reset
        // in InitHelper.initSdk and also blocks the early-return path below.
        val isAndroidChannelSame =
            (
                LiveChatUtil.getAndroidChannel() != null &&
                    isUserChanged
                )
        // The passed user is stored before the stored-user lookup in the early-return path.
        if (user != null) {
            AuthState.setUser(user)
        }
        // Makes InitHelper.initSdk register the visitor again instead of clearing visitor data
        // when a reset is needed.
        var isRegisterVisitorRefreshRequired =
            (
                isJwtAuth &&
                    isAndroidChannelSame &&
                    user == null
                )
        if (MobilistenInitProvider.e != null) {
            val chid = J_2.b()
            val portalId = J_2.a()
            // Key and token are compared case-insensitively. When both match and the channel flag
            // is false, the full start-up below is skipped.
            if (appKey.equals(chid, true) &&
                appToken.equals(portalId, true) &&
                !isAndroidChannelSame
            ) {
                user = AuthState.getUser()

                if (user is SalesIQJWTAuth) {
                    val token = user.token
                    val storedValue =
                        PreferenceReader.read(
                            AuthState.repository.localDataSource.preferences(),
                            listOf(PreferenceKey.JwtRefreshToken),
                        ).value
                    // A CallError, an Error or a missing value all count as no stored token.
                    val updatedtoken =
                        if (storedValue is CallError || storedValue is Error || storedValue == null) {
                            null
                        } else {
                            storedValue as String
                        }
                    if (token != (updatedtoken ?: false)) { // Compare old and updated token

                        ZohoLiveChat.getApplicationManager()?.initListener = listener
                        ZohoLiveChat.getApplicationManager()
                        val response =
                            AuthState.authenticate(
                                user,
                                InitReason.Initialisation,
                            )
                        // On success the listener stays attached to the manager, unlike the
                        // non-JWT exit at the end of this branch.
                        if (response.isSuccess) {
                            listener?.onInitSuccess()
                            return
                        }

                        // If authentication fails, the visitor is registered again with the same
                        // user. A failure is reported with code -1 and the message "Unknown error"
                        // when the error lacks a code or a message.
                        val result = AuthState.registerVisitor(true, user)
                        if (!result.isSuccess && listener != null) {
                            var status: Int = -1
                            if (result.error != null && result.error?.code != null) {
                                status = result.error!!.code ?: -1
                            }
                            var statusString = "Unknown error"
                            if (result.error != null && result.error?.message != null) {
                                statusString = result.error!!.message ?: "Unknown error"
                            }
                            listener.onInitError(status, statusString)
                        }

                        return
                    }
                }
                // Reached for non-JWT users and when the token check does not trigger
                // re-authentication. Success is reported and the manager's listener is detached.
                listener?.onInitSuccess()
                MobilistenInitProvider.e?.initListener = null
                return
            }
        }

        // A suffix after '_' in the app key selects the API region.
        val postfix = appKey.indexOf("_")
        // Example: "abc_eu" becomes key "abc" with region EU. "abc_xx" is still cut to "abc" but
        // leaves the region as it was. A key without '_' is used unchanged.
        if (postfix != -1) {
            val region = appKey.substring(postfix + 1, appKey.length)
            appKey = appKey.substring(0, postfix)
            if ("eu".equals(region, ignoreCase = true)) {
                ApiEndpoints.region = ApiRegion.EU
            } else if ("cn".equals(region, ignoreCase = true)) {
                ApiEndpoints.region = ApiRegion.CN
            } else if ("in".equals(region, ignoreCase = true)) {
                ApiEndpoints.region = ApiRegion.IN
            } else if ("au".equals(region, ignoreCase = true)) {
                ApiEndpoints.region = ApiRegion.AU
            } else if ("jp".equals(region, ignoreCase = true)) {
                ApiEndpoints.region = ApiRegion.JP
            } else if ("ca".equals(region, ignoreCase = true)) {
                ApiEndpoints.region = ApiRegion.CA
            } else if ("sa".equals(region, ignoreCase = true)) {
                ApiEndpoints.region = ApiRegion.SA
            }
        }

        val providerInstallListener = ProviderInstallCallback(1)
        Preconditions.checkNotNull(application, "Context must not be null")
        // Throws before any manager or receiver is set up, but by this point ApiEndpoints.region
        // may already have changed.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw IllegalStateException("Must be called on the UI thread")
        }
        ProviderInstallTask(application, providerInstallListener).execute()

        var previousActivity: Activity? = null

        var previousResumedActivity: Activity? = null
        // With an existing manager, the tracked activities are captured before the manager is
        // replaced below. On a first start, the passed activity serves as both the current and the
        // resumed activity.
        if (MobilistenInitProvider.e != null) {
            previousActivity = ActivityTracker.currentActivity
            previousResumedActivity =
                if (MobilistenInitProvider.e != null) ActivityTracker.resumedActivity else null
        } else {
            previousActivity = activity
            previousResumedActivity = previousActivity
        }
        val applicationManager = SalesIQApplicationManager(application)
        com.tiktok.appevents.m.v(
            application,
            false,
        )
        // The flag limits the connectivity receiver to a single registration across repeated
        // initialisations.
        if (!ActivityTracker.isReceiverRegistered) {
            application.registerReceiver(
                ConnectivityReceiver(),
                IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"),
            )
            ActivityTracker.isReceiverRegistered = true
        }
        MobilistenInitProvider.e = applicationManager

        com.tiktok.appevents.m.v(
            application,
            true,
        )

        // These run before the listener is attached. ChatFlags is initialised here, ahead of its
        // network check below.
        NotifyState.initialize()
        ChatFlags.init(application)
        GsonProvider.initialize()
        MobilistenInitProvider.e?.initListener = listener

        if (ChatFlags.isNetworkAvailable()) {
            // Suspends until any visitor reset and the credential update on the IO dispatcher
            // finish. It receives the key with any region suffix already removed.
            InitHelper.initSdk(appKey, appToken, application, isAndroidChannelSame, isRegisterVisitorRefreshRequired)

            LiveChatUtil.reInitialiseExecutorService()
            if (MobilistenInitProvider.e != null) {
                if (ActivityTracker.isActive) {
                    ActivityTracker.notifyListener(listener)
                }
            }
            // The captured activities are written back to the tracker after setup, so the activity
            // that was current before initialisation stays current.
            if (previousActivity != null) {
                if (ZohoLiveChat.getApplicationManager() != null) {
                    ActivityTracker.currentActivity = previousActivity
                }
            }
            if (previousResumedActivity != null) {
                if (MobilistenInitProvider.e != null) {
                    ActivityTracker.resumedActivity = previousResumedActivity
                }
            }
        } else {
            // With no network, initSdk is never called. A listener receives code 600 and is then
            // detached; without a listener nothing is reported.
            if (listener != null) {
                listener.onInitError(600, "No network connection")
                MobilistenInitProvider.e?.initListener = null
            }
        }
    }
}
