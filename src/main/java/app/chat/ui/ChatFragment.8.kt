package app.chat.ui

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.models.Department
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.utils.L_2
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.Q_2
import com.zoho.livechat.android.utils.h_2
import com.zoho.livechat.android.utils.n_2
import app.chat.ChatAdapter
import app.chat.MessageHelper
import app.article.ui.LocaleAwareFragment
import app.chat3.PexConnection
import app.chat3.SendMessageThread
import app.ui.actions.ActionBarSupport
import holders.ChatViewHolder
import holders.InputHolder
import permissions.PermissionRequester
import listeners.ChatContract
import listeners.ChatItemListener
import listeners.OnAttachmentListener
import listeners.OnChatStateListener
import listeners.OnInputListener
import listeners.OnMessageActionListener
import dialogs.DialogHelper
import livechat.init.ChatSyncManager
import broadcast.LocalBroadcast
import setup.ChatSdkSetup
import java.util.Timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import flags.ChatFlags

class ChatFragment : LocaleAwareFragment(), View.OnClickListener,
    TextWatcher, ChatItemListener, OnAttachmentListener, View.OnTouchListener, OnMessageActionListener,
    ChatContract, OnInputListener, OnChatStateListener {

    var actionBar: ActionBarSupport? = null
    var isInputHidden: Boolean = false
    var isPaused: Boolean = false
    var chat: SalesIQChat? = null
    var lastUpdateTime: Long = 0
    var departmentId: Int? = null
    var loadingView: View? = null
    var hasPendingMessage: Boolean = false
    var pendingText: String = ""
    var lastEndIndex: Int? = null
    var isAtBottom: Boolean = false
    var pollingTask: Q_2? = null
    var messageHandler: MessageHandler? = null
    var inputHolder: InputHolder? = null
    lateinit var chatViewHolder: ChatViewHolder
    lateinit var scrollListener: ChatScrollListener
    lateinit var cameraPermission: PermissionRequester
    lateinit var microphonePermission: PermissionRequester
    private lateinit var adapter: ChatAdapter

    private val attachmentState = lazy { ChatAttachmentState(this) }
    private val chatStateDelegate = lazy { ChatStateDelegate(this) }
    val chatViewModel: ChatViewModel by viewModels()

    /**
     * While a form context is running with forms enabled, sending shows the leave dialog instead.
     */
    fun sendQuestion(feedback: Int?, text: String?) {
        if (LiveChatUtil.isFormContextStarted() && LiveChatUtil.isFormEnabled()) {
            showLeaveDialog()
        } else {
            val currentTime = ChatSdkSetup.getTimeNow()
            // An empty question means this is the first message. Its text becomes the question and
            // its time is stored as a string preference, and it is typed as Question rather than
            // Text.
            val isQuestion = chat?.question.isNullOrEmpty()
            if (isQuestion) {
                ChatFlags.getPreferences()?.edit()?.apply {
                    putString("proactive_question_time", currentTime.toString())
                    apply()
                }
                chat?.question = text
            }

            val messageType = if (isQuestion) Message.f_2.Question else Message.f_2.Text
            val newMessage = MessageHelper.createMessage(chat, text, currentTime, LiveChatUtil.getAnnonID(), LiveChatUtil.getVisitorName(), "",
                messageType, Message.e_2.Sent, feedback)

            if (LiveChatUtil.isFormEnabled() &&
                ((chat == null ||
                        chat?.deptid == null ||
                        !LiveChatUtil.hasOnlyDepartmentsSuggestions(L_2.p)) &&
                        !LiveChatUtil.hasOnlyDepartmentsSuggestions(L_2.q))
            ) {
                chat?.draft = ""
                chat?.status = if (L_2.r) 1 else 7
                ChatSyncManager.syncConversation(chat)
                // L_2.r is reset to false after use, so this branch runs once until it is set
                // again.
                if (L_2.r) {
                    chatViewHolder.messageInput.setText("")
                    newMessage?.let { chatViewModel.addMessageBlocking(it) }
                    L_2.r = false

                    val department =
                        n_2.e(null, chat?.convID, false)[0] as Department
                    chat?.deptid = department.id
                    chat?.departmentName = department.name
                    // Synced a second time so the department chosen above is persisted too.
                    ChatSyncManager.syncConversation(chat)

                    sendProactiveQuestion(chat)
                } else {
                    if (LiveChatUtil.isProActiveFormContextStarted() && text != null) {
                        validateAndSubmit(
                            text,
                            true,
                            FormSubmitCallback(1, this),
                        )
                    } else {
                        chatViewHolder.messageInput.setText("")
                        val message = newMessage?.copy(status = Message.e_2.Sent)
                        message?.let { chatViewModel.addMessageBlocking(message) }
                        LiveChatUtil.setProActiveFormContextStarted()
                        refreshFormState(false)
                    }
                }
            } else {
                // Without forms, the chat goes straight to status 1 and consent is checked before
                // sending.
                chatViewHolder.messageInput.setText("")
                chat?.draft = ""
                chat?.status = 1
                newMessage?.let { chatViewModel.addMessageBlocking(it) }
                checkChatConsent(chat, LiveChatUtil.getChatConsentConfig())
            }
        }
    }


    fun transferToDepartment(department: Department) {
        // Without transfer enabled or with no chat loaded, only a toast is shown.
        if (ChatFlags.isDepartmentTransferEnabled() && chat != null) {
            chatViewHolder.messageInput?.let { LiveChatUtil.hideKeyboard(it) }
            chat?.deptid = department.id
            chat?.departmentName = department.name
            ChatSyncManager.syncConversation(chat)
            val time = ChatSdkSetup.getTimeNow()
            val chatMsg =
                Message.Companion.d(
                    chat!!.convID,
                    chat?.visitorid,
                    chat!!.chid,
                    Message.f_2.Text,
                    Message.e_2.Sending,
                    time,
                    "",
                    department.name,
                    time,
                    time,
                    LiveChatUtil.getAnnonID(),
                    LiveChatUtil.getVisitorName(),
                    null,
                )
            // The message is added locally before the thread starts so the send can refer to it by
            // chatMsg.id. The second argument is true only when the first position is visible.
            chatViewModel.addMessageAsync(
                chatMsg,
                getCurrentVisiblePosition() == 0,
            )
            val msg = SendMessageThread(chat, LiveChatUtil.getAVUID(), department.name, chatMsg.id)
            msg.chatCallback = this
            msg.start()
        } else {
            Toast.makeText(context, 2131952036, Toast.LENGTH_SHORT).show()
        }
    }

    override fun afterTextChanged(s: Editable) {  /*Ignore*/
    }

    /**
     * Only one countdown runs at a time: any earlier timer is cancelled before the new one is
     * created.
     */
    fun startCountdown(period: Int, creationTime: Long) {
        val countDownTime = LiveChatUtil.getTimeRemaining(creationTime, period)
        inputHolder?.cancel()
        if (countDownTime < 0) {
            showQueueWait()
        }
        // The remaining time comes back in seconds and is turned into milliseconds, with negatives
        // clamped to zero. For example, 30 seconds left gives a 30000 ms timer ticking every 1000
        // ms. An already expired period still shows the queue wait and starts a zero-length timer.
        val countDownTimer = InputHolder(
            if (countDownTime * 1000 < 0) 0L else countDownTime * 1000,
            1000L
        )
        // The timer reports back to this fragment through its listener list
        countDownTimer.listeners = ArrayList()
        inputHolder = countDownTimer
        countDownTimer.listeners.add(this)
        inputHolder?.start()
    }

    fun sendToServer(chatObject: SalesIQChat?, message: Message?, isLoading: Boolean) {
        // The loading view is hidden and its reference dropped, so later calls do not touch it
        // again.
        loadingView?.visibility = View.GONE
        loadingView = null
        lifecycleScope.launch {
            ChatThreadManager.sendToServerTask(this@ChatFragment, chatObject, message, isLoading)
        }
    }

    override fun beforeTextChanged(
        s: CharSequence,
        startIndex: Int,
        count: Int,
        after: Int
    ) { /*Not used*/
    }

    override fun refreshVisitor() {
        h_2(chat?.visitorid, true).start()
    }

    fun enableInput() {
        hasPendingMessage = false
        // Restarts the SDK when the connection is down so that input is not enabled without a way
        // to send.
        if (!PexConnection.isConnected()){
            ChatSdkSetup.restart()
        }
        chatViewHolder.loadingLayout.visibility = View.GONE
        updateTitle()
        chatViewHolder.inputContainer.visibility = View.VISIBLE
        chatViewHolder.inputBar.visibility = View.VISIBLE
        chatViewHolder.inputBar.alpha = 1f
        chatViewHolder.messageInput.isEnabled = true
        chatViewHolder.messageInput.addTextChangedListener(this)
        val touchListener = LauncherTouchListener(this)
        chatViewHolder.messageInput.setOnEditorActionListener(touchListener)
        chatViewHolder.messageInput.setHint(2131952095)

        updateSendButton(true)
        updateAttachButtonLayout()
        chatViewHolder.messageInput.requestFocus()
        LiveChatUtil.showKeyboard(chatViewHolder.messageInput)
    }

    fun resetChatState() {
        lastUpdateTime = 0
        isPaused = false
        // Removes only pending messages with what 0 from the handler.
        messageHandler?.removeMessages(0)
        isInputHidden = false
        // Both calls run before the reference is cleared, and skipping them leaves the old task
        // active.
        pollingTask?.let {
            it.b()
            it.a()
            pollingTask = null
        }
    }

    override fun hideLoading() {
        chatViewHolder.queueLayout.visibility = View.GONE
    }

    /**
     * Dispatches on the chat status. A null chat starts a new one. Status 2 sends directly, 7 goes
     * through the question flow, 6 goes through the pending-question flow, 1 and 5 send or request
     * consent, and 4 and 3 reopen. Any other status sends nothing, though hasPendingMessage stays
     * true.
     */
    fun sendMessage(text: String?) {
        if (!hasPendingMessage) hasPendingMessage = true
        pendingText = ""

        if (chat == null) {
            startNewChat(null, text)
            updateQueueLayout()
            refreshInputState()
        } else if (chat?.status == 2) {
            // When masking is enabled and the text looks like it holds a card number, the dialog
            // asks the visitor before anything is sent. Each button passes the text on with its
            // own code, 1 or 2.
            if (LiveChatUtil.creditCardMaskEnabled() &&
                LiveChatUtil.hasCreditCardNumberOccurence(text)) {
                DialogHelper.showDialog(
                    context,
                    null,
                    getString(2131952081),
                    getString(2131952083),
                    DialogClickListener(this, text, 1),
                    null,
                    getString(2131952082),
                    DialogClickListener(this, text, 2),
                    null,
                    null,
                    null,
                    false,
                )
            } else {
                sendChatMessage(this, text, 6)
            }
        } else if (chat != null && chat?.status == 7) {
            sendQuestion(null, text)
            updateQueueLayout()
            refreshInputState()
        } else if (chat != null && chat?.status == 6) {
            chatViewHolder.messageInput.setText("")
            sendPendingQuestion(null, text)
            updateQueueLayout()
            refreshInputState()
        } else if (chat != null && chat?.status == 1 || chat != null && chat?.status == 5) {
            if (LiveChatUtil.isFormContextStarted()) {
                sendChatMessage(this, text, 4)
            } else {
                chat?.draft = ""
                chat?.question = text
                ChatSyncManager.syncConversation(chat)
                chatViewHolder.messageInput.setText("")
                val time = ChatSdkSetup.getTimeNow()
                val chatMsg =
                    Message.Companion.d(
                        chat!!.convID,
                        chat?.visitorid,
                        chat!!.chid,
                        Message.f_2.Text,
                        Message.e_2.Sending,
                        time,
                        "",
                        text,
                        time,
                        time,
                        LiveChatUtil.getAnnonID(),
                        LiveChatUtil.getVisitorName(),
                        null,
                    )

                // A chat still carrying the placeholder "temp_chid", or a triggered chat, does not
                // send straight away and goes through the consent path instead.
                if (!chat?.chid.equals(
                        "temp_chid",
                        ignoreCase = true
                    ) &&
                    (chat != null && !chat!!.isTriggeredChat)
                ) {
                    sendMessageToServer(chat, chatMsg)
                } else {
                    sendOrRequestConsent(chat, chatMsg, true)
                }
            }
        } else if (chat != null && chat?.status == 4 || chat != null && chat?.status == 3) {
            // Reopening happens only when enabled. Otherwise a message on a status 3 or 4 chat is
            // dropped.
            if (LiveChatUtil.isReopenEnabled()) {
                updateTitle()
                chat?.draft = ""
                // The previous attender's details are cleared so the reopened chat does not show
                // the old agent.
                chat?.attenderName = ""
                chat?.attenderEmail = ""
                chat?.attenderid = ""
                chat?.attenderImgkey = ""
                chatViewHolder.messageInput.setText("")
                val currentTimeStamp = sendReopenQuestion(text)
                chat?.lastmsgtime = currentTimeStamp
                // The chat returns to status 1, which matches the branch that handles ordinary
                // sends.
                chat?.status = 1
                ChatSyncManager.syncConversation(chat)
                // Other listeners for "receivelivechat" are told to refresh this chid.
                val intent = Intent("receivelivechat")
                intent.putExtra("message", "refreshchat")
                intent.putExtra("chid", chat?.chid)
                ZohoLiveChat.getApplicationManager()?.getApplication()?.let { context ->
                    LocalBroadcast.getInstance(context)
                        .sendBroadcast(intent)
                }
                // Feedback messages are deleted before the feedback is submitted, using the same
                // timestamp as the reopen question.
                chat?.chid?.let { chatId ->
                    chatViewModel.deleteMessage(chatId, Message.f_2.Feedback)
                    submitFeedback(chatId, text, currentTimeStamp.toString())
                }
            }
        }
    }

    fun loadMessagesInBackground() {
        // Loading runs on the IO dispatcher so the main thread is not blocked.
        lifecycleScope.launch(Dispatchers.IO) {
            ChatThreadManager.loadMessagesTask(this@ChatFragment)
        }
    }

    override fun showQueueWait() {
        chatViewHolder.queueText.text = resources.getString(2131952028)
        // Records when queueing started and persists it before the queue timer is scheduled.
        chat?.queueStartTime = ChatSdkSetup.getTimeNow()
        ChatSyncManager.syncConversation(chat)
        // The first queue timer task fires 2000 ms later on a new Timer.
        Timer().schedule(QueueTimerTask(this, 0), 2000)
    }
}
