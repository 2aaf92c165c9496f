/*
 * Runs VisitorChatLoader on the IO dispatcher and reports its result for this chat's convID only
 * when the result is non-null, in which case chat and convID must be non-null.
 */
package app.chat.ui

import app.chat.launch.ChatStartManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import outcome.ChatResult

suspend fun ChatFragment.ConversationLoadCoroutine() {

    val pair = withContext(Dispatchers.IO) {
        VisitorChatLoader(this@ConversationLoadCoroutine)
    }

    pair?.let {
        ChatStartManager.handleStartChatError(
            chat?.convID!!,
            ChatResult(pair)
        )
    }
}
