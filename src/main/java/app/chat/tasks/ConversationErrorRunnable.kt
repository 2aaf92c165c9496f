/*
 * Runs on the UI thread after a conversation error and may finish the hosting activity.
 */
package app.chat.tasks

import app.chat.errors.ChatErrorCode
import app.chat.ui.ChatFragment

/**
 * UI-thread part of a conversation error: when the server no longer knows the conversation, or it
 * has ended, the chat screen is closed, as its local conversation is gone. Other codes leave the
 * screen as it is.
 */
class ConversationErrorRunnable(private val code: Int, private val fragment: ChatFragment) : Runnable {
    override fun run() {
        // A fragment that is already detached has no screen to close, so nothing runs.
        if (!fragment.isAdded) return
        if (code == ChatErrorCode.INVALID_CONVERSATION_ID.code || code == ChatErrorCode.CONVERSATION_ALREADY_ENDED.code) {
            fragment.activity?.finish()
        }
    }
}
