package app.chat.ui

import app.chat.ChatAdapter
import app.chat.MessageDiffCallback
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.ui.LocaleAwareFragment
import callbacks.ProfileCallback
import clock.ServerTime
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.LiveChatUtil
import compat.ActionBarHost
import compat.ActionBarSupport
import compat.CompatDialog
import compat.CompatDialogBuilder
import config.ScreenshotState
import dates.TimeUtils
import dialogs.MessageListAdapterActions
import diff.DiffCalculator
import events.ChatBroadcastReceiver
import formatting.TextFormatter
import holders.ChatViewHolder
import holders.InputHolder
import holders.MessageHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.ChatContract
import listeners.ChatItemListener
import listeners.OnAttachmentListener
import listeners.OnChatStateListener
import listeners.OnInputListener
import listeners.OnMessageActionListener
import models.OptionItem
import chat.ui.MultiViewAdapter
import util.FileUtil
import waiting.ChatSdkSetup

@Suppress("NAME_SHADOWING", "unused")
class ChatFragment : LocaleAwareFragment(), View.OnClickListener, TextWatcher, ChatItemListener, OnAttachmentListener, View.OnTouchListener,
    OnMessageActionListener, ChatContract, OnInputListener, OnChatStateListener {
    var offlineMessageText: String? = null

    lateinit var chatViewHolder: ChatViewHolder

    var linearLayoutManager: LinearLayoutManager? = null

    var adapter: ChatAdapter? = null
    var chat: SalesIQChat? = null
    var actionBar: ActionBarSupport? = null
    var toolbar: Toolbar? = null
    var emojiMenu: MessageHandler? = null

    @JvmField

    var chatHeaderViewHolder: ChatTimer? = null
    var inputHolder: InputHolder? = null
    var fileUri: Uri? = null
    var previousHeight = 0
    var currentHeight = 0
    var lastTypingTime: Long = 0
    var isRefreshing = false
    var attachmentDialog: CompatDialog? = null
    var pendingPosition: Int? = null
    var chatId: String? = null
    var conversationId: String? = null
    var viewModel: ChatViewModel? = null
    var canScrollToLatest = false
    var messagesJob: Job? = null
    var isLoading = false
    var typedText: String = ""

    val chatEventListener: ChatBroadcastReceiver = object : ChatBroadcastReceiver() {
        override fun onMessageReactionUpdated(emoji: String?, messageId: String?, senderId: String?, byParticipant: String?, action: Int, isFromMyDevice: Boolean) {
            if (action == 1) {
                getChatViewModel().addMessageReaction(messageId, emoji, senderId, byParticipant, isFromMyDevice)
            } else {
                getChatViewModel().removeMessageReaction(messageId, senderId, byParticipant, isFromMyDevice)
            }
        }
    }

    val isInputBlank: Boolean
        get() {
            val holder = chatViewHolder
            val text = holder.msgEditText.text.toString()
            var i = 0
            var endIndex = text.length - 1
            var startedSearch = false

            while (i <= endIndex) {
                // Scans inward from both ends, treating every char at or below a space as blank;
                // once a non-blank char is found at the front it switches to trimming from the
                // back. The input counts as blank only when nothing survives, so empty text gives
                // i=0, endIndex=-1 and an empty substring.
                val isBlank: Boolean = text[if (!startedSearch) i else endIndex].compareTo(' ') <= 0

                if (!startedSearch) {
                    if (!isBlank) {
                        startedSearch = true
                    } else {
                        i++
                    }
                } else {
                    if (!isBlank) {
                        break
                    }
                    endIndex--
                }
            }

            val messageText = text.subSequence(i, endIndex + 1).toString()
            return messageText.length == 0
        }

    fun resetChat() {
        getArguments()?.remove("question")
        chat = null
        // "temp_chid" marks a chat with no server id yet; other code compares against this exact
        // string.
        chatId = "temp_chid"
        conversationId = null
        updateMessageList(emptyList())
    }

    fun updateMessageList(messages: List<Message>) {
        val adapter = adapter
        if (adapter != null) {
            if (adapter.chat == null || chat?.chid != adapter.chat?.chid) {
                if (chat != null) {
                    adapter.chat = chat
                }
            }
            var stayedAtLatest = false

            if (linearLayoutManager != null) {
                // Position 0 is the newest message here, so this records whether the user was at
                // the latest end before the update.
                stayedAtLatest = linearLayoutManager!!.Z0() == 0
            }

            val items = messages.toMutableList<Message?>()
            // Statuses 1, 5 and 6 skip the placeholder logic and fall through to the waiting-chat
            // check; a null status does the same.
            if (chat?.status != null && chat?.status != 1 && chat?.status != 6 && chat?.status != 5) {
                var updated: ChatFragment? = null
                // placeholder at the end while older messages are still to be loaded
                if (messages.isNotEmpty() && !(getChatViewModel().messagesSyncDataStateFlow.value as MessageSyncData)
                        .isAllMessagesReceivedFromTop
                ) {
                    // Sorting by sequenceId puts the oldest message first; a sequenceId of 1 means
                    // the very first message is already shown, so no loading placeholder is added
                    // even if the sync data says more may exist at the top.
                    val oldestMessage = messages.sortedWith(compareBy<Message> { it.sequenceId }).firstOrNull()
                    updated = if (oldestMessage?.sequenceId == 1L) null else this
                }
                if (updated != null) {
                    // A null item is the loading placeholder; adding it at the end of the list
                    // (the top of the chat) marks that older history can still be fetched.
                    items.add(null)
                }

                // placeholder at the top while newer messages are still available below
                if (messages.isEmpty() && (getChatViewModel().messagesSyncDataStateFlow.value as MessageSyncData)
                        .hasMoreDataAvailableAtBottom
                ) {
                    // With no messages yet but more data below, a null placeholder goes first so
                    // the list still shows loading.
                    items.add(0, null)
                }
            } else if (FileUtil.isNotEmpty(conversationId) && ChatSdkSetup.getWaitingChatDetails(conversationId) != null) {
                val waitingChat = ChatSdkSetup.getWaitingChatDetails(conversationId)
                val time = ServerTime.now()

                // A waiting chat has no real messages yet, so a local bot message with the
                // temporary chat id stands in for the greeting; it uses server time so it sorts
                // with real messages.
                var draftMessage: Message? = Message(
                    conversationId,
                    null,
                    "temp_chid",
                    Message.f_2.Text,
                    Message.e_2.Sending,
                    time.toString(),
                    "",
                    null,
                    null,
                    null,
                    time,
                    time,
                    waitingChat?.botId ?: "bot",
                    waitingChat?.botName,
                    Message.a_2(waitingChat?.botName, TextFormatter.format(waitingChat?.botName)),
                    isBotMessage = true,
                    isEdited = false,
                    formattedSendingTime = TimeUtils.formatDateTime(time),
                    showSenderImage = LiveChatUtil.canShowOperatorImageInChat(),
                    showSenderName = true,
                )
                // The copy marks it as a draft with a typing footer and forces the sender id to
                // "bot", whatever botId the waiting chat gave.
                draftMessage = draftMessage.copy(
                    isDraftMessage = true,
                    typingFooterStatus = true,
                    senderId = "bot",
                )
                items.add(0, draftMessage)
            }

            // The flag is one-shot: it is cleared before resetting so the edit or reply layout
            // closes on this update only.
            if (getChatViewModel().dismissEditReplyLayoutInNextUpdate) {
                getChatViewModel().dismissEditReplyLayoutInNextUpdate = false
                getChatViewModel().resetMessageActionState()
            }

            // Scroll state and the visible position are captured before the items change, because
            // the diff or full refresh below moves them.
            val recyclerState: Parcelable? = chatViewHolder.recyclerView.layoutManager?.s0()
            val preHeaderPos: Int = getCurrentVisiblePosition()

            // With existing items a diff gives animated, position-keeping updates; on the first
            // fill there is nothing to diff, so a full refresh is done and the list jumps to the
            // latest message.
            if ((if (adapter != null) adapter.items.size else 0) > 0) {
                if (adapter != null) {
                    val result = DiffCalculator.calculateDiff(MessageDiffCallback(adapter.items, items))
                    // The new list must be set before dispatching so the adapter reports the sizes
                    // the diff was computed against.
                    adapter.items = items.toList()
                    result.dispatchUpdatesTo(adapter)
                }
            } else {
                if (adapter != null) {
                    adapter.items = items.toList()
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged()
                }
                scrollToLatest()
            }

            if (preHeaderPos == 0) {
                scrollToLatest()
            }

            // Restores the saved state only when the user was at the latest end, keeping that
            // position after items were inserted.
            if (stayedAtLatest) {
                chatViewHolder.recyclerView.layoutManager?.onRestoreInstanceState(recyclerState)
            }

            // The empty view stays hidden for the temporary chat and for a chat started from the
            // start-chat flow, even with no items.
            if ("temp_chid" != chatId && !isFromStartChat() && adapter != null && adapter
                    .items.size == 0
            ) {
                chatViewHolder.emptyView.setVisibility(View.VISIBLE)
            } else {
                chatViewHolder.emptyView.setVisibility(View.GONE)
            }
        }

        // Runs even when there is no adapter, so input state and hand-off options follow every
        // update.
        refreshInputState()
        showHandOffOptions(messages)
    }

    fun getArgumentQuestion(): String? {
        val q = arguments?.getString("question", null)

        if (q != null) {
            // A question passed in the arguments fills the input box; resetChat removes it so it
            // is not applied again.
            setEditText(chatViewHolder.msgEditText, q)
        }

        // In the start-chat flow sending is disabled: listeners are removed and the controls are
        // dimmed until a chat exists.
        if (isFromStartChat()) {
            chatViewHolder.sendButton.setOnClickListener(null)
            chatViewHolder.sendButton.setOnTouchListener(null)
            chatViewHolder.sendButton.setBackgroundResource(0)
            chatViewHolder.sendIconView.setAlpha(0.52f)
            chatViewHolder.msgEditText?.isEnabled = false
            chatViewHolder.msgEditText?.alpha = 0.52f
            chatViewHolder.chatLoadingView?.alpha = 0.38f
        }

        return q
    }

    suspend fun loadChatDetails(existingChatId: String?) {
        // Chat id resolution runs on the IO dispatcher; the fields it sets are read back on the
        // calling context after it returns.
        withContext(Dispatchers.IO) {
            ChatIdResolver(this@ChatFragment, existingChatId).invoke()
        }

        if (chat != null) {
            adapter?.chat = chat

            conversationId = chat!!.convID
            chatId = chat?.chid
            getChatViewModel().setAndRefreshCurrentConversationData(
                existingChatId,
                existingChatId ?: "trigger_temp_chid",
            )
            this.launchHistoryLoad()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        if (getActivity() != null) {
            val actionBarHost = getActivity() as? ActionBarHost
            actionBar = actionBarHost?.getSupportActionBar()
        }
        // Uses the toolbar field of ChatActivity; any other host activity leaves toolbar null.
        toolbar = (getActivity() as? ChatActivity)?.d
        if (actionBar != null) {
            val actionBar = this.actionBar
            if (getContext() != null) {
                actionBar?.setBackgroundDrawable(ColorDrawable(com.zoho.livechat.android.utils.m.g(getContext(), 2130970211)))
            }
            actionBar?.let { it.applyDisplayOptions() }
            actionBar?.let { it.show() }
            actionBar?.let { it.setHomeButtonEnabled(true) }
            actionBar?.let { it.setTitle(null) }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is handled in a coroutine tied to the fragment lifecycle, so it stops if the
        // view scope ends; resultCode and data are not passed on, only the request code.
        lifecycleScope.launch {
            AttachmentPickerAction(requestCode, this@ChatFragment).invoke()
        }
    }

    override fun onClick(v: View) {
        if (v === chatViewHolder.attachButton) {
            if (LiveChatUtil.isFileSharingEnabled()) {
                var dialogBuilder: CompatDialogBuilder? = null
                val activity = getActivity()
                if (activity != null) {
                    dialogBuilder = MessageListAdapterActions.createDialogBuilder(activity)
                }
                val adapter: MultiViewAdapter = MultiViewAdapter(0)
                val items = ArrayList<OptionItem>()
                adapter.items = items

                // The screenshot option is hidden while a screenshot is already in progress, so
                // two cannot start at once.
                if (LiveChatUtil.canShowScreenshotOption() && !ScreenshotState.inProgress) {
                    val screenshotItem = OptionItem(getString(2131952138), 2131231808)
                    items.add(screenshotItem)
                }

                // The camera option is always offered when file sharing is enabled; the screenshot
                // and file options depend on their own settings.
                val cameraItem = OptionItem(getString(2131952137), 2131231790)
                items.add(cameraItem)

                if (LiveChatUtil.showFileShare()) {
                    val filesItem = OptionItem(getString(2131952136), 2131231331)
                    items.add(filesItem)
                }

                val recyclerView = RecyclerView(requireContext(), null)
                recyclerView.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                recyclerView.setLayoutManager(LinearLayoutManager(getContext()))
                recyclerView.setAdapter(adapter)
                dialogBuilder?.setView(recyclerView)
                // The listener is attached after the adapter is set on the RecyclerView, before
                // the dialog is shown.
                adapter.listener = ProfileCallback(9, adapter, this)
                attachmentDialog = dialogBuilder?.create()
                // dialogBuilder is null when the fragment has no activity, and then no dialog is
                // shown.
                if (attachmentDialog != null) {
                    attachmentDialog!!.show()
                }
            }
        } else if (v === chatViewHolder.sendButton) {
            // Any send ends the waiting-chat state, so the local bot draft is not added again.
            ChatSdkSetup.clearWaitingChat(conversationId)
            val msg = chatViewHolder.msgEditText.text.toString()

            // extract the trim message
            val str = msg.trim { it <= ' ' }

            // Whitespace-only input sends nothing; the same "at or below space" rule as
            // isInputBlank applies.
            if (str.isEmpty()) {
                return
            }

            val departments = com.zoho.livechat.android.utils.L_2.p
            val department = com.zoho.livechat.android.utils.L_2.q
            var enabledDepartment = true
            // With no department configured the department counts as enabled and the text is sent
            // directly.
            if (department != null || departments != null) {
                enabledDepartment = LiveChatUtil.hasOnlySingleDepartment(chat?.convID, department) ||
                    LiveChatUtil.hasOnlySingleDepartment(chat?.convID, departments)
            }

            // The form or consent path runs only when forms are on and more than one department
            // applies; with consent required the text is sent only after the user accepts.
            if (LiveChatUtil.isFormEnabled() && !enabledDepartment) {
                if (LiveChatUtil.requireChatGDPRConsent()) {
                    showChatConsentDialog(
                        str,
                        DialogInterface.OnClickListener { _, _ -> sendTextMessage(str) },
                    )
                } else {
                    sendMessage(str)
                }
            } else {
                sendTextMessage(str)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLocale()
        // Scrolls back after the configuration change, since the layout is rebuilt and the
        // position would otherwise be lost.
        chatViewHolder.recyclerView.post(ScrollAndPostRunnable(0, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getActivity() != null && getActivity()!!.getWindow() != null) {
            // adjust resize with the keyboard shown
            getActivity()!!.getWindow().setSoftInputMode(20)
        }
    }
}
