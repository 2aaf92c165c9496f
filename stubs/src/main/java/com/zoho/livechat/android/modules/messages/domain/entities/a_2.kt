// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's obfuscated message factory (not served): builds a message from its parts.
package com.zoho.livechat.android.modules.messages.domain.entities

object a_2 {
    /**
     * A new message of conversation [conversationId] (visitor [visitorId], chat [chatId]) whose id
     * and client-side unique id are [id]; [conversationId] is kept by the SDK only.
     */
    @JvmStatic
    fun d(
        conversationId: String?,
        visitorId: String?,
        chatId: String?,
        type: Message.Type,
        status: Message.Status,
        id: Long,
        acknowledgementKey: String?,
        content: String?,
        clientTime: Long,
        serverTime: Long,
        sender: String?,
        senderName: String?,
        displayName: String?
    ): Message {
        val messageId = id.toString()
        return Message(
            acknowledgementKey = acknowledgementKey,
            visitorId = visitorId,
            chatId = chatId,
            messageType = type,
            status = status,
            id = messageId,
            uniqueID = messageId,
            content = content,
            clientTime = clientTime,
            serverTime = serverTime,
            sender = sender,
            displayName = displayName,
            senderName = senderName,
        )
    }
}
