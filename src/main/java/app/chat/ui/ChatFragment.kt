package app.chat.ui

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.article.ui.LocaleAwareFragment
import app.chat.ChatAdapter
import app.chat.animation.HighlightAnimatorListener
import app.chat.errors.ChatErrorCode
import app.chat.holders.ChatInputViewHolder
import app.chat.holders.ChatStatusViewHolder
import app.chat.holders.ChatTimer
import app.chat.holders.ChatViewHolder
import app.chat.listeners.ChatContract
import app.chat.listeners.ChatItemListener
import app.chat.listeners.OnAttachmentListener
import app.chat.listeners.OnChatStateListener
import app.chat.listeners.OnInputListener
import app.chat.listeners.OnMessageActionListener
import app.chat.media.MediaPicker
import app.chat.media.MediaPreview
import app.chat.ui2.BaseMessageHolder
import app.chat.ui2.ColorAnimationListener
import app.chat.scroll.ScrollObserver
import app.chat.setup.ChatSdkSetup
import app.chat.tasks.ConversationErrorRunnable
import app.chat3.PexConnection
import app.image.ImageLoader
import app.livechat.formconfig.ProactiveQuestionTask
import app.messages.usecases.ReconnectionReason
import app.prefs.appSharedPreferences
import app.ui.utils.DensityUtil
import app.ui.visibility.hide
import app.ui.visibility.show
import app.utils.isNotNullOrEmpty
import app.utils.orZero
import com.zoho.livechat.android.R
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.utils.J_2
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.Q_2
import java.io.File
import java.io.InputStream
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import livechat.init.ChatSyncManager

class ChatFragment : LocaleAwareFragment(), View.OnClickListener, TextWatcher, ChatContract,
    OnInputListener, View.OnTouchListener, OnChatStateListener, OnMessageActionListener,
    OnAttachmentListener, ChatItemListener {

    var pendingQuestion: String? = null

    var viewModel: ChatViewModel? = null

    var conversationId: String? = null

    var lastReadTime: Long? = null

    var chatOpened = false

    var chid: String? = null

    var departmentId: Int? = null
    var isFirstLoad = false

    var draftMessage: String? = null

    var isKeyboardOpen = false

    var syncJob: Job? = null

    var replyMessage: Message? = null

    var isPaused = false

    var isRecording = false

    var isScrolling = false

    lateinit var chatViewHolder: ChatViewHolder

    var layoutManager: LinearLayoutManager? = null

    var adapter: ChatAdapter? = null

    var chat: SalesIQChat? = null

    var mediaPicker: MediaPicker? = null

    var toolbar: Toolbar? = null

    var attachmentPopup: ChatPopup? = null

    var optionsPopup: ChatPopup? = null

    var chatHeaderViewHolder: ChatTimer? = null

    var chatInputViewHolder: ChatInputViewHolder? = null

    var chatStatusViewHolder: ChatStatusViewHolder? = null

    var audioRecorder: Q_2? = null

    var attachmentUri: Uri? = null

    var isLoading = false

    var unreadCount = 0

    var scrollOffset = 0

    var lastTypingTime = 0L

    var isSyncing = false

    var retryCount = 0

    var isEditing = false

    var menuPopup: ChatPopup? = null

    var selectedView: View? = null

    var mediaPreview: MediaPreview? = null

    var initialPosition: Int? = null

    var initialOffset: Int? = null

    var lastQuestion: String? = null

    var pendingMessageId: String? = null

    var isBotChat: Boolean? = null

    var isTranscriptLoaded: Boolean? = null

    var pendingText = ""

    val timeoutSeconds = 3600

    var isFirstScroll = true

    val chatObserver = ChatObserver(this)

    val chatLauncher =
        registerForActivityResult(androidx.fragment.app.W_2(2), ChatResultCallback(0, this))

    val permissionLauncher =
        registerForActivityResult(androidx.fragment.app.W_2(2), ChatResultCallback(1, this))

    val typingHandler = lazy(ChatDefaultValue.typingHandler)

    val keyboardObserver = lazy(ChatLazyValue(1, this))

    val fileLauncher =
        registerForActivityResult(androidx.fragment.app.W_2(3), ChatResultCallback(2, this))

    val fragmentCallback = ChatFragmentCallback(this, 0)

    val messageObserver = lazy(ChatLazyValue(2, this))

    val typingIndicator = lazy(ChatLazyValue(4, this))

    val scrollButton = lazy(ChatLazyValue(3, this))

    val scrollObserver = ScrollObserver(this, 1)

    val imageLauncher =
        registerForActivityResult(androidx.fragment.app.W_2(3), ChatResultCallback(3, this))

    val documentLauncher =
        registerForActivityResult(androidx.fragment.app.W_2(3), ChatResultCallback(4, this))

    val dateFormat = lazy(ChatDefaultValue.dateFormat)

    val messageQueue = lazy(ChatDefaultValue.messageQueue)

    val uploadQueue = lazy(ChatDefaultValue.uploadQueue)

    var isAtBottom = true

    val uiHandler = lazy(ChatDefaultValue.uiHandler)

    val highlightLayout = lazy(ChatLazyValue(0, this))

    var highlightedMessage: Message? = null

    fun handleConversationError(s: String, i: Int) {
        val currentChat = chat
        // The error is ignored unless it belongs to the chat now open. This stops a late error
        // from another conversation from affecting this screen.
        if (currentChat == null || currentChat.chid != s) return
        // Only an invalid conversation ID removes the local conversation. Every error code is
        // still sent to the UI thread.
        if (i == ChatErrorCode.INVALID_CONVERSATION_ID.code) {
            ChatSyncManager.deleteConversation(
                ZohoLiveChat.getApplicationManager()?.currentContext()?.getContentResolver(),
                LiveChatUtil.getString(chat?.visitorid),
                s,
                true,
                false
            )
        }
        activity?.runOnUiThread(ConversationErrorRunnable(i, this))
    }

    fun startNewChat(chat1: SalesIQChat) {
        // A new conversation needs a department. Without one, the user is shown the offline
        // message.
        if (chat1.deptid != null) {
            conversationId = chat1.convID
            getChatViewModel().startNewConversation(
                chat1.convID,
                chat1.deptid,
                chat1.status,
                chat1.attenderEmail,
                chat1.attenderid,
                chat1.isBotAttender
            )
        } else {
            LiveChatUtil.log("Department Id is Null")
            J_2.i(
                Toast.LENGTH_LONG,
                this@ChatFragment.getString(R.string.chat_offline)
            )
        }
    }

    @JvmOverloads
    fun scrollToMessage(message: Message, status: Boolean = true, i: Int? = null) {
        val first = layoutManager?.W0().orZero()
        val last = layoutManager?.a1().orZero()
        val position = if (message.uniqueID.isNotNullOrEmpty())
            getChatViewModel().getMessagePositionUID(message.uniqueID)
        else
            getChatViewModel().getMessagePositionById(message.id)
        // A position of -1 means the message is not in the loaded list. The transcript is synced
        // from the server with the message's unique ID, and the work then continues in the
        // callback given to that sync.
        if (position == -1) {
            // When status is false, nothing is loaded and the call just returns.
            if (status) {
                show(highlightLayout.value as ConstraintLayout)
                val currentChat = chat
                if (currentChat != null) {
                    val s = currentChat.chid
                    if (s != null) {
                        getChatViewModel().syncMessagesTranscript(
                            chat?.convID,
                            chat?.visitorid,
                            s,
                            chat?.rchatid,
                            null as Runnable?,
                            null as String?,
                            message.uniqueID,
                            false,
                            false,
                            ReconnectionReason.ScrollToMessage,
                            app.lambdas.S_2(23, this, message)
                        )
                    }
                }
            }
            return
        }
        // Clears highlightedMessage when it is this same message, so the same message is not
        // highlighted twice.
        if (highlightedMessage?.id == message.id) highlightedMessage = null
        // Both bounds are inclusive. With rows 4 to 9 on screen, position 9 is highlighted in
        // place, and position 10 scrolls first.
        if (first <= position && position <= last) {
            highlightItem(position)
        } else {
            // The target position is stored in departmentId before the scroll starts.
            this@ChatFragment.departmentId = position
            val recyclerView = chatViewHolder.recyclerView
            lifecycleScope.launch {
                // Launched on the fragment's lifecycle scope, so the scroll task is dropped once
                // the view lifecycle ends; the highlight runs only after the scroll settles,
                // because the target row is not bound until then.
                ScrollToPositionTask(recyclerView, position, i == null, object : DeferredAction {
                    override fun perform() {
                        highlightItem(position)
                    }
                }, i)
            }
        }
    }

    fun highlightItem(i: Int) {
        val viewHolderForAdapterPosition =
            chatViewHolder.recyclerView.J(i)
        if (viewHolderForAdapterPosition is BaseMessageHolder) {
            // The holder must still be bound to position i. A recycled holder that now shows a
            // different row is left alone.
            if (viewHolderForAdapterPosition.d() == i) {
                val ofObject = ValueAnimator.ofObject(
                    ArgbEvaluator(),
                    android.support.v4.media.session.a_2.r(
                        viewHolderForAdapterPosition.context,
                        R.attr.salesIQHighlight,
                        -1.0f
                    ), android.support.v4.media.session.a_2.r(
                        viewHolderForAdapterPosition.context,
                        R.attr.salesIQBackground,
                        -1.0f
                    )
                )
                // The overlay view gets a fixed ID so the ConstraintSet connections below can
                // refer to it. Its 0x0 layout params let the constraints decide its size.
                val view = View(viewHolderForAdapterPosition.context)
                view.id = R.id.siqHighlightView
                val layoutParams = ConstraintLayout.LayoutParams(0, 0)
                view.layoutParams = layoutParams
                view.elevation = DensityUtil.toPxFloat(-1)
                BaseMessageHolder.addView(viewHolderForAdapterPosition.layout, view, null)
                val constraintSet = ConstraintSet()
                constraintSet.clone(viewHolderForAdapterPosition.layout)
                if (viewHolderForAdapterPosition.anchorView != null) {
                    // Anchors 3 and 4 are the top and bottom sides. A margin of -1.5dp on each
                    // makes the overlay spread slightly past the anchor view. Without an
                    // anchorView, only the left and right sides are constrained.
                    constraintSet.connect(
                        R.id.siqHighlightView,
                        3,
                        viewHolderForAdapterPosition.anchorView!!.id,
                        3,
                        -DensityUtil.toPx(1.5f)
                    )
                }
                // Anchors 6 and 7 are the start and end sides. Connecting them to the parent
                // stretches the overlay across the full width of the row.
                constraintSet.connect(
                    R.id.siqHighlightView,
                    6,
                    ConstraintSet.PARENT_ID,
                    6
                )
                constraintSet.connect(
                    R.id.siqHighlightView,
                    7,
                    ConstraintSet.PARENT_ID,
                    7
                )
                if (viewHolderForAdapterPosition.anchorView != null) {
                    constraintSet.connect(
                        R.id.siqHighlightView,
                        4,
                        viewHolderForAdapterPosition.anchorView!!.id,
                        4,
                        -DensityUtil.toPx(1.5f)
                    )
                }
                constraintSet.applyTo(viewHolderForAdapterPosition.layout)
                viewHolderForAdapterPosition.isHighlighted = true
                // The color fades from the highlight attribute to the background attribute over 3
                // seconds, slowing as it ends. The listener receives the overlay view and the
                // holder.
                ofObject.duration = 3000
                ofObject.interpolator = DecelerateInterpolator()
                ofObject.addUpdateListener(
                    ColorAnimationListener(
                        i,
                        view,
                        viewHolderForAdapterPosition
                    )
                )
                ofObject.addListener(
                    HighlightAnimatorListener(
                        viewHolderForAdapterPosition,
                        view
                    )
                )
                ofObject.start()
            }
        }
    }

    @JvmOverloads
    fun createMessage(
        chat: SalesIQChat?, str: String?, j: Long = ChatSdkSetup.now(),
        messageInputType: Message.f_2 = Message.f_2.Text,
        messageStatus: Message.e_2 = Message.e_2.Sending
    ): Message? {
        // Without a chat, no message can be built and null is returned.
        chat ?: return null
        val chatId = chat.convID
        val visitorId = chat.visitorid
        val chid = chat.chid
        val uid = str
        val annonID = LiveChatUtil.getAnnonID()
        val visitorName = LiveChatUtil.getVisitorName()
        // One timestamp j is passed three times, so the message's time fields all start out equal.
        return Message.Companion.d(
            chatId,
            visitorId,
            chid,
            messageInputType,
            messageStatus,
            j,
            "",
            uid,
            j,
            j,
            annonID,
            visitorName, null
        )
    }

    @JvmOverloads
    fun uploadFile(
        inputStream: InputStream? = null, file: File, putIn1911Time: String, createdTime: Long,
        mimeType: String, createdBy: Long? = null
    ) {
        // The upload runs on the IO dispatcher so file reading stays off the main thread. Because
        // it is tied to the lifecycle scope, it ends when the fragment's lifecycle ends.
        lifecycleScope.launch(Dispatchers.IO) {
            SendAttachmentJob(
                inputStream,
                file,
                putIn1911Time,
                createdTime,
                mimeType,
                createdBy,
                this@ChatFragment
            )
        }
    }

    fun loadMessageImage(message: Message?, viewHolder: ChatViewHolder) {
        // Image source order: a non-empty local file first, then the display card image, then the
        // card data image.
        val obj = message?.extras?.localFilePath?.let {
            File(it).takeIf { f -> f.length() > 0 }
        } ?: message?.getMeta()?.displayCard?.image ?: message?.getMeta()?.cardData?.value?.image
        if (obj != null) {
            ImageLoader.load(viewHolder.imageView, obj, listener = ImageLoadListener(viewHolder, 1))
            return
        }
        // When no full image exists, a Base64 blur preview is decoded and shown. With no preview
        // either, the image view is hidden.
        if (message?.attachment?.blurImage.isNotNullOrEmpty()) {
            val bs = Base64.decode(message?.attachment?.blurImage, Base64.DEFAULT)
            val loadByteArray: WeakReference<Bitmap?> =
                WeakReference(BitmapFactory.decodeByteArray(bs, 0, bs.size))
            // The decoded bitmap is only held weakly, so get() may return null and leave the view
            // empty.
            viewHolder.imageView.setImageBitmap(loadByteArray.get())
            show(viewHolder.imageView)
        } else {
            hide(viewHolder.imageView)
        }

    }

    @JvmOverloads
    fun sendMessage(str: String, z: Boolean = false) {
        validateAndSubmit(str, z, null as ResultCallback2?)
    }


    fun sendProactiveQuestion(chat: SalesIQChat?) {
        // No question is sent when the chat or its department is missing.
        if (chat?.deptid == null) return
        val string = appSharedPreferences?.getString("proactive_question_time", "")
        val question = chat.question
        val chid = chat.chid
        val chatId = chat.convID
        ProactiveQuestionTask().run {
            title = ""
            this.question = question
            time = string
            this.chid = chid
            // With no live connection, the task is kept in ChatSdkSetup and not started here,
            // after ChatSdkSetup.prepare() is called.
            if (PexConnection.isConnected())
                start()
            else {
                ChatSdkSetup.prepare()
                ChatSdkSetup.pendingQuestion = this
            }
        }
    }

    fun startCountdown(l: Long, i: Int) {
        // The timer is only replaced when time is left. An expired countdown leaves any current
        // timer running.
        if (LiveChatUtil.getTimeRemaining(l, i) > 0) {
            chatHeaderViewHolder?.cancel()
            // getTimeRemaining is multiplied by 1000, so 90 remaining becomes a 90,000 timer
            // value. The earlier timer is cancelled first, so two timers never run together.
            chatHeaderViewHolder = ChatTimer(LiveChatUtil.getTimeRemaining(l, i) * 1000)
            if (chatHeaderViewHolder != null) {
                chatHeaderViewHolder!!.listeners.add(this@ChatFragment)
                chatHeaderViewHolder!!.start()
            }
        }
    }
}
