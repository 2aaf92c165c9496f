package app.chat.ui

import android.net.Uri
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.ChatAdapter
import app.article.ui.LocaleAwareFragment
import app.chat.check.ConnectivityCheck
import app.chat.connection.ConnectionManager
import app.chat.holder.ChatTimer
import app.chat.holder.ChatViewHolder
import app.chat.listener.ChatContract
import app.chat.listener.ChatItemListener
import app.chat.listener.ChatTimerListener
import app.chat.listener.OnAttachmentListener
import app.chat.listener.OnInputListener
import app.chat.listener.OnMessageActionListener
import app.chat.network.NetworkState
import app.chat.result.ResultLauncher
import app.chat.sync.ConversationSync
import app.chat.widget.ActionBarSupport
import app.chat.widget.AlertDialog2
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChatFragment : LocaleAwareFragment(), View.OnClickListener, TextWatcher, ChatItemListener, OnAttachmentListener, View.OnTouchListener, OnMessageActionListener, ChatContract, OnInputListener, ChatTimerListener {
    var departmentName: String? = null
    lateinit var chatViewModel: ChatViewModel
    var chid: String? = null
    var chatOpened: Boolean = false
    lateinit var chatViewHolder: ChatViewHolder
    lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: ChatAdapter
    var chat: SalesIQChat? = null
    lateinit var actionBar: ActionBarSupport
    lateinit var toolbar: Toolbar

    var questionHandler: ChatHandler? = null
    var handler: ChatHandler? = null
    lateinit var chatTimer: ChatTimer
    var attachmentUri: Uri? = null
    var firstVisibleCount: Int = 0
    var lastVisibleCount: Int = 0
    var queueSeconds: Int = 0

    var handlerReopen: ChatHandler? = null
    var attachmentDialog: AlertDialog2? = null
    val resultLauncher: ResultLauncher
    val requestLauncher: ResultLauncher
    val lazyDelegate: Lazy<*>
    val lazyProvider: Lazy<*>
    val lazyHolder: Lazy<*>

    /**
     * Picks the startup path from the cached chat: with no chat it may start a new one from the
     * "question" argument, otherwise it resumes, joins, cleans up or reopens according to the chat
     * status, and it always ends by recording the current chat id.
     */
    suspend fun startChatFlow() {
        // Each handler gets its own integer tag (1 questions, 2 reopen, 0 general) so callbacks
        // can tell which flow they belong to.
        questionHandler = ChatHandler(1, this)
        handlerReopen = ChatHandler(2, this)
        handler = ChatHandler(0, this)
        chatViewHolder.parentView?.let {
            if (com.zoho.livechat.android.utils.m.n(it.context).equals("DARK", ignoreCase = true)) {
                chatViewHolder.lightThemeView.visibility = View.GONE
            } else {
                chatViewHolder.lightThemeView.visibility = View.VISIBLE
            }
        }

        // Snapshot taken once; later branches re-read the field because readQuestion and initViews
        // may assign it.
        val currentChat = this.chat
        if (currentChat == null) {
            chatViewHolder.chatContentView.visibility = View.GONE
            val proactiveChatStatus = readQuestion()
            initViews()
            if (chat?.status != 2 && chat?.status != 7 && com.zoho.livechat.android.utils.L_2.g && !LiveChatUtil.isConversationEnabled() && !LiveChatUtil.isArticlesEnabled()) {
                com.zoho.livechat.android.utils.h_2(LiveChatUtil.getAppID()).start()
            }
            val department = com.zoho.livechat.android.utils.L_2.p
            val singleDepartment = com.zoho.livechat.android.utils.L_2.q
            // With a department or single-department setting present, joining follows the
            // single-department check on either value; with neither set, joining is assumed.
            val shouldJoinDept =
                if (singleDepartment != null || department != null) {
                    LiveChatUtil.hasOnlySingleDepartment(chat?.convID, singleDepartment) ||
                        LiveChatUtil.hasOnlySingleDepartment(chat?.convID, department)
                } else {
                    true
                }
            // A new chat starts only when readQuestion returned a status and a "question" argument
            // was passed.
            if (proactiveChatStatus != null && arguments?.getString("question", null) != null) {
                if (NetworkState.isConnected() || ConnectivityCheck.isReachable()) {
                    if (LiveChatUtil.requireChatGDPRConsent()) {
                        // Consent comes before form or chat; the listener carries the join
                        // decision and status so the chosen path can continue after the dialog.
                        showConsentDialog(proactiveChatStatus, ConsentClickListener(this, shouldJoinDept, proactiveChatStatus))
                    } else if (LiveChatUtil.isFormEnabled() && !shouldJoinDept) {
                        openForm(proactiveChatStatus)
                    } else {
                        startChat(proactiveChatStatus)
                    }
                } else {
                    showNoNetworkError()
                }
            }
        } else {
            // Statuses 1, 5 and 6 share one path that may send the stored question or the one from
            // the arguments.
            if (currentChat.status == 1 || chat?.status == 5 || chat?.status == 6) {
                if (chat != null && chat?.visitorid == null) {
                    // A first message flagged as a form message means a draft exists, so it is
                    // loaded back into the conversation.
                    val hasFormMessage = getViewModel().messagesStateFlow.value?.firstOrNull()?.meta?.isFormMessage == true

                    if (hasFormMessage) {
                        getViewModel().loadDraftIntoConversation()
                    }
                }

                val pendingStartChatMessage = getViewModel().getQuestion(chat!!.chid)

                // A stored question is re-sent only while no visitor id is assigned and its last
                // send did not fail.
                if (chat?.visitorid == null &&
                    pendingStartChatMessage != null &&
                    pendingStartChatMessage.status != Message.e_2.Failure
                ) {
                    if (!LiveChatUtil.isFormContextStarted()) {
                        val dept = com.zoho.livechat.android.utils.n_2.b(chat?.deptid)
                        // An unavailable department with a positive waiting time starts the queue
                        // timer instead of sending.
                        if (dept != null && !dept.isAvailable() && LiveChatUtil.getChatWaitingTime() > 0) {
                            startWaitingTimer(chat!!.chid)
                        } else if (chat?.chid != null &&
                            !"temp_chid".equals(chat?.chid, ignoreCase = true) &&
                            chat?.isTriggeredChat == false
                        ) {
                            // When chid differs from convID and no session is active, the chat is
                            // resumed rather than the question re-sent.
                            if (chat?.chid != chat?.convID && ConnectionManager.activeSession == null) {
                                val ignored = com.zoho.livechat.android.utils.L_2.e
                                resumeChat(chat)
                            } else {
                                sendQuestion(chat, pendingStartChatMessage, false)
                            }
                        } else if ("temp_chid".equals(chat?.chid, ignoreCase = true) || chat?.isTriggeredChat == true) {
                            if (chat?.deptid != null) {
                                ConversationSync.syncConversation(chat)
                                sendQuestion(chat, pendingStartChatMessage, false)
                            }
                        }
                    }
                } else if (arguments?.getString("question") == null) {
                    if (chat != null && chat?.visitorid == null) {
                        readQuestion()
                    }
                } else if (NetworkState.isConnected() || ConnectivityCheck.isReachable()) {
                    if (chat?.chid != null) {
                        val message = createMessage(chat, requireArguments().getString("question"), type = Message.f_2.Question)
                        sendQuestion(chat, message, true)
                    }
                } else {
                    showNoNetworkError()
                }
            } else if (chat?.status == 7 && arguments?.getBoolean("join_proactive_chat", false) == true) {
                joinProactiveChat(
                    chat,
                    LiveChatUtil.getChatConsentConfig()
                )
            } else if (chat?.status == 2) {
                // Status 2 connects first when offline, then joins only when both chid and visitor
                // id are present.
                if (!NetworkState.isConnected()) {
                    ConnectionManager.connect()
                }

                this.takeIf { chat?.chid != null && chat?.visitorid != null }?.let { fragment ->
                    fragment.getViewModel().join(fragment.chat?.chid!!, fragment.chat?.visitorid!!)
                }
            } else if (chat?.status == 4) {
                this.chat?.chid?.let { chatId ->
                    getViewModel().deleteFeedbackCardsIfExpired(chatId)
                }
            }

            // Reopens the chat when the arguments ask for it.
            if ((chat?.status == 4 || chat?.status == 3) && arguments?.getBoolean("should_reopen_chat", false) == true) {
                // The opening flag is raised before any work and cleared again on the no-network
                // branch so the UI does not stay blocked.
                getViewModel().setChatOpeningApiInProgress(true)
                readQuestion()
                // Attender fields are blanked so the reopened chat does not show the previous
                // attender.
                chat?.setAttenderName("")
                chat?.setAttenderEmail("")
                chat?.setAttenderid("")
                chat?.setAttenderImgkey("")
                val reopenMessage = createMessage(
                    chat,
                    arguments?.getString("question"),
                    ConnectionManager.currentTime(),
                    Message.f_2.ReopenQuestion
                )
                // Nothing is prepared or sent when the reopen message has no content.
                if (reopenMessage?.content != null) {
                    prepareReopen()
                }
                if (!NetworkState.isConnected() && !ConnectivityCheck.isReachable()) {
                    getViewModel().setChatOpeningApiInProgress(false)
                    showNoNetworkError()
                } else if (reopenMessage?.content != null) {
                    // Syncing runs on the IO dispatcher so it does not block the main thread.
                    withContext(Dispatchers.IO) {
                        ConversationSync.syncConversation(chat)
                    }
                    // The message is added first and sent from the callback, so it is shown before
                    // sending; the second argument is true when the list is still empty.
                    getViewModel().addMessageAsync(reopenMessage, getMessageCount() == 0) {
                        sendQuestion(chat, reopenMessage, true)
                    }
                }
            }
        }

        // Remembers which chat is currently open.
        if (chat != null) {
            LiveChatUtil.setCurrentChatPKID(chat?.pkid)
            LiveChatUtil.setCurrentChatID(chat?.chid)
        } else {
            // Without a chat, "temp_chid" marks a chat that has not been created yet.
            LiveChatUtil.setCurrentChatID("temp_chid")
        }
    }
}
