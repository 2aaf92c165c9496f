package app.chat.ui

import android.content.DialogInterface
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.L_2
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.n_2
import holders.ChatViewHolder
import actions.MessageAction
import dialogs.DialogHelper
import waiting.WaitingChatStore
import app.article.ui.LocaleAwareFragment
import app.message.options.MessageOptionsSheet
import permissions.PermissionRequester
import listeners.ChatContract
import listeners.OnAttachmentListener
import listeners.OnChatStateListener
import listeners.OnInputListener
import listeners.OnMessageActionListener
import listeners.ChatItemListener
import livechat.init.ChatSyncManager
import timing.currentTime
import concurrency.AppDispatchers
import flags.ChatFlags
import json.JsonUtil
import format.formatSize
import java.util.UUID
import kotlinx.coroutines.launch

class ChatFragment : LocaleAwareFragment(), View.OnClickListener,
    TextWatcher, ChatItemListener, OnAttachmentListener, View.OnTouchListener, OnMessageActionListener,
    ChatContract, OnInputListener, OnChatStateListener {
    lateinit var chatViewHolder: ChatViewHolder
    var chat: SalesIQChat? = null
    var chatId: String? = null
    var departmentId: String? = null
    var departmentName: String? = null
    var conversationId: String? = null
    val attachmentState = inject<AppAttachmentState>()
    val attachButtonState = inject<MessageOptionsSheet>()
    val feedbackListener = inject<LayoutListener>()
    lateinit var chatLauncher: PermissionRequester
    var hasPendingAction = false
    var hasPendingMessage = false
    var isAtBottom = false
    var chatOpened = false
    var isInputHidden = false

    var handOffAvailable = false
    var handOffText: String? = null
    var handOffAcknowledgement: String? = null

    var inputCardMessage: Message? = null

    fun initChat() {
        val active = ChatFlags.isChatActive
        // The elvis applies only to the else branch. With a chat present, its chid is used as is,
        // even if null. With no chat, chatId is used, and "temp_chid" only when chatId is also
        // null.
        val currentChid = if (chat != null) chat?.chid else chatId ?: "temp_chid"

        ChatFlags.isChatActive = active
        ChatFlags.currentChatId = currentChid
        refreshInputState()
        updateQueueLayout()
        updateAttachButtonLayout()
        refreshChatHeader()
        updateQueueLayout2()
        lifecycleScope.launch {
            h.handleTypingIndicator(show = false, isBotTyping = false)
        }
    }

    fun refreshInputState() {

        if (chat?.status == 2) {
            val target = if (chat?.status == 2 && chat?.isBotAttender == false)
                chatViewHolder.swipeTarget else null

            inputState.setSwipeTarget(target)
        } else {
            inputState.setSwipeTarget(null)
        }

        if (chat?.status == 4 || chat?.status == 3) {
            if (hasPendingMessage) {
                chatViewHolder.inputLayout.isVisible = false
                chatViewHolder.bottomBar.isVisible = false
                // Both the text watcher and the editor action listener are detached. They are
                // re-attached only in the open-input branch, where they are first removed so they
                // never register twice.
                chatViewHolder.msgEditText.removeTextChangedListener(this)

                chatViewHolder.msgEditText.setOnEditorActionListener(null)
                LiveChatUtil.hideKeyboard(chatViewHolder.inputLayout)
            }
            chatViewModel.isMultipleChatRestrictedAsync(object : ChatUiObserver<Boolean>() {
                override fun onSuccess(isMultiChatRestricted: Boolean) = Unit
            })
            updateAdvertiseBadge()
            return
        } else {
            // In any status other than 3 or 4, this flag is set. A later move to status 3 or 4
            // then hides the input.
            hasPendingMessage = true
            chatViewHolder.statusLayout.isVisible = false
            if (!isInputHidden) {
                chatViewHolder.inputLayout.isVisible = true
                chatViewHolder.bottomBar.isVisible = false
                chatViewHolder.sendButton.isVisible = true
            }
            if (shouldShowInput()) {
                // The keyboard stays up only while the current input card message is an input
                // card.
                if (inputCardMessage?.isInputCard != true) {
                    LiveChatUtil.hideKeyboard(chatViewHolder.inputLayout)
                }

                chatViewHolder.msgEditText.removeTextChangedListener(this)
                chatViewHolder.msgEditText.setOnEditorActionListener(null)

                // Dimmed to 0.38 alpha, the same level used below when input is disabled.
                chatViewHolder.sendButton.alpha = 0.38f
                chatViewHolder.msgEditText.isEnabled = false
                updateSendButton(true)

                chatViewModel.getLastOperatorMessage(object : ChatUiObserver<Message?>() {
                    override fun onSuccess(message: Message?) {
                        val lastMessage = message ?: return
                        inputState.setCurrentMessage(lastMessage.uniqueID)
                    }
                })
            } else {
                // Bot assignment for a waiting chat comes from WaitingChatStore, keyed by
                // conversationId, not from chat.
                val details = WaitingChatStore.getDetails(conversationId)
                val lastMsg = chatViewModel.messagesStateFlow.value?.lastOrNull()

                // Input stays disabled while a bot is assigned to the waiting chat
                val isInputEnabled = details?.botId == null && (
                        ((!isFromStartChat() || chatViewModel.isChatOpeningApiInProgress == false) &&
                                (chat == null || !((chatViewModel.messagesStateFlow.value).isNullOrEmpty()))) ||
                                lastMsg?.meta?.isFormMessage == true
                        )

                if (isInputEnabled) {
                    chatViewHolder.sendButton.alpha = 1f
                    chatViewHolder.msgEditText.alpha = 1f
                    chatViewHolder.msgEditText.isEnabled = true
                } else {
                    chatViewHolder.msgEditText.isEnabled = false
                    chatViewHolder.sendButton.alpha = 0.38f
                    chatViewHolder.msgEditText.alpha = 0.38f
                }
                chatViewHolder.msgEditText.addTextChangedListener(this)
                chatViewHolder.msgEditText.setOnEditorActionListener(
                    ChatEditorActionListener(
                        this
                    )
                )
                val activeChat = chat
                // A saved draft is restored only when no reply or edit is in progress, so it never
                // overwrites their text.
                if (activeChat != null && activeChat.status != 4) {
                    if (!activeChat.draft.isNullOrEmpty()
                        && chatViewModel.replyMessageUId.value.isNullOrEmpty()
                        && chatViewModel.currentEditMessage.value?.uniqueID.isNullOrEmpty()
                    ) {
                        setEditText(
                            chatViewHolder.msgEditText,
                            chat?.draft
                        )
                    }
                }
                chatViewHolder.msgEditText.setHint(R.string.siq_yourmessage)

                // The send button state follows the input state: it is passed true exactly when
                // input is disabled.
                updateSendButton(!isInputEnabled)
            }
        }
        updateAttachButtonLayout()
        updateAdvertiseBadge()
    }

    fun showFileSizeDialog(limit10MB: Boolean, positiveListener: DialogInterface.OnClickListener?) {
        activity?.let {
            DialogHelper.show(
                act = it,
                message = if (limit10MB) getString(R.string.siq_image_size_limit_error, formatSize(10485760L))
                else getString(R.string.siq_file_size_limit_error, formatSize(50000000L)),
                positiveBtnText = getString(R.string.siq_lc_ok),
                positiveBtnListener = positiveListener,
                negativeBtnText = getString(R.string.siq_lc_cancel)
            )
        }
    }

    fun showHandOffOptions(messages: List<Message>) {
        // The flag is reset on every call, so it is true only when the newest message allows
        // hand-off.
        handOffAvailable = false
        if (chat?.status == 2 && chat?.isBotAttender == true) {
            messages.lastOrNull()?.let { msg ->
                if(msg.isTyping != null) return@let
                if (msg.isBot && msg.meta?.canHandOff == true) {
                    handOffAvailable = true
                    // Text and acknowledgement are only replaced when a configuration exists.
                    // Otherwise the values from an earlier message remain.
                    msg.meta?.handOffConfiguration?.let { handOffConfig ->
                        handOffText = handOffConfig.text
                        handOffAcknowledgement = handOffConfig.acknowledgement
                    }
                }
            }
        }
        if(! ChatFlags.isHandOffSupported()){
            chatViewHolder.handOffButton.isVisible = true

        }else {
            chatViewHolder.handOffButton.isVisible = false

        }
        if (handOffAvailable && ChatFlags.isHandOffSupported()) {
            chatViewHolder.handOffContainer.isVisible = true
            // Empty values keep whatever title or subtitle the views already show.
            if(! handOffText.isNullOrEmpty()) {
                chatViewHolder.handOffTitle.text = handOffText
            }
            if(! handOffAcknowledgement.isNullOrEmpty()) {
                chatViewHolder.handOffSubtitle.text = handOffAcknowledgement
            }
            chatViewHolder.handOffOptions.setOnClickListener { showLeaveDialog() }

        } else {
            chatViewHolder.handOffContainer.isVisible = false
        }
    }

    fun showLeaveDialog() {
            DialogHelper.show(
                context,
                message = getString(R.string.siq_end_chat_with_bot),
                positiveBtnText = getString(R.string.siq_newchat),
                positiveBtnListener = { _, _ ->  chatViewModel.onHandoffClicked(chat)}
            )

    }

    /**
     * Starts a new conversation with the given question and adds the question message to it.
     */
    fun startNewChat(deptId: Int?, message: String?) {
        // The conversation id is created once and kept. A second call reuses the same conversation
        // instead of generating a new UUID.
        val containerChatId = conversationId ?: UUID.randomUUID().toString()
        val chatID = chatId ?: "temp_chid"
        conversationId = containerChatId
        // The view model is pointed at the new ids before the chat and question message are built,
        // so later message calls target this conversation.
        chatViewModel.setAndRefreshCurrentConversationData(
            containerChatId,
            chatID
        )
        // The chat is built in memory and synced before the question message is created. The
        // message copies its convID, visitorid, chid and time from it.
        val newChat = SalesIQChat(
            containerChatId,
            chatID,
            null,
            currentTime(),
            1
        ).apply {
            deptid = this@ChatFragment.departmentId
            this.departmentName = this@ChatFragment.departmentName
            isTopSyncCompleted = true
            question = message
        }
        val formField = L_2.q
        val formData = L_2.p
        // A missing or blank configured name falls back to the default string
        val operatorName = if (formField != null) {
            val name = formField.attenderName
            if (name == null || name.trim { it <= ' ' }.isEmpty()) getString(2131952149) else name
        } else if (formData != null) {
            val name = formData.attenderName
            if (name == null || name.trim { it <= ' ' }.isEmpty()) getString(2131952149) else name
        } else {
            null
        }
        newChat.lastmsgtime = currentTime()
        ChatSyncManager.syncConversation(newChat)
        chat = newChat
        val questionMsg = Message.d(
            newChat.convID,
            newChat.visitorid,
            newChat.chid,
            Message.f_2.Question,
            Message.e_2.Sending,
            newChat.time,
            "",
            message,
            newChat.time,
            newChat.time,
            LiveChatUtil.getAnnonID(),
            LiveChatUtil.getVisitorName(),
            deptId)

        // This branch covers a pending flag or department-only suggestions that resolve to a
        // single department. The question is added as still sending and goes out through the
        // consent path. Otherwise it is stored as already sent and sendMessage handles it.
        if (L_2.r ||
            (LiveChatUtil.hasOnlyDepartmentsSuggestions(L_2.B.a)
                && (LiveChatUtil.hasOnlySingleDepartment(
                    newChat.convID,
                    formField
                )
                        || LiveChatUtil.hasOnlySingleDepartment(
                    newChat.convID,
                    formData
                ) || JsonUtil.isEmptyOrNull(newChat.deptid)))
        ) {
            chatViewModel.addMessageAsync(questionMsg, getCurrentVisiblePosition() == 0)

            L_2.r = false
            // The first entry returned for this conversation supplies the department id and name,
            // overwriting deptid.
            n_2.e(null, newChat.convID, false)[0].let {
                newChat.deptid = it.id
                newChat.departmentName = it.name
            }

            if (L_2.r) {
                newChat.attenderName = operatorName
            }
            // The chat is synced a second time so the resolved department reaches storage. It is
            // then re-read by chid.
            newChat.lastmsgtime = currentTime()
            ChatSyncManager.syncConversation(newChat)
            chat = LiveChatUtil.getChat(chatID)

            sendOrRequestConsent(
                newChat,
                chatViewModel.getQuestionBlocking(newChat.chid),
                false
            )
        } else {
            // This path stores the question blocking, so it is saved before sendMessage reads it.
            chatViewModel.addMessageBlocking(
                questionMsg.copy(status = Message.e_2.Sent)
            )
            sendMessage(false)
        }
    }

    fun showMessageActions(u: Message) {
        chatViewHolder.msgEditText.clearFocus()
        // The sheet is a shared injected instance. Its chat and message are overwritten on each
        // call before it is shown.
        val messageOptionsSheet = attachButtonState.value.apply {
            chat = this@ChatFragment.chat
            message = u
        }
        val supportFragmentManager = parentFragmentManager
        // The action flags are read on the calling thread before the coroutine launches. The sheet
        // then shows the values as they were at tap time.
        val edit = chatViewModel.isActionEnabled(MessageAction.Edit)
        val delete = chatViewModel.isActionEnabled(MessageAction.Delete)
        val reply = chatViewModel.isActionEnabled(MessageAction.Reply)
        AppDispatchers.scope.launch {
            messageOptionsSheet.showMessageOptions(delete, edit, reply, supportFragmentManager)
        }
    }
}
