package app.chat.repository

import app.message.send.MessageSender
import app.messages.usecases.ReconnectionReason
import app.util.toLongValue
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.conversations.data.remote.entities.ConversationResponse
import kotlinx.coroutines.delay

/** Reconnects a chat; bot-attended triggered chats first wait for the server-given delay. */
internal class ReconnectChatAction(
    private val chat: SalesIQChat,
    private val owner: ChatRepository,
    private val visitorId: String,
    private val response: ConversationResponse,
) {
    suspend operator fun invoke() {
        // Bot-attended triggered chats wait before reconnecting
        if (chat.isBotAttender() && chat.isTriggeredChat()) {
            // A fixed 3-second wait comes before the reconnect delay is fetched from the server.
            delay(3000)
            val reconnectDelay = owner.messageRepository.getReconnectDelay(visitorId, response.chatId)
            // The delay is given in seconds
            val delaySeconds = (reconnectDelay.data as Number).toLongValue()
            // A delay value of 5 becomes 5 * 1000 = 5000 ms.
            delay(delaySeconds * 1000L)
        }
        // Reconnect the conversation
        val messageSender = owner.conversationStore.value as MessageSender
        // Runs for every chat, whether or not the wait above applied, and passes Reconnection as
        // the reason.
        messageSender.syncMessages(visitorId, response.id, response.chatId, response.wmsChatId,
            null, null, null, false, ReconnectionReason.Reconnection, true, false,
        )
    }
}
