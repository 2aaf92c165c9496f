/*
 * Sends a new outgoing message by forwarding to OutgoingMessageSender with the caller's fields. It
 * passes null for three parameters it does not expose, and it sets isRetry and isResend to false.
 */
package app.messages.usecases

import app.message.send.MessageSender
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import sending.OutgoingMessageSender

internal class MessageSendUseCase(val messagesRepository: MessageSender) {

    suspend fun sendMessage(
        chatId: String,
        conversationId: String,
        want: String,
        content: String,
        type: Message.f_2,
        attachment: Message.Attachment?,
        extras: Message.Extras?,
        list: List<*>?,
    ) = OutgoingMessageSender.sendMessage(
        messagesRepository,
        chatId,
        conversationId,
        want,
        content,
        null,
        null,
        type,
        attachment,
        extras,
        null,
        list,
        isRetry = false,
        isResend = false
    )

}
