package app.chat.ui

import android.net.Uri
import android.text.TextWatcher
import android.view.View
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.article.ui.LocaleAwareFragment
import app.chat.launcher.AdvertiseClickListener
import callbacks.PermissionRequester
import chat.ui.DepartmentAdapter
import com.zoho.livechat.android.R
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.utils.L_2
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.n_2
import com.zoho.salesiqembed.ZohoSalesIQ
import compat.ActionBarSupport
import compat.DialogBuilder
import compat.PopupDialog
import config.ChatFlags
import dialogs.DialogCancelListener
import emoji.EmojiUtils
import helpers.DialogHelper
import holders.ChatViewHolder
import holders.InputHolder
import listeners.ChatStateListener
import listeners.ConversationActionsListener
import listeners.OnAttachmentListener
import listeners.OnInputListener
import listeners.OnMessageActionListener
import listeners.RealTimeOperatorListener
import livechat.init.ChatSyncManager
import livechat.init.ConversationsTable
import sdk.ChatSdkSetup
import status.StatusMessageType
import textutils.decodeString
import views.ViewUtils
import java.io.FileInputStream
import java.io.InputStream

class ChatFragment : LocaleAwareFragment(), View.OnClickListener, TextWatcher, OnAttachmentListener,
    OnMessageActionListener,

    View.OnTouchListener, OnInputListener, RealTimeOperatorListener, ConversationActionsListener,
    ChatStateListener {

    // Visual widgets collection
    /**
     * `[ChatViewHolder]` holds all view placeholders for the chat UI.
     */
    private lateinit var chatViewHolder: ChatViewHolder

    /** Linear layout manager for attending the list view.  */
    private var layoutManager: LinearLayoutManager? = null

    /**
     * `[ActionBarSupport]` used to show the chat title in the header.
     */
    private var actionBar: ActionBarSupport? = null

    /** Object to hold all the input related ui actions handling.  */
    private var inputHolder: InputHolder? = null

    private var chat: SalesIQChat? = null
    private var conversationId: String? = null
    private var departmentId2: String? = null

    private var chatOpened: Boolean = false

    private var emojiMenu: ChatTimerHandler? = null

    private var handOffAcknowledgement: String? = null

    private var isSendPending = false

    private var lastMessage: Message? = null

    private lateinit var backCallback: PermissionRequester

    private lateinit var layoutListener: LayoutListener

    fun openAttachmentStream(uri: Uri?): InputStream? {
        var stream: InputStream? = null
        try {
            // Content URIs are opened through the content resolver. Any other URI is treated as a
            // file path.
            if (uri.toString().startsWith("content://")) {
                val activity = this@ChatFragment.activity
                val resolver = activity?.contentResolver
                stream = resolver?.openInputStream(uri!!)
            } else {
                val path = uri?.path
                stream = FileInputStream(path)
            }
        } catch (t: Throwable) {
            LiveChatUtil.log(t)
        }
        return stream
    }

    /**
     * Updates the header title based on the state of the chat.
     */
    fun refreshChatHeader() {
        val layout = chatViewHolder.timerLayout
        // While the timer layout is visible and the chat status is 3 or 4, the title shows the
        // question, prefixed with "#visitid | " when a visit id exists.
        if (layout.visibility == View.VISIBLE && (chat?.status == 3 || chat?.status == 4)) {
            val title = EmojiUtils.getInstance().toSpannable(
                LiveChatUtil.unescapeHtml(chat?.question), null, true
            )

            val chidAndLabel =
                if ((chat?.visitid?.isEmpty() == false)) {
                "#" + chat?.visitid + " | " + title
            } else {
                title.toString()
            }

            actionBar?.setTitle(chidAndLabel)
        } else if (LiveChatUtil.isFormContextStarted() && (chat != null && (chat?.status == 5 || chat?.status == 1) && (chat?.visitorid == null || (chat?.isTriggeredChat == true || (chat?.chid.equals(ChatFlags.getPreferences()?.getString("proactive_chid", ""), ignoreCase = true) && LiveChatUtil.isProActiveFormContextStarted()))))) {
            actionBar?.showMessage(R.string.siq_title_filling_visitor_info)
        }else if (chat != null && (chat?.status == 1 || chat?.status == 5) && (chat?.attenderEmail == null || chat?.attenderEmail?.length == 0) && chat?.chid != "temp_chid" && chat?.isTriggeredChat != true) {
            actionBar?.setTitle(
                getChatViewModel().getStatusMessage(
                    chat?.chid,
                    StatusMessageType.WaitingMessage
                )
            )
        } else {
            val chatTitle = ZohoSalesIQ.Chat.getTitle()
            // With no custom title set, the attender name is used. Without a name, updateTitle()
            // decides the title and the method returns early.
            if (chatTitle == null || chatTitle.length == 0) {
                val attName: String =
                    if (chat != null && chat!!.attenderName != null && chat!!.attenderName.length > 0) {
                        chat!!.attenderName
                    } else {
                        updateTitle()
                        return
                    }
                actionBar?.setTitle(EmojiUtils.getInstance().toSpannable(attName.decodeString(), null, true))
            } else {
                updateTitle()
            }
        }
    }

    /**
     * Provide the visible header title to the entity who calls the method.
     * @return The visible header title in the custom header.
     */
    val headerTitle: String by lazy {
        val text = ZohoSalesIQ.Chat.getTitle() ?: ""
        val spannable = EmojiUtils.getInstance().toSpannable(text, null, true)
        spannable.toString()
    }

    /**
     * This function used to update the advertisement badge state based on the condition or validation will be made before updating the UI.
     */
    fun updateAdvertiseBadge() {
        // The badge shows only when there is no chat or the chat status is neither 3 nor 4. The
        // listener receives 2 when there is no chat and 1 otherwise.
        if ((this.chat == null || (this.chat!!.status != 4 && this.chat!!.status != 3)) && LiveChatUtil.canShowAdvertiseBadge()) {
            this.chatViewHolder.advertiseBadge.visibility = View.VISIBLE
            this.chatViewHolder.advertiseBadgeButton.setOnClickListener(
                AdvertiseClickListener(if (this.chat == null) 2 else 1)
            )
            // The list is scrolled to the latest item only while a form holder exists.
            if (this.chatViewHolder.formHolder != null) {
                this.scrollToLatest()
            }
        } else {
            ViewUtils.gone(this.chatViewHolder.advertiseBadge)
        }
    }

    /**
     * This function checks the input state of an ongoing chat or of the chat screen opened after completion of a conversation, based on the last message's properties.
     * @return `Boolean` value derived from the last message and the chat status.
     */
    fun shouldShowInput(): Boolean {
        var isInputCardErrorResID = false
        if (this.chat != null && this.layoutManager != null) {
            val model: ChatViewModel = this.getChatViewModel()
            // Only the newest message in the view model's flow decides the input state. An empty
            // or null list leaves the input shown.
            val message: Message? = model.messagesStateFlow.value?.lastOrNull()
            if (message != null) {
                val meta = message.meta
                if (this.chat?.isBotAttender == true) {
                    // A message from the visitor's own anonymous id, or an input card, hides the
                    // input in bot chats.
                    if (message.sender == LiveChatUtil.getAnnonID() || message.isInputCard) {
                        isInputCardErrorResID = true
                    } else if (!message.isUnImplementedCard && meta != null) {
                        if (meta.action != null && meta.action.equals("pending", true)) {
                            val diff =
                                ChatSdkSetup.currentTimeMillis() - message.serverTime
                            // A pending action keeps the input hidden for 180000 ms (three
                            // minutes) from its server time. Once that window has passed, the
                            // input is allowed again.
                            isInputCardErrorResID = if (diff >= 180000L) {
                                false
                            } else {
                                // Re-check once the pending action window has passed.
                                emojiMenu?.removeMessages(0)
                                // Any earlier re-check is cancelled first, so only one delayed
                                // message 0 is queued. For example, a message sent 60000 ms ago
                                // schedules the next check 120000 ms from now.
                                emojiMenu?.sendEmptyMessageDelayed(
                                    0, 180000L - diff
                                )
                                true
                            }
                        } else {
                            isInputCardErrorResID = meta.hideInput == true
                        }
                    } else {
                        isInputCardErrorResID = false
                    }
                    // For bot chats, a department form or a wait-for-user-input card that
                    // disallows typing hides the input, whatever the earlier branches decided.
                    if (message.isDepartmentForm || (meta?.behaviour != null && meta.behaviour.equals("wait_for_user_input", true) && meta.allowTyping == false && !message.isUnImplementedCard)) {
                        isInputCardErrorResID = true
                    }
                } else if (message.isDepartmentForm || (meta != null && meta.hideInput == true) || meta?.behaviour != null && meta.behaviour.equals("wait_for_user_input", true) && meta.allowTyping == false && !message.isUnImplementedCard) {
                    isInputCardErrorResID = true
                }
            }
        }
        // Input is never hidden when the chat status is 3 or 4, even if the last message asked for
        // it.
        return isInputCardErrorResID && !(this.chat?.status == 4 || this.chat?.status == 3)
    }

    /**
     * Shows the offline message in the queue text view or hides it, based on the chat status and the embed state.
     */
    fun updateQueueLayout2() {
        // The queue text is hidden for status 2 or 7, and also for status 4 when conversations are
        // enabled. It is also hidden in embed mode, when L_2.g is false, or when the chat reports
        // it can show the queue layout.
        if ((if(LiveChatUtil.isConversationEnabled()) {
                this.chat?.status == 2 || this.chat?.status == 7 || this.chat?.status == 4
            } else {
                this.chat?.status == 2 || this.chat?.status == 7
            }) || LiveChatUtil.getEmbedStatus() || !L_2.g || this.chat?.canShowQueueLayout() == true) {
            this.chatViewHolder.queueTextView.visibility = View.GONE
        } else {
            this.chatViewHolder.queueTextView.visibility = View.VISIBLE
            // Without an attached context the offline message is null, so the text view is
            // cleared.
            val htmlText = this.context?.let { ctx ->
                LiveChatUtil.getOfflineMessage(ctx)
            }
            this.chatViewHolder.queueTextView.text = htmlText
        }
    }

    /**
     * This function is used to start a new chat session for both trigger and non-trigger.
     * @param chat `SalesIQChat` represent the chat data entity which is used to access properties of the chat.
     * @param questionPkidValue `String` question set on the chat before the session is started.
     * @param respondedHandOffMessage responded Message object of HandOff'ed chat request.
     */
    fun startChat(
        chat: SalesIQChat?,
        questionPkidValue: String?,
        respondedHandOffMessage: Message.RespondedMessage?
    ) {
        val tempChat = chat ?: LiveChatUtil.getChat("temp_chid")
        this.chat = tempChat
        // If neither the given chat nor "temp_chid" exists, the chat is looked up by
        // conversationId, falling back to "trigger_temp_chid".
        if (this.chat == null) {
            val id =
                if (this.conversationId == null) "trigger_temp_chid" else this.conversationId
            this.chat = LiveChatUtil.getChat(id)
        }

        if (this.chat != null) {
            this.chat!!.question = questionPkidValue
            val requireChatGDPRConsent = LiveChatUtil.requireChatGDPRConsent()
            // When GDPR consent is required, the conversation is not synced here. Syncing waits
            // until a path below runs.
            if (!requireChatGDPRConsent) {
                ChatSyncManager.syncConversation(this.chat)
            }

            // The department list depends on whether the chat status is 5 or 6.
            val depList = n_2.e(null, this.chat!!.convID, this.chat!!.status == 6 || this.chat!!.status == 5)
            // A chat that already has a department skips selection. Status 6 is moved to 5 and
            // synced before the question is sent.
            if (!this.chat!!.deptid.isNullOrEmpty()) {
                if (this.chat != null && this.chat!!.status == 6) {
                    this.chat!!.status = 5
                    ChatSyncManager.syncConversation(this.chat)
                }
                sendPendingQuestion(
                    this.chat,
                    this.chat!!.question,
                    LiveChatUtil.getChatConsentConfig(),
                    n_2.b(this.chat!!.deptid).isAvailable,
                    respondedHandOffMessage
                )
                return
            } else if (depList.size == 1) {
                this.chat!!.deptid = depList.get(0).id
                this.chat!!.departmentName = depList.get(0).name
                // With consent required, the question is sent without syncing first. Otherwise
                // status 6 becomes 5 and the chat is synced before sending.
                if (requireChatGDPRConsent && (this.chat == null || this.chat!!.status != 6)) {
                    sendPendingQuestion(
                        this.chat,
                        this.chat!!.question,
                        LiveChatUtil.getChatConsentConfig(),
                        n_2.b(depList.get(0).id).isAvailable,
                        respondedHandOffMessage
                    )
                    return
                } else {
                    if (this.chat!!.status == 6) {
                        this.chat!!.status = 5
                    }
                    ChatSyncManager.syncConversation(this.chat)
                    sendPendingQuestion(
                        this.chat,
                        this.chat!!.question,
                        LiveChatUtil.getChatConsentConfig(),
                        n_2.b(depList.get(0).id).isAvailable,
                        respondedHandOffMessage
                    )
                    return
                }
            } else {
                // With several departments, a dialog lists them. The click listener receives the
                // dialog so it can handle the selection and the dialog.
                if (depList.isNotEmpty()) {
                    val departmentAdapter = DepartmentAdapter()
                    departmentAdapter.departments = depList
                    departmentAdapter.activity = this.activity
                    val builder: DialogBuilder? =
                        this.activity?.let { DialogHelper.createBuilder(it) }
                    val relativeLayout = RelativeLayout(
                        this.activity
                    )
                    relativeLayout.setPadding(
                        0,
                        0,
                        0,
                        ChatFlags.dpToPx(10.0f)
                    )
                    // The list is full width (-1) and wraps its content height (-2).
                    val params = RelativeLayout.LayoutParams(-1, -2)
                    val listView = ListView(this.activity)
                    listView.layoutParams = params
                    listView.adapter = departmentAdapter
                    listView.divider = null
                    relativeLayout.addView(listView)
                    val titleView = TextView(this.activity)
                    titleView.setText(2131952114)
                    titleView.setPadding(
                        ChatFlags.dpToPx(10.0f),
                        ChatFlags.dpToPx(20.0f),
                        ChatFlags.dpToPx(10.0f),
                        0
                    )
                    titleView.gravity = 17
                    titleView.textSize = 20.0f
                    if (builder != null) {
                        builder.params.customTitleView = titleView
                    }
                    builder?.setView(relativeLayout)
                    val dialog: PopupDialog? = builder?.create()
                    // The dialog is created before the listener is set, so the listener holds the
                    // same instance that is shown.
                    listView.onItemClickListener = DepartmentClickListener(
                        listView,
                        this,
                        requireChatGDPRConsent,
                        respondedHandOffMessage,
                        dialog
                    )
                    dialog?.setOnCancelListener(DialogCancelListener(this, 1))
                    dialog?.show()
                } else {
                    // With no departments, a chat outside status 5 or 6 is deleted from the
                    // conversations table and the active chat id is cleared. Otherwise it is reset
                    // to status 6 with an empty question, and its question message is removed.
                    if (this.chat == null || this.chat!!.status != 5 && this.chat!!.status != 6) {
                        ChatSyncManager.delete(
                            activity?.contentResolver,
                            ConversationsTable.CONTENT_URI,
                            "CHATID=?",
                            arrayOf<String?>(this.chat?.chid)
                        )
                        this.chat = null
                        LiveChatUtil.removeActiveChatPKID()
                    } else {
                        this.chat?.question = ""
                        this.chat?.status = 6
                        ChatSyncManager.syncConversation(this.chat)
                        this.chat?.chid?.let {
                            getChatViewModel().deleteMessage(it, Message.f_2.Question)
                        }
                    }
                    // The chat is re-initialised in both cases, so the screen reflects the deleted
                    // or reset chat.
                    this.initChat()
                }
            }
        }
    }

}
