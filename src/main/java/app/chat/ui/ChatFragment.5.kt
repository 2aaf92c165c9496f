package app.chat.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import app.article.ui.LocaleAwareFragment
import app.swipe.InputState
import appbar.ActionBarSupport
import attachments.AttachmentType
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.L_2
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.m
import com.zoho.livechat.android.utils.q_2
import com.zoho.salesiqembed.ZohoSalesIQ
import config.ChatFlags
import extensions.orZero
import listeners.ChatActions
import listeners.ChatItemListener
import listeners.OnAttachmentListener
import listeners.OnChatStateListener
import listeners.OnInputListener
import listeners.OnMessageActionListener
import livechat.init.ChatSyncManager
import sdk.ChatSdkSetup
import viewholder.ChatViewHolder
import viewholder.InputHolder
import java.io.File

class ChatFragment : LocaleAwareFragment(),
    View.OnClickListener,
    TextWatcher,
    OnAttachmentListener,
    ChatItemListener,
    View.OnTouchListener,
    OnMessageActionListener,
    ChatActions,
    OnInputListener,
    OnChatStateListener {
    var handOffAvailable: Boolean = false
    lateinit var chatViewHolder: ChatViewHolder
    var layoutManager: LinearLayoutManager? = null
    var chat: SalesIQChat? = null
    var actionBar: ActionBarSupport? = null
    lateinit var inputHolder: InputHolder
    var formRequired: Boolean? = null
    var departmentId2: String? = null
    var attachButtonVisible: Boolean? = null
    val attachmentState: Lazy<InputState>
    val showAttachmentButton: Lazy<Boolean>
    val showAlternateSendIcon: Lazy<Boolean>

    fun buildAttachmentMessage(
        file: File,
        mimeType: String?,
        fileSize: Long,
        fileName: String?,
        messageTime: Long?
    ): Message? {
        // messageTime must be non-null here; a null value throws NullPointerException before any
        // work is done.
        val time: Long = messageTime!!
        // Image bounds are only decoded for files up to 51200000 bytes
        val dimensions: Message.Attachment.Dimension? =
            if (fileSize <= 51200000L && mimeType != null && mimeType.contains("image")) {
                val options = BitmapFactory.Options()
                // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills
                // outWidth and outHeight, so the other options have no effect on the result.
                options.inJustDecodeBounds = true
                options.inInputShareable = false
                options.inPurgeable = true
                options.inPreferredConfig = Bitmap.Config.ALPHA_8
                options.inDither = true
                BitmapFactory.decodeFile(file.absolutePath, options)
                // If the file cannot be decoded, outWidth and outHeight stay at -1, and those
                // values are passed on unchanged.
                q_2.getDimensions(options.outWidth, options.outHeight)
            } else {
                null
            }
        var audioStatus = false
        var durationText: String? = null
        var duration = -1L
        val currentContext = context
        // Metadata is read for video and audio types only, and only while the fragment is
        // attached, because setDataSource needs a Context.
        if ((mimeType != null && mimeType.contains("video") || mimeType != null && mimeType.contains("audio")) && currentContext != null) {
            val retriever = MediaMetadataRetriever()
            val result = runCatching { retriever.setDataSource(currentContext, Uri.fromFile(file)) }
            val error = result.exceptionOrNull()
            if (error != null) {
                LiveChatUtil.log(error)
                // A failed setDataSource is logged, not thrown. The flag stops the file from being
                // typed as Video further down.
                audioStatus = true
            }
            // Key 9 is MediaMetadataRetriever's duration key, in milliseconds. A missing or
            // non-numeric value becomes -1.
            val time9 = retriever.extractMetadata(9)
            duration = time9?.toLongOrNull() ?: -1L
            if (duration != -1L) {
                val sec = duration / 1000
                val minutes = sec / 60
                val seconds = sec % 60
                // Formats as mm:ss with zero padding, for example 125000 ms gives 125 s, then
                // "02:05". Minutes are not capped, so 6000000 ms gives "100:00".
                durationText = (if (minutes < 10L) "0" else "") + minutes + ":" +
                    (if (seconds < 10L) "0" else "") + seconds
            } else {
                durationText = null
                duration = -1L
            }
        }
        // Order matters. A type containing "image" always wins. A video whose data source failed
        // falls through to Audio only if the type also contains "audio", otherwise to File.
        val type = if (mimeType != null && mimeType.contains("image")) {
            Message.f_2.Image
        } else if (mimeType != null && mimeType.contains("video") && !audioStatus) {
            Message.f_2.Video
        } else if (mimeType != null && mimeType.contains("audio")) {
            Message.f_2.Audio
        } else {
            Message.f_2.File
        }
        // The message is built first and then copied with the attachment and extras. A null from
        // createMessage makes this method return null.
        val message = createMessage(chat, null, time, type)
        if (message != null) {
            val absolutePath = file.absolutePath
            return message.copy(
                attachment = Message.Attachment(null, null, null, null, null, null, mimeType, null, fileSize, fileName, absolutePath, dimensions, null, null, null, null, null, null, null, null, null, mimeType, null, null, null),
                extras = Message.Extras(file.absolutePath, file.name, fileSize, duration, durationText, AttachmentType.Attachment)
            )
        }
        return null
    }

    fun updateAttachButtonLayout() {
        // The wide attach button is shown only when the feature is on, the attender is not a bot,
        // and the chat status is 2. Every other case falls through to the collapsed layout below.
        if (showAttachmentButton.value) {
            val currentChat = chat
            if (currentChat == null || !currentChat.isBotAttender) {
                if (chat?.status == 2) {
                    chatViewHolder.editText.setPadding(
                        ChatFlags.dpToPx(12f),
                        chatViewHolder.editText.getPaddingTop(),
                        chatViewHolder.editText.getPaddingEnd(),
                        chatViewHolder.editText.getPaddingBottom()
                    )
                    chatViewHolder.attachButton.getLayoutParams().width = ChatFlags.dpToPx(50f)
                    val v3 = isSendAllowed()
                    if (v3) {
                        chatViewHolder.attachButton.setOnClickListener(this as View.OnClickListener)
                        LiveChatUtil.applySelectableItemBackground(chatViewHolder.attachButton)
                        chatViewHolder.attachIcon.setAlpha(1f)
                    } else {
                        // When sending is not allowed, the button keeps its width but loses its
                        // listener, clickability and ripple, and the icon is dimmed to 38% alpha.
                        chatViewHolder.attachButton.setOnClickListener(null as View.OnClickListener?)
                        chatViewHolder.attachButton.setClickable(false)
                        chatViewHolder.attachButton.setBackgroundResource(0)
                        chatViewHolder.attachIcon.setAlpha(0.38f)
                    }
                    if (context != null) {
                        val colorAttr = if (v3) 2130970020 else 2130970019
                        chatViewHolder.attachIcon.drawable.setColorFilter(m.g(context, colorAttr), PorterDuff.Mode.SRC_ATOP)
                    }
                    return
                }
            }
        }
        chatViewHolder.editText.setPadding(
            ChatFlags.dpToPx(16f),
            chatViewHolder.editText.getPaddingTop(),
            chatViewHolder.editText.getPaddingEnd(),
            chatViewHolder.editText.getPaddingBottom()
        )
        // A zero width hides the button without removing it from the layout. requestLayout applies
        // the new width.
        chatViewHolder.attachButton.getLayoutParams().width = ChatFlags.dpToPx(0f)
        chatViewHolder.attachButton.requestLayout()
        chatViewHolder.attachButton.setOnClickListener(null as View.OnClickListener?)
        chatViewHolder.attachButton.setClickable(false)
        chatViewHolder.attachButton.setBackgroundResource(0)
    }

    fun getCurrentVisiblePosition(): Int {
        var position: Int? = layoutManager?.W0()
        // -1 from W0 means no position, so the fallback Z0 is used. When layoutManager is null the
        // result is 0.
        if (position != null && position == -1) {
            position = null
        }
        if (position != null) {
            return position
        }
        return layoutManager?.Z0().orZero()
    }

    fun saveGdprConsent() {
        val editor = ChatFlags.sharedPreferences()?.edit()
        if (editor != null) {
            editor.putBoolean("chat_gdpr_consent", true)
            editor.apply()
        }
        // Consent is stored locally before the open conversation, if any, is synced.
        chat?.let { c -> ChatSyncManager.syncConversation(c) }
    }

    fun getInputState(): InputState {
        return attachmentState.value
    }

    fun updateTitle() {
        val title: CharSequence? = ZohoSalesIQ.Chat.getTitle()
        // A null or empty configured title falls back to the string resource.
        if (!title.isNullOrEmpty()) {
            actionBar?.setTitle(ZohoSalesIQ.Chat.getTitle())
            return
        }
        actionBar?.setTitleRes(2131952168)
    }

    fun setEditText(editText: EditText, text: String?) {
        editText.setText(text)
        // Moves the cursor to the end of the new text. The send button is then re-evaluated
        // without the share flag.
        editText.setSelection(editText.length())
        this.updateSendButton(false)
    }

    val rootDecorView: View?
        get() = activity?.window?.decorView?.rootView

    fun updateSendButton(share: Boolean) {
        // While the chat-opening request is still running and no messages are loaded yet, the
        // button is left untouched.
        if (isFromStartChat() && chatViewModel.isChatOpeningApiInProgress != false && chat != null) {
            if (chatViewModel.messagesStateFlow.value.isNullOrEmpty()) {
                val isFormMessage = chatViewModel.messagesStateFlow.value?.firstOrNull()?.meta?.isFormMessage == true
                if (!isFormMessage) {
                    return
                }
            }
        }
        // A null formRequired marks the first call. That forces the listener block below to run
        // once even if the button state looks unchanged.
        val isFirstUpdate = this.formRequired == null
        var canSend = false
        if (ChatFlags.isFeatureEnabled()) {
            if (chat == null) {
                canSend = headerTitle != null &&
                    chatViewHolder.editText.text.toString().trim { it <= ' ' }.length > 0
            } else {
                canSend = chatViewHolder.editText.text.toString().trim().length > 0
                if (canSend) {
                    // Non-blank text still cannot be sent while shouldShowInput is true.
                    canSend = !shouldShowInput()
                }
                if (!canSend) {
                    // In status 1, any non-blank text can be sent as long as a header title
                    // exists.
                    if (chat?.status == 1) {
                        canSend = headerTitle != null &&
                            chatViewHolder.editText.text.toString().trim { it <= ' ' }.length > 0
                    }
                } else {
                    val lastMessage = chatViewModel.messagesStateFlow.value?.firstOrNull()
                    if (lastMessage != null) {
                        val formReplyPending = LiveChatUtil.isFormContextStarted() && chat?.status != 2 &&
                            headerTitle != null && headerTitle.equals(lastMessage.sender, true)
                        // A typing or form message only allows sending when it came from the header's sender more than 30 seconds ago
                        if (formReplyPending || lastMessage.isTyping == true) {
                            // The latest message must come from the header's sender and be more
                            // than 30 s old by server time. For example, clientTime 1000 and
                            // server time 31001 allows sending, while server time 31000 does not.
                            canSend = headerTitle != null && headerTitle.equals(lastMessage.sender, true) &&
                                L_2.q != null && lastMessage.clientTime + 30000 < ChatSdkSetup.serverTime()
                        }
                    }
                }
            }
        }
        // Text equal to the content or comment of the message being edited counts as unchanged and
        // cannot be sent.
        val textChanged = canSend &&
            chatViewModel.currentEditMessage.value?.content != chatViewHolder.editText.text.toString() &&
            chatViewModel.currentEditMessage.value?.comment != chatViewHolder.editText.text.toString()
        val sendAllowed = isSendAllowed()
        val showAlternateIcon = isInputBlank() && showAlternateSendIcon.value &&
            chat?.isBotAttender != true && chatViewModel.currentEditMessage.value == null && chat?.status == 2
        if (showAlternateIcon) {
            this.formRequired = false
            // attachButtonVisible keeps the alternate icon from being reloaded and retinted on
            // every keystroke.
            if (attachButtonVisible != true) {
                chatViewHolder.sendIcon.setImageResource(2131231303)
                if (context != null) {
                    val colorAttr = if (sendAllowed) 2130970024 else 2130970023
                    chatViewHolder.sendIcon.drawable.setColorFilter(
                        PorterDuffColorFilter(m.g(context, colorAttr), PorterDuff.Mode.SRC_ATOP)
                    )
                }
                this.attachButtonVisible = true
            }
        } else {
            this.attachButtonVisible = false
            // formRequired keeps the normal send icon from being redrawn while it is already
            // shown.
            if (formRequired != true && context != null) {
                val drawable = LiveChatUtil.changeDrawableColor(context, 2131231809, m.g(context, 2130970162))
                chatViewHolder.sendIcon.setImageDrawable(drawable)
            }
            this.formRequired = true
        }
        if (showAlternateIcon && sendAllowed && !share || textChanged && !share) {
            // Listeners are attached only when missing or on the first call, so repeated text
            // changes do not keep rebinding them or resetting the ripple.
            if (!chatViewHolder.sendButton.hasOnClickListeners() || isFirstUpdate) {
                chatViewHolder.sendButton.setOnClickListener(this as View.OnClickListener)
                chatViewHolder.sendButton.setOnTouchListener(this as View.OnTouchListener)
                LiveChatUtil.applySelectableItemBackground(chatViewHolder.sendButton)
                chatViewHolder.sendIcon.setAlpha(1f)
            }
        } else if (chatViewHolder.sendButton.hasOnClickListeners() || isFirstUpdate) {
            chatViewHolder.sendButton.setOnClickListener(null as View.OnClickListener?)
            chatViewHolder.sendButton.setOnTouchListener(null as View.OnTouchListener?)
            chatViewHolder.sendButton.setBackgroundResource(0)
            chatViewHolder.sendIcon.setAlpha(0.52f)
        }
    }
}
