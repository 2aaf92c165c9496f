/*
 * Adds the feedback prompt and the end-chat info message to a chat after a wait, then tells the
 * chat screen to reload. The whole body runs under SyncLocks.chatMutex, so the wait, the message
 * writes and the broadcast cannot interleave with other holders of that lock. A chat that already
 * has a Feedback message ends the task early, with no end-chat message and no broadcast. The
 * prompt is added only when feedback or rating is enabled, the type is 1 or 2 and the chat status
 * is 4.
 */
package app.chat

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import config.ChatConfigKey
import livechat.init.InitHelper
import locks.SyncLocks
import network.GsonProvider
import app.lifecycle.ActivityTracker
import app.chat.ChatFlags
import app.runner.TaskDispatcher
import com.google.gson.JsonObject
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.F_2
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock

/**
 * After a delay, adds the feedback prompt message and optionally the end-chat info message,
 * then asks the chat screen to refresh.
 */
suspend fun showFeedbackPromptTask(
    delayInSec: Long,
    context: Context?,
    salesIQChat: SalesIQChat?,
    type: Int?,
    message: String?,
    currentTimeMillis: Long,
    shouldShowEndChatMsg: Boolean,
) {
    SyncLocks.chatMutex.withLock {
        // The delay is taken while holding the lock: for example, delayInSec 3 blocks other
        // chatMutex users for 3000 ms, and 0 does not wait.
        delay(delayInSec * 1000)
        // A null context or chat skips everything, including the refresh broadcast.
        if (context != null && salesIQChat != null) {
            // Throws if the chat has no chid.
            val chatId = salesIQChat.chid!!
            // Whether the chat already has a feedback card (the chat's one message store).
            val inputStatusRes =
                messagesdata.MessagesRepository().getMessagesNow(chatId).any { it.messageType == Message.Type.Feedback }
            // Only an explicit false lets the task go on
            if (inputStatusRes != false) {
                // Leaving withLock here also skips the end-chat message and the refresh below.
                return@withLock
            }
            if (LiveChatUtil.canShowFeedback() || LiveChatUtil.canShowRating()) {
                // Both checks must pass: type 1 or 2 and chat status 4.
                if ((type == 2 || type == 1) && salesIQChat.status == 4) {
                    val showFeedback =
                        F_2.a().getValue(ChatConfigKey.ShowFeedbackAfterSkip, true)
                            .data as Boolean?
                    if (showFeedback == true ||
                        // The skip check: whether the chat's feedback can no longer be given.
                        (messagesdomain.IsFeedbackExpired().invoke().value()
                            ?.invoke(false, salesIQChat.chid!!) as Boolean?) != true
                    ) {
                        // The prompt is reached when ShowFeedbackAfterSkip is true (the default)
                        // or when the expiry check is false or null.
                        LiveChatUtil.log("showFeedbackDialog MessagesUtil: $message")
                        // The sender of the chat's last message is preferred; without one, the
                        // chat's attender id is used.
                        val allMessagesResearchData =
                            MessageHelper
                                .getLastMessage(
                                    salesIQChat.convID,
                                    salesIQChat.chid
                                )
                        val visitorId =
                            allMessagesResearchData.let {
                                if (it != null) it.sender else salesIQChat.attenderid
                            }
                        val attenderName =
                            (allMessagesResearchData?.senderName)
                                ?: salesIQChat.attenderName
                        // An empty name from the last message falls back to the chat's
                        // attenderName.
                        val senderName =
                            (if (attenderName.isNullOrEmpty()) null else attenderName)
                                ?: salesIQChat.attenderName
                        val feedbackMsg =
                            MessageHelper.createMessage(
                                chat = salesIQChat,
                                content = null,
                                currentTimeMillis = currentTimeMillis,
                                visitorId,
                                senderName,
                                null,
                                type = Message.Type.Feedback,
                                messageStatus = Message.Status.Sent
                            )
                        // createMessage may return null, in which case nothing is stored, but the
                        // refresh below still runs.
                        feedbackMsg?.let {
                            MessageHelper.markMessage(
                                message = it,
                                isNewMessage = true
                            )
                        }
                        val activity = ActivityTracker.currentActivity
                        // The chat screen is poked with code 6 only when it is the current
                        // activity and shows this same chat.
                        if (activity != null &&
                            ChatFlags.currentChatId == salesIQChat.chid &&
                            activity is ChatActivity &&
                            ZohoLiveChat.getApplicationManager() != null
                        ) {
                            ActivityTracker.handler?.post(TaskDispatcher(salesIQChat, 6))
                        }
                    }
                }
            }

            if (shouldShowEndChatMsg) {
                // The info message gets a time one millisecond later than the given time; for
                // example, 1000 becomes 1001.
                val msgTime = currentTimeMillis + 1
                val joined =
                    MessageHelper.createMessage(
                        chat = salesIQChat,
                        content = null,
                        currentTimeMillis = msgTime,
                        LiveChatUtil.getAnnonID(),
                        LiveChatUtil.getVisitorName(),
                        null,
                        type = Message.Type.InfoMessage,
                        messageStatus = Message.Status.Sent
                    )

                joined?.let {
                    // The app's "chat ended" info row (status 2, as MessageHelper.addStatusMessage
                    // stores it when the chat ends) at the message's time.
                    val newMessage: Message? = it.copy(statusCode = 2)
                    if (newMessage != null) {
                        MessageHelper.markMessage(
                            message = newMessage,
                            isNewMessage = true
                        )
                    }
                }
            }
            // Ask the chat screen to reload this chat
            val refreshChatId = salesIQChat.chid!!
            // Without a resolved application there is no broadcast, but the messages added above
            // remain stored.
            val application = InitHelper.resolveApplication()
            if (application != null) {
                val broadcastManager = LocalBroadcastManager.getInstance(application)
                // The local broadcast carries the action "receivelivechat", the message
                // "refreshchat" and the chat id, and it stays within the app process.
                val intent = Intent("receivelivechat")
                intent.putExtra("message", "refreshchat")
                intent.putExtra("chid", refreshChatId)
                broadcastManager.sendBroadcast(intent)
            }
        }
    }

}
