// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's chat message (not served): only the members the
// app uses.
package com.zoho.livechat.android.modules.messages.domain.entities

import com.google.gson.annotations.SerializedName

/**
 * A chat message as a plain value: the first fifteen fields keep the SDK's positional order, the
 * rest are only passed by name (constructor or [copy]).
 */
data class Message(
    /** Conversation id the message was made under, before the server gave the chat its id. */
    var acknowledgementKey: String? = null,
    val visitorId: String? = null,
    /** The conversation this message belongs to. */
    var chatId: String? = null,
    var messageType: Type = Type.Text,
    var status: Status = Status.Sending,
    /** Message id; a local message uses its client time as text. */
    val id: String? = null,
    /** Id the client gave the message before the server knew it; it finds the row in the list. */
    var uniqueID: String? = null,
    /** Text shown in the bubble. */
    var content: String? = null,
    val comment: String? = null,
    var attachment: Attachment? = null,
    /** Device time the message was made, in milliseconds. */
    var clientTime: Long = 0L,
    /** Server time of the message, in milliseconds. */
    var serverTime: Long = 0L,
    /** Visitor or operator id of the sender; the visitor's own messages carry the visitor id. */
    var sender: String? = null,
    var displayName: String? = null,
    val senderDetails: Sender? = null,
    var senderName: String? = null,
    var meta: Meta? = null,
    var extras: Extras? = null,
    /** True for the newest message of the conversation; only it offers the card actions. */
    var isLastMessage: Boolean = false,
    /** Unread flag set when the message arrives while the conversation is not on screen. */
    var isRead: Boolean = true,
    /** Order of the message in its conversation, 1 for the first. */
    var sequenceId: Long = 0L,
    /** The operator-is-typing placeholder row. */
    var isTyping: Boolean? = null,
    /** A card that asks the visitor for input (name, email, choice, ...). */
    var isInputCard: Boolean = false,
    /** The bot's form that asks for a department. */
    var isDepartmentForm: Boolean = false,
    /** A card type this app does not draw. */
    var isUnImplementedCard: Boolean = false,
    /** Whether the visitor's reply answers an earlier message, and to what. */
    var respondedMessage: RespondedMessage? = null,
    val respondedTo: RespondedMessage? = null,
    val departmentId: Int? = null,
    val isBotMessage: Boolean = false,
    val isEdited: Boolean = false,
    val formattedSendingTime: String? = null,
    val showSenderImage: Boolean = false,
    val showSenderName: Boolean = false,
    /** A local stand-in row (e.g. a waiting chat's greeting) that is not stored. */
    val isDraftMessage: Boolean = false,
    val typingFooterStatus: Boolean = false,
    val senderId: String? = null,
    val attenderId: String? = null,
    val botAttender: Boolean = false,
    val messageId: String? = null,
    val requestId: String? = null,
    val createdTime: Long = 0L,
    val updatedTime: Long = 0L,
    /** String resource of a status text the app made itself, null for server text. */
    val statusCode: Int? = null,
    /** The [content] under the name the form's status rows give it; a text given so is the row's content. */
    val text: String? = null,
    val formTitle: String? = null,
    val formTag: String? = null,
    /** An info row (joined, transferred, ...) drawn across the list rather than as a bubble. */
    val infoMessage: Boolean = false,
    /** Server time of the message before this one; the list shows a date row when the day changes. */
    val previousMessageTime: Long? = null,
    /** The date row text drawn above the message, null when the day did not change. */
    val timeDifferenceContent: String? = null,
    /** How many deleted messages in a row this row stands for. */
    val consecutiveDeletedCount: Int = 0,
    val canShowSenderAvatar: Boolean = false,
    val canShowSenderName: Boolean = false,
    /** True for the visitor's own messages, drawn on the right. */
    val isRightAligned: Boolean = false,
    val isDeleted: Boolean = false,
    /** The server's conversation id; null for a message that only exists on this device. */
    val conversationId: String? = null,
) {
    init {
        if (text != null) content = text
    }

    /** [clientTime] as a short local time, as shown under the bubble. */
    val formattedClientTime: String
        get() = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT).format(java.util.Date(clientTime))

    /** Whether a comment (an attachment's caption) goes with the message. */
    val hasComment: Boolean
        get() = comment != null

    /** The message this one replies to. */
    var replyToMessage: Message? = null

    /** Same as [replyToMessage]; the row holders read it under this name. */
    val replyTo: Message?
        get() = replyToMessage

    /** True when the message stands for several messages that were sent as one. */
    fun isChainedMessage(): Boolean = !extras?.chainedMessageIds.isNullOrEmpty()

    enum class Type {
        Text, Question, ReopenQuestion, Feedback, InfoMessage, InlineForm, LoadMore, Article,
        Image, Video, Audio, File,
        WidgetFileUpload, WidgetImage, WidgetInputDropdown, WidgetInputEmail, WidgetInputName,
        WidgetInputTelephone, WidgetLikeRating, WidgetRangeSlider, WidgetSlider, WidgetStarRating,
        /** A card asking for one date, or for a from/to range of dates (the chat's calendar card). */
        WidgetCalendar, WidgetRangeCalendar,
        /** a card offering time slots of today to pick one from (the chat's time-slot card). */
        WidgetTimeslots
    }

    enum class Status {
        Sending, Sent, Failure, Uploading, WaitingForWms, WmsFailure;

        companion object {
            /** Whether [status] means the message did not reach the server. */
            @JvmStatic
            fun isFailed(status: Status?): Boolean = status == Failure || status == WmsFailure
        }
    }

    /** Which end of the loaded list a sync fills. */
    enum class MessagePosition { Top, Bottom }

    /** Who a message shows as sent by: the name and the image (or text) drawn beside it. */
    data class Sender(val name: String?, val imageURL: String?)

    /**
     * What a visitor's reply answers: the [type] of the message replied to, the chosen [id] (a
     * suggestion or card value) and the [question] it belonged to.
     */
    data class RespondedMessage(val type: Type?, val id: String?, val question: String?) {
        /** One option of a card the visitor picks from: the [value] sent and the [label] shown, in the order the cards build it. */
        data class Value(val value: String?, val label: String?) {
            companion object {
                /** The labels of [values], in order, as the reply text of a multi-choice card. */
                @JvmStatic
                fun getLabels(values: List<Value?>?): List<String?> = values.orEmpty().map { it?.label }
            }
        }
    }

    /** A file sent or received with a message. */
    data class Attachment(
        val type: String? = null,
        val mimeType: String? = null,
        val size: Long = 0L,
        val fileName: String? = null,
        val url: String? = null,
        val dimension: Dimension? = null,
        val blurImage: String? = null,
        val attachmentType: a_2? = null,
    ) {
        /**
         * The SDK's positional form; ChatFragment passes null for the slots this app never fills,
         * so those are not kept.
         */
        constructor(
            p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?, p6: Any?, type: String?, p8: Any?,
            size: Long, fileName: String?, url: String?, dimension: Dimension?,
            p13: Any?, p14: Any?, p15: Any?, p16: Any?, p17: Any?, p18: Any?, p19: Any?, p20: Any?,
            p21: Any?, mimeType: String?, p23: Any?, p24: Any?, p25: Any?
        ) : this(type, mimeType, size, fileName, url, dimension)

        /** The visitor's rating on a feedback card (1 to 3), its written feedback and when it was given; null until rated. */
        var rating: Int? = null
        var ratingMessage: String? = null
        var feedbackTime: Long? = null

        /** True once the feedback card can no longer be answered. */
        var isFeedbackCardExpired: Boolean? = null

        /** Width and height of an image attachment, in pixels. */
        data class Dimension(val width: Int?, val height: Int?)

        /** Kind of an attachment: a recorded voice note or any other file. */
        enum class a_2 { Attachment, VoiceNote }
    }

    /** What the app keeps about a message's local file: where it is, its size and play time. */
    data class Extras(
        val localFilePath: String? = null,
        val localFileName: String? = null,
        val localFileSize: Long = 0L,
        val mediaDuration: Long = -1L,
        val mediaDurationText: String? = null,
        /** The upload kind (an attachments.AttachmentType value). */
        val uploadFileType: Enum<*>? = null,
        /** The ids of the messages sent together as this one. */
        val chainedMessageIds: List<String>? = null,
    )

    data class Meta(
        @field:SerializedName("card_data") var cardData: CardData? = null,
        @field:SerializedName("display_card") val displayCard: DisplayCard? = null,
        /** Keeps the text box hidden while a form message waits for its answer. */
        @field:SerializedName("hide_input") val hideInput: Boolean? = null,
        /** Marks the meta of a form (bot) question. */
        @field:SerializedName("form_msg") val isForm: Boolean? = null,
        /** The file-upload widget's limits: how many files, of which extensions. */
        @field:SerializedName("input_card") val inputCard: InputCard? = null,
        /** State of a bot card's action; "pending" while it waits for the visitor. */
        @field:SerializedName("action") val action: String? = null,
        /** How a bot card expects the reply, e.g. "wait_for_user_input". */
        @field:SerializedName("behaviour") val behaviour: String? = null,
        /** Whether the visitor may type while the card waits for input. */
        @field:SerializedName("allow_typing") val allowTyping: Boolean? = null,
        /** Whether the bot offers handing the chat to an operator. */
        @field:SerializedName("can_hand_off") val canHandOff: Boolean? = null,
        /** Texts of the hand-off offer. */
        @field:SerializedName("hand_off_configuration") val handOffConfiguration: HandOffConfiguration? = null,
    ) {
        /** Title and acknowledgement shown with the bot's hand-off offer. */
        class HandOffConfiguration(val text: String?, val acknowledgement: String?)

        class InputCard {
            var allowedFileExtensions: List<String>? = null
            var minimumLimit: Int = 0

            /** The question's label, hint, preset and last answer, and the error texts of a wrong answer. */
            var label: String? = null
            var placeholder: String? = null
            var defaultValue: String? = null
            var value: String? = null
            var error: List<String>? = null

            /** Dialling code of a phone question. */
            var countryCode: String? = null

            /** Choices of a select question, how many may be picked, and the button text. */
            var options: com.google.gson.JsonElement? = null
            var values: List<Any?>? = null
            var isMultiple: Boolean? = null
            var minimumSelection: Int = 0
            var maximumSelection: Int = 0
            var selectLabel: String? = null
            var maximumLimit: Int = 0

            /** A calendar card's kind (Type.WidgetCalendar or WidgetRangeCalendar); null for other cards. */
            var type: Type? = null

            /** Earliest and latest date offered: epoch milliseconds, or a day offset from today such as "+3"; null: no bound. */
            var from: String? = null
            var to: String? = null

            /** Whether a calendar card asks for the time of day as well as the date. */
            var isTime: Boolean? = null

            /** a time-slot card's slots: an array of times, or an object of such arrays by date; null for other cards. */
            var timeSlots: com.google.gson.JsonElement? = null

            /** whether a time-slot card asks for the visitor's time zone with the slot. */
            var isTimeZone: Boolean? = null
        }

        companion object {
            /** A copy of [meta] with its form flag set to [isForm]; null stays null. */
            @JvmStatic
            fun setAsForm(meta: Meta?, isForm: Boolean): Meta? = meta?.copy(isForm = isForm)
        }

        class CardData {
            var value: Value? = null

            /** The value of a card: the image it shows. */
            class Value {
                var image: String? = null

                /** Where a location card points; both are set for location cards only. */
                var latitude: Double? = null
                var longitude: Double? = null
            }
        }

        /** Id, type ("article" ...) and title of a shared knowledge-base resource. */
        var resourceId: String? = null
        var resourceType: String? = null
        var resourceTitle: String? = null

        /** Who wrote the shared resource, and who changed it last. */
        var creator: Person? = null
        var lastModifier: Person? = null

        class Person(val id: String?, val name: String?)

        class DisplayCard {
            var image: String? = null

            /** The links listed under a card. */
            var links: List<Link>? = null

            /** One listed link: its text, url and optional icon url. */
            class Link(val text: String?, val url: String?, val icon: String?)

            /** A button of a card message; it opens [link]. */
            class Action(val link: String?) {
                /** Button text, its name, its type ("url", "client_action" ...) and the app action it runs. */
                var label: String? = null
                var name: String? = null
                var type: String? = null
                var clientActionName: String? = null
            }

            /** The buttons, articles and quick phrases of the card, and its description under the text. */
            var actions: List<Action>? = null
            var articles: List<Any?>? = null
            var phrases: List<Phrase>? = null
            var description: String? = null

            /** When true the card's label is hidden. */
            var isHideLabel: Boolean? = null

            /** A quick reply offered with the card. */
            class Phrase(val text: String?)

            /** The link a link card previews; null for cards that show no link. */
            var linkInfo: LinkInfo? = null

            class LinkInfo(val url: String?)

            /** The card's items (e.g. carousel images), each with its id and image url. */
            var elements: List<Element>? = null

            /** The rule the visitor's typed answer to the card must meet; null when any text is fine. */
            var validation: Validation? = null

            class Element(val id: String?, val image: String?)

            /** A [regex] the answer must match, and the [error] text shown when it does not. */
            class Validation(val regex: String?, val error: String?) {
                fun validate(text: String): Boolean = regex.isNullOrEmpty() || Regex(regex).matches(text)
            }
        }
    }

    companion object {
        /** A copy of [message] shown as sent by a bot or not; null stays null. */
        @JvmStatic
        fun setBotAttender(message: Message?, botAttender: Boolean): Message? = message?.copy(botAttender = botAttender)

        /** A copy of [message] carrying [meta]. */
        @JvmStatic
        fun addMeta(message: Message, meta: Meta?): Message = message.copy(meta = meta)

        /** A new local message; [id] is its client time, kept as text like the server's ids. */
        @JvmStatic
        fun d(
            acknowledgementKey: String?, visitorId: String?, chatId: String?, messageType: Type, status: Status,
            id: Long, uniqueID: String?, content: String?, clientTime: Long, serverTime: Long,
            sender: String?, displayName: String?, departmentId: Int?
        ): Message = Message(
            acknowledgementKey, visitorId, chatId, messageType, status, id.toString(), uniqueID, content,
            null, null, clientTime, serverTime, sender, displayName, departmentId = departmentId
        )

        /** As [d], for a visitor's reply to [respondedMessage]. */
        @JvmStatic
        fun c(
            acknowledgementKey: String?, visitorId: String?, chatId: String?, messageType: Type, status: Status,
            id: Long, uniqueID: String?, content: String?, clientTime: Long, serverTime: Long,
            sender: String?, displayName: String?, respondedMessage: RespondedMessage?
        ): Message = Message(
            acknowledgementKey, visitorId, chatId, messageType, status, id.toString(), uniqueID, content,
            null, null, clientTime, serverTime, sender, displayName, respondedMessage = respondedMessage
        )

        /** A form message of conversation [chatId] (chat [siid]); a given [file] is kept as its local file. */
        @JvmStatic
        fun createMessage(
            chatId: String?, visitorId: String?, siid: String?, messageType: Type, status: Status, id: Long,
            text: String?, formTitle: String?, createdTime: Long, updatedTime: Long, sender: String?,
            file: java.io.File?, meta: Meta?, formTag: String?
        ): Message = Message(
            chatId, visitorId, siid, messageType, status, id.toString(), null, text, null, null,
            createdTime, updatedTime, sender,
            meta = meta,
            extras = file?.let { Extras(it.absolutePath, it.name, it.length()) },
            formTitle = formTitle,
            formTag = formTag,
        )
    }
}
