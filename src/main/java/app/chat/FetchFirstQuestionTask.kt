/*
 * Returns a chat's first loaded Question message, or null.
 */
package app.chat

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.flow.first

internal suspend fun fetchFirstQuestionTask(chatId: String?): Message? {
    val repository = syncStore
    // Uses the flow's first emitted list; an empty list gives null.
    return repository.value.loadMessages(chatId, null, Message.f_2.Question).data?.first()?.takeIf { it.isNotEmpty() }?.first()
}
