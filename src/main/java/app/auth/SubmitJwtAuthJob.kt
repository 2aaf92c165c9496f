/*
 * Submits the JWT auth decision and wraps the outcome in a ChatResult, carrying the value on
 * success and ChatErrors.unknown on failure. The listener then gets it on the main dispatcher.
 */
package app.auth

import app.events.OnEventListener
import app.outcome.ChatErrors
import app.outcome.ChatResult
import com.zoho.livechat.android.modules.jwt.ui.models.SalesIQJWTAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun submitJwtAuth(isAllowed: Boolean, auth: SalesIQJWTAuth, listener: OnEventListener) {
    val result = AuthProviders.submitAuth(isAllowed, auth)
    val chatResult = if (result.isSuccess) {
        ChatResult(result.value)
    } else {
        ChatResult(ChatErrors.unknown)
    }
    withContext(Dispatchers.Main) {
        listener.onEvent(chatResult)
    }
}
