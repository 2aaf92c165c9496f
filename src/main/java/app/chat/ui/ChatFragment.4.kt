package app.chat.ui

import android.content.DialogInterface
import android.graphics.Rect
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.ui.LocaleAwareFragment
import app.chat.MessageHelper
import app.chat3.SendMessageThread
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zoho.livechat.android.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.utils.F_2
import com.zoho.livechat.android.utils.L_2
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.m
import config.ChatConfigKey
import dialogs.DialogHelper
import formatting.TextFormatter
import forms.FormField
import holders.ChatViewHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import listeners.ChatContract
import listeners.ChatItemListener
import listeners.OnAttachmentListener
import listeners.OnChatStateListener
import listeners.OnInputListener
import listeners.OnMessageActionListener
import numbers.NumberUtil
import permissions.PermissionRequester
import prefs.ChatFlags
import scrolling.ScrollRunnable
import sdk.ChatSdkSetup
import visitor.VisitorDetails

class ChatFragment : LocaleAwareFragment(), View.OnClickListener, TextWatcher, ChatItemListener, OnAttachmentListener, View.OnTouchListener, OnMessageActionListener, ChatContract, OnInputListener, OnChatStateListener {

    private var isSendPending: Boolean = false
    private var pendingQuestion: Message? = null
    private var proactiveSent: Boolean = false
    private var lastMessageTime: Long? = null
    private var isAtBottom: Boolean = false
    var highlightedMSGId: String? = null
    var chat: SalesIQChat? = null
    lateinit var chatViewModel: ChatViewModel

    private var loadJob: Job? = null
    private var isForm: Boolean = false
    var chidIfMissed: String? = null
    var clickListenerAttached: Boolean = false

    lateinit var chatViewHolder: ChatViewHolder

    var layoutManager: LinearLayoutManager? = null
    val permissionRequester: PermissionRequester
    val attachmentRequester: PermissionRequester

    var chid: String? = null

    var departmentId: Int? = -1

    private val attachButtonState: Lazy<*>
    private val chatIdDelegate: Lazy<*>
    private val chatStateDelegate: Lazy<*>
    private val contextLazy: Lazy<*>
    private val gsonLazy: Lazy<Gson>

    fun showChatConsentDialog(gdprLinkContent: String?, errorListener: DialogInterface.OnClickListener?) {
        var errorContent = SpannableString(
            getString(R.string.livechat_chat_consent_disagree_dialog_msg)
        )
        val privacyPolicyText = getString(R.string.livechat_privactpolicy)
        val url = LiveChatUtil.getChatConsentPolicyUrl()
        // The policy link is appended only when a policy URL is configured
        if (!TextUtils.isEmpty(url)) {
            val builder = SpannableString(
                errorContent.toString() + " " + privacyPolicyText
            )
            // The link span starts one past the original message to skip the joining space and
            // runs to the end, so only the policy text is clickable; e.g. a 40-char message puts
            // the link at 41 through the end.
            builder.setSpan(
                ActionSpan(url, 0),
                errorContent.length + 1,
                builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Colour covers the same range as the link; inclusive flags let the colour grow with
            // text typed at either edge, while the link span stays exclusive.
            builder.setSpan(
                ForegroundColorSpan(m.c(activity)),
                errorContent.length + 1,
                builder.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            errorContent = builder
        }
        DialogHelper.showDialog(
            context,
            getString(R.string.livechat_chat_consent_dialog_title),
            errorContent,
            getString(R.string.livechat_chat_consent_agree),
            errorListener,
            negativeButtonText = getString(R.string.livechat_chat_consent_disagree),
            negativeListener = DialogClickListener(
                this,
                gdprLinkContent,
                5
            ),
            themeColor = m.g(context, R.attr.livechat_newTheme),
            cancelListener = CancelDialogListener(
                this,
                gdprLinkContent,
                0
            )
        )
    }

    fun saveChatDraft() {
        // Drafts are not saved for a chat whose status is 4, nor while chat GDPR consent is still
        // required.
        if (this.chat != null && this.chat!!.status != 4) {
            if (!LiveChatUtil.requireChatGDPRConsent()) {
                if (this.chat != null) {
                    this.chat!!.draft = chatViewHolder.messageEditText.text.toString()
                }
                // The saved draft is whatever the edit text holds, so an empty field saves an
                // empty draft rather than clearing to null.
                chatViewModel.saveDraft(
                    if (this.chat != null) this.chat!!.draft else null
                )
            }
        }
    }

    /**
     * Sending is refused until ChatFlags is initialized and while a message is being edited.
     */
    fun isSendAllowed(): Boolean {
        if (!ChatFlags.isInitialized() || chatViewModel.currentEditMessage.value != null) {
            return false
        }
        // L_2.h allows sending regardless of chat state; otherwise statuses 3, 4, 6 and 7 block
        // it, as does a null chat.
        var isgroupActive = L_2.h || (this.chat != null && this.chat!!.status != 7 && this.chat!!.status != 6 && this.chat!!.status != 3 && this.chat!!.status != 4)
        if (isgroupActive) {
            // When the input area should be shown instead, sending is disallowed.
            isgroupActive = !shouldShowInput()
        }
        if (isgroupActive) {
            // A form context that has started blocks sending unless the chat already has a visitor
            // id.
            if ((this.chat != null && this.chat!!.visitorid != null) || !LiveChatUtil.isFormContextStarted()) {
                // A chat still carrying the placeholder id "temp_chid" cannot send until it gets a
                // real id.
                if (this.chat != null && "temp_chid".equals(this.chat!!.chid, ignoreCase = true)) {
                    isgroupActive = false
                }
            } else {
                isgroupActive = false
            }
            if (this.chat != null) {
                val all = chatViewModel.messagesStateFlow.value
                if (all != null) {
                    // Only the last message is checked; an earlier typing entry does not block
                    // sending.
                    val lastMsg: Message? = qe.o_2.n0(all)
                    // No sending while a typing indicator is shown
                    if (lastMsg != null && lastMsg.isTyping == true) {
                        return false
                    }
                }
            }
        }
        return isgroupActive
    }

    fun setChatViewPercent(percent: Float) {
        val chatParams: ConstraintLayout.LayoutParams =
            chatViewHolder.chatContainer.layoutParams as ConstraintLayout.LayoutParams
        // The percent is converted to a fraction, so 50 gives 0.5 of the parent.
        chatParams.S = percent / 100
        chatViewHolder.chatContainer.setLayoutParams(chatParams)
        // At zero the height is forced to 0 and laid out again so the container collapses fully
        // instead of keeping its previous measured height.
        if (percent == 0f) {
            chatViewHolder.chatContainer.layoutParams.height = 0
            chatViewHolder.chatContainer.requestLayout()
        }

    }

    fun adjustScrollForKeyboard(mrv: RecyclerView) {
        // Only scrolls when the first child is taller than the list itself.
        if (mrv.getChildCount() > 0) {
            val childH = mrv.getChildAt(0).height
            val viewH = mrv.height
            if (childH > viewH) {
                val r = Rect()
                val rootView = activity?.window?.decorView?.rootView
                rootView?.getWindowVisibleDisplayFrame(r)
                val rootHeight = NumberUtil.toInt(rootView?.height)
                // With the keyboard up the offset adds the hidden height below the visible frame;
                // e.g. child 1200, list 800, root 2000, visible bottom 1400 gives 400 + 600 =
                // 1000.
                val deltaY = childH - viewH + (if (isKeyboardVisible()) rootHeight - r.bottom else r.bottom)
                val layoutManager = mrv.layoutManager
                // In one layout mode the scroll is posted so it runs after the pending layout pass
                // instead of immediately.
                if (layoutManager != null && layoutManager.Q() == 1) {
                    mrv.post(ScrollRunnable(mrv, deltaY, 1))
                } else {
                    mrv.scrollBy(0, deltaY)
                }
            }
        }
    }

    fun scrollToLatest() {
        // Visible positions are read before scrolling so the check below sees the state prior to
        // the jump to position 0.
        val firstVisiblePos: Int? = layoutManager?.W0()
        val lastVisiblePos: Int? = layoutManager?.Z0()
        layoutManager?.B0(0)
        this.isAtBottom = true
        // This pair of positions triggers the keyboard scroll adjustment on the list.
        if (lastVisiblePos == 0 && firstVisiblePos == -1) {
            adjustScrollForKeyboard(chatViewHolder.chatRecyclerView)
        }
    }

    /**
     * Builds a question message and either sends it, holds it behind a consent dialog, or leaves
     * it as a missed chat when a waiting time applies.
     */
    fun sendQuestion(
        currentChat: SalesIQChat?,
        content: String?,
        index: Int,
        skipWaitingTime: Boolean,
        respondedMessage: Message.RespondedMessage?,
    ) {
        val preferences = ChatFlags.getPreferences()
        // A missing preferences store leaves consent null, which skips the dialog below because
        // only an explicit false triggers it.
        val gdprConsentAgreed = preferences?.getBoolean("chat_gdpr_consent", false)
        var question: Message? = null
        val timeStamp = ChatSdkSetup.getCurrentTime()
        val salesIQChat = this.chat
        if (salesIQChat != null) {
            question = Message.c(
                salesIQChat.convID,
                salesIQChat.visitorid,
                salesIQChat.chid,
                Message.f_2.Question,
                Message.e_2.Sending,
                timeStamp,
                "",
                content,
                timeStamp,
                timeStamp,
                LiveChatUtil.getAnnonID(),
                LiveChatUtil.getVisitorName(),
                respondedMessage
            )
            // Consent is asked only for index 1; the question is handed to the agree listener and
            // nothing is added to the list until then.
            if (index == 1 && gdprConsentAgreed == false) {
                var errorContent = SpannableString(LiveChatUtil.getChatConsentContent())
                // An empty configured consent text falls back to the built-in disagree message.
                if (errorContent.isEmpty()) {
                    errorContent = SpannableString(
                        getString(R.string.livechat_chat_consent_disagree_dialog_msg)
                    )
                }
                val privacyPolicyText = getString(R.string.livechat_privactpolicy)
                val url = LiveChatUtil.getChatConsentPolicyUrl()
                if (!TextUtils.isEmpty(url)) {
                    val builder = SpannableString("$errorContent $privacyPolicyText")
                    builder.setSpan(
                        FragmentLinkSpan(url, this),
                        errorContent.length + 1,
                        builder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.setSpan(
                        ForegroundColorSpan(m.c(activity)),
                        errorContent.length + 1,
                        builder.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    errorContent = builder
                }
                var GDPRConButtonContent: String? = LiveChatUtil.getChatConsentPositiveButtonContent()
                var GDPRDisaButtonContent: String? = LiveChatUtil.getChatConsentNegativeButttonContent()
                // Empty or null button labels fall back to the default agree and disagree strings.
                if (GDPRConButtonContent == null || GDPRConButtonContent.isEmpty()) {
                    GDPRConButtonContent = activity?.getString(R.string.livechat_chat_consent_agree)
                }
                if (GDPRDisaButtonContent == null || GDPRDisaButtonContent.isEmpty()) {
                    GDPRDisaButtonContent =
                        activity?.getString(R.string.livechat_chat_consent_disagree)
                }
                DialogHelper.showDialog(
                    context,
                    getString(R.string.livechat_chat_consent_dialog_title),
                    errorContent,
                    GDPRConButtonContent,
                    QuestionSendListener(
                        this,
                        question,
                        salesIQChat,
                        currentChat,
                        skipWaitingTime
                    ),
                    negativeButtonText = GDPRDisaButtonContent,
                    negativeListener = DialogClickListener(this, content, 7),
                    themeColor = m.g(context, R.attr.livechat_newTheme),
                    cancelListener = CancelDialogListener(this, content, 1)
                )
                return
            }
            // The question is added to the list before any waiting-time or consent branch, so it
            // stays visible even if sending is deferred.
            this.chatViewModel.addMessageBlocking(question)
            updateQueueLayout()
            if (currentChat != null) {
                // A positive waiting time routes the chat to the missed path unless the caller
                // asked to skip waiting.
                if (!skipWaitingTime && LiveChatUtil.getChatWaitingTime() > 0L) {
                    leaveMissedChat(currentChat.chid)
                    return
                }
                sendOrRequestConsent(currentChat, question, false)
            }
        }
    }

    fun installInsetsListener() {
        // The insets listener is attached only at the list bottom, with a decor view available and
        // the keyboard hidden.
        if (getCurrentVisiblePosition() == 0 && getRootDecorView() != null && !isKeyboardVisible()) {
            val decor = getRootDecorView()!!
            ViewCompat.setOnApplyWindowInsetsListener(decor, InsetsListener(5, this))
        }
    }

    fun checkChatConsent(currentChat: SalesIQChat?, index: Int) {
        val preferences = ChatFlags.getPreferences()
        val gdprConsentAgreed = preferences?.getBoolean("chat_gdpr_consent", false)
        // Only index 1 with consent explicitly false shows the dialog; every other case records
        // consent and sends the proactive question directly.
        if (index == 1 && gdprConsentAgreed == false) {
            var errorContent: SpannableString =
                SpannableString(getString(R.string.livechat_chat_consent_disagree_dialog_msg))
            val privacyPolicyText = getString(R.string.livechat_privactpolicy)
            val url: String? = LiveChatUtil.getChatConsentPolicyUrl()
            if (!TextUtils.isEmpty(url)) {
                val builder: SpannableString =
                    SpannableString(errorContent.toString() + " " + privacyPolicyText)
                builder.setSpan(
                    ActionSpan(url, 1),
                    errorContent.length + 1,
                    builder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.setSpan(
                    ForegroundColorSpan(m.c(activity)),
                    errorContent.length + 1,
                    builder.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                errorContent = builder
            }
            DialogHelper.showDialog(
                context,
                getString(R.string.livechat_chat_consent_dialog_title),
                errorContent,
                getString(R.string.livechat_chat_consent_agree),
                ChatDialogClickListener(this, currentChat),
                negativeButtonText = getString(R.string.livechat_chat_consent_disagree),
                negativeListener = ChatDialogClickListener(currentChat, this),
                themeColor = m.g(context, R.attr.livechat_newTheme)
            )
        } else {
            // Consent is stored before the proactive question goes out.
            saveGdprConsent()
            sendProactiveQuestion(currentChat)
        }
    }

    /**
     * Sends a message, first asking for chat consent when it is required; the consent listener
     * carries everything needed to finish the send.
     */
    fun sendOrRequestConsent(
        currentChat: SalesIQChat?,
        message: Message?,
        sendMSGViaBackend: Boolean,
    ) {
        if (LiveChatUtil.requireChatGDPRConsent()) {
            showChatConsentDialog(
                message?.content,
                ConsentSendListener(this, currentChat, message, sendMSGViaBackend)
            )
            return
        }
        sendToServer(currentChat, message, sendMSGViaBackend)
    }

    fun launchHistoryLoad() {
        lifecycleScope.launch(block = HistoryLoadBlock(this, null))
    }

    fun submitVisitorMessage(message: String?, isOnlineChat: Boolean, messageFromUI: Long?) {
        // A caller-supplied time is reused so the shown message and the sent one share one
        // timestamp.
        val time = messageFromUI ?: ChatSdkSetup.getCurrentTime()
        // Online chats add a new local message; otherwise the existing message keyed by that time
        // is flipped back to Sending.
        if (isOnlineChat) {
            val createdMessage = MessageHelper.createMessage(
                this.chat,
                message,
                time,
                LiveChatUtil.getAnnonID(),
                LiveChatUtil.getVisitorName(),
                null,
                Message.f_2.Text,
                Message.e_2.Sending
            )
            // Messages typed into a form flow are flagged in their meta
            val formMessage = if (createdMessage != null) {
                val gson = gsonLazy.value
                val jsonObject = JsonObject()
                jsonObject.addProperty("form_msg", true)
                createdMessage.copy(
                    meta = com.bumptech.glide.d_2.l(gson, jsonObject, Message.Meta::class.java)
                )
            } else {
                null
            }
            // A null created message is silently skipped; the send thread below still runs.
            if (formMessage != null) {
                this.chatViewModel.addMessageAsync(
                    formMessage,
                    getCurrentVisiblePosition() == 0
                )
            }
        } else {
            if (this.chat != null && this.chat!!.chid != null) {
                chatViewModel.updateMessageStatus(
                    this.chat!!.chid,
                    messageFromUI.toString(),
                    Message.e_2.Sending
                )
            }
        }
        // While a form is active, the answer is also stored as the visitor field the current
        // prompt asks for.
        val formContext = L_2.q
        if (formContext != null) {
            val currentPrompt = formContext.currentPrompt
            if (currentPrompt?.data != null) {
                val selectedField = (currentPrompt.data as FormField).fieldKey
                if (selectedField != null && selectedField.equals(
                        "visitor_name",
                        ignoreCase = true
                    )
                ) {
                    F_2.b().b(
                        ChatConfigKey.VisitorName,
                        message,
                        false
                    )
                } else if (selectedField != null && selectedField.equals(
                        "visitor_email",
                        ignoreCase = true
                    )
                ) {
                    VisitorDetails.setEmail(message)
                } else if (selectedField != null && selectedField.equals(
                        "visitor_phone",
                        ignoreCase = true
                    ) && message != null
                ) {
                    F_2.b().c(
                        ChatConfigKey.VisitorPhone,
                        message
                    )
                }
            }
        }
        updateQueueLayout()
        val sendMessageThread =
            SendMessageThread(
                this.chat,
                LiveChatUtil.getAVUID(),
                message,
                time.toString()
            )
        // The fragment receives the thread's results through ChatContract.
        sendMessageThread.chatCallback = this
        sendMessageThread.start()
    }


    fun sendMessage(
        message: String,
        messageType: Message.f_2?,
        category: Any?,
        question: String?,
    ) {
        var respondedMessage: Message.RespondedMessage? = null
        // A responded message is built only when at least one of its parts is given.
        if (messageType != null || category != null || question != null) {
            respondedMessage =
                Message.RespondedMessage(
                    messageType,
                    category,
                    question
                )
        }
        if (chat != null) {
            if (chatViewHolder.messageEditText != null) {
                LiveChatUtil.hideKeyboard(chatViewHolder.messageEditText)
            }
            // Status 2 sends as a reply; status 6 sends as a pending question, behind consent when
            // required; other statuses do nothing.
            if (chat?.status == 2) {
                sendRespondedMessage(message, respondedMessage)
            } else if (this.chat?.status == 6) {
                if (LiveChatUtil.requireChatGDPRConsent()) {
                    var errorContent =
                        SpannableString(getString(R.string.livechat_chat_consent_disagree_dialog_msg))
                    val privacyPolicyText = getString(R.string.livechat_privactpolicy)
                    val url = LiveChatUtil.getChatConsentPolicyUrl()
                    if (!TextUtils.isEmpty(url)) {
                        val builder =
                            SpannableString(errorContent.toString() + " " + privacyPolicyText)
                        builder.setSpan(
                            LinkSpan(url, this),
                            errorContent.length + 1,
                            builder.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        builder.setSpan(
                            ForegroundColorSpan(m.c(activity)),
                            errorContent.length + 1,
                            builder.length,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                        errorContent = builder
                    }
                    DialogHelper.showDialog(
                        context,
                        getString(R.string.livechat_chat_consent_dialog_title),
                        errorContent,
                        getString(R.string.livechat_chat_consent_agree),
                        ReplyMessageListener(
                            this,
                            respondedMessage,
                            message,
                            0
                        ),
                        negativeButtonText = getString(R.string.livechat_chat_consent_disagree),
                        themeColor = m.g(context, R.attr.livechat_newTheme),
                        cancelListener = CancelDialogListener(
                            this,
                            message,
                            2
                        )
                    )
                } else {
                    if (respondedMessage != null) {
                        sendRespondedQuestion(message, respondedMessage)
                    } else {
                        sendPendingQuestion(null, message)
                    }
                    updateQueueLayout()
                }
            }
        }
    }

    fun sendMessageToServer(chat: SalesIQChat?, message: Message) {
        // Messages without a chat id or visitor id are dropped without notice.
        if (chat?.chid == null) {
            return
        }
        if (chat.visitorid == null) {
            return
        }
        chatViewModel.sendMessage(
            chat.convID,
            chat.chid,
            chat.visitorid!!,
            message.content,
            message.messageType,
            message.id,
            message.attachment,
            message.extras,
            message.respondedMessage
        )
    }

    fun sendRespondedMessage(text: String?, respondedMessage: Message.RespondedMessage?) {

        if (text != null) {
            // The list is not jumped to the latest item while an edit is in progress.
            if (chatViewModel.currentEditMessage.value == null) scrollToLatest()
            val visitorTime = ChatSdkSetup.getCurrentTime()
            val meat =
                if (respondedMessage != null) {
                    val gson = gsonLazy.value
                    val jsonObject = JsonObject()
                    // The responded message is serialized into the meta card data so it travels
                    // with the sent message.
                    jsonObject.add("card_data", gsonLazy.value.toJsonTree(respondedMessage))
                    com.bumptech.glide.d_2.l(gson, jsonObject, Message.Meta::class.java)
                } else null

            var message = MessageHelper.createMessage(
                chat,
                text,
                visitorTime,
                LiveChatUtil.getAnnonID(),
                LiveChatUtil.getVisitorName()
            )
            message = message?.copy(
                meta = meat,
                respondedMessage = respondedMessage,
                content = TextFormatter.format(text)
            )
            if (message != null) {
                this.chatViewModel.addMessageAsync(
                    message,
                    getCurrentVisiblePosition() == 0
                )
            }
            // The chat's last-message time is updated even when message creation fails.
            chat?.lastmsgtime = visitorTime
            if (message != null) {
                sendMessageToServer(chat, message)
            }
        }
    }
}
