package livechat.init

import android.app.Application
import android.util.Log
import app.auth.AuthState
import app.coroutines.AppDispatchers
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.utils.J_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shared setup steps for initialisation and application lookup.
 */
internal object InitHelper {

    /**
     * Resets the visitor when the channel changed or the app key and token differ
     * from the stored ones, then applies the app key and token on the IO dispatcher.
     */
    suspend fun initSdk(
        appKey: String,
        appToken: String,
         application: Application,
        isAndroidChannelSame:Boolean,
        isRegisterVisitorRefreshRequired: Boolean
    ) {
        val context = MobilistenInitProvider.a
        val storedAppKey = J_2.b()
        val storedAppToken = J_2.a()
        // Reset is needed when the channel check forces it, or when stored credentials exist and
        // differ ignoring case; a first install with none stored resets nothing.
        val isResetRequired =
            isAndroidChannelSame || (
                storedAppKey != null && storedAppToken != null &&
                    !(appKey.equals(J_2.b(), true) && appToken.equals(J_2.a(), true))
                )
        if (isResetRequired) {
            // Re-registering replaces clearing data, so existing visitor data is kept in that
            // case.
            if (isRegisterVisitorRefreshRequired) {
                AuthState.registerVisitor(
                    false,
                    null,
                )
            } else {
                withContext(Dispatchers.IO) {
                    ClearVisitorDataCoroutine(
                        application =application
                    ).run()
                }

            }
        }
        // Credentials are applied after any reset so clearing cannot wipe the new values.
        withContext(Dispatchers.IO) {
             AppCredentialsCoroutine(
                appKey,
                appToken,
            ).run()
        }

    }

    /**
     * Returns the application held by [MobilistenInitProvider], falling back to the
     * application manager's application and then to the provider's fallback application.
     */
    fun resolveApplication(): Application? {
        val app = MobilistenInitProvider.a

        // The lock makes the check and clear of the flag atomic, so the stack trace is reported at
        // most once.
        synchronized(MobilistenInitProvider.d) {
            // Captured here so the report shows the caller that found no application.
            val stackTrace = if (app == null) Log.getStackTraceString(Throwable()) else null
            if (app == null && MobilistenInitProvider.c) {
                if (MobilistenInitProvider.e?.application != null) {
                    MobilistenInitProvider.c = false
                    AppDispatchers.scope.launch {
                        ReportStackTraceCoroutine(stackTrace).run()
                    }
                }
            }
        }
        if (app == null) {
            // Returns null only when the manager and the fallback both have none.
            return MobilistenInitProvider.e?.currentApplication() ?: MobilistenInitProvider.b
        }
        return app
    }


}
