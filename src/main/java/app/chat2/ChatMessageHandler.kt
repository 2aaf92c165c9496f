/*
 * Processes one incoming chat event. It builds a stored message entity and a display message from
 * the event parameters, then either inserts the entity or hands it off for delayed sending.
 * Depending on the action named by the "module" parameter, it then updates the chat's conversation
 * record. For every action but Missed it resets the launcher state, and it always finishes with a
 * chat refresh broadcast. All of this runs while holding ChatLock.mutex, so concurrent handlers
 * sharing that lock cannot interleave their inserts and conversation updates.
 */
package app.chat2

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.L_2
import com.zoho.livechat.android.utils.LiveChatUtil
import app.chat.launcher.LauncherManager
import sync.ChatLock
import app.coroutines.AppDispatchers
import java.util.Hashtable
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import mapper.MessageEntityFactory
import mapper.MessageMapper

/**
 * The key identifies the chat and is also passed to the entity factory; params carries the raw
 * event fields, where "module" selects the action and "attenderemail" is read for Missed and
 * Attend.
 */
class ChatMessageHandler(private val chatHandler : ChatMessageProcessor, private val key: String?, val params: Hashtable<String, Any>) {

    suspend fun handle() {
        // Incoming chat messages are processed one at a time under the shared chat lock.
        ChatLock.mutex.withLock {
            // This return leaves handle entirely; withLock still releases the mutex, and nothing
            // is stored or broadcast.
            if (key == null) {
                return
            }
            // If no chat id is found for the key, the key itself is used as the chat id.
            val chatId = LiveChatUtil.getChatid(key) ?: key
            val chat = LiveChatUtil.getChat(chatId)
            val messageEntity = MessageEntityFactory.create(params, key)
            val message = MessageMapper.create(messageEntity, ChatMessageProcessor.getAppContext(), chatHandler.gson)
            val module = params["module"]?.toString()
            // op is null when "module" is missing or matches no ChatAction value; such events are
            // still inserted and broadcast but take the empty else branch.
            val op = ChatAction.entries.firstOrNull { op -> op.value ==  module}

            // A reopen event is not inserted here; it is parked in pendingEntity and sent by
            // sendDelayedMessage in a separate coroutine that handle does not wait for.
            if (op == ChatAction.ReOpen) {
                chatHandler.pendingEntity = messageEntity
                AppDispatchers.scope.launch { chatHandler.sendDelayedMessage() }
            } else {
                chatHandler.messageRepository.insertMessage(messageEntity, false)
            }

            // An operator taking the chat, or accepting its transfer or forward, makes it attended (connected, status 2);
            // the same flag is passed to the refresh broadcast, which shows the open chat's "connected to" banner.
            val isChatAttendLocal = (op == ChatAction.Attend || op == ChatAction.AcceptTransfer || op == ChatAction.AcceptForward)
            if (isChatAttendLocal && chatId != null) {
                chatHandler.messageRepository.markChatAttended(chatId, messageEntity.time.serverTime, true)
            }

            when (op) {
                ChatAction.Missed -> {
                    ChatMessageProcessor.updateConversationFromMessage(chatHandler, chat, message, params["attenderemail"]?.toString())
                }
                ChatAction.Transfer -> {
                    if (chatId != null) {
                        // A transfer bumps the unread count by one, for example 3 becomes 4; if
                        // the chat is not found, the unreadCount argument is null.
                        chatHandler.conversationsSource.updateConversation(chatId, message.serverTime, unreadCount = chat?.unreadCount?.plus(1))
                    }
                }
                ChatAction.Attend -> {
                    ChatMessageProcessor.updateConversationFromMessage(chatHandler, chat, message, params["attenderemail"]?.toString())
                }
                ChatAction.EndChat -> {
                    ChatMessageProcessor.handleEndChat(chatHandler, chatId, params, message)
                }
                ChatAction.Forward -> {
                    ChatMessageProcessor.handleForward(chatHandler, chat, message, chatId)
                }
                ChatAction.Reject -> {
                    ChatMessageProcessor.handleReject(chatHandler, chatId, message, chat)
                }
                ChatAction.Block -> {
                    ChatMessageProcessor.handleBlock(chatHandler, chat, message, chatId)
                }
                ChatAction.Feedback -> {
                    ChatMessageProcessor.handleFeedback(chatHandler, chat, message, messageEntity)
                }
                ChatAction.Rating -> {
                    if (chatId != null) {
                        chatHandler.conversationsSource.updateConversation(chatId, message.serverTime)
                    }
                }
                ChatAction.Reminder -> {
                    if (chatId != null) {
                        chatHandler.conversationsSource.updateConversation(chatId, message.serverTime)
                    }
                }
                else -> {}
            }

            // Every action except Missed clears the sync flags, including unknown modules.
            // (L_2.B.c is the launcher's dismissed flag: the launcher shows again where the app wants it.)
            if(op != ChatAction.Missed) {
                L_2.B.c = false
                LauncherManager.update(false)
            }
            // The broadcast uses the entity's own chatId and acknowledgement key, not the chatId
            // resolved above.
            chatHandler.broadcastChatRefresh(messageEntity.chatId, messageEntity.acknowledgementKey, messageEntity, showConnectedBanner = isChatAttendLocal)
        }
    }
}
