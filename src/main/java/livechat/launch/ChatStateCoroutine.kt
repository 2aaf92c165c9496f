/*
 * Reports a failed API chat state to the callback as an error, using the server code and message
 * when a code is present.
 */
package livechat.launch

import api.ApiResult
import app.events.OnEventListener
import results.ChatErrorDetail
import results.ChatErrors
import results.ChatResult

suspend fun reportChatState(chatState: ApiResult<Unit>, callback: OnEventListener<ChatResult<Unit>>?): Unit? {
    if (callback != null) {
        val error: ChatErrors = if (chatState.chatInfo?.code != null) {
            ChatErrorDetail(chatState.chatInfo!!.code!!, chatState.chatInfo!!.message)
        } else {
            ChatErrors.defaultError
        }
        callback.onEvent(ChatResult(error))
        // A non-null return means the callback was notified; null means none was given.
        return Unit
    }
    return null
}
