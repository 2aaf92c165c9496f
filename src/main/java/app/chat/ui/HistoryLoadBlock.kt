/*
 * Builds a coroutine body that asks the view model to sync older messages for the fragment's
 * current chat; the chat is read when the block runs, not when it is built.
 */
package app.chat.ui

import app.messages.usecases.ReconnectionReason
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that loads the open chat's older messages from the server into the list; a chat
 * without an id has no history yet. [unused] stands where the compiled form passed its continuation.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun HistoryLoadBlock(fragment: ChatFragment, unused: Any?): suspend CoroutineScope.() -> Unit = {
    val chat = fragment.chat
    val chid = chat?.chid
    if (chid != null && !"temp_chid".equals(chid, ignoreCase = true)) {
        // Runs only for a real chid; a null chid or temp_chid in any letter case skips the sync.
        fragment.chatViewModel.syncMessagesTranscript(
            chat.convID,
            chat.visitorid,
            chid,
            chat.rchatid,
            syncType = ReconnectionReason.Top
        )
    }
}
