package chat

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.text.TextWatcher
import android.view.View
import androidx.documentfile.provider.DocumentFile
import app.article.ui.LocaleAwareFragment
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zoho.livechat.android.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.ChatCache
import com.zoho.livechat.android.utils.LiveChatUtil
import forms.FormData
import forms.FormField
import helpers.MessageMetaUtil
import holders.ChatViewHolder
import listeners.ChatContract
import listeners.ChatItemListener
import listeners.OnAttachmentListener
import listeners.OnChatStateListener
import listeners.OnInputListener
import listeners.OnMessageActionListener
import sdk.ChatSdkSetup
import text.TextFormatter
import util.GsonUtils
import java.util.ArrayList

internal class ChatFragment : LocaleAwareFragment(), View.OnClickListener, TextWatcher,
    ChatItemListener, OnAttachmentListener, View.OnTouchListener, OnMessageActionListener,
    ChatContract, OnInputListener, OnChatStateListener {
    private lateinit var gsonLazy: Lazy<Gson>
    private lateinit var attachmentState: Lazy<Any>
    private lateinit var chatViewHolder: ChatViewHolder
    private var chat: SalesIQChat? = null
    private var isChatPaused = false
    private var firstVisibleCount = 0

    /**
     * Starts the form flow: clears the input and adds the form messages to the conversation.
     *
     * @param isResume whether the current chat's attender is used as the sender
     */
    fun sendMessage(isResume: Boolean) {
        chatViewHolder.messageEditText.setText("")
        val formField: FormField? = ChatCache.formField
        val currentId: Long = ChatSdkSetup.getCurrentTime()
        val formConfig = formField?.config
        val formMeta: Message.Meta? =
            if (formConfig != null) MessageMetaUtil.createMeta(chat?.convID, formConfig) else null
        // Every form message carries hide_input so the text box stays hidden while the form is
        // answered; a null config gives a null meta, not a meta with the flag.
        val hiddenInputMeta: Message.Meta? = formMeta?.copy(hideInput = true)
        // chat!! throws if no chat is bound, so this must only run after the chat is loaded;
        // visitorId uses ?. and may be null.
        val data: Message = Message.createMessage(
            chatId = chat!!.convID,
            visitorId = chat?.visitorid,
            siid = chat!!.chid,
            messageType = Message.MessageType.Text,
            status = Message.MessageStatus.Sent,
            id = currentId + 1,
            text = "",
            formTitle = formField?.title,
            createdTime = currentId + 1,
            updatedTime = currentId + 1,
            sender = null,
            file = null,
            meta = hiddenInputMeta,
            formTag = formField?.tag
        )
        if (formField != null) {
            var attenderName: String?
            var attenderId: String? = null
            val isBotAttender: Boolean
            // Only a resumed chat reuses the current attender; a new form is always shown as a
            // non-bot sender with no attender id.
            if (isResume && chat != null) {
                attenderName = chat?.attenderName
                isBotAttender = chat!!.isBotAttender
                attenderId = chat?.attenderid
            } else {
                attenderName = null
                isBotAttender = false
            }
            // Blank or whitespace-only values count as missing: the sender id falls back to
            // FORM_SENDER, and the name falls back to the form's sender name, then the localized
            // "support" string, so a sender is always named.
            if (attenderId == null || attenderId.trim { it <= ' ' }
                    .isEmpty()) attenderId =
                FORM_SENDER
            if (attenderName == null || attenderName.trim { it <= ' ' }
                    .isEmpty()) attenderName = formField.senderName
            if (attenderName == null || attenderName.trim { it <= ' ' }
                    .isEmpty()) attenderName = getString(R.string.support)
            // Status 7 skips marking the form context started; the else branch below marks it
            // unconditionally.
            if (chat?.status != 7) LiveChatUtil.setFormContextStarted()
            // A config with fields takes priority over a prompt; a config with neither adds no
            // message, but the draft is still loaded.
            if (formField.config?.fields != null) {
                chatViewModel.addMessageAsync(
                    data.copy(
                        sender = Message.Sender(
                            name = attenderName,
                            imageURL = TextFormatter.format(
                                attenderName
                            )
                        ),
                        attenderId = attenderId,
                        botAttender = isBotAttender
                    ),
                    getCurrentVisiblePosition() == 0
                )
            } else if (formField.config?.prompt != null) {
                chatViewModel.addMessageAsync(
                    data.copy(
                        sender = Message.Sender(
                            name = attenderName,
                            imageURL = TextFormatter.format(
                                attenderName
                            )
                        ),
                        attenderId = attenderId,
                        botAttender = isBotAttender,
                        messageType = Message.MessageType.Text,
                        messageId = (currentId + 1).toString(),
                        requestId = (currentId + 1).toString(),
                        createdTime = currentId + 1,
                        updatedTime = currentId + 1,
                        meta = hiddenInputMeta
                    ),
                    getCurrentVisiblePosition() == 0
                )
            }
            chatViewModel.loadDraftIntoConversation()
        } else {
            // With a single department as the only suggestion there is nothing to ask, so the chat
            // goes straight to the server and no form messages are added.
            if (LiveChatUtil.hasOnlyDepartmentsSuggestions(ChatCache.formData) && LiveChatUtil.hasOnlySingleDepartment(
                    ChatCache.formData, isResume, chat?.convID
                )
            ) {
                sendToServer(chat, null, false)
                return
            }
            LiveChatUtil.setFormContextStarted()
            val formData: FormData? = ChatCache.formData
            var attenderName: String?
            var attenderId: String? = null
            val isBotAttender: Boolean
            if (isResume && chat != null) {
                attenderName = chat?.attenderName
                isBotAttender = chat!!.isBotAttender
                attenderId = chat?.attenderid
            } else {
                attenderName = null
                isBotAttender = false
            }
            if (attenderId == null || attenderId.trim { it <= ' ' }
                    .isEmpty()) attenderId =
                FORM_SENDER
            if (attenderName == null || attenderName.trim { it <= ' ' }.isEmpty()) {
                if (formData != null) {
                    attenderName = formData.senderName
                }
            }
            if (attenderName == null || attenderName.trim { it <= ' ' }
                    .isEmpty()) attenderName = getString(R.string.support)
            val gson: Gson = gsonLazy.value
            val json = JsonObject()
            json.addProperty("hide_input", true)
            // The meta is built from JSON holding just hide_input=true, so every other meta field
            // keeps its deserialized default.
            val meta: Message.Meta? =
                GsonUtils.fromJson(
                    gson,
                    json,
                    Message.Meta::class.java
                )

            var statusText: String?
            var description: Int? = null
            // A null form, null message or blank message all use the "form not filled" text, and
            // its resource id is kept as statusCode; a real message leaves statusCode null.
            if (formData?.message?.trim()?.isEmpty() != false) {
                statusText = getString(R.string.zanalytics_fragment_form_not_filled)
                description = R.string.zanalytics_fragment_form_not_filled
            } else {
                statusText = formData?.message
            }
            val sender = Message.Sender(
                name = attenderName,
                imageURL = TextFormatter.format(
                    attenderName
                )
            )
            val formMessage: Message =
                data.copy(
                    status = Message.MessageStatus.Sent,
                    statusCode = description,
                    text = statusText,
                    sender = sender,
                    attenderId = attenderId,
                    botAttender = isBotAttender
                )
            val messages: MutableList<Message> = ArrayList<Message>()
            messages.add(formMessage)
            // The inline form uses currentId + 2 so it sorts after the status message stamped
            // currentId + 1; both come from one clock read, so they cannot collide or reorder.
            val inlineFormTime = currentId + 2
            messages.add(
                formMessage.copy(
                    id = null,
                    messageType = Message.MessageType.InlineForm,
                    messageId = inlineFormTime.toString(),
                    text = getString(R.string.livechat_form_not_filled),
                    statusCode = R.string.livechat_form_not_filled,
                    createdTime = inlineFormTime,
                    updatedTime = inlineFormTime,
                    meta = meta,
                    serverTime = inlineFormTime
                )
            )
            // Both messages are synced together in one call.
            chatViewModel.syncMessagesAsync(messages, 1L)
        }
    }

    /**
     * Returns the byte size of a content or file Uri, or -1 when neither lookup can tell,
     * including for directories and when the fragment is detached.
     */
    fun getFileSize(fileUri: Uri): Long {
        var cursor: Cursor? = null
        var size: Long = -1
        val documentFile: DocumentFile? = context?.let { DocumentFile.fromSingleUri(it, fileUri) }
        if (documentFile != null && documentFile.exists()) {
            if (!documentFile.isDirectory) {
                size = documentFile.length()
            }
        }
        // DocumentFile.length() returns 0, not -1, when the size is unknown, so the resolver query
        // runs only when the file is missing, is a directory or there is no context.
        if (size == -1.toLong()) {
            // Fall back to asking the activity's resolver for the size column directly
            val contentResolver: ContentResolver? = activity?.contentResolver
            cursor = contentResolver?.query(fileUri, arrayOf(OpenableColumns.SIZE), null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndex gives -1 if the provider omits SIZE, and getLong then throws; a
                // null SIZE value reads as 0.
                size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE))
            }
            // The cursor is closed on every path that opened one, including when moveToFirst finds
            // no row.
            cursor?.close()
        }
        return size
    }

    companion object {
        private const val FORM_SENDER = "form_sender"
    }
}
