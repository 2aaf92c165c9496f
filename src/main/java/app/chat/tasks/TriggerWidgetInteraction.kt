/*
 * Starts a bot-triggered chat and reports the outcome through the view model's start-chat
 * callbacks. A non-null action value looks up a custom_actions bot by that value; otherwise a
 * widget_interaction bot is looked up. A bot with an id leads to initiateTrigger; without one, an
 * error result is built instead. Both branches remove the chat's acknowledgement from
 * ChatStartManager before returning.
 */
package app.chat.tasks

import app.chat.launch.ChatStartManager
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.android.tracking.UTSUtil

internal suspend fun triggerWidgetInteraction(
    viewModel: ChatViewModel,
    actionValue: String?,
    chatId: String,
    isVisitorChat: Boolean
): SalesIQResult<String> {
    val bot = if (actionValue != null) {
        UTSUtil.getBot("custom_actions", actionValue)
    } else {
        UTSUtil.getBot("widget_interaction", null)
    }
    if (bot?.id != null) {
        return viewModel.initiateTrigger(chatId, !isVisitorChat).apply {
            if (isSuccess) {
                viewModel.invokeStartChatCallback(chatId)
            } else {
                // The cast expects every failed result to hold a SalesIQResult.Error.
                viewModel.invokeStartChatCallbackFailure(chatId, error as SalesIQResult.Error)
                viewModel.acknowledgementKey = null
            }
            ChatStartManager.removeAcknowledgement(chatId)
        }
    } else {
        return SalesIQResult<String>(SalesIQResult.Error("No bots available with widget interaction trigger")).apply {
            LiveChatUtil.log(null as Throwable?)
            ChatStartManager.removeAcknowledgement(chatId)
        }
    }
}
