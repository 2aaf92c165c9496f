package app.chat.ui

import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.livechat.android.R
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.models.Department
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.a_2
import com.zoho.livechat.android.utils.L_2
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.h_2
import com.zoho.livechat.android.utils.m
import com.zoho.livechat.android.utils.n_2
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import livechat.init.ChatSyncManager
import app.chat.launch.ChatStartManager
import app.chat.MessageHelper
import app.ui.dialog.DialogHelper
import app.article.ui.LocaleAwareFragment
import listeners.ChatContract
import listeners.ChatItemListener
import listeners.OnAttachmentListener
import listeners.OnChatStateListener
import listeners.OnInputListener
import listeners.OnMessageActionListener
import qe.o_2
import sdk.ChatSdkSetup
import strings.StringUtils
import util.JsonUtil
import views.ChatCountDownTimer
import views.ChatViewHolder
import waiting.WaitingChatStore

class ChatFragment : LocaleAwareFragment(),
    View.OnClickListener,
    TextWatcher,
    ChatItemListener,
    OnAttachmentListener,
    View.OnTouchListener,
    OnMessageActionListener,
    ChatContract,
    OnInputListener,
    OnChatStateListener {

    lateinit var chatViewHolder: ChatViewHolder
    var conversationId: String? = null
    var chat: SalesIQChat? = null
    var departmentId: Int? = null
    var chatId: String? = null
    var departmentId2: String? = null
    var departmentName: String? = null
    var pendingText: String = ""
    var hasPendingMessage: Boolean = false
    var countDownTimer: ChatCountDownTimer? = null
    var loadJob: Job? = null

    val chatLauncher: h.c_2<*>

    var lastUpdateTime: Long = 0L
    var lastEndIndex: Int? = null

    val contextLazy = lazy {
        ZohoLiveChat.getApplicationManager()?.application?.applicationContext
    }

    fun sendUserMessage(text: String) {
        if (!hasPendingMessage) {
            hasPendingMessage = true
        }
        pendingText = ""

        val currentChat = chat
        if (currentChat == null) {
            // With no chat yet, a random conversation id is created and "temp_chid" stands in for
            // the chat id until the server assigns one. Later sends check for this value and take
            // the sendToServer path.
            val id = conversationId ?: UUID.randomUUID().toString()
            val cid = chatId ?: "temp_chid"
            conversationId = id

            chatViewModel.setAndRefreshCurrentConversationData(id, cid)


            val newChat = SalesIQChat(
                id,
                cid,
                null,
                ChatSdkSetup.currentTime(),
                1
            ).apply {
                deptid = departmentId2
                departmentName = this@ChatFragment.departmentName
                isTopSyncCompleted = true
                question = text
                lastmsgtime = ChatSdkSetup.currentTime()
            }

            // When GDPR consent is required, the new chat is not synced and is only kept in memory
            // in the chat field. When consent is not required, it is synced and the field is left
            // unchanged here.
            if (!LiveChatUtil.requireChatGDPRConsent()) {
                ChatSyncManager.syncConversation(newChat)
            } else {
                chat = newChat
            }

            startChat(newChat, text, null)

            updateQueueLayout()

            refreshInputState()
            return
        }

        // Only an existing chat reaches this point; when the chat is null, the branch above
        // creates one and returns.
        val status = currentChat.status
        // Statuses 1 and 5 send the question, 3 and 4 reopen the chat
        when  {
            // For status 2, a message containing a card number opens a confirmation dialog instead
            // of being sent. The dialog's two buttons pass codes 3 and 4 with the same text.
            status == 2 ->
                if (LiveChatUtil.creditCardMaskEnabled() && LiveChatUtil.hasCreditCardNumberOccurence(text)) {
                    DialogHelper.showDialog(
                        context,
                        null,
                        getString(R.string.livechat_no_credit_card_support_warning_text),
                        getString(R.string.livechat_sure),
                        DialogClickListener(this, text, 3),
                        null,
                        getString(R.string.livechat_cancel),
                        DialogClickListener(this, text, 4),
                        null, null, null, false, 7970
                    )
                } else {
                    sendMessage(this, text, 6)
                }

            chat?.status == 7 -> {
                chatViewHolder.messageInput.setText("")
                sendQuestion(null, text)
                updateQueueLayout()
                refreshInputState()
            }

            chat?.status == 6 -> {
                chatViewHolder.messageInput.setText("")
                sendPendingQuestion(null, text)
                updateQueueLayout()
                refreshInputState()
            }

            // Statuses other than 1, 2, 3, 4, 5, 6 and 7 fall into this branch and send nothing.
            // Statuses 3 and 4 also send nothing when reopen is disabled.
            chat?.status != 1 && chat?.status != 5 ->
                if (chat?.status == 4 || chat?.status == 3) {
                    if (LiveChatUtil.isReopenEnabled()) {
                        showLeaveDialog()
                        // Attender fields are cleared before the status is reset to 1, so the
                        // reopened chat does not show the previous agent.
                        chat?.draft = ""
                        chat?.attenderName = ""
                        chat?.attenderEmail = ""
                        chat?.attenderid = ""
                        chat?.attenderImgkey = ""
                        chatViewHolder.messageInput.setText("")
                        LiveChatUtil.hideKeyboard(chatViewHolder.messageInput)

                        val reopenTime = sendReopenQuestion(text)
                        chat?.lastmsgtime = reopenTime
                        chat?.status = 1
                        ChatSyncManager.syncConversation(chat)

                        // The "refreshchat" broadcast carries the chat id so that local receivers
                        // can reload this conversation after the reopen sync.
                        val refreshIntent = Intent("receivelivechat").apply {
                            putExtra("message", "refreshchat")
                            putExtra("chid", chat?.chid)
                        }
                        ZohoLiveChat.getApplicationManager()?.application?.let {
                            LocalBroadcastManager.getInstance(it).sendBroadcast(refreshIntent)
                        }

                        // The old feedback message is removed, and feedback is submitted with the
                        // reopen time as a string. Both steps are skipped when the chat has no
                        // chid.
                        chat?.chid?.let {
                            chatViewModel.deleteMessage(it, Message.f_2.Feedback)
                            submitFeedback(it, text, reopenTime.toString())
                        }
                    }
                }

            else -> {
                chat?.draft = ""

                // Sync the conversation only when chat GDPR consent isn't required
                if (!LiveChatUtil.requireChatGDPRConsent()) {
                    ChatSyncManager.syncConversation(chat)
                }

                val timestamp = ChatSdkSetup.currentTime()
                val chatId = chat?.chid
                // A question message is built only when a chid exists. Otherwise the message stays
                // null, and so does chat.question.
                val message =
                    if (chatId != null) {
                        a_2.d(
                            chat!!.convID,
                            chat?.visitorid,
                            chatId,
                            Message.f_2.Question,
                            Message.e_2.Sending,
                            timestamp,
                            "",
                            text,
                            timestamp,
                            timestamp,
                            LiveChatUtil.getAnnonID(),
                            LiveChatUtil.getVisitorName(),
                            null
                        )
                    } else {
                        null
                    }

                chat?.question = message?.content

                // Chats with the placeholder id, null chats and triggered chats go through
                // sendToServer with true. Only chats with a real id clear the input and use
                // sendMessageToServer, and that happens only when a message was built.
                if ("temp_chid".equals(chat?.chid, true) || chat == null || chat!!.isTriggeredChat) {
                    sendToServer(chat, message, true)
                } else {
                    chatViewHolder.messageInput.setText("")
                    if (message != null) {
                        sendMessageToServer(chat!!, message)
                    }
                }
            }
        }
    }

    fun validateAndSubmit(
        text: String?,
        departmentsOnly: Boolean,
        onResult: ResultCallback
    ) {

            // The message passed to o_2.n0 is the one whose display card validation is used.
            val messages = chatViewModel.messagesStateFlow.value as List<Message>?
            if (messages != null) {
                val message = o_2.n0(messages) as Message?
                if (message != null) {
                    val messageText = text
                    var isValid = true
                    var error: String? = null
                    val validation =
                        message.meta?.displayCard?.validation
                    // With no validation rule or no text, the input counts as valid with no error.
                    // The outcome is delivered through a coroutine, not returned.
                    validation?.let {
                        messageText?.let {
                            isValid = validation.validate(it)
                            error = validation.error
                        }
                    }

                    lifecycleScope.launch(
                        block = SendDraftCoroutine(
                            onResult,
                            isValid,
                            this@ChatFragment,
                            departmentsOnly,
                            messageText,
                            error
                        )
                    )
                }
            }

    }

    fun sendPendingQuestion(integer: Int?, text: String) {
        // When forms are enabled and a form context has started, the form flow is resumed and
        // nothing is sent. When forms are disabled, the chat is started directly. Only forms that
        // are enabled but not started continue below.
        if (LiveChatUtil.isFormEnabled()) {
            if (LiveChatUtil.isFormContextStarted() || LiveChatUtil.isProActiveFormContextStarted()) {
                resumeFormFlow()
                return
            }
        } else {
            startChat(chat, text, null)
            return
        }

        var newMessage = MessageHelper.createMessage(
            chat,
            text,
            ChatSdkSetup.currentTime(),
            LiveChatUtil.getAnnonID(),
            LiveChatUtil.getVisitorName(),
            null,
            Message.f_2.Question,
            Message.e_2.Sent,
            integer
        )

        // L_2.r is a one-shot flag and is cleared before it is used, so only the first question
        // takes this path. The department list must not be empty, because element 0 is read
        // without a check.
        if (L_2.r) {
            L_2.r = false
            val departments = n_2.e(null, chat?.convID, true)
            val department = departments[0] as Department
            chat?.deptid = department.id
            chat?.departmentName = department.name
            chat?.question = text
            // Both paths leave the chat in status 5 and sync it before the message is added.
            chat?.status = 5

            ChatSyncManager.syncConversation(chat)

            val questionMessage =
                chat?.chid?.let { chatViewModel.getQuestionBlocking(it) }
            sendToServer(chat, questionMessage, false)

            // On this path the local copy is marked Sending, because the question is also passed
            // to sendToServer. On the other path it stays Sent.
            newMessage = newMessage?.copy(status = Message.e_2.Sending)
        } else {
            chat?.draft = ""
            chat?.status = 5
            chat?.question = text
            ChatSyncManager.syncConversation(chat)
            updateWaitingState(true)
        }

        newMessage?.let {
            chatViewModel.addMessageBlocking(it)
        }
    }

    fun sendRespondedQuestion(text: String, respondedTo: Message.RespondedMessage?) {
        if (LiveChatUtil.isFormEnabled()) {
            if (LiveChatUtil.isFormContextStarted() || LiveChatUtil.isProActiveFormContextStarted()) {
                resumeFormFlow()
                return
            }
        } else {
            // The status is set to 5 and synced before startChat, so the chat already counts as
            // waiting when it starts.
            chat?.status = 5
            ChatSyncManager.syncConversation(chat)
            startChat(chat, text, respondedTo)
            return
        }

        // Without a chat, nothing past the form checks runs.
        val currentChat = chat ?: return
        if (L_2.r) {
            L_2.r = false
            val deptsJson = n_2.e(null, currentChat.convID, true)
            val dept = deptsJson[0] as Department
            chat?.deptid = dept.id
            chat?.departmentName = dept.name
            chat?.question = text
            chat?.status = 5

            ChatSyncManager.syncConversation(chat)

            val time = ChatSdkSetup.currentTime()

            var messageLocal =
                a_2.d(
                    chat!!.convID,
                    chat?.visitorid,
                    chat!!.chid,
                    Message.f_2.Question,
                    Message.e_2.Sending,
                    time,
                    "",
                    text,
                    time,
                    time,
                    LiveChatUtil.getAnnonID(),
                    LiveChatUtil.getVisitorName(),
                    null
                )
                    .copy(respondedTo = respondedTo)
            // The second argument tells addMessageAsync whether the list is at position 0.
            chatViewModel.addMessageAsync(messageLocal, currentVisiblePosition == 0)
            sendToServer(chat, messageLocal, false)
        } else {
            chat?.draft = ""
            chat?.status = 5
            chat?.question = text
            ChatSyncManager.syncConversation(chat)

            val questionMsg = MessageHelper.createQuestionMessage(
                chat,
                text,
                ChatSdkSetup.currentTime(),
                LiveChatUtil.getAnnonID(),
                LiveChatUtil.getVisitorName(),
                null,
                Message.f_2.Question,
                Message.e_2.Sent,
                256
            )?.copy(respondedTo = respondedTo)

            questionMsg?.let {
                chatViewModel.addMessageBlocking(it)
            }
            updateWaitingState(true)
        }
    }

    suspend fun restoreChatDetails() {
        val detailsInCache = WaitingChatStore.getDetails(conversationId)

        when  {
            detailsInCache != null -> {
                val job = loadJob
                // A new timeout coroutine starts only when none is active, so repeated calls do
                // not run it twice. A completion callback is still registered on each call.
                if (job == null || !job.isActive) {
                    loadJob = lifecycleScope.launch(
                        block = WaitingTimeoutCoroutine(this@ChatFragment, detailsInCache)
                    )
                }
                loadJob?.invokeOnCompletion(ResultCallback(5, this))
                // With cached details but no chat, the list is shown empty instead of left unset.
                if (chat == null) {
                    updateMessageList(emptyList())

                }
            }

            // Without cached details, details are loaded only for triggered chats or chats that
            // have a bot id. Otherwise nothing happens.
            arguments?.getBoolean("is_triggered_chat") == true -> {
                loadChatDetails(conversationId)
            }

            arguments?.getString("bot_id") != null -> {
                loadChatDetails(conversationId)
            }
        }

    }

    fun startCountdown(l1: Long, l2: Long) {
        val base = LiveChatUtil.getInteger(l2).toInt()
        // The remaining time is in seconds and is converted to milliseconds for the timer. For
        // example, 90 becomes 90000.
        val remaining = LiveChatUtil.getTimeRemaining(l1, base)

        // Any running timer is cancelled first, so that only one timer ticks into this fragment.
        countDownTimer?.cancel()
        if (remaining > 0) {
            countDownTimer = ChatCountDownTimer(
                chatId = chat?.chid,
                remainingMillis = (remaining * 1000).toLong()
            ).also { it.listeners.add(this) }
            countDownTimer?.start()
        } else {
            // When no time remains, h_2 is started only for an existing chat whose status is not
            // 2.
            if (chat != null && chat?.status != 2) {
                h_2(chat?.visitorid, true).start()
            }
        }
    }

    fun isFromStartChat(): Boolean {
        var arg = arguments
        return arg != null && arg.getBoolean("is_from_start_chat")
    }

    fun isKeyboardVisible(): Boolean {
        val decor = rootDecorView
        val insets = decor?.let { ViewCompat.getRootWindowInsets(it) }
        val visible = insets?.isVisible(WindowInsetsCompat.Type.ime())
        // A missing decor view or missing insets count as not visible.
        return JsonUtil.orFalse(visible)
    }

    override fun onTimerTick(timeRemaining: Long) {
        // Ticks are ignored while a chat start is in progress.
        if (ChatStartManager.initiating) {
            return
        }
        val format: NumberFormat = DecimalFormat("00")
        // For 3,725,000 ms, this gives hours 1, minutes 2 and seconds 5. Seconds are dropped when
        // hours are non-zero, so the text is "01:02" with the hour label. For 65,000 ms, the text
        // is "01:05" with the minute label.
        val hours = timeRemaining / 3600000
        val minutes = timeRemaining / 60000 % 60
        val seconds = timeRemaining / 1000 % 60
        var formatted = ""

        if (hours != 0L) {
            formatted = formatted + format.format(hours)
        }
        if (minutes != 0L) {
            if (hours != 0L) {
                formatted = "$formatted:"
            }
            formatted = StringUtils
                .createBuilder(formatted)
                .append(format.format(minutes))
                .toString()
        }
        if (seconds != 0L && hours == 0L) {
            if (minutes != 0L) {
                formatted = "$formatted:"
            }
            formatted = StringUtils
                .createBuilder(formatted)
                .append(format.format(seconds))
                .toString()
        }

        val application = ZohoLiveChat.getApplicationManager()?.application
        val resources = application?.applicationContext

        // The unit label follows the largest non-zero unit.
        formatted =
            when  {
                hours != 0L -> {
                    StringBuilder().append(formatted).append(' ').append(resources
                        ?.getString(R.string.livechat_hour_with_count)
                    ).toString()
                }
                minutes != 0L -> {
                    StringBuilder().append(formatted).append(' ').append(resources
                        ?.getString(R.string.livechat_minute_with_count)
                    ).toString()
                }
                seconds != 0L -> {
                    StringBuilder().append(formatted).append(' ').append(resources
                        ?.getString(R.string.livechat_second_with_count)
                    ).toString()
                }
                else -> {
                    formatted
                }
            }

        val spannableBuilder = SpannableStringBuilder()
        // At zero, the formatted text is empty and the countdown text is left as it was.
        if (formatted.isNotEmpty()) {
            // Set the countdown message
            val countdownMessage =
                resources?.resources?.getString(R.string.livechat_attender_retry_after, formatted)
            spannableBuilder.append(countdownMessage)

            val keyWord = formatted
            // Bold covers the first occurrence of the formatted time in the message.
            var index = spannableBuilder.toString().indexOf(keyWord, 0, false)
            spannableBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                index,
                index + keyWord.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val context = chatViewHolder.rootView.context
            val color =
                android.support.v4.media.session.a_2.r(context, R.attr.livechat_secondary_text_color, -1.0f)
            // The colour span covers the last formatted.length characters of the message.
            spannableBuilder.setSpan(
                ForegroundColorSpan(color),
                spannableBuilder.length - formatted.length,
                spannableBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            chatViewHolder.countDownText.text = spannableBuilder

            chatViewHolder.countDownText.setTextColor(
                m.g(
                    chatViewHolder.countDownText.context,
                    R.attr.livechat_secondary_text_color
                )
            )
        }
    }


}
