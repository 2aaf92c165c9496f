/*
 * Wraps a response code and error message in ChatErrorDetail and ChatResult and reports them for
 * this chat's convID, which must be non-null.
 */
package app.chat.ui

import app.chat.launch.ChatStartManager
import outcome.ChatErrorDetail
import outcome.ChatResult

suspend fun ChatFragment.ConversationMessageCoroutine(
    responseCode: Int,
    errorMessage: String
) {

    ChatStartManager.handleStartChatError(
        chat?.convID!!,
        ChatResult(
            ChatErrorDetail(responseCode, errorMessage)
        )
    )
}
