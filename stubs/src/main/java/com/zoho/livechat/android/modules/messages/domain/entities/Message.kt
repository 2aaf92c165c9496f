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

    /** Id the client gave the message before the server knew it; it finds the row in the list. */
    open var uniqueID: String? = null

    /** Server time of the message, in milliseconds. */
    open var serverTime: Long = 0L

    /** Order of the message in its conversation, 1 for the first. */
    open var sequenceId: Long = 0L

    /** The operator-is-typing placeholder row. */
    open var isTyping: Boolean? = null

    /** A card that asks the visitor for input (name, email, choice, ...). */
    open var isInputCard: Boolean = false

    /** The bot's form that asks for a department. */
    open var isDepartmentForm: Boolean = false

    /** A card type this app does not draw. */
    open var isUnImplementedCard: Boolean = false

    /** Whether the visitor's reply answers an earlier message, and to what. */
    open var respondedMessage: RespondedMessage? = null

    /** The message this one replies to. */
    open var replyToMessage: Message? = null

    /** Extra data of the message, such as the ids of the messages sent together with it. */
    open var extras: Extras? = null

    /** The file the message carries. */
    open var attachment: Attachment? = null

    /** True when the message stands for several messages that were sent as one. */
    fun isChainedMessage(): Boolean = !extras?.chainedMessageIds.isNullOrEmpty()

    /** The first (Top) or last (Bottom) message of a conversation. */
    enum class MessagePosition { Top, Bottom }

    class Extras {
        var chainedMessageIds: List<String>? = null
    }

    /** A file sent with a message: its name, type and where it is. */
    class Attachment(val fileName: String?, val type: String?, val url: String?)

    enum class Type {
        Text, Question, ReopenQuestion, Feedback, InfoMessage, InlineForm, LoadMore, Article,
        Image, Video, Audio, File,
        WidgetFileUpload, WidgetImage, WidgetInputDropdown, WidgetInputEmail, WidgetInputName,
        WidgetInputTelephone, WidgetLikeRating, WidgetRangeSlider, WidgetSlider, WidgetStarRating
    }

    enum class Status { Sending, Sent, Failure, Uploading, WaitingForWms, WmsFailure }

    /**
     * What a visitor's reply answers: the [type] of the message replied to, the chosen [id] (a
     * suggestion or card value) and the [question] it belonged to.
     */
    class RespondedMessage(val type: Type?, val id: String?, val question: String?)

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
