package chat

import android.content.IntentFilter
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.utils.F_2
import com.zoho.livechat.android.utils.J_2
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.d_2
import com.zoho.livechat.android.utils.m
import config.ChatComponent
import coroutines.AppScope
import dialogs.DialogUtil
import extensions.isNotNullOrEmpty
import extensions.orFalse
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import listeners.ChatItemListener
import listeners.ChatViewHandler
import listeners.OnAttachmentListener
import listeners.OnChatActionListener
import listeners.OnChatEventListener
import listeners.OnMessageActionListener
import app.chat.launch.ChatStartManager
import preferences.PrefUtil
import receivers.ChatEventReceiver
import viewutils.setMargins
import viewutils.setRoundedBackground
import views.ChatCountDownTimer
import views.ChatViewHolder
import views.HeaderCountDownTimer
import views.InputCountDownTimer

/**
 * Chat screen fragment: builds the message, attachment, feedback and header views. It handles the
 * options menu, registers a "receivelivechat" broadcast receiver while the view exists and resets
 * shared chat state when paused or destroyed.
 */
class ChatFragment : BaseFragment(), View.OnClickListener, TextWatcher, ChatItemListener,
    OnAttachmentListener, View.OnTouchListener, OnMessageActionListener, ChatViewHandler,
    OnChatActionListener, OnChatEventListener {
    var headerTimer: HeaderCountDownTimer? = null
    var inputTimer: InputCountDownTimer? = null
    var actionBar: k.a_2? = null
    var chatViewModel: ChatViewModel? = null
    lateinit var chatViewHolder: ChatViewHolder
    var countDownTimer: ChatCountDownTimer? = null
    val feedbackListener: OnFeedbackListener
    val chatEventListener: ChatEventReceiver
    var loadJob: Job? = null
    var lastMessageTime: Long? = null
    var hasPendingAction = false
    val dialogLauncher: h.c_2
    var chatId: String? = null
    var conversationId: String? = null
    var departmentId: String? = null
    var departmentName: String? = null
    var chat: SalesIQChat? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps items from piling up when the menu is rebuilt by invalidation.
        menu.clear()
        try {
            val groupId = 0
            val typefaceSpan = com.zoho.livechat.android.utils.l(ChatStartManager.defaultTypeface)
            val isEndChatEnabled =
                (F_2.a().getValue(ChatComponent.ChatComponentEndChat, true).data as Boolean?).orFalse()
            // End chat is offered only when the component is enabled, the chat has a visitor id
            // and its status is none of 3, 4, 6 or 7. Statuses 3 and 4 instead fall to the email
            // transcript branch below.
            if (isEndChatEnabled && chat?.status != 7 && chat?.status != 6 && chat?.status != 4 &&
                chat?.status != 3 && chat?.visitorid != null
            ) {
                // The checks run in order, so a chat that is both queued and bot-attended follows
                // the queue setting. Status 1 always allows ending without consulting any setting.
                val canEndChat = if (chat?.canShowQueue() == true) {
                    (F_2.a().getValue(ChatComponent.ChatComponentEndChatWhenInQueue, true).data as Boolean?)
                        .orFalse()
                } else if (chat?.isBotAttender == true) {
                    (F_2.a().getValue(ChatComponent.ChatComponentEndChatWithBot, true).data as Boolean?)
                        .orFalse()
                } else if (chat?.status == 1) {
                    true
                } else {
                    (F_2.a().getValue(ChatComponent.ChatComponentEndChatWithAgent, true).data as Boolean?)
                        .orFalse()
                }
                // Item id 2 must match the id handled in onOptionsItemSelected, which opens the
                // end chat confirmation.
                if (canEndChat) {
                    // Item 2: end chat
                    val spannable = SpannableString(context?.getString(2131952385))
                    spannable.setSpan(
                        typefaceSpan,
                        0,
                        spannable.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // The typeface span is shared with the transcript item. Only one of the two
                    // branches runs, so at most one item carries it.
                    menu.add(groupId, 2, 0, spannable)
                }
            } else if (chat != null && (chat?.status == 4 || chat?.status == 3) &&
                !TextUtils.isEmpty(chat?.visitorid) && LiveChatUtil.isEmailTranscriptOptionEnabled() &&
                LiveChatUtil.showEmailTranscript()
            ) {
                // Item 1: email transcript
                val spannable = SpannableString(context?.getString(2131952119))
                spannable.setSpan(
                    typefaceSpan,
                    0,
                    spannable.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Item id 1 is routed to showInputDialog in onOptionsItemSelected.
                menu.add(groupId, 1, 0, spannable)
            }
            if (activity != null) {
                val window: Window? = activity?.window
                window?.statusBarColor = m.g(activity, 2130970198)
            }
            if (context != null) {
                actionBar?.l(ColorDrawable(m.g(context, 2130970211)))
            }
            // Any exception while building the menu or recolouring the bars is logged and
            // swallowed. The super call below still runs, so the menu may be left with no items.
            refreshChatHeader()
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view model is scoped to the activity, so it outlives this fragment's view and is
        // shared with other fragments of the same activity.
        chatViewModel = ViewModelProvider(requireActivity())[ChatViewModel::class.java]
        if (activity != null) {
            // Registered here and unregistered in onDestroyView, so the receiver is tied to the
            // view's lifetime rather than the fragment's.
            m2.b_2.a(requireActivity()).b(chatEventListener, IntentFilter("receivelivechat"))
        }
        val view = inflater.inflate(2131558639, container, false)
        val viewHolder = ChatViewHolder().apply {
            chatContainer = view.findViewById(2131361951)
            optionContainer = view.findViewById(2131362686)
            sendMessageLayout = view.findViewById(2131363131)
            sendMesageTextview = view.findViewById<TextView>(2131363132).apply {
                setTypeface(ChatStartManager.defaultTypeface)
            }
            messageEditText = view.findViewById<EditText>(2131363007).apply {
                setTypeface(ChatStartManager.defaultTypeface)
            }
            attachmentLayout = view.findViewById(2131362613)
            attachmentIcon = view.findViewById(2131362612)
            recyclerView = view.findViewById<RecyclerView>(2131362826).apply {
                // Item animations are turned off on the message list.
                itemAnimator = null
            }
            operatorCardLayout = view.findViewById(2131363079)
            operatorCardImage = view.findViewById(2131363078)
            progressBar = view.findViewById<ProgressBar>(2131362999).apply {
                indeterminateDrawable.setColorFilter(m.c(context), PorterDuff.Mode.SRC_ATOP)
            }
            centertext = view.findViewById<TextView>(2131363022).apply {
                setTypeface(ChatStartManager.defaultTypeface)
            }
            non_expanded_input_layout = view.findViewById(2131363127)
            non_expanded_attachment_layout_count = view.findViewById(2131363149)
            non_expanded_attachment_timer = view.findViewById<TextView>(2131363148).apply {
                setTypeface(ChatStartManager.defaultTypeface)
            }
            non_expanded_attachment_details_layout = view.findViewById(2131363150)
            non_expanded_attachment_title = view.findViewById<TextView>(2131363152).apply {
                setTypeface(ChatStartManager.titleTypeface)
            }
            non_expanded_attach_icon_options = view.findViewById(2131363020)
            // A colour of -1 is white in ARGB, so this progress bar's spinner is tinted white.
            view.findViewById<ProgressBar>(2131363021).indeterminateDrawable
                .setColorFilter(-1, PorterDuff.Mode.SRC_ATOP)
            previewFrame = view.findViewById<FrameLayout>(2131362669).apply {
                visibility = View.GONE
            }
            non_expanded_attach_layout_view = view.findViewById<View>(2131363058).apply {
                background.setColorFilter(m.g(context, 2130970067), PorterDuff.Mode.SRC_ATOP)
            }
            non_expanded_attachment_layout_cancel = view.findViewById<TextView>(2131363059).apply {
                setTypeface(ChatStartManager.defaultTypeface)
                setTextColor(m.g(context, 2130970068))
            }
            val non_expanded_attachment_count = view.findViewById<TextView>(2131363056)
            non_expanded_attachment_count.setTextColor(
                m.g(non_expanded_attachment_count.context, 2130970071)
            )
            non_expanded_attachment_count.setTypeface(ChatStartManager.defaultTypeface)
            val non_expanded_attachment_count_image = view.findViewById<ImageView>(2131363055)
            non_expanded_attachment_count_image.setColorFilter(
                m.g(non_expanded_attachment_count_image.context, 2130970070),
                PorterDuff.Mode.SRC_ATOP
            )
            val non_expanded_attachment_count_layout = view.findViewById<RelativeLayout>(2131363054)
            non_expanded_attachment_count_layout.background.setColorFilter(
                m.g(non_expanded_attachment_count_layout.context, 2130970069),
                PorterDuff.Mode.SRC_ATOP
            )
            non_expanded_attachment_preview = view.findViewById(2131363053)
            non_expanded_attachment_list_layout = view.findViewById(2131363086)
            chatattachmentShadow = view.findViewById<RelativeLayout>(2131363052).apply {
                background.setColorFilter(
                    m.l(m.g(context, 2130968850), 64),
                    PorterDuff.Mode.MULTIPLY
                )
            }
            val attachDescriptionView = view.findViewById<TextView>(2131363061)
            attachDescription = attachDescriptionView
            attachDescriptionGroup = view.findViewById(2131363062)
            attachDescriptionView.background = m.f(
                m.g(attachDescriptionView.context, 2130970072),
                0,
                0,
                ChatStartManager.dpToPx(4.0F)
            )
            attachDescriptionView.setTypeface(ChatStartManager.titleTypeface)
            mainFeedbackLayout = view.findViewById(2131362618)
            mainFeedbackContainer = view.findViewById(2131362617)
            feedbackTVLayout = view.findViewById(2131363034)
            titleNameTV = view.findViewById<TextView>(2131363040).apply {
                setTextColor(m.g(context, 2130970063))
                setTypeface(ChatStartManager.titleTypeface)
            }
            feedbackTV = view.findViewById<TextView>(2131363039).apply {
                if (PrefUtil.chatRequest) {
                    visibility = View.GONE
                } else {
                    setTextColor(m.g(context, 2130970062))
                    setTypeface(ChatStartManager.defaultTypeface)
                }
            }
            titleLayout = view.findViewById<ConstraintLayout>(2131363037).apply {
                background.setColorFilter(m.g(context, 2130970059), PorterDuff.Mode.SRC_ATOP)
            }
            feedbackTitleTV = view.findViewById<TextView>(2131363035).apply {
                setTextColor(m.g(context, 2130970061))
                // Style 1 is Typeface.BOLD.
                setTypeface(ChatStartManager.defaultTypeface, 1)
            }
            val title_feedback_tv = view.findViewById<TextView>(2131363038)
            title_feedback_tv.setTextColor(m.g(title_feedback_tv.context, 2130970060))
            title_feedback_tv.setTypeface(ChatStartManager.defaultTypeface)
            optionContainerDivider = view.findViewById(2131362687)
            chatheaderlayout = view.findViewById(2131362827)
            channelLayout = view.findViewById<ConstraintLayout>(2131362296).apply {
                // Only the top corners are rounded
                setRoundedBackground(
                    floatArrayOf(
                        ChatStartManager.dpToPx(12.0F).toFloat(),
                        ChatStartManager.dpToPx(12.0F).toFloat(),
                        ChatStartManager.dpToPx(12.0F).toFloat(),
                        ChatStartManager.dpToPx(12.0F).toFloat(),
                        0.0F, 0.0F, 0.0F, 0.0F
                    ),
                    null,
                    m.g(context, 2130970112)
                )
            }
            chatheadertext = view.findViewById(2131362828)
            channelMainName = view.findViewById(2131362077)
            channelMainTxt = view.findViewById(2131362076)
            chatheaderdp = view.findViewById(2131362073)
            val bannerImage = view.findViewById<ImageView>(2131362075)
            chatheaderbannerdp = bannerImage
            bannerImage.setMargins(null, ChatStartManager.dpToPx(8.0F))
            channeldocclose = view.findViewById(2131362074)
            floatingActionButton = view.findViewById(2131362150)
            val backIcon = view.findViewById<AppCompatImageView>(2131362252)
            // For example, at density 2.0, 24dp gives 48px of shift, negated when J_2.f() is
            // false.
            val offset = ChatStartManager.dpToPx(24.0F).toFloat()
            // Shift in the direction of the layout
            if (J_2.f()) {
                backIcon.translationX = offset
            } else {
                backIcon.translationX = -offset
            }
        }
        chatViewHolder = viewHolder
        // messageEditText is used without a null check here but with ?. two lines below. Both
        // calls assume the holder field was set above.
        chatViewHolder.messageEditText.setOnFocusChangeListener { _, hasFocus ->
            onMessageFocusChanged(hasFocus)
        }
        chatViewHolder.messageEditText?.setOnClickListener { onMessageInputClicked() }
        arguments?.let { args ->
            chatId = args.getString("chid", null)
            // The conversation id falls back to the acknowledgement key when "convID" is absent.
            conversationId = args.getString("convID", null)
                ?: args.getString("acknowledgement_key", null)
            departmentId = args.getString("department_id", null)
            departmentName = args.getString("department_name", null)
            // The unread count is read but its value is discarded.
            args.getInt("unreadCount", 0)
            if (conversationId.isNotNullOrEmpty()) {
                if (args.getBoolean("is_triggered_chat")) {
                    val model = requireChatViewModel()
                    val convId = conversationId
                    // The chat id falls back to the conversation id, then to a fixed placeholder,
                    // so the view model always receives a non-null id.
                    model.setAndRefreshCurrentConversationData(
                        convId,
                        chatId ?: convId ?: "trigger_temp_chid"
                    )
                }
                if (args.getBoolean("initiate_trigger_api", false)) {
                    // The trigger API call and the conversation load run as separate coroutines,
                    // with no ordering between them.
                    lifecycleScope.launch { initiateTriggerApi() }
                }
            }
            // This runs only when arguments exist, so a fragment created without arguments never
            // loads a conversation here.
            lifecycleScope.launch { loadConversation() }
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // The layout listener is removed only if an action was pending, which avoids touching a
        // listener that was never added. chatViewHolder must already be initialised, or the
        // lateinit access throws.
        if (hasPendingAction) {
            chatViewHolder.recyclerView.viewTreeObserver
                .removeOnGlobalLayoutListener(feedbackListener)
            hasPendingAction = false
        }
        ChatStartManager.isCurrentChatfromVisitor = false
        ChatStartManager.currentChatId = "temp_chid"
        // This uses the app-wide scope because lifecycleScope is cancelled once the fragment is
        // destroyed, and the close handling must still run.
        AppScope.scope.launch { handleChatClosed() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels an in-flight load so it does not touch views that are gone.
        loadJob?.cancel()
        if (activity != null) m2.b_2.a(requireActivity()).d(chatEventListener)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == android.R.id.home) {
            if (activity != null) {
                val activity1 = activity
                // The second check guards against the activity detaching between the two reads.
                if (activity1 != null) {
                    activity1.onBackPressed()
                    return true
                }
            }
        } else if (itemId != 2131362600) {
            if (itemId != 2) {
                if (itemId == 1) {
                    showInputDialog()
                    return true
                }
                return false
            }
            // If the chat is not loaded yet, it is resolved from the arguments, preferring the
            // conversation id over the chat id. If neither resolves, no dialog is shown.
            if (chat == null) {
                var tmpchatid: String? = null
                var tmpconvid: String? = null
                if (arguments != null) {
                    tmpchatid = arguments?.getString("chid", null)
                    tmpconvid = arguments?.getString("convID", null)
                }
                chat = if (tmpconvid != null) {
                    LiveChatUtil.getChatFromConvID(tmpconvid)
                } else {
                    LiveChatUtil.getChat(tmpchatid)
                }
            }
            if (chat != null) {
                val endChat: String = getString(2131952121)
                val fcs = ForegroundColorSpan(m.g(context, android.R.attr.textColorPrimary))
                val ssbu = SpannableStringBuilder(endChat)
                ssbu.setSpan(fcs, 0, endChat.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                DialogUtil.showDialog(
                    context,
                    null,
                    ssbu,
                    getString(2131952385),
                    { endChat() },
                    m.g(context, 2130970076),
                    getString(2131952185)
                )
            }
        }
        return true
    }

    /**
     * Clears the global "current chat" markers so messages arriving while paused are not treated
     * as belonging to an open chat. For status 2 the id is kept as the previous chat. Timers are
     * stopped and the draft is saved.
     */
    override fun onPause() {
        super.onPause()
        LiveChatUtil.hideKeyboard(chatViewHolder.messageEditText)
        chatViewHolder.messageEditText.clearFocus()
        ChatStartManager.isCurrentChatfromVisitor = false
        ChatStartManager.currentChatId = "temp_chid"
        if (chat?.status == 2) ChatStartManager.previouschatid = chat?.chid
        countDownTimer?.cancel()
        headerTimer?.cancel()
        inputTimer?.cancel()
        saveChatDraft()
        d_2.b()
    }

    override fun onResume() {
        super.onResume()
        // History is reloaded on every resume, which also covers returning from the background.
        launchHistoryLoad()
    }
}
