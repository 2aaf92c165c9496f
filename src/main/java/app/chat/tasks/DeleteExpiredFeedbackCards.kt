/*
 * Runs the view model's expired-feedback-card deletion for one chat, with its boolean argument
 * fixed to true.
 */
package app.chat.tasks

import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel

internal suspend fun deleteExpiredFeedbackCards(viewModel: ChatViewModel, chatId: String) {
    viewModel.deleteFeedbackCardsIfExpiredUseCase(chatId, true)
}
