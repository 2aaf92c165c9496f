/*
 * Builds Message objects for a chat and keeps them in one in-memory MessagesRepository, keyed by
 * chat id, which the chat list reads. createMessage gives each local message its client time as
 * its id. markMessage, addStatusMessage and updateMessageStatus write to the store through
 * delete-then-upsert or copy-then-upsert, so readers get new objects instead of seeing changes
 * made in place. The meta helpers build form-question cards by copying a Message.Meta with an
 * input or display card added. sendScreenshotMessage takes the pending screenshot from
 * ReflectionHelper and either queues it for ChatFragment or uploads it through a ChatFragment that
 * is already showing.
 */
package app.chat

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message

/**
 * Makes chat messages and keeps them per conversation, so the list and the sending code read the
 * same message objects.
 */
object MessageHelper {

    /** Messages by chat id, in the order they were marked: the chat's one message store, which the chat list follows. */
    private val store = messagesdata.MessagesRepository()

    /**
     * A new message of [chat] with a local id (its client time); null when the chat has no id yet, as there is
     * no conversation to put it in.
     */
    @JvmStatic
    @JvmOverloads
    fun createMessage(
        chat: SalesIQChat?,
        content: String?,
        currentTimeMillis: Long,
        sender: String?,
        senderName: String?,
        displayName: String? = null,
        type: Message.Type = Message.Type.Text,
        messageStatus: Message.Status = Message.Status.Sending
    ): Message? {
        // A chat without chid, or a null chat, yields null before any message is built, so every
        // caller must handle a null result.
        val chid = chat?.chid ?: return null
        // A local message's id is its client time as text, as its callers find it again (SendMessageThread, submitVisitorMessage).
        val localId = currentTimeMillis.toString()
        // Two messages made in the same millisecond for one chat share an id, and markMessage then
        // keeps only the one stored later.
        return Message(
            id = localId,
            chatId = chid,
            content = content,
            clientTime = currentTimeMillis,
            sender = sender,
            senderName = senderName,
            displayName = displayName,
            messageType = type,
            status = messageStatus
        )
    }

    /** As [createMessage], for text the app takes from the string resource [textResId] (null for server text). */
    @JvmStatic
    fun createMessage(
        chat: SalesIQChat?,
        content: String?,
        currentTimeMillis: Long,
        sender: String?,
        senderName: String?,
        displayName: String?,
        type: Message.Type,
        messageStatus: Message.Status,
        textResId: Int?
    ): Message? =
        createMessage(chat, content, currentTimeMillis, sender, senderName, displayName, type, messageStatus)
            ?.copy(statusCode = textResId)

    /** The newest stored message of chat [chid]; null when none is stored. [convId] is not needed here. */
    @JvmStatic
    fun getLastMessage(convId: String?, chid: String?): Message? {
        // A null chid returns null without touching the store.
        val list = store.getMessagesNow(chid ?: return null)
        // Prefers the newest message flagged isLastMessage, even when plain messages come after
        // it; with no flagged message it takes the list's last entry, and an empty list gives
        // null.
        return list.lastOrNull { it.isLastMessage } ?: list.lastOrNull()
    }

    /**
     * Stores [message] in its conversation, replacing an earlier copy with the same id; a new
     * message stays unread until the chat is shown. The newest message by time is the last one.
     */
    @JvmStatic
    fun markMessage(message: Message, isNewMessage: Boolean) {
        // A message without a chat id is ignored, since the store is keyed by chat.
        val chid = message.chatId ?: return
        // Removing any entry with the same id before upsert keeps one copy per id, so marking a
        // message again after its status changes does not add a second row.
        store.delete(chid) { it.id == message.id }
        if (isNewMessage) {
            // isRead is changed on the given object before it is stored; with isNewMessage false
            // the message keeps whatever read state it already carries.
            message.isRead = false
        }
        store.upsert(message)
    }

    /** Drops the stored messages of chat [chid], as when the chat has ended. */
    @JvmStatic
    fun clearChat(chid: String?) {
        // The predicate matches every message, so all of the chat's messages are removed; a null
        // chid does nothing.
        store.delete(chid ?: return) { true }
    }

    /**
     * Stores an info line of [chat] at [clientTime] telling its state ([statusCode], e.g. 2 when the
     * chat has ended); [isNewMessage] makes it the chat's last message. [serverTime] and [context]
     * are not needed here.
     */
    @JvmStatic
    fun addStatusMessage(context: android.content.Context?, chat: SalesIQChat?, clientTime: Long, serverTime: Long, statusCode: Int, isNewMessage: Boolean) {
        // The info line has no content or sender and is marked Sent; a chat without chid stores
        // nothing.
        val message = createMessage(chat, null, clientTime, null, null, null, Message.Type.InfoMessage, Message.Status.Sent)
            ?: return
        // statusCode is set on a copy. E.g. statusCode 2 with isNewMessage true stores the line as
        // unread.
        markMessage(message.copy(statusCode = statusCode), isNewMessage)
    }

    /**
     * Sets the status of a stored message; unknown ids are left alone. The message is stored as a
     * changed copy, so the chat list sees a new state and redraws its row.
     */
    @JvmStatic
    fun updateMessageStatus(chid: String?, messageId: String?, status: Message.Status) {
        // Looks the id up only within chat chid; a null chid or an id that is not found leaves the
        // store unchanged.
        val message = store.getMessagesNow(chid ?: return).firstOrNull { it.id == messageId } ?: return
        store.upsert(message.copy(status = status))
    }

    /**
     * The meta of a form question of conversation [chatId]: marked as a form message, and for a
     * visitor email or phone field the rule the typed answer must meet. Null without [meta].
     */
    @JvmStatic
    fun createFormMessageMeta(chatId: String?, meta: forms.FormMessageMeta?): Message.Meta? {
        meta ?: return null
        // The field name is compared in lower case, so "Visitor_Email" also gets the email rule; a
        // meta with no field or name gets no rule. The patterns are those of
        // android.util.Patterns.
        val validation = when (meta.field?.name?.lowercase()) {
            "visitor_email" -> Message.Meta.DisplayCard.Validation(
                android.util.Patterns.EMAIL_ADDRESS.pattern(), "Please enter a valid email address"
            )
            "visitor_phone" -> Message.Meta.DisplayCard.Validation(
                android.util.Patterns.PHONE.pattern(), "Please enter a valid phone number"
            )
            else -> null
        }
        // With no rule no display card is made, but the returned meta is still marked isForm.
        val card = validation?.let { Message.Meta.DisplayCard().apply { this.validation = it } }
        return Message.Meta(displayCard = card, isForm = true)
    }

    /**
     * [meta] of a form question with preset answers ([values]): it carries an input card offering them as a
     * dropdown (one pick), which the chat list draws with InputCardHolder.
     */
    @JvmStatic
    fun addDropdown(meta: Message.Meta?, values: List<*>): Message.Meta? = meta?.copy(inputCard = Message.Meta.InputCard().apply {
        // Each value's toString serves as both label and value, so e.g. [1, "Yes"] gives {label
        // "1", value "1"} and {label "Yes", value "Yes"}; a null entry becomes the text "null".
        options = com.google.gson.JsonArray().also { list ->
            values.forEach { list.add(com.google.gson.JsonObject().apply { addProperty("label", it.toString()); addProperty("value", it.toString()) }) }
        }
        // A single pick, and at least one pick is needed.
        isMultiple = false
        minimumSelection = 1
    })

    /**
     * [meta] of a form question asked with a calendar card ([inputType] "widget_calendar" for one date,
     * "widget_range_calendar" for a range): the chat list draws it with InputCardView2, whose button opens the
     * date form. Another [inputType] leaves [meta] as it is.
     */
    @JvmStatic
    fun addCalendar(meta: Message.Meta?, inputType: String): Message.Meta? {
        // The match is exact and case-sensitive; any other string returns meta unchanged, with no
        // card added.
        val type = when (inputType) {
            "widget_calendar" -> Message.Type.WidgetCalendar
            "widget_range_calendar" -> Message.Type.WidgetRangeCalendar
            else -> return meta
        }
        // isTime is false, so the card asks for dates only; a null meta stays null.
        return meta?.copy(inputCard = Message.Meta.InputCard().apply { this.type = type; isTime = false })
    }

    /**
     * [meta] of a form question asked with a time-slot card offering [slots] (today's times), also asking for the
     * visitor's time zone when [timeZone]: the chat list draws it with ActionCardHolder, whose button opens
     * InputCardFragment.
     */
    @JvmStatic
    fun addTimeSlots(meta: Message.Meta?, slots: List<*>, timeZone: Boolean): Message.Meta? = meta?.copy(inputCard = Message.Meta.InputCard().apply {
        // The type is always WidgetTimeslots; a null meta gives null.
        type = Message.Type.WidgetTimeslots
        // Slots are stored as their toString text, in the order given.
        timeSlots = com.google.gson.JsonArray().also { list -> slots.forEach { list.add(it.toString()) } }
        isTimeZone = timeZone
    })

    /**
     * Sends the screenshot taken for the chat. On the chat screen its fragment uploads it; from any
     * other screen it is kept as the last picked file and the chat is opened.
     */
    @JvmStatic
    fun sendScreenshotMessage(isRealActivity: Boolean) {
        // The shared field is cleared at once, so a second call finds nothing and the screenshot
        // is sent only once.
        val file = reflection.ReflectionHelper.screenshotFile ?: return
        reflection.ReflectionHelper.screenshotFile = null
        // With isRealActivity the file is only queued for ChatFragment and the chat is shown;
        // nothing is uploaded on this path.
        if (isRealActivity) {
            app.chat.ui.ChatFragment.setLastClickedFile(file)
            com.zoho.salesiqembed.ZohoSalesIQ.Chat.show()
            return
        }
        // Otherwise the current activity must be a FragmentActivity that holds a ChatFragment. If
        // either is missing the screenshot is lost, because the field was already cleared.
        val activity = app.lifecycle.ActivityTracker.currentActivity as? androidx.fragment.app.FragmentActivity ?: return
        // Takes the first ChatFragment among the manager's direct fragments only, not nested ones.
        // The MIME type is always image/png.
        activity.supportFragmentManager.fragments.filterIsInstance<app.chat.ui.ChatFragment>().firstOrNull()
            ?.uploadFile(file = file, mimeType = "image/png", fileSize = file.length(), fileName = file.name)
    }
}
