// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's chat message (not served): only the members the
// app uses.
package com.zoho.livechat.android.modules.messages.domain.entities

abstract class Message {
    abstract val id: String?

    /** The conversation this message belongs to. */
    open var chatId: String? = null

    /** Text shown in the bubble. */
    open var content: String? = null

    /** Visitor or operator id of the sender; the visitor's own messages carry the visitor id. */
    open var sender: String? = null

    open var senderName: String? = null

    open var displayName: String? = null

    /** Device time the message was made, in milliseconds. */
    open var clientTime: Long = 0L

    open var messageType: Type = Type.Text

    open var status: Status = Status.Sending

    open var meta: Meta? = null

    /** True for the newest message of the conversation; only it offers the card actions. */
    open var isLastMessage: Boolean = false

    /** Unread flag set when the message arrives while the conversation is not on screen. */
    open var isRead: Boolean = true

    /** [clientTime] as a short local time, as shown under the bubble. */
    val formattedClientTime: String
        get() = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT).format(java.util.Date(clientTime))

    enum class Type { Text }

    enum class Status { Sending, Sent }

    class Meta {
        var cardData: CardData? = null

        class CardData {
            var value: Value? = null

            /** The value of a card: the image it shows. */
            class Value {
                var image: String? = null
            }
        }

        class DisplayCard {
            /** A button of a card message; it opens [link]. */
            class Action(val link: String?)
        }
    }
}
