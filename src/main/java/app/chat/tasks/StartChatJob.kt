/*
 * Starts a conversation through the view model and reports the outcome. On success it sends a
 * local broadcast asking the chat screen to refresh and then runs the start-chat success callback.
 * On failure it runs the failure callback with the error and shows the resolved Conversations
 * error message. Both paths then remove the conversation's acknowledgement and clear the
 * chat-opening-in-progress flag.
 */
package app.chat.tasks

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.livechat.android.modules.common.result.SalesIQResult
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.utils.DeviceUtil
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.salesiqembed.EmbedUtils
import app.ui.actions.ActivityTracker
import app.chat.launch.ChatStartManager
import app.error.codes.SupportTopic
import app.error.codes.resolveError
import livechat.init.InitHelper

internal class StartChatJob(
    private val viewModel: ChatViewModel,
    private val conversationId: String,
    private val visitorName: String?,
    private val label: Int,
    private val isNewChat: Boolean,
    private val department: String?,
    private val question: String?,
) {
    suspend operator fun invoke() {
        // The third argument is true only for labels 5 and 6; the current activity is passed in
        // described form.
        val apiResult = viewModel.startNewConversation.invoke(
            conversationId,
            visitorName,
            label == 5 || label == 6,
            isNewChat,
            EmbedUtils.describe(ActivityTracker.current),
            department,
            question,
        )

        if (apiResult.isSuccess) {
            // Assumes InitHelper can resolve the application; a null here throws from the non-null
            // assertion.
            val application = InitHelper.resolveApplication()!!
            val localBroadcastManager = LocalBroadcastManager.getInstance(application)
            val intent = Intent("receivelivechat")
            intent.putExtra(
                "message",
                "refreshchat",
            )
            val salesIQChat = LiveChatUtil.getChatFromConvID(conversationId)

            // StartWaitingTimer is added only when the chat is found locally and cannot show the
            // queue. With no chat found, the extra is left out and chid is sent as null.
            if (salesIQChat != null && !salesIQChat.canShowQueue()) {
                intent.putExtra(
                    "StartWaitingTimer",
                    true,
                )
            }
            intent.putExtra("chid", salesIQChat?.chid)
            intent.putExtra("conversation_id", conversationId)
            // The broadcast goes out before the success callback, so receivers may refresh before
            // the callback runs.
            localBroadcastManager.sendBroadcast(intent)
            viewModel.invokeStartChatCallback(conversationId)
        } else {
            val chatInfo = apiResult.error as SalesIQResult.Error
            viewModel.invokeStartChatCallbackFailure(conversationId, chatInfo)
            // The resolved message resource is shown as returned, with no fallback to a generic
            // error.
            val serverError = chatInfo.resolveError(SupportTopic.Conversations)
            DeviceUtil.showMessage(serverError.messageResId)
        }
        // Runs after either branch, so the acknowledgement is removed and the in-progress flag
        // cleared whether the start succeeded or failed.
        ChatStartManager.removeAcknowledgement(conversationId)
        viewModel.setChatOpeningApiInProgress(false)
    }
}
