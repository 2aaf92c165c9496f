package livechat.init

import android.app.Application
import com.zoho.livechat.android.ZohoLiveChat
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Clears the visitor data before registering again and suspends until the
 * clearing has completed.
 */
internal class ClearVisitorDataCoroutine(
    private val application: Application,
) {
    /**
     * Suspends until the clear callback fires; if it never fires, the caller waits forever, and a
     * second resume would throw.
     */
    suspend fun run() =
        suspendCoroutine { cont ->
             ZohoLiveChat.clearDataForRegisterVisitor(
                application,
                false,
                false,
                null,
                null,
            ) {
                cont.resume(Unit)
            }
        }
}
