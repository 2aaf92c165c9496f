/*
 * A suspend function object, so a coroutine launch can run it directly; the scope is not used, and
 * the delete runs on whatever dispatcher launched it.
 */
package chatops

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.CoroutineScope
import messagesdata.MessagesRepository

/**
 * Takes the chat's cards of [type] off this device: a feedback card the visitor skipped
 * (OperationClickListener kind 2) is not shown again. [continuation] is unused (always null).
 */
class ChatMessageTask(private val chatId: String, private val type: Message.Type, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Removes every card of that type in the chat, not only the newest.
        MessagesRepository().delete(chatId) { it.messageType == type }
    }
}
