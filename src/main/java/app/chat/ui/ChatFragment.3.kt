package app.chat.ui

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.ui.LocaleAwareFragment
import app.callbacks.FailureListener
import app.chat.ChatAdapter
import app.chat.MessageHelper
import app.chat.contract.ChatContract
import app.chat.contract.ChatItemListener
import app.chat.contract.OnAttachmentListener
import app.chat.contract.OnChatStateListener
import app.chat.contract.OnInputListener
import app.chat.contract.OnMessageActionListener
import app.chat.holders.ChatTimer
import app.chat.holders.ChatViewHolder
import app.chat.holders.InputHolder
import app.chat.launch.ChatStartManager
import app.dispatch.AppDispatchers
import app.emoji.EmojiUtils
import app.lambdas.MessageHandler
import app.message.actions.MessageAction
import app.message.options.MessageOperationData
import app.results.PermissionRequester
import app.time.TimeSource
import app.ui.ActionBarSupport
import app.ui.listeners.ClickDispatcher
import app.util.ChatFlags
import app.views.ViewUtils
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.f_2
import com.zoho.livechat.android.utils.LiveChatUtil
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChatFragment :
    LocaleAwareFragment(),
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
    private var layoutManager: LinearLayoutManager? = null
    private var adapter: ChatAdapter? = null
    private var actionBar: ActionBarSupport? = null
    private lateinit var toolbar: Toolbar
    private var attachmentMenu: ChatTimerHandler? = null
    private var emojiMenu: ChatTimerHandler? = null
    val chatStore = ChatScrollListener()
    var chat: SalesIQChat? = null
        private set
    private val chatHeaderViewHolder: ChatTimer? = null
    private var queueTimer: InputHolder? = null
    private var pollingTask: com.zoho.livechat.android.utils.Q_2? = null
    private var attachmentUri: Uri? = null
    val backCallback: PermissionRequester
    var lastVisibleCount: Int = 0
    private var lastUpdateTime: Long = 0
    private var queueSeconds = 0
    lateinit var attachButton: ChatTimerHandler
    var chatId: String? = null
    private var departmentId2: String? = null
    var chid: String? = null
    private var departmentName: String? = null
    var pendingText: String = ""

    private var hasPendingMessage = false

    private val attachButtonState: Lazy<Any?>
    private val isSendAllowed: Lazy<Any?>

    private val gsonLazy: Lazy<Any?>

    private var pendingMessage: Message? = null

    private var loadJob: Job? = null

    private val editStateFlow: Lazy<Any?>
    private val deferredState: Lazy<Any?>

    private var clickListenerAttached = false

    fun updateQueueLayout() {
        if (chat != null && chat!!.canShowQueueLayout()) {
            // The list uses a reversed layout, so position 0 is the bottom edge. This flag records
            // whether the user was at the newest message before the queue banner appears.
            val isFromStart = currentVisiblePosition == 0
            chatViewHolder.queueContainer.visibility = View.VISIBLE

            // Posted rather than run inline so the deferred action runs after the container has
            // been laid out with its new visibility.
            chatViewHolder.queueContainer.post(
                DeferredActionRunnable(
                    isFromStart,
                    this,
                    0
                )
            )

            // There are three layouts. Without a position number, the text is either centred or
            // start-aligned with no divider. With a position number, the text is start-aligned and
            // the divider is shown between it and the number.
            if (!ChatStartManager.isQueuePositionEnabled() && ChatStartManager.isQueueTextCentered) {
                val params = chatViewHolder.queueText.layoutParams as LinearLayout.LayoutParams
                params.gravity = Gravity.CENTER_HORIZONTAL
                chatViewHolder.queueText.layoutParams = params

                chatViewHolder.queueText.setTextColor(
                    android.support.v4.media.session.a_2.r(
                        chatViewHolder.queueText.context,
                        2130970057,
                        -1.0f
                    )
                )
                ViewUtils.hide(chatViewHolder.queueDivider)
            } else if (!ChatStartManager.isQueuePositionEnabled()) {
                val params = chatViewHolder.queueText.layoutParams as LinearLayout.LayoutParams
                params.gravity = Gravity.START
                chatViewHolder.queueText.layoutParams = params
                chatViewHolder.queueText.setTextColor(
                    android.support.v4.media.session.a_2.r(
                        chatViewHolder.queueText.context,
                        2130970063,
                        -1.0f
                    )
                )
                ViewUtils.hide(chatViewHolder.queueDivider)
            } else {
                val params = chatViewHolder.queueText.layoutParams as LinearLayout.LayoutParams
                params.gravity = Gravity.START
                chatViewHolder.queueText.layoutParams = params
                chatViewHolder.queueText.setTextColor(
                    android.support.v4.media.session.a_2.r(
                        chatViewHolder.queueText.context,
                        2130970063,
                        -1.0f
                    )
                )

                // The "00" pattern pads to at least two digits, so 5 becomes "05" and 12 stays
                // "12". Values of 100 or more are not truncated, so 123 stays "123".
                val format = DecimalFormat("00")
                val position =
                    format.format(LiveChatUtil.getLong(chat?.getQueuePosition())).toString()
                chatViewHolder.queuePositionText.text = position

                ViewUtils.show(chatViewHolder.queueDivider)
            }
            // The countdown needs a start time, a per-position time and a position that are all
            // positive. If any one of them is zero or negative, the banner is hidden again and any
            // running countdown is cancelled, even though it was made visible above.
            if (chat!!.getQueueStartTime() <= 0 || chat!!.getQueueEndTime() <= 0 || chat!!.getQueuePosition() <= 0) {
                chatViewHolder.queueContainer.visibility = View.GONE
                val timer = queueTimer
                timer?.cancel()
            } else {
                val startTime = chat!!.getQueueStartTime()
                // The total wait is the queue position multiplied by the end-time value. For
                // example, position 3 with an end time of 60 gives 180.
                val duration = LiveChatUtil.getInteger(chat!!.getQueuePosition() * chat!!.getQueueEndTime())
                startCountdown(duration.toInt(), startTime)
            }
        } else {
            chatViewHolder.queueContainer.visibility = View.GONE
            val timer = queueTimer
            timer?.cancel()
        }

        // Runs on every path so the options menu is rebuilt to match the queue state just applied.
        activity?.invalidateOptionsMenu()
    }

    /**
     * Clears the stored update time and the counted seconds along with the header text, so the
     * next countdown starts from zero instead of resuming.
     */
    fun resetQueueTimer() {
        lastUpdateTime = 0
        queueSeconds = 0
        chatViewHolder.headerText.text = ""
    }

    /**
     * The same timestamp is used for the message and returned, so the caller can match the pending
     * message later.
     */
    fun sendReopenQuestion(tempReplyId: String?): Long {
        val timeStamp = TimeSource.currentTime()
        val message: Message? = MessageHelper.createMessage(
            chat,
            tempReplyId,
            timeStamp, LiveChatUtil.getAnnonID(), LiveChatUtil.getVisitorName(), null,
            Message.f_2.ReopenQuestion,
            Message.e_2.Sending
        )

        // If message creation yields null, nothing is added, but the timestamp is still returned.
        if (message != null) {
            chatViewModel.addMessageAsync(
                message,
                currentVisiblePosition == 0
            )
        }
        return timeStamp
    }

    fun resetViewPositions() {
        updateSendButton(false)
        chatViewHolder.chatPanel.setX(0f)
        chatViewHolder.chatPanel.alpha = 1f
        chatViewHolder.overlayView.visibility = View.GONE
        chatViewHolder.progressView.visibility = View.VISIBLE
        // A duration of 0 applies the scale at once, undoing any earlier shrink of the scroll
        // button without a visible animation.
        chatViewHolder.scrollFab.animate().scaleX(1f).setDuration(0).start()
        chatViewHolder.scrollFab.animate().scaleY(1f).setDuration(0).start()
    }

    companion object {
        /**
         * Set up chat adapter
         */
        suspend fun ChatFragment.setupChat(chid: String?, chatId: String?) {
            // The third argument, true, reverses the layout so new messages appear at the bottom
            // and index 0 is the newest item.
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, true)

            layoutManager?.r1(true)
            val loader = ChatLoader(this, chid, chatId)
            adapter = ChatAdapter(
                ChatItemCallback(2, this),
                this,
                emptyList<Any?>(),
                chat
            )
            com.zoho.livechat.android.utils.g_2.a().h = FailureListener(adapter!!, 10)
            com.zoho.livechat.android.utils.g_2.a().g = MessageHandler(25)
            chatViewHolder.recyclerView.post(FragmentRunnable(1, this))
            adapter?.fragment = this

            chatViewHolder.recyclerView.setLayoutManager(layoutManager)

            chatViewHolder.recyclerView.adapter = adapter

            chatViewHolder.recyclerView.j(chatStore)

            // The loader runs off the main thread. The view-model refresh below runs only after
            // the loader has finished, so it sees whatever chat state the loader left.
            withContext(Dispatchers.IO) {
                // This will run on a background thread
                loader()
            }

            chat?.let {
                chatViewModel.setAndRefreshCurrentConversationData(it.convID, it.chid)
            }

            chatViewHolder.queueButton.setOnClickListener(ChatClickListener(2, this))
        }


        fun ChatFragment.reloadConversation() {
            AppDispatchers.scope.launch(block = ConversationReloader(this, null))
        }

        fun ChatFragment.bindReplyOrEdit(data: MessageOperationData) {
            val chatViewHolder = this.chatViewHolder
            val isEditMode =
                this.chatViewModel.currentEditMessage.value != null

            // The draft is saved only when no edit is already in progress. Moving from one edit to
            // another therefore keeps the text typed before the first edit, not the edited
            // message's content.
            if (!isEditMode) {
                this.chatViewModel.originalMessageContent.value = chatViewHolder.messageEditText.getText().toString()
            }
            val repliedMessage = data.message

            // The close listener is attached once per fragment instance. Repeated replies or edits
            // reuse it instead of setting it again.
            if (!clickListenerAttached) {
                chatViewHolder.closeButton.setOnClickListener(
                    ClickDispatcher(
                        2,
                        chatViewHolder,
                        this
                    )
                )
                clickListenerAttached = true
            }

            val messageEditText = chatViewHolder.messageEditText
            val messageAction = data.messageAction
            if (repliedMessage != null) {
                if (activity != null) {
                    val repliedTitle: TextView = chatViewHolder.replyTitle
                    val repliedSender: TextView = chatViewHolder.replyName
                    val repliedIcon: ImageView = chatViewHolder.replyIcon
                    // Edit and reply are mutually exclusive. Each branch clears the other's state
                    // in the view model, so only one of them is pending at a time.
                    if (messageAction == MessageAction.Edit) {
                        ViewUtils.hide(repliedIcon)
                        ViewUtils.hide(chatViewHolder.replyClose)
                        chatViewModel.replyMessageUId.value = null
                        chatViewModel.currentEditMessage.value = repliedMessage

                        repliedSender.setText(this.getString(2131952426))
                        repliedTitle.setText(
                            f_2.a(repliedMessage, repliedTitle.textSize)
                        )


                        messageEditText.setText(repliedMessage.content)
                        // Places the cursor after the loaded content so typing continues at the
                        // end.
                        messageEditText.setSelection(messageEditText.length())
                    } else if (messageAction == MessageAction.Reply) {
                        chatViewModel.currentEditMessage.value = null
                        chatViewModel.replyMessageUId.value = repliedMessage.uniqueID
                        val name: CharSequence?

                        if (!LiveChatUtil.showVisitorName()) {
                            // When visitor names are hidden, a reply to a message whose sender is
                            // missing or starts with "$" shows a fixed label instead of the
                            // sender's name.
                            if (repliedMessage.sender == null || repliedMessage.sender!!
                                    .startsWith("$")
                            ) {
                                name = requireActivity().getString(2131952169)
                            } else {
                                name = namedSender(repliedMessage, repliedSender)
                            }
                        } else {
                            name = namedSender(repliedMessage, repliedSender)
                        }

                        repliedSender.setText(name)
                        repliedTitle.setText(
                            f_2.a(repliedMessage, repliedTitle.textSize)
                        )


                        // Only media, file and article messages get an icon. Any other type
                        // returns null, and the icon view is hidden.
                        val attachmentIconResource: Int? =
                            when (repliedMessage.messageType) {
                                Message.f_2.Image -> 2131231798
                                Message.f_2.Video -> 2131231688
                                Message.f_2.Audio -> if (repliedMessage.attachment?.attachmentType == Message.Attachment.a_2.VoiceNote) {
                                    2131231303
                                } else {
                                    2131231683
                                }

                                Message.f_2.File -> 2131231331
                                Message.f_2.Article -> 2131231317
                                else -> null
                            }

                        if (attachmentIconResource != null) {
                            // Without an attached context no tinted drawable can be built, so the
                            // drawable is cleared while the view is still made visible.
                            val context: Context? = this.context
                            repliedIcon.setImageDrawable(
                                if (context != null) {
                                    LiveChatUtil.changeDrawableColor(
                                        context,
                                        attachmentIconResource,
                                        com.zoho.livechat.android.utils.m.g(this.context, 2130970207)
                                    )
                                } else {
                                    null
                                }
                            )
                            repliedIcon.setVisibility(View.VISIBLE)
                        } else {
                            ViewUtils.hide(repliedIcon)
                        }
                    }
                }
            } else {
                // No message: show the empty view
                chatViewHolder.emptyView.setVisibility(View.VISIBLE)
            }

            // ---------- INPUT VIEW ----------
            val elevation = ChatFlags.dp(1f).toFloat()
            val inputView = chatViewHolder.inputLayout
            inputView.elevation = elevation
            val inputParams =
                chatViewHolder.inputLayout.getLayoutParams() as s1.d_2
            // The input panel is measured twice. The first pass has an unconstrained height to
            // find its natural height, which is the animation target. The second pass is exactly
            // zero so the panel starts fully collapsed before it expands.
            if (inputParams.S == 0f) {
                ViewUtils.hide(chatViewHolder.queueLayout)
                // Measure planned height
                val parent = inputView.getParent() as ViewGroup
                inputView.measure(
                    View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )

                val lpMeasure = inputView.getLayoutParams()
                lpMeasure.height = 0
                inputView.setLayoutParams(lpMeasure)
                val plannedHeight = inputView.getMeasuredHeight()
                val parent1 = inputView.getParent() as ViewGroup
                inputView.measure(
                    View.MeasureSpec.makeMeasureSpec(parent1.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY)
                )

                // Collapse view now (animate open)
                val lp = inputView.getLayoutParams()
                lp.height = 0
                inputView.setLayoutParams(lp)

                // The keyboard is forced open only for reply or edit, so the user can type
                // immediately in the focused field.
                if (messageAction == MessageAction.Reply || messageAction == MessageAction.Edit) {
                    messageEditText.requestFocus()
                    activity?.window
                        ?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                    val imm =
                        activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.showSoftInput(messageEditText, 0)
                }

                // The scroll position is captured before the animation. Both listeners then use
                // the same value, even if the list moves during the expansion.
                val pos = currentVisiblePosition

                installInsetsListener()

                // Animate height expand
                val animator = ValueAnimator.ofPropertyValuesHolder(
                    PropertyValuesHolder.ofInt(
                        "height",
                        ChatFlags.dp(1f),
                        plannedHeight
                    )
                )
                // The expansion is short, at 120 ms. It grows from 1 dp rather than 0 up to the
                // measured natural height.
                animator.setDuration(120)
                animator.addUpdateListener(
                    HeightAnimatorListener(
                        inputView,
                        pos,
                        this,
                        plannedHeight,
                        chatViewHolder
                    )
                )
                animator.addListener(
                    CollapseAnimatorListener(
                        inputView,
                        pos,
                        this,
                        repliedMessage,
                        chatViewHolder
                    )
                )
                animator.start()
            } else {
                // When no expansion is needed, only the replied message's preview is refreshed.
                loadMessageImage(repliedMessage, chatViewHolder)
            }
        }

        private fun namedSender(
            repliedMessage: Message, sender: TextView
        ): CharSequence? {
            val name: CharSequence?
            val emoji: EmojiUtils = EmojiUtils.getInstance()
            val displayName = repliedMessage.displayName
            // The emoji size is the sender label's text size minus 4 dp, so emoji render slightly
            // smaller than the surrounding text.
            val resizeFactor = sender.textSize - ChatFlags.dp(4f)

            // A missing display name, or one with no text, gives an empty span instead of null, so
            // setText always receives a value.
            name = if ((displayName == null || displayName.c() == null)) {
                SpannableStringBuilder()
            } else if (displayName.b()) {
                emoji.resize(displayName.c(), resizeFactor, false)
            } else {
                SpannableStringBuilder(displayName.c())
            }
            return name
        }
    }
}
