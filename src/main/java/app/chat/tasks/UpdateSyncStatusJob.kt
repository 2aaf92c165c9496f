/*
 * Copies the current chat's stored "all messages received from top" flag into the messages sync
 * state flow, leaving every other field unchanged. Missing sync data or a null flag becomes false
 * through orFalse, and with no chat id the state is left untouched.
 */
package app.chat.tasks

import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import extensions.orFalse

internal class UpdateSyncStatusJob(
    private val viewModel: ChatViewModel,
) {
    suspend operator fun invoke() {
        val chatId = viewModel.getChatId() ?: return
        val isAllMessagesReceivedFromTop =
            (viewModel.getTopAndBottomSyncCompletionData.invoke(chatId).value() as MessageSyncData?)
                ?.isAllMessagesReceivedFromTop
                .orFalse()
        // Writes back a copy of the current state value, so only isAllMessagesReceivedFromTop
        // changes.
        viewModel.messagesSyncDataMutableStateFlow.value = viewModel
            .messagesSyncDataMutableStateFlow
            .value
            .copy(
                isAllMessagesReceivedFromTop = isAllMessagesReceivedFromTop,
            )
    }
}
