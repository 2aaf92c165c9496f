/*
 * A one-shot Thread that passes the chat id and draft to ChatRepository.saveDraft. Call start to
 * run it off the calling thread; a Thread cannot be started twice.
 */
package app.draft

import app.chat.repository.ChatRepository

/**
 * Saves the visitor's unsent text of a chat off the main thread. The visitor and session ids
 * name the sender for a server copy; the chat keeps its drafts on the device, so only the chat id
 * is used here.
 */
class DraftSaveTask(
    private val visitorId: String?,
    private val draft: String?,
    private val sessionId: String?,
    private val chatId: String?,
) : Thread() {

    override fun run() {
        ChatRepository().saveDraft(chatId, draft)
    }
}
