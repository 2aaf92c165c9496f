/*
 * Returns the first Question-type message of a chat: first() suspends until the flow emits a list,
 * and null comes back when data is null or that list is empty.
 */
package app.chat.tasks

import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import kotlinx.coroutines.flow.first

internal suspend fun getFirstQuestionMessage(
    viewModel: ChatViewModel,
    chatId: String
): Message? = viewModel.getMessagesUseCase(null, chatId, Message.MessageInputType.Question).data?.first()?.firstOrNull()
