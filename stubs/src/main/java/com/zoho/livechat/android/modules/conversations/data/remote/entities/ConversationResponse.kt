// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's conversation as the chat server answers it (not served).
package com.zoho.livechat.android.modules.conversations.data.remote.entities

import com.google.gson.annotations.SerializedName

class ConversationResponse(
    /** The REST id of the conversation. */
    @SerializedName("id") val id: String? = null,
    /** The id the chat screen opens the conversation with. */
    @SerializedName("chat_id") val chatId: String? = null,
    @SerializedName("visitor_id") val visitorId: String? = null,
    @SerializedName("question") val question: String? = null,
    /** waiting, missed, closed, ... */
    @SerializedName("status") val status: String? = null,
    /** Messages from others the visitor has not answered yet. */
    @SerializedName("unread_count") val unreadCount: Int = 0,
    @SerializedName("last_message") val lastMessage: LastMessage? = null,
    /** The operator attending the conversation; null while none has taken it. */
    @SerializedName("attender") val attender: Attender? = null,
) {
    class Attender(@SerializedName("id") val id: String? = null, @SerializedName("name") val name: String? = null)

    class LastMessage(
        @SerializedName("sender") val sender: String? = null,
        @SerializedName("message") val message: String? = null,
        @SerializedName("time") val time: Long = 0L,
    )
}
