/*
 * Builds one of three messages use cases, each wrapping the view model's messages repository,
 * chosen by the integer kind. Kind 0 gives UpdateMessageExtrasUseCase, 1 gives
 * MessagesRepositoryUseCase, and any other value, negatives included, gives
 * UpdateMessageTypingStatusUseCase.
 */
package app.chat.tasks

import app.messages.usecases.MessagesRepositoryUseCase
import app.messages.usecases.UpdateMessageExtrasUseCase
import app.messages.usecases.UpdateMessageTypingStatusUseCase
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel

internal class MessageRepositoryProvider(
    private val viewModel: ChatViewModel,
    private val kind: Int,
) : () -> Any {
    /**
     * Returns Any, so callers must cast to the type that matches the kind they passed; each call
     * constructs a new use case.
     */
    override fun invoke(): Any =
        when (kind) {
            0 -> UpdateMessageExtrasUseCase(viewModel.messagesRepository)
            1 -> MessagesRepositoryUseCase(viewModel.messagesRepository)
            else -> UpdateMessageTypingStatusUseCase(viewModel.messagesRepository)
        }
}
