/*
 * Runs the live-chat screen as a fragment. It holds the current chat in `chat`, shows
 * chatViewModel's messages in a reversed RecyclerView, and routes whatever the visitor types, taps
 * or records into the path that the chat's status number selects. The status also drives
 * refreshInputState, updateSendButton, refreshChatHeader and the options menu, which enable input,
 * set titles and offer actions. A send usually shows a local message through the view model's
 * addMessage* calls and then sends it one of three ways: sendMessageToServer, sendToServer (a
 * coroutine task) or a SendMessageThread. Consent dialogs sit in front of several sends and resume
 * them through listener objects that receive the pending chat, message and flags. onCreateView
 * must run first, because it binds chatViewModel and chatViewHolder, which nearly every other
 * member reads; onDestroyView unregisters the broadcast receiver that onCreateView registers.
 */
package app.chat.ui

import android.animation.ArgbEvaluator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.media.AudioRecord
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.provider.OpenableColumns
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.article.ui.LocaleAwareFragment
import app.cache.FormCache
import app.task.FailureListener
import app.chat.ChatAdapter
import app.chat.MessageDiffCallback
import app.chat.MessageHelper
import app.chat.animation.HighlightAnimatorListener
import app.chat.check.ConnectivityCheck
import app.chat.connection.ConnectionManager
import app.chat.errors.ChatErrorCode
import app.chat.holders.ChatInputViewHolder
import app.chat.holders.ChatStatusViewHolder
import timers.ChatTimer
import app.chat.holders.ChatViewHolder
import app.chat.launch.ChatStartManager
import app.chat.launcher.AdvertiseClickListener
import app.chat.launcher.LauncherManager
import app.chat.listeners.ChatContract
import app.chat.listeners.ChatItemListener
import app.chat.listeners.OnAttachmentListener
import app.chat.listeners.OnChatStateListener
import app.chat.listeners.OnInputListener
import app.chat.listeners.OnMessageActionListener
import app.chat.media.MediaPicker
import app.chat.media.MediaPreview
import app.chat.result.ResultLauncher
import app.chat.scroll.ScrollObserver
import app.chat.tasks.ConversationErrorRunnable
import app.chat.tasks.deleteExpiredFeedbackCards
import app.chat.ui2.BaseMessageHolder
import app.chat.ui2.ColorAnimationListener
import app.chat3.PexConnection
import app.chat3.SendMessageThread
import app.coroutines.AppDispatchers
import app.emoji.EmojiUtils
import app.images.ImageLoader
import app.livechat.formconfig.FormConfigRequest
import app.livechat.formconfig.ProactiveQuestionTask
import app.livechat.formconfig.ApiWorkerThread
import app.message.actions.MessageAction
import app.message.options.MessageOperationData
import app.message.options.MessageOptionsSheet
import app.messages.usecases.ReconnectionReason
import app.swipe.InputState
import app.ui.listeners.ClickDispatcher
import app.ui.utils.DensityUtil
import app.views.ViewUtils.hide
import app.views.ViewUtils.show
import extensions.isNotNullOrEmpty
import extensions.orZero
import app.views.ViewUtils
import attachments.AttachmentType
import broadcast.LocalBroadcast
import app.callback.ProfileCallback
import chat.ui.DepartmentAdapter
import chat.ui.MultiViewAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.obtarix.routemap.R
import com.zoho.livechat.android.ViewBotCardImageActivity
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.models.Department
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.modules.messages.domain.entities.MessageSyncData
import com.zoho.livechat.android.modules.messages.domain.entities.a_2
import com.zoho.livechat.android.modules.messages.domain.entities.f_2
import com.zoho.livechat.android.modules.messages.ui.viewmodels.ChatViewModel
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.ChatCache
import com.zoho.livechat.android.utils.DeviceUtil
import com.zoho.livechat.android.utils.F_2
import com.zoho.livechat.android.utils.J_2
import com.zoho.livechat.android.utils.L_2
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.M_2
import com.zoho.livechat.android.utils.N_2
import com.zoho.livechat.android.utils.Q_2
import com.zoho.livechat.android.utils.d_2
import com.zoho.livechat.android.utils.h_2
import com.zoho.livechat.android.utils.m
import com.zoho.livechat.android.utils.n_2
import com.zoho.livechat.android.utils.q_2
import com.zoho.livechat.android.utils.y_2
import com.zoho.salesiqembed.ZohoSalesIQ
import androidx.appcompat.app.AppCompatActivity as ActionBarHost
import androidx.appcompat.app.ActionBar as ActionBarSupport
import androidx.core.content.ContextCompat
import androidx.appcompat.app.AlertDialog
import config.ChatComponent
import config.ChatConfigKey
import app.chat.ChatFlags
import config.ScreenshotState
import dates.TimeUtils
import dialogs.DialogCancelListener
import dialogs.DialogHelper
import dialogs.DialogUtil
import dialogs.MessageListAdapterActions
import diff.DiffCalculator
import events.ChatBroadcastReceiver
import extensions.orFalse
import format.formatSize
import formatting.TextFormatter
import forms.FormData
import forms.FormField
import helpers.MessageMetaUtil
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Timer
import java.util.UUID
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import livechat.init.ChatSyncManager
import livechat.init.ConversationsTable
import models.OptionItem
import numbers.NumberUtil
import permissions.PermissionRequester
import preferences.PrefUtil
import scrolling.ScrollRunnable
import sdk.ChatSdkSetup
import conversationsdomain.ChatStatusType
import strings.StringUtils
import textutils.decodeString
import sdk.ChatSdkSetup.currentTime
import util.FileUtil
import util.GsonUtils
import android.os.CountDownTimer
import viewutils.setMargins
import viewutils.setRoundedBackground
import visitor.VisitorDetails
import waiting.WaitingChatStore

@Suppress("NAME_SHADOWING", "unused")
class ChatFragment : LocaleAwareFragment(), View.OnClickListener, TextWatcher, ChatContract,
    OnInputListener, View.OnTouchListener, OnChatStateListener, OnMessageActionListener,
    OnAttachmentListener, ChatItemListener {

    var pendingQuestion: String? = null

    var viewModel: ChatViewModel? = null

    /**
     * Conversation id of the chat on screen. onCreateView reads it from the "convID" argument, or
     * else "acknowledgement_key". startNewChat and sendUserMessage mint a random UUID when it is
     * absent, and resetChat clears it. It keys every WaitingChatStore lookup.
     */
    var conversationId: String? = null

    var lastReadTime: Long? = null

    var chatOpened = false

    var chid: String? = null

    /**
     * scrollToMessage stores the adapter position it scrolls to here, and highlightIndex reads and
     * writes the same field. startNewChat also copies it, as a string, into a new chat's deptid.
     */
    var departmentId: Int? = null
    var isFirstLoad = false

    var draftMessage: String? = null

    var isKeyboardOpen = false

    var syncJob: Job? = null

    var replyMessage: Message? = null

    var isPaused = false

    var isRecording = false

    var isScrolling = false

    // Visual widgets collection
    /**
     * `[ChatViewHolder]` holds all view placeholders for the chat UI.
     */
    lateinit var chatViewHolder: ChatViewHolder

    /** Linear layout manager for attending the list view.  */
    var layoutManager: LinearLayoutManager? = null

    /**
     * Adapter built by setupChat. updateMessageList hands it each new list, newest first, with
     * null entries as loading placeholders.
     */
    var adapter: ChatAdapter? = null

    /**
     * The conversation on screen, or null before one exists. Most methods branch on its status
     * number. Many write fields into it and then call ChatSyncManager.syncConversation to store
     * them. startChat, onChatRefresh, notifyChatStatus and requestDepartmentTransfer replace the
     * object.
     */
    var chat: SalesIQChat? = null

    var mediaPicker: MediaPicker? = null

    var toolbar: Toolbar? = null

    var attachmentPopup: PopupWindow? = null

    var optionsPopup: PopupWindow? = null

    var chatHeaderViewHolder: ChatTimer? = null

    var chatInputViewHolder: ChatInputViewHolder? = null

    var chatStatusViewHolder: ChatStatusViewHolder? = null

    var audioRecorder: Q_2? = null

    /**
     * File Uri of the voice note being recorded. onTouch sets it on ACTION_DOWN and reads it back
     * on ACTION_UP to find, rename and upload the file.
     */
    var attachmentUri: Uri? = null

    var isLoading = false

    var unreadCount = 0

    var scrollOffset = 0

    var lastTypingTime = 0L

    var isSyncing = false

    var retryCount = 0

    var isEditing = false

    var menuPopup: PopupWindow? = null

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
    lateinit var chatLauncher: PermissionRequester

    /**
     * ChatActivityResultHandler case 1 receives the answer to a single runtime-permission request.
     * Activity-result launchers have to be registered while the fragment is created, which is why
     * all the launchers here are initialised in their field declarations.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ChatActivityResultHandler(1, this))

    val typingHandler = lazy(ChatDefaultValue.typingHandler)

    val keyboardObserver = lazy(ChatLazyValue(1, this))

    /**
     * ChatActivityResultHandler case 2. backCallback registers the same case, so results from both
     * launchers reach the same handler code.
     */
    val fileLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ChatActivityResultHandler(2, this))

    val fragmentCallback = ChatFragmentCallback(this, 0)

    val messageObserver = lazy(ChatLazyValue(2, this))

    val typingIndicator = lazy(ChatLazyValue(4, this))

    val scrollButton = lazy(ChatLazyValue(3, this))

    val scrollObserver = ScrollObserver(this, 1)

    val imageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ChatActivityResultHandler(3, this))

    val documentLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ChatActivityResultHandler(4, this))

    val dateFormat = lazy(ChatDefaultValue.dateFormat)

    val messageQueue = lazy(ChatDefaultValue.messageQueue)

    val uploadQueue = lazy(ChatDefaultValue.uploadQueue)

    var isAtBottom = true

    val uiHandler = lazy(ChatDefaultValue.uiHandler)

    /**
     * scrollToMessage casts this value to a ConstraintLayout and shows it while it syncs a
     * transcript to find a message; the sync callback hides it.
     */
    val highlightLayout = lazy(ChatLazyValue(0, this))

    /**
     * scrollToMessage clears this when the message it scrolls to has the same id.
     */
    var highlightedMessage: Message? = null

    /** The newest message the list shows (the list runs newest first); null while it is empty. */
    var currentMessage: Message? = null

    /** Shows [messages], a new state of the conversation, in the list. */
    fun submitMessages(messages: List<Message>) = updateMessageList(messages)

    /**
     * Reacts only when s is the chid of the chat on screen; errors for other conversations are
     * dropped. INVALID_CONVERSATION_ID also deletes the stored conversation for this chat's
     * visitor. The content resolver comes from the application manager's current context and is
     * null when no context is current. ConversationErrorRunnable receives the code for every
     * matching error.
     */
    fun handleConversationError(s: String, i: Int) {
        val currentChat = chat
        if (currentChat == null || currentChat.chid != s) return
        if (i == ChatErrorCode.INVALID_CONVERSATION_ID.code) {
            ChatSyncManager.deleteConversation(
                ZohoLiveChat.getApplicationManager()?.currentContext()?.getContentResolver(),
                LiveChatUtil.getString(chat?.visitorid),
                s,
                true,
                false
            )
        }
        // runOnUiThread runs the runnable at once on the main thread and posts it otherwise.
        // Without an activity nothing runs.
        activity?.runOnUiThread(ConversationErrorRunnable(i, this))
    }

    /**
     * Starts a view-model conversation for an existing chat object and keeps its convID as
     * conversationId. All of the chat's department, status, attender and bot flags are passed on.
     * Without a deptid it only logs and passes the offline string to J_2.i with Toast.LENGTH_LONG.
     */
    fun startNewChat(chat1: SalesIQChat) {
        if (chat1.deptid != null) {
            conversationId = chat1.convID
            chatViewModel.startNewConversation(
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

    /**
     * Scrolls the list to message and flashes it. The position comes from the view model, by
     * uniqueID when the message has one and by id otherwise. For example, with rows 3 to 8 fully
     * visible, position 5 is highlighted at once, while position 20 is first scrolled to by
     * ScrollToPositionTask. i is passed on, and i == null becomes the task's boolean.
     */
    @JvmOverloads
    fun scrollToMessage(message: Message, status: Boolean = true, i: Int? = null) {
        // orZero turns a missing layout manager into 0, so without one the visible range is just
        // 0..0.
        val first = layoutManager?.findFirstCompletelyVisibleItemPosition().orZero()
        val last = layoutManager?.findLastCompletelyVisibleItemPosition().orZero()
        val position = if (message.uniqueID.isNotNullOrEmpty())
            chatViewModel.getMessagePositionUID(message.uniqueID.orEmpty())
        else
            chatViewModel.getMessagePositionById(message.id.orEmpty())
        // A message missing from the loaded list (-1) is fetched by syncing the transcript around
        // its uniqueID. The callback hides the overlay and calls this method again with status
        // false, so a second miss returns instead of syncing again.
        if (position == -1) {
            if (status) {
                show(highlightLayout.value as ConstraintLayout)
                val currentChat = chat
                if (currentChat != null) {
                    val s = currentChat.chid
                    if (s != null) {
                        chatViewModel.syncMessagesTranscript(
                            chat?.convID,
                            chat?.visitorid,
                            s,
                            chat?.rchatid,
                            null,
                            null,
                            message.uniqueID,
                            false,
                            false,
                            ReconnectionReason.ScrollToMessage,
                            { _: Any? ->
                                // Once the transcript holds the message, it is scrolled to without
                                // loading again.
                                activity?.runOnUiThread {
                                    hide(highlightLayout.value as ConstraintLayout)
                                    scrollToMessage(message, false, i)
                                }
                            }
                        )
                    }
                }
            }
            return
        }
        if (highlightedMessage?.id == message.id) highlightedMessage = null
        // "Completely visible" is required. A row that is cut off at the edge counts as outside
        // the range and gets scrolled to first.
        if (first <= position && position <= last) {
            highlightItem(position)
        } else {
            // Stored so that highlightIndex reads back the target position while the scroll task
            // runs.
            this@ChatFragment.departmentId = position
            val recyclerView = chatViewHolder.recyclerView
            lifecycleScope.launch {
                ScrollToPositionTask(recyclerView, position, i == null, DeferredAction(position, this@ChatFragment), i).run()
            }
        }
    }

    /**
     * Flashes the row at adapter position i. It acts only when the holder is a BaseMessageHolder
     * still bound to i, so rows that are not laid out, or were rebound, are skipped silently. A
     * plain View with id siqHighlightView is added to the row's layout and constrained there. A
     * 3000 ms decelerating animator then runs between the values m.g gives for
     * R.attr.salesIQHighlight and R.attr.salesIQBackground; ColorAnimationListener receives each
     * value, and HighlightAnimatorListener receives the animation's start and end.
     */
    fun highlightItem(i: Int) {
        val viewHolderForAdapterPosition =
            chatViewHolder.recyclerView.findViewHolderForAdapterPosition(i)
        if (viewHolderForAdapterPosition is BaseMessageHolder) {
            if (viewHolderForAdapterPosition.absoluteAdapterPosition == i) {
                // ArgbEvaluator interpolates each colour channel, so the overlay passes through
                // blended colours rather than jumping.
                val ofObject = ValueAnimator.ofObject(
                    ArgbEvaluator(),
                    m.g(
                        viewHolderForAdapterPosition.context,
                        R.attr.salesIQHighlight
                    ), m.g(
                        viewHolderForAdapterPosition.context,
                        R.attr.salesIQBackground
                    )
                )
                val view = View(viewHolderForAdapterPosition.context)
                view.id = R.id.siqHighlightView
                val layoutParams = ConstraintLayout.LayoutParams(0, 0)
                view.layoutParams = layoutParams
                // A negative elevation keeps the overlay drawn beneath the row's other children,
                // which have elevation zero or more.
                view.elevation = DensityUtil.toPxFloat(-1)
                BaseMessageHolder.addView(viewHolderForAdapterPosition.layout, view, null)
                val constraintSet = ConstraintSet()
                constraintSet.clone(viewHolderForAdapterPosition.layout)
                // With an anchor view, the overlay is tied to it on two sides with a negative 1.5
                // dp margin, so it reaches slightly past the anchor. The other two connections go
                // to the parent. Without an anchor, only the parent connections apply.
                if (viewHolderForAdapterPosition.anchorView != null) {
                    constraintSet.connect(
                        R.id.siqHighlightView,
                        3,
                        viewHolderForAdapterPosition.anchorView!!.id,
                        3,
                        -DensityUtil.toPx(1.5f)
                    )
                }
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

    /**
     * Builds a local message for chat and returns null when chat is null. The same time j is
     * passed in all three time slots of Message.Companion.d, and str is passed in the uid slot.
     * With the defaults it is a Text message in Sending status, stamped ChatSdkSetup.now().
     */
    @JvmOverloads
    fun createMessage(
        chat: SalesIQChat?, str: String?, j: Long = ChatSdkSetup.now(),
        messageInputType: Message.Type = Message.Type.Text,
        messageStatus: Message.Status = Message.Status.Sending
    ): Message? {
        chat ?: return null
        val chatId = chat.convID
        val visitorId = chat.visitorid
        val chid = chat.chid
        val uid = str
        val annonID = LiveChatUtil.getAnnonID()
        val visitorName = LiveChatUtil.getVisitorName()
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

    /**
     * Uploads a file or stream as an attachment through SendAttachmentJob on the IO dispatcher.
     * The last flag is false here, while the voice-note path in onTouch passes true. The size
     * falls back to the file's length, and to 0 when neither is known. Because the job runs in
     * lifecycleScope, it is cancelled when the fragment's lifecycle is destroyed.
     */
    @JvmOverloads
    fun uploadFile(
        inputStream: InputStream? = null, file: File?, mimeType: String?, fileSize: Long?,
        fileName: String?, messageTime: Long? = null
    ) {
        lifecycleScope.launch(Dispatchers.IO) {
            SendAttachmentJob(
                file,
                messageTime,
                inputStream,
                fileName,
                fileSize ?: file?.length() ?: 0L,
                mimeType,
                this@ChatFragment,
                false
            ).execute(this)
        }
    }

    /**
     * Fills the reply bar's picture. The order of preference is a local file path whose file is
     * non-empty, then the display card's image, then the card data's image. File.length() returns
     * 0 for a missing file, so a deleted local copy falls through to the remote images.
     */
    fun loadMessageImage(message: Message?, viewHolder: ChatViewHolder) {
        val obj = message?.extras?.localFilePath?.let {
            File(it).takeIf { f -> f.length() > 0 }?.path
        } ?: message?.meta?.displayCard?.image ?: message?.meta?.cardData?.value?.image
        if (obj != null) {
            ImageLoader.load(viewHolder.imageView, obj, listener = ImageLoadListener(viewHolder, 1))
            return
        }
        // Without any image, a base64 blurImage is decoded and shown as a placeholder.
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null for bytes it cannot decode, which leaves the view empty. With no blur image
        // either, the view is hidden.
        if (message?.attachment?.blurImage.isNotNullOrEmpty()) {
            val bs = Base64.decode(message?.attachment?.blurImage, Base64.DEFAULT)
            val loadByteArray: WeakReference<Bitmap?> =
                WeakReference(BitmapFactory.decodeByteArray(bs, 0, bs.size))
            viewHolder.imageView.setImageBitmap(loadByteArray.get())
            show(viewHolder.imageView)
        } else {
            hide(viewHolder.imageView)
        }

    }


    /**
     * Sends a proactive chat's question through a ProactiveQuestionTask. The task's time is the
     * "proactive_question_time" preference, which sendQuestion(feedback, text) stores, or an empty
     * string when it is unset. Chats without a department are ignored.
     */
    fun sendProactiveQuestion(chat: SalesIQChat?) {
        if (chat?.deptid == null) return
        val string = ChatFlags.getPreferences()?.getString("proactive_question_time", "")
        val question = chat.question
        val chid = chat.chid
        val chatId = chat.convID
        // Inside run, the task is the receiver, so title, question, time and chid are its
        // properties. this.question and this.chid tell them apart from the locals of the same
        // name.
        ProactiveQuestionTask().run {
            title = ""
            this.question = question
            time = string
            this.chid = chid
            // When PexConnection is down, ChatSdkSetup.prepare() is called and the task is parked
            // in ChatSdkSetup.pendingQuestion instead of being started.
            if (PexConnection.isConnected())
                start()
            else {
                ChatSdkSetup.prepare()
                ChatSdkSetup.pendingQuestion = this
            }
        }
    }
    /**
     * Department name from the "department_name" argument. startNewChat and sendUserMessage copy
     * it into the chats they create.
     */
    var departmentName: String? = null
    /**
     * Activity-scoped view model that onCreateView obtains with
     * ViewModelProvider(requireActivity()), so it outlives this fragment's view. Reading it before
     * onCreateView throws UninitializedPropertyAccessException.
     */
    lateinit var chatViewModel: ChatViewModel
    /**
     * `[ActionBarSupport]` used to show the chat title in the header.
     */
    var actionBar: ActionBarSupport? = null

    var questionHandler: ChatTimerHandler? = null
    var handler: ChatTimerHandler? = null
    lateinit var chatTimer: ChatTimer
    var firstVisibleCount: Int = 0  // Initial touch X position for calculations
    /**
     * Set in onTouch to a quarter of the screen width; it is the drag distance that cancels a
     * recording (270 px on a 1080 px screen).
     */
    var lastVisibleCount: Int = 0
    /**
     * Reset to 0 by resetQueueTimer and at the start of each recording. ACTION_UP uploads the
     * voice note only when it is at least 10.
     */
    var queueSeconds: Int = 0
    /** Longest voice note in recording-timer ticks of 100 ms (five minutes); ChatTimerHandler stops the recording there. */
    var countdownLimit: Int = 3000

    var handlerReopen: ChatTimerHandler? = null
    var attachmentDialog: AlertDialog? = null
    lateinit var resultLauncher: ResultLauncher
    lateinit var requestLauncher: ResultLauncher
    lateinit var lazyDelegate: Lazy<*>
    lateinit var lazyProvider: Lazy<*>
    lateinit var lazyHolder: Lazy<*>

    /**
     * Decides what to do with the chat when the screen opens, and the branches below are checked
     * in order. Without a chat, the "question" argument leads to a consent dialog, the form or
     * startChat. With a chat, statuses 1, 5 and 6 resume the chat or send its pending question; 7
     * with "join_proactive_chat" checks consent; 2 joins the conversation; 4 drops expired
     * feedback cards. Afterwards a 3 or 4 chat is reopened when "should_reopen_chat" is set. The
     * three ChatTimerHandler cases (0, 1 and 2) are created first, and storage syncs switch to the
     * IO dispatcher because this is a suspend function.
     */
    suspend fun startChatFlow() {
        questionHandler = ChatTimerHandler(1, this)
        handlerReopen = ChatTimerHandler(2, this)
        handler = ChatTimerHandler(0, this)
        chatViewHolder.parentView?.let {
            // lightThemeView is hidden when the string m.n returns equals "DARK" in any case, and
            // shown otherwise.
            if (com.zoho.livechat.android.utils.m.n(it.context).equals("DARK", ignoreCase = true)) {
                chatViewHolder.lightThemeView.visibility = View.GONE
            } else {
                chatViewHolder.lightThemeView.visibility = View.VISIBLE
            }
        }

        val currentChat = this.chat
        if (currentChat == null) {
            chatViewHolder.chatContentView.visibility = View.GONE
            val proactiveChatStatus = getArgumentQuestion()
            initChat()
            // h_2 is started here only when status is neither 2 nor 7, L_2.g is true, and both
            // conversations and articles are turned off. initChat has just run, so chat may have
            // changed by this point.
            if (chat?.status != 2 && chat?.status != 7 && com.zoho.livechat.android.utils.L_2.g && !LiveChatUtil.isConversationEnabled() && !LiveChatUtil.isArticlesEnabled()) {
                com.zoho.livechat.android.utils.h_2(LiveChatUtil.getAppID()).start()
            }
            val department = com.zoho.livechat.android.utils.L_2.p
            val singleDepartment = com.zoho.livechat.android.utils.L_2.q
            // shouldJoinDept is true when neither L_2.p nor L_2.q is set, or when either of them
            // yields a single department for this conversation. The form is opened only when it is
            // false.
            val shouldJoinDept =
                if (singleDepartment != null || department != null) {
                    LiveChatUtil.hasOnlySingleDepartment(chat?.convID, singleDepartment) ||
                        LiveChatUtil.hasOnlySingleDepartment(chat?.convID, department)
                } else {
                    true
                }
            // Both checks read the same "question" argument. A network is required: either
            // PexConnection is up or ConnectivityCheck reaches the server; otherwise the
            // no-internet toast shows.
            if (proactiveChatStatus != null && arguments?.getString("question", null) != null) {
                if (PexConnection.isConnected() || ConnectivityCheck.isReachable()) {
                    if (LiveChatUtil.requireChatGDPRConsent()) {
                        showChatConsentDialog(proactiveChatStatus, ConsentClickListener(this, shouldJoinDept, proactiveChatStatus))
                    } else if (LiveChatUtil.isFormEnabled() && !shouldJoinDept) {
                        openForm(proactiveChatStatus)
                    } else {
                        startChat(chat, proactiveChatStatus, null)
                    }
                } else {
                    showNoNetworkError()
                }
            }
        } else {
            // currentChat and chat are the same object here, since this branch does not call
            // initChat before reading the status.
            if (currentChat.status == 1 || chat?.status == 5 || chat?.status == 6) {
                // A chat without a visitor id whose first message carries form meta gets its draft
                // loaded into the conversation first.
                if (chat != null && chat?.visitorid == null) {
                    val hasFormMessage = chatViewModel.messagesStateFlow.value?.firstOrNull()?.meta?.isForm == true

                    if (hasFormMessage) {
                        chatViewModel.loadDraftIntoConversation()
                    }
                }

                val pendingStartChatMessage = chatViewModel.getQuestion(chat!!.chid)

                // Sending from here needs three things: a pending question that is not marked
                // Failure, a chat without a visitor id, and no started form context.
                if (chat?.visitorid == null &&
                    pendingStartChatMessage != null &&
                    pendingStartChatMessage.status != Message.Status.Failure
                ) {
                    if (!LiveChatUtil.isFormContextStarted()) {
                        val dept = com.zoho.livechat.android.utils.n_2.b(chat?.deptid)
                        // When the department is unavailable and a waiting time is configured, the
                        // waiting countdown starts instead of a send.
                        if (dept != null && !dept.isAvailable && LiveChatUtil.getChatWaitingTime() > 0) {
                            startWaitingTimer(chat!!.chid)
                        } else if (chat?.chid != null &&
                            !"temp_chid".equals(chat?.chid, ignoreCase = true) &&
                            chat?.isTriggeredChat == false
                        ) {
                            if (chat?.chid != chat?.convID && ConnectionManager.activeSession == null) {
                                val ignored = com.zoho.livechat.android.utils.L_2.e
                                resumeChat(chat)
                            } else {
                                sendOrRequestConsent(chat, pendingStartChatMessage, false)
                            }
                        } else if ("temp_chid".equals(chat?.chid, ignoreCase = true) || chat?.isTriggeredChat == true) {
                            if (chat?.deptid != null) {
                                ChatSyncManager.syncConversation(chat)
                                sendOrRequestConsent(chat, pendingStartChatMessage, false)
                            }
                        }
                    }
                } else if (arguments?.getString("question") == null) {
                    if (chat != null && chat?.visitorid == null) {
                        getArgumentQuestion()
                    }
                } else if (PexConnection.isConnected() || ConnectivityCheck.isReachable()) {
                    if (chat?.chid != null) {
                        val message = createMessage(chat, requireArguments().getString("question"), messageInputType = Message.Type.Question)
                        sendOrRequestConsent(chat, message, true)
                    }
                } else {
                    showNoNetworkError()
                }
            } else if (chat?.status == 7 && arguments?.getBoolean("join_proactive_chat", false) == true) {
                checkChatConsent(
                    chat,
                    LiveChatUtil.getChatConsentConfig()
                )
            } else if (chat?.status == 2) {
                if (!PexConnection.isConnected()) {
                    ConnectionManager.connect()
                }

                this.takeIf { chat?.chid != null && chat?.visitorid != null }?.let { fragment ->
                    fragment.chatViewModel.join(fragment.chat?.chid!!, fragment.chat?.visitorid!!)
                }
            } else if (chat?.status == 4) {
                this.chat?.chid?.let { chatId ->
                    chatViewModel.deleteFeedbackCardsIfExpired(chatId)
                }
            }

            // Reopens the chat when the arguments ask for it.
            if ((chat?.status == 4 || chat?.status == 3) && arguments?.getBoolean("should_reopen_chat", false) == true) {
                // The opening flag is set before anything else, so updateSendButton and
                // refreshInputState see a chat being opened. It is cleared again on the offline
                // path.
                chatViewModel.setChatOpeningApiInProgress(true)
                getArgumentQuestion()
                chat?.setAttenderName("")
                chat?.setAttenderEmail("")
                chat?.setAttenderid("")
                chat?.setAttenderImgkey("")
                val reopenMessage = createMessage(
                    chat,
                    arguments?.getString("question"),
                    ChatSdkSetup.currentTime(),
                    Message.Type.ReopenQuestion
                )
                // prepareReopen sets status 1 and re-runs initChat before the network check, so
                // the screen switches to the waiting state even when the send cannot happen.
                if (reopenMessage?.content != null) {
                    prepareReopen()
                }
                if (!PexConnection.isConnected() && !ConnectivityCheck.isReachable()) {
                    chatViewModel.setChatOpeningApiInProgress(false)
                    showNoNetworkError()
                } else if (reopenMessage?.content != null) {
                    // The chat is stored on the IO dispatcher, and then the reopen message is
                    // added. The send through the consent gate happens in the add's completion
                    // callback, so it starts only after the message is in the list.
                    // getMessageCount() == 0 is passed as the add's second argument.
                    withContext(Dispatchers.IO) {
                        ChatSyncManager.syncConversation(chat)
                    }
                    chatViewModel.addMessageAsync(reopenMessage, getMessageCount() == 0) {
                        sendOrRequestConsent(chat, reopenMessage, true)
                    }
                }
            }
        }

        // Remembers which chat is currently open.
        if (chat != null) {
            LiveChatUtil.setCurrentChatPKID(chat?.pkid)
            LiveChatUtil.setCurrentChatID(chat?.chid)
        } else {
            LiveChatUtil.setCurrentChatID("temp_chid")
        }
    }

    /**
     * Starts the pre-chat form of a new chat. The visitor's [question] is kept for the chat that
     * the form starts.
     */
    fun openForm(question: String?) {
        pendingQuestion = question
        // Without a chat, the question starts one through sendMessage(String). With a chat,
        // sendMessage(false) shows the form messages.
        if (chat == null) sendMessage(question) else sendMessage(false)
    }

    fun showNoNetworkError() {
        context?.let { Toast.makeText(it, R.string.msg_no_internet, Toast.LENGTH_SHORT).show() }
    }

    /** Picks up a chat that was going on when the screen closed: reconnects and loads what was missed. */
    fun resumeChat(chat: SalesIQChat?) {
        val chid = chat?.chid ?: return
        if (!PexConnection.isConnected()) {
            ConnectionManager.connect()
        }
        chatViewModel.syncMessagesTranscript(
            chat.convID,
            chat.visitorid,
            chid,
            chat.rchatid,
            syncType = ReconnectionReason.Reconnection
        )
    }

    /** Puts an ended or missed chat back to waiting (status 1) before its reopen question goes out. */
    fun prepareReopen() {
        val currentChat = chat ?: return
        currentChat.status = 1
        ChatSyncManager.syncConversation(currentChat)
        initChat()
    }

    /**
     * Size of the view model's current message list; 0 before any list has been emitted.
     */
    fun getMessageCount(): Int = chatViewModel.messagesStateFlow.value?.size ?: 0

    /**
     * Handler whose message 0 onTextChanged clears and sends again while the visitor types in a
     * status-2 chat and pendingText is empty.
     */
    private var attachmentMenu: ChatTimerHandler? = null
    /**
     * shouldShowInput schedules message 0 on this handler so that input is checked again when a
     * bot's pending action window ends.
     */
    private var emojiMenu: ChatTimerHandler? = null
    /**
     * Scroll listener that setupChat adds to the list.
     */
    val chatStore = ChatScrollListener(this)
    /**
     * Cancelled by updateQueueLayout whenever the queue banner is hidden.
     */
    private var queueTimer: ChatTimer? = null
    /**
     * The Q_2 recorder while a voice note is being set up or recorded. resetChatState calls its
     * b() and then a() and clears this field.
     */
    var pollingTask: Q_2? = null

    /**
     * Launcher that openFilePicker uses. Its results go to ChatActivityResultHandler case 2, the
     * same case as fileLauncher.
     */
    private val backCallback: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ChatActivityResultHandler(2, this))
    var lastUpdateTime: Long = 0  // Time the voice note recording started
    /**
     * onTouch sends message 0 on this handler when a recording starts.
     */
    lateinit var attachButton: ChatTimerHandler
    /**
     * Chat id from the "chid" argument. "temp_chid" is the placeholder that resetChat, initChat
     * and onPause use when no real id is known.
     */
    var chatId: String? = null
    /**
     * Value of the "department_id" argument; it becomes the deptid of a chat that sendUserMessage
     * creates.
     */
    var departmentId2: String? = null
    /**
     * Set to true by sends and by refreshInputState for chats not in status 3 or 4; enableInput
     * clears it. For a status 3 or 4 chat, refreshInputState hides the input only while it is
     * true.
     */
    var hasPendingMessage = false
    /**
     * The single MessageOptionsSheet that showMessageActions reuses; its chat, message and handler
     * are overwritten on each call.
     */
    val attachButtonState = lazy { MessageOptionsSheet() }
    private lateinit var isSendAllowed: Lazy<Any?>
    private lateinit var gsonLazy: Lazy<Gson>
    // Nothing else sets it; the form answers (submitVisitorMessage) build their meta with it.
    init { gsonLazy = lazy { Gson() } }

    var pendingMessage: Message? = null
    var loadJob: Job? = null

    private lateinit var editStateFlow: Lazy<Any?>
    private lateinit var deferredState: Lazy<Any?>
    /**
     * Makes bindReplyOrEdit attach the close button's listener only once per fragment.
     */
    var clickListenerAttached: Boolean = false

    /**
     * Shows the queue banner while chat.canShowQueueLayout() is true, and styles it three ways.
     * With queue position off and centred text: centred, queue-text colour, no divider. With
     * position off: start-aligned, info colour, no divider. With position on: start-aligned,
     * divider shown, position padded to two digits. It finishes by invalidating the options menu,
     * which onCreateOptionsMenu rebuilds from the chat's queue state.
     */
    fun updateQueueLayout() {
        if (chat != null && chat!!.canShowQueueLayout()) {
            // isFromStart records whether the newest row is on screen; DeferredActionRunnable
            // receives it and runs from the banner's message queue after this call.
            val isFromStart = getCurrentVisiblePosition() == 0
            chatViewHolder.queueContainer.visibility = View.VISIBLE

            chatViewHolder.queueContainer.post(
                DeferredActionRunnable(
                    isFromStart,
                    this,
                    0
                )
            )

            if (!ChatStartManager.isQueuePositionEnabled() && ChatStartManager.isQueueTextCentered) {
                val params = chatViewHolder.queueText.layoutParams as LinearLayout.LayoutParams
                params.gravity = Gravity.CENTER_HORIZONTAL
                chatViewHolder.queueText.layoutParams = params

                chatViewHolder.queueText.setTextColor(
                    m.g(
                        chatViewHolder.queueText.context,
                        R.attr.chat_queue_text
                    )
                )
                ViewUtils.hide(chatViewHolder.queueDivider)
            } else if (!ChatStartManager.isQueuePositionEnabled()) {
                val params = chatViewHolder.queueText.layoutParams as LinearLayout.LayoutParams
                params.gravity = Gravity.START
                chatViewHolder.queueText.layoutParams = params
                chatViewHolder.queueText.setTextColor(
                    m.g(
                        chatViewHolder.queueText.context,
                        R.attr.chat_info_text
                    )
                )
                ViewUtils.hide(chatViewHolder.queueDivider)
            } else {
                val params = chatViewHolder.queueText.layoutParams as LinearLayout.LayoutParams
                params.gravity = Gravity.START
                chatViewHolder.queueText.layoutParams = params
                chatViewHolder.queueText.setTextColor(
                    m.g(
                        chatViewHolder.queueText.context,
                        R.attr.chat_info_text
                    )
                )

                // DecimalFormat("00") pads to at least two digits: position 3 shows as "03", and
                // 12 as "12".
                val format = DecimalFormat("00")
                val position =
                    format.format(LiveChatUtil.getLong(chat?.getQueuePosition())).toString()
                chatViewHolder.queuePositionText.text = position

                ViewUtils.show(chatViewHolder.queueDivider)
            }
            // When any of queue start time, end time or position is zero or less, the banner is
            // hidden again and the countdown stops.
            if (chat!!.getQueueStartTime() <= 0 || chat!!.getQueueEndTime() <= 0 || chat!!.getQueuePosition() <= 0) {
                chatViewHolder.queueContainer.visibility = View.GONE
                val timer = queueTimer
                timer?.cancel()
            } else {
                val startTime = chat!!.getQueueStartTime()
                // The countdown period is queue position times queue end time. For example,
                // position 3 with an end time of 60 gives 180, counted from the queue start time.
                val duration = LiveChatUtil.getInteger(chat!!.getQueuePosition() * chat!!.getQueueEndTime())
                startCountdown(duration.toInt(), startTime)
            }
        } else {
            chatViewHolder.queueContainer.visibility = View.GONE
            val timer = queueTimer
            timer?.cancel()
        }

        activity?.invalidateOptionsMenu()
    }

    /**
     * Clears the recording start time and the tick counter, and blanks the header text. Voice-note
     * endings and cancels call it.
     */
    fun resetQueueTimer() {
        lastUpdateTime = 0
        queueSeconds = 0
        chatViewHolder.headerText.text = ""
    }

    /**
     * Adds a ReopenQuestion message whose text is tempReplyId, stamped now, and returns that
     * timestamp. Callers use the timestamp as lastmsgtime and as the feedback question id. The
     * message is only added locally. Without a chat, MessageHelper.createMessage may return null;
     * then nothing is added, but the time is still returned.
     */
    fun sendReopenQuestion(tempReplyId: String?): Long {
        val timeStamp = ChatSdkSetup.currentTime()
        val message: Message? = MessageHelper.createMessage(
            chat,
            tempReplyId,
            timeStamp, LiveChatUtil.getAnnonID(), LiveChatUtil.getVisitorName(), null,
            Message.Type.ReopenQuestion,
            Message.Status.Sending
        )

        if (message != null) {
            chatViewModel.addMessageAsync(
                message,
                getCurrentVisiblePosition() == 0
            )
        }
        return timeStamp
    }

    /**
     * Restores the input row after a voice note. The send button is refreshed, the panel goes back
     * to x 0 at full opacity, the overlay is hidden and the progress view shown. The scroll
     * button's scale is reset to 1 by zero-duration animations, which also replace any scale
     * animation still running on it.
     */
    fun resetViewPositions() {
        updateSendButton(false)
        chatViewHolder.chatPanel.setX(0f)
        chatViewHolder.chatPanel.alpha = 1f
        chatViewHolder.overlayView.visibility = View.GONE
        chatViewHolder.progressView.visibility = View.VISIBLE
        chatViewHolder.scrollFab.animate().scaleX(1f).setDuration(0).start()
        chatViewHolder.scrollFab.animate().scaleY(1f).setDuration(0).start()
    }

    var isSendPending: Boolean = false
    private var proactiveSent: Boolean = false
    var lastMessageTime: Long? = null
    var highlightedMSGId: String? = null
    private var isForm: Boolean = false
    var chidIfMissed: String? = null
    lateinit var permissionRequester: PermissionRequester
    lateinit var attachmentRequester: PermissionRequester
    private lateinit var chatIdDelegate: Lazy<*>
    private val chatStateDelegate = lazy { ChatStateDelegate(this) }

    /**
     * Application context from the SDK's application manager, or null when there is none. It is
     * read once, on first use.
     */
    val contextLazy = lazy {
        ZohoLiveChat.getApplicationManager()?.application?.applicationContext
    }

    /**
     * Shows the chat-consent dialog built from the disagree-dialog text. When a policy URL is set,
     * " " plus the policy text is appended and covered by ActionSpan case 0 and a colour span. For
     * a 40-character message, both spans run from index 41 to the end, skipping the space at 40.
     * Agree runs errorListener. Disagree goes to DialogClickListener case 5 and cancel to
     * CancelDialogListener case 0, both with gdprLinkContent, or an empty string when it is null.
     */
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
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the link from spreading to text inserted at its
            // edges.
            builder.setSpan(
                ActionSpan(url, 0),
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
            errorListener,
            negativeButtonText = getString(R.string.livechat_chat_consent_disagree),
            negativeListener = DialogClickListener(
                this,
                gdprLinkContent.orEmpty(),
                5
            ),
            themeColor = m.g(context, R.attr.livechat_newTheme),
            cancelListener = CancelDialogListener(
                this,
                gdprLinkContent.orEmpty(),
                0
            )
        )
    }

    /**
     * Saves the input text as the chat's draft on the chat object and through the view model. It
     * is skipped for status 4, for no chat, and while requireChatGDPRConsent() is true. onPause
     * calls it.
     */
    fun saveChatDraft() {
        if (this.chat != null && this.chat!!.status != 4) {
            if (!LiveChatUtil.requireChatGDPRConsent()) {
                if (this.chat != null) {
                    this.chat!!.draft = chatViewHolder.messageEditText.text.toString()
                }
                chatViewModel.saveDraft(
                    if (this.chat != null) this.chat!!.draft else null
                )
            }
        }
    }

    /**
     * Decides whether the attach and mic controls may be used. It is false before ChatFlags is
     * initialized and while a message is being edited. For example, status 2 with a visitor id,
     * input not hidden and a last message that is not typing gives true.
     */
    fun isSendAllowed(): Boolean {
        if (!ChatFlags.isInitialized() || chatViewModel.currentEditMessage.value != null) {
            return false
        }
        // The starting value is L_2.h, or a chat whose status is none of 3, 4, 6 and 7; input
        // hidden by shouldShowInput then turns it false.
        var isgroupActive = L_2.h || (this.chat != null && this.chat!!.status != 7 && this.chat!!.status != 6 && this.chat!!.status != 3 && this.chat!!.status != 4)
        if (isgroupActive) {
            isgroupActive = !shouldShowInput()
        }
        if (isgroupActive) {
            // A form context started for a chat without a visitor id blocks sending, and so does a
            // "temp_chid" chat.
            if ((this.chat != null && this.chat!!.visitorid != null) || !LiveChatUtil.isFormContextStarted()) {
                if (this.chat != null && "temp_chid".equals(this.chat!!.chid, ignoreCase = true)) {
                    isgroupActive = false
                }
            } else {
                isgroupActive = false
            }
            if (this.chat != null) {
                val all = chatViewModel.messagesStateFlow.value
                if (all != null) {
                    val lastMsg: Message? = all.lastOrNull()
                    // No sending while a typing indicator is shown
                    if (lastMsg != null && lastMsg.isTyping == true) {
                        return false
                    }
                }
            }
        }
        return isgroupActive
    }

    /**
     * percent is on a 0–100 scale and becomes a 0–1 fraction, so 50 becomes 0.5. At 0 the height
     * is also forced to 0 px and laid out again.
     */
    fun setChatViewPercent(percent: Float) {
        // A container outside a ConstraintLayout (here the screen's root) has no percent height to set.
        val chatParams: ConstraintLayout.LayoutParams =
            chatViewHolder.chatContainer.layoutParams as? ConstraintLayout.LayoutParams ?: return
        chatParams.matchConstraintPercentHeight = percent / 100
        chatViewHolder.chatContainer.setLayoutParams(chatParams)
        if (percent == 0f) {
            chatViewHolder.chatContainer.layoutParams.height = 0
            chatViewHolder.chatContainer.requestLayout()
        }

    }

    /**
     * When the list's first child is taller than the list, this scrolls by the overflow plus a
     * keyboard term. The term is the hidden height (root height minus visible bottom) when the
     * keyboard shows, and the visible bottom otherwise. For example, a 1200 px child in a 1000 px
     * list, with a 2400 px root and a visible bottom of 1600 with the keyboard up, scrolls 200 +
     * 800 = 1000 px.
     */
    fun adjustScrollForKeyboard(mrv: RecyclerView) {
        if (mrv.getChildCount() > 0) {
            val childH = mrv.getChildAt(0).height
            val viewH = mrv.height
            if (childH > viewH) {
                val r = Rect()
                val rootView = activity?.window?.decorView?.rootView
                rootView?.getWindowVisibleDisplayFrame(r)
                val rootHeight = NumberUtil.toInt(rootView?.height)
                val deltaY = childH - viewH + (if (isKeyboardVisible()) rootHeight - r.bottom else r.bottom)
                val layoutManager = mrv.layoutManager
                // A layout manager with layoutDirection 1 gets the scroll posted through
                // ScrollRunnable; any other scrolls at once.
                if (layoutManager != null && layoutManager.layoutDirection == 1) {
                    mrv.post(ScrollRunnable(mrv, deltaY, 1))
                } else {
                    mrv.scrollBy(0, deltaY)
                }
            }
        }
    }

    /**
     * Jumps to position 0, which is the newest row because the list is reversed, and sets
     * isAtBottom.
     */
    fun scrollToLatest() {
        val firstVisiblePos: Int? = layoutManager?.findFirstCompletelyVisibleItemPosition()
        val lastVisiblePos: Int? = layoutManager?.findFirstVisibleItemPosition()
        layoutManager?.scrollToPosition(0)
        this.isAtBottom = true
        // Both positions are read before the jump. No fully visible row (-1) while row 0 is partly
        // visible means the newest row is taller than the list, so adjustScrollForKeyboard scrolls
        // within it.
        if (lastVisiblePos == 0 && firstVisiblePos == -1) {
            adjustScrollForKeyboard(chatViewHolder.recyclerView)
        }
    }

    /**
     * Builds a Question message for this.chat; currentChat is used only for the send and the
     * missed-chat step. With consent config 1 and "chat_gdpr_consent" stored as false, a consent
     * dialog holds the message. Otherwise the message is added blocking and the queue banner is
     * refreshed before the send.
     */
    fun sendQuestion(
        currentChat: SalesIQChat?,
        content: String?,
        index: Int,
        skipWaitingTime: Boolean,
        respondedMessage: Message.RespondedMessage?,
    ) {
        val preferences = ChatFlags.getPreferences()
        // A missing preferences object leaves this value null. null is not equal to false, so the
        // consent dialog is skipped in that case.
        val gdprConsentAgreed = preferences?.getBoolean("chat_gdpr_consent", false)
        var question: Message? = null
        val timeStamp = ChatSdkSetup.getCurrentTime()
        val salesIQChat = this.chat
        if (salesIQChat != null) {
            question = Message.c(
                salesIQChat.convID,
                salesIQChat.visitorid,
                salesIQChat.chid,
                Message.Type.Question,
                Message.Status.Sending,
                timeStamp,
                "",
                content,
                timeStamp,
                timeStamp,
                LiveChatUtil.getAnnonID(),
                LiveChatUtil.getVisitorName(),
                respondedMessage
            )
            // The dialog text is the configured consent content, or the default string when that
            // is empty. QuestionSendListener receives the message inside a Ref.ObjectRef together
            // with both chat references and skipWaitingTime.
            if (index == 1 && gdprConsentAgreed == false) {
                var errorContent = SpannableString(LiveChatUtil.getChatConsentContent())
                if (errorContent.isEmpty()) {
                    errorContent = SpannableString(
                        getString(R.string.livechat_chat_consent_disagree_dialog_msg)
                    )
                }
                val privacyPolicyText = getString(R.string.livechat_privactpolicy)
                val url = LiveChatUtil.getChatConsentPolicyUrl()
                if (!TextUtils.isEmpty(url)) {
                    // The template puts exactly one space between the two parts, so the link span
                    // starts at errorContent.length + 1.
                    val builder = SpannableString("$errorContent $privacyPolicyText")
                    builder.setSpan(
                        FragmentLinkSpan(url!!, this),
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
                // Missing or empty configured button texts fall back to the built-in agree and
                // disagree strings. activity?.getString leaves them null when the fragment is
                // detached.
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
                        kotlin.jvm.internal.Ref.ObjectRef<Message>().also { it.element = question },
                        salesIQChat,
                        currentChat,
                        skipWaitingTime
                    ),
                    negativeButtonText = GDPRDisaButtonContent,
                    negativeListener = DialogClickListener(this, content.orEmpty(), 7),
                    themeColor = m.g(context, R.attr.livechat_newTheme),
                    cancelListener = CancelDialogListener(this, content.orEmpty(), 1)
                )
                return
            }
            this.chatViewModel.addMessageBlocking(question)
            updateQueueLayout()
            if (currentChat != null) {
                // startChat passes the department's isAvailable here, so an unavailable department
                // with a waiting time configured leaves the chat as missed instead of sending.
                if (!skipWaitingTime && LiveChatUtil.getChatWaitingTime() > 0L) {
                    leaveMissedChat(currentChat.chid)
                    return
                }
                sendOrRequestConsent(currentChat, question, false)
            }
        }
    }

    /**
     * Installs InsetsListener case 5 on the decor view, but only when the newest row is on screen
     * and the keyboard is hidden. ViewCompat.setOnApplyWindowInsetsListener replaces any listener
     * set on that view before.
     */
    fun installInsetsListener() {
        if (getCurrentVisiblePosition() == 0 && rootDecorView != null && !isKeyboardVisible()) {
            val decor = rootDecorView!!
            ViewCompat.setOnApplyWindowInsetsListener(decor, InsetsListener(5, this))
        }
    }

    /**
     * With consent config 1 and consent not yet stored, this shows the consent dialog. The agree
     * and disagree buttons both use ChatDialogClickListener, and the order of its arguments tells
     * them apart (fragment first for agree). Otherwise consent is stored as given and the
     * proactive question is sent. Missing preferences skip the dialog, as in sendQuestion.
     */
    fun checkChatConsent(currentChat: SalesIQChat?, index: Int) {
        val preferences = ChatFlags.getPreferences()
        val gdprConsentAgreed = preferences?.getBoolean("chat_gdpr_consent", false)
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
            // ActionSpan case 1 makes the policy link here; showChatConsentDialog uses case 0.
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
            saveGdprConsent()
            sendProactiveQuestion(currentChat)
        }
    }

    /**
     * Gate before sendToServer. While chat consent is required, the dialog shows the message's
     * content, and ConsentSendListener resumes with the same three arguments on agreement.
     * Otherwise the send happens at once.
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

    /**
     * Runs HistoryLoadBlock in lifecycleScope. onResume calls it, so history loads again every
     * time the screen resumes; loadChatDetails calls it too.
     */
    fun launchHistoryLoad() {
        lifecycleScope.launch(block = HistoryLoadBlock(this, null))
    }

    /**
     * Sends a visitor's form answer. With isOnlineChat true, a new Text message whose meta carries
     * form_msg is added. Otherwise the existing message, whose id is the text of messageFromUI,
     * goes back to Sending. Both sendMessage and resendMessage pass false. The answer then leaves
     * through a SendMessageThread that reports back to this fragment.
     */
    fun submitVisitorMessage(message: String?, isOnlineChat: Boolean, messageFromUI: Long?) {
        val time = messageFromUI ?: ChatSdkSetup.getCurrentTime()
        if (isOnlineChat) {
            val createdMessage = MessageHelper.createMessage(
                this.chat,
                message,
                time,
                LiveChatUtil.getAnnonID(),
                LiveChatUtil.getVisitorName(),
                null,
                Message.Type.Text,
                Message.Status.Sending
            )
            // Messages typed into a form flow are flagged in their meta
            val formMessage = if (createdMessage != null) {
                val gson = gsonLazy.value
                val jsonObject = JsonObject()
                jsonObject.addProperty("form_msg", true)
                createdMessage.copy(
                    meta = GsonUtils.fromJson(gson, jsonObject, Message.Meta::class.java)
                )
            } else {
                null
            }
            if (formMessage != null) {
                this.chatViewModel.addMessageAsync(
                    formMessage,
                    getCurrentVisiblePosition() == 0
                )
            }
        } else {
            // The status update needs a chid; a chat without one skips it, but the thread below
            // still starts.
            if (this.chat != null && this.chat!!.chid != null) {
                chatViewModel.updateMessageStatus(
                    this.chat!!.chid,
                    messageFromUI.toString(),
                    Message.Status.Sending
                )
            }
        }
        // When L_2.q holds a current prompt, its field key copies the answer into visitor details.
        // The key is compared ignoring case: "visitor_name" sets the name, "visitor_email" the
        // email, and "visitor_phone" the phone when the answer is not null.
        val formContext = L_2.q
        if (formContext != null) {
            val currentPrompt = formContext.currentPrompt
            if (currentPrompt?.data != null) {
                // currentPrompt.data must be a FormField; the cast throws ClassCastException for
                // any other type.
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
        // The thread carries the AV uid and the text, with the time as its id string, so the
        // thread's callback can match the sent message.
        val sendMessageThread =
            SendMessageThread(
                this.chat,
                LiveChatUtil.getAVUID(),
                message,
                time.toString()
            )
        sendMessageThread.chatCallback = this
        sendMessageThread.start()
    }


    /**
     * Sends a card reply. Any of the three extras makes a RespondedMessage, with category turned
     * into text. After the form check, a null chat does nothing, and so do statuses other than 2
     * and 6.
     */
    fun sendMessage(
        message: String,
        messageType: Message.Type?,
        category: Any?,
        question: String?,
    ) {
        var respondedMessage: Message.RespondedMessage? = null
        if (messageType != null || category != null || question != null) {
            respondedMessage =
                Message.RespondedMessage(
                    messageType,
                    category?.toString(),
                    question
                )
        }
        // A card's answer to a waiting form question (the dropdown card) goes to the form's step as a typed answer does.
        if (forms.FormHelper.answer(this, message)) return
        if (chat != null) {
            if (chatViewHolder.messageEditText != null) {
                LiveChatUtil.hideKeyboard(chatViewHolder.messageEditText)
            }
            // Status 2 sends the text as a responded message in the attended chat.
            if (chat?.status == 2) {
                sendRespondedMessage(message, respondedMessage)
            } else if (this.chat?.status == 6) {
                // Status 6 with consent required holds the reply behind a consent dialog whose
                // agree button is ReplyMessageListener case 0, with LinkSpan as the policy link.
                // Cancelling goes to CancelDialogListener case 2.
                if (LiveChatUtil.requireChatGDPRConsent()) {
                    var errorContent =
                        SpannableString(getString(R.string.livechat_chat_consent_disagree_dialog_msg))
                    val privacyPolicyText = getString(R.string.livechat_privactpolicy)
                    val url = LiveChatUtil.getChatConsentPolicyUrl()
                    if (!TextUtils.isEmpty(url)) {
                        val builder =
                            SpannableString(errorContent.toString() + " " + privacyPolicyText)
                        builder.setSpan(
                            LinkSpan(url!!, this),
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
                    // Without consent, the text becomes the chat's question, carrying the
                    // RespondedMessage when there is one.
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

    /**
     * Passes an already-shown message to the view model's sendMessage. It needs both chid and
     * visitorid and returns without sending when either is null.
     */
    fun sendMessageToServer(chat: SalesIQChat?, message: Message) {
        if (chat?.chid == null) {
            return
        }
        if (chat.visitorid == null) {
            return
        }
        // The request id is the message's id, or its clientTime as text when id is null, so
        // 1700000000000 becomes "1700000000000".
        chatViewModel.sendMessage(
            chat.convID,
            chat.chid,
            chat.visitorid!!,
            message.content,
            message.messageType,
            message.id ?: message.clientTime.toString(),
            message.attachment,
            message.extras,
            message.respondedMessage
        )
    }

    /**
     * Shows and sends one text in an attended chat. It scrolls to the newest row unless an edit is
     * in progress, stamps the message now and records that time as the chat's lastmsgtime. A null
     * text does nothing at all.
     */
    fun sendRespondedMessage(text: String?, respondedMessage: Message.RespondedMessage?) {

        if (text != null) {
            if (chatViewModel.currentEditMessage.value == null) scrollToLatest()
            val visitorTime = ChatSdkSetup.getCurrentTime()
            // A card reply is put into the meta as card_data by round-tripping a JsonObject
            // through Gson, so the meta holds only {"card_data": {...}}. Without a responded
            // message the meta stays null.
            val meat =
                if (respondedMessage != null) {
                    val gson = gsonLazy.value
                    val jsonObject = JsonObject()
                    jsonObject.add("card_data", gsonLazy.value.toJsonTree(respondedMessage))
                    GsonUtils.fromJson(gson, jsonObject, Message.Meta::class.java)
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
                content = text
            )
            if (message != null) {
                this.chatViewModel.addMessageAsync(
                    message,
                    getCurrentVisiblePosition() == 0
                )
            }
            chat?.lastmsgtime = visitorTime
            if (message != null) {
                sendMessageToServer(chat, message)
            }
        }
    }
    /**
     * showHandOffOptions sets this from the newest bot message's canHandOff.
     */
    var handOffAvailable: Boolean = false
    /** Object to hold all the input related ui actions handling.  */
    var inputHolder: ChatTimer? = null
    /**
     * Three-state flag for updateSendButton. null means no call yet, and that first call then sets
     * or clears the listeners. false means the mic icon is showing; true means the send icon has
     * been set.
     */
    var formRequired: Boolean? = null
    /**
     * True while the send button shows the mic icon, so updateSendButton does not reload that
     * drawable on every call.
     */
    var attachButtonVisible: Boolean? = null
    val attachmentState: Lazy<InputState> = lazy { InputState() }
    /**
     * Both feature flags are read once, on first use, and are not refreshed afterwards.
     */
    val showAttachmentButton: Lazy<Boolean> = lazy { LiveChatUtil.isFileSharingEnabled() }
    val showAlternateSendIcon: Lazy<Boolean> = lazy { LiveChatUtil.isVoiceMessageEnabled() }

    /**
     * Builds the local message for an attachment. The type follows the MIME substring: Image,
     * Video, Audio or File. An image of at most 51200000 bytes has its bounds read without
     * decoding pixels, and q_2.getDimensions receives the width and height. For video and audio,
     * MediaMetadataRetriever supplies the duration.
     */
    fun buildAttachmentMessage(
        file: File,
        mimeType: String?,
        fileSize: Long,
        fileName: String?,
        messageTime: Long?
    ): Message? {
        // messageTime must not be null; the !! throws NullPointerException otherwise.
        val time: Long = messageTime!!
        // Image bounds are only decoded for files up to 51200000 bytes
        val dimensions: Message.Attachment.Dimension? =
            if (fileSize <= 51200000L && mimeType != null && mimeType.contains("image")) {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                options.inInputShareable = false
                options.inPurgeable = true
                options.inPreferredConfig = Bitmap.Config.ALPHA_8
                options.inDither = true
                BitmapFactory.decodeFile(file.absolutePath, options)
                q_2.getDimensions(options.outWidth, options.outHeight)
            } else {
                null
            }
        var audioStatus = false
        var durationText: String? = null
        var duration = -1L
        val currentContext = context
        // The retriever needs a context, so a detached fragment leaves the duration at -1. A file
        // the retriever cannot open sets audioStatus, and an unreadable video then falls through
        // to File.
        if ((mimeType != null && mimeType.contains("video") || mimeType != null && mimeType.contains("audio")) && currentContext != null) {
            val retriever = MediaMetadataRetriever()
            val result = runCatching { retriever.setDataSource(currentContext, Uri.fromFile(file)) }
            val error = result.exceptionOrNull()
            if (error != null) {
                LiveChatUtil.log(error)
                audioStatus = true
            }
            // The value for key 9 is read as milliseconds. A missing or non-numeric value gives -1
            // and no duration text.
            val time9 = retriever.extractMetadata(9)
            duration = time9?.toLongOrNull() ?: -1L
            // Minutes and seconds are padded to two digits: 125000 ms gives 125 s, which is 2 min
            // 5 s, shown as "02:05". 605000 ms gives "10:05".
            if (duration != -1L) {
                val sec = duration / 1000
                val minutes = sec / 60
                val seconds = sec % 60
                durationText = (if (minutes < 10L) "0" else "") + minutes + ":" +
                    (if (seconds < 10L) "0" else "") + seconds
            } else {
                durationText = null
                duration = -1L
            }
        }
        val type = if (mimeType != null && mimeType.contains("image")) {
            Message.Type.Image
        } else if (mimeType != null && mimeType.contains("video") && !audioStatus) {
            Message.Type.Video
        } else if (mimeType != null && mimeType.contains("audio")) {
            Message.Type.Audio
        } else {
            Message.Type.File
        }
        val message = createMessage(chat, null, time, type)
        if (message != null) {
            val absolutePath = file.absolutePath
            // The attachment carries the MIME type (in two slots), size, name, absolute path and
            // dimensions. The extras repeat the path, name and size, adding the duration, its text
            // and AttachmentType.Attachment.
            return message.copy(
                attachment = Message.Attachment(null, null, null, null, null, null, mimeType, null, fileSize, fileName, absolutePath, dimensions, null, null, null, null, null, null, null, null, null, mimeType, null, null, null),
                extras = Message.Extras(file.absolutePath, file.name, fileSize, duration, durationText, AttachmentType.Attachment)
            )
        }
        return null
    }

    /**
     * The attach button shows, 50 dp wide with 12 dp start padding on the input, only when file
     * sharing is on, the chat is not a bot chat, and status is 2. A null chat passes the bot check
     * but fails the status check.
     */
    fun updateAttachButtonLayout() {
        if (showAttachmentButton.value) {
            val currentChat = chat
            if (currentChat == null || !currentChat.isBotAttender) {
                if (chat?.status == 2) {
                    chatViewHolder.messageEditText.setPadding(
                        ChatFlags.dpToPx(12f),
                        chatViewHolder.messageEditText.getPaddingTop(),
                        chatViewHolder.messageEditText.getPaddingEnd(),
                        chatViewHolder.messageEditText.getPaddingBottom()
                    )
                    chatViewHolder.attachButton.getLayoutParams().width = ChatFlags.dpToPx(50f)
                    // Inside a status-2 chat, the button stays visible but is clickable and opaque
                    // only while isSendAllowed(); otherwise it is dimmed to 0.38 and has no
                    // listener.
                    val sendAllowed = isSendAllowed()
                    if (sendAllowed) {
                        chatViewHolder.attachButton.setOnClickListener(this as View.OnClickListener)
                        LiveChatUtil.applySelectableItemBackground(chatViewHolder.attachButton)
                        chatViewHolder.attachIcon.setAlpha(1f)
                    } else {
                        chatViewHolder.attachButton.setOnClickListener(null as View.OnClickListener?)
                        chatViewHolder.attachButton.setClickable(false)
                        chatViewHolder.attachButton.setBackgroundResource(0)
                        chatViewHolder.attachIcon.setAlpha(0.38f)
                    }
                    if (context != null) {
                        val colorAttr = if (sendAllowed) R.attr.chat_attach_icon else R.attr.chat_attach_icon_disabled
                        chatViewHolder.attachIcon.drawable.setColorFilter(m.g(context, colorAttr), PorterDuff.Mode.SRC_ATOP)
                    }
                    return
                }
            }
        }
        // In every other case the button collapses to 0 width, and the input gets 16 dp start
        // padding instead.
        chatViewHolder.messageEditText.setPadding(
            ChatFlags.dpToPx(16f),
            chatViewHolder.messageEditText.getPaddingTop(),
            chatViewHolder.messageEditText.getPaddingEnd(),
            chatViewHolder.messageEditText.getPaddingBottom()
        )
        chatViewHolder.attachButton.getLayoutParams().width = ChatFlags.dpToPx(0f)
        chatViewHolder.attachButton.requestLayout()
        chatViewHolder.attachButton.setOnClickListener(null as View.OnClickListener?)
        chatViewHolder.attachButton.setClickable(false)
        chatViewHolder.attachButton.setBackgroundResource(0)
    }

    /**
     * Index of the topmost row in adapter terms: the first fully visible row, or the first partly
     * visible row when none is fully visible. Because the list is reversed, 0 means the newest
     * message is on screen, and the many "== 0" checks decide on that basis whether to keep
     * following the newest row.
     */
    fun getCurrentVisiblePosition(): Int {
        var position: Int? = layoutManager?.findFirstCompletelyVisibleItemPosition()
        if (position != null && position == -1) {
            position = null
        }
        if (position != null) {
            return position
        }
        // orZero covers only a missing layout manager. An empty list's -1 is returned as it is.
        return layoutManager?.findFirstVisibleItemPosition().orZero()
    }

    /**
     * Stores "chat_gdpr_consent" as true; apply() writes asynchronously, but later reads in this
     * process already see the value. The chat is then stored, since startChat holds back storage
     * while consent is required.
     */
    fun saveGdprConsent() {
        val editor = ChatFlags.getPreferences()?.edit()
        if (editor != null) {
            editor.putBoolean("chat_gdpr_consent", true)
            editor.apply()
        }
        chat?.let { c -> ChatSyncManager.syncConversation(c) }
    }

    fun getInputState(): InputState {
        return attachmentState.value
    }

    /**
     * Uses the configured chat title when it is not empty, and R.string.chat_title otherwise.
     */
    fun updateTitle() {
        val title: CharSequence? = ZohoSalesIQ.Chat.getTitle()
        if (!title.isNullOrEmpty()) {
            actionBar?.setTitle(ZohoSalesIQ.Chat.getTitle())
            return
        }
        actionBar?.setTitle(R.string.chat_title)
    }

    /**
     * Puts text in editText with the cursor at the end, then refreshes the send button with share
     * false.
     */
    fun setEditText(editText: EditText, text: String?) {
        editText.setText(text)
        editText.setSelection(editText.length())
        this.updateSendButton(false)
    }

    /**
     * Root view of the activity's window; null when the fragment is detached.
     */
    val rootDecorView: View?
        get() = activity?.window?.decorView?.rootView

    /**
     * Recomputes the send button's icon and whether it reacts. The button acts as both click
     * listener (send) and touch listener (hold to record in onTouch), and both are removed when it
     * is not allowed. share true keeps it inert; refreshInputState passes true when input is
     * disabled.
     */
    fun updateSendButton(share: Boolean) {
        // On a start-chat screen whose opening call has not finished, an empty message list leaves
        // the button untouched.
        if (isFromStartChat() && chatViewModel.isChatOpeningApiInProgress != false && chat != null) {
            if (chatViewModel.messagesStateFlow.value.isNullOrEmpty()) {
                val isFormMessage = chatViewModel.messagesStateFlow.value?.firstOrNull()?.meta?.isForm == true
                if (!isFormMessage) {
                    return
                }
            }
        }
        // formRequired is null only on the first call, and that call then always sets or clears
        // the listeners.
        val isFirstUpdate = this.formRequired == null
        var canSend = false
        if (ChatFlags.isChatEnabled()) {
            if (chat == null) {
                // Trimming by it <= ' ' removes spaces, tabs, newlines and other control
                // characters, so "  \n" counts as empty.
                canSend = headerTitle != null &&
                    chatViewHolder.messageEditText.text.toString().trim { it <= ' ' }.length > 0
            } else {
                canSend = chatViewHolder.messageEditText.text.toString().trim().length > 0
                if (canSend) {
                    canSend = !shouldShowInput()
                }
                // When hidden input blocks sending in a status-1 chat, sending is still allowed
                // with non-blank text and a header title.
                if (!canSend) {
                    if (chat?.status == 1) {
                        canSend = headerTitle != null &&
                            chatViewHolder.messageEditText.text.toString().trim { it <= ' ' }.length > 0
                    }
                } else {
                    // This checks the first message of the flow's list, while isSendAllowed and
                    // shouldShowInput check the last one.
                    val lastMessage = chatViewModel.messagesStateFlow.value?.firstOrNull()
                    if (lastMessage != null) {
                        val formReplyPending = LiveChatUtil.isFormContextStarted() && chat?.status != 2 &&
                            headerTitle != null && headerTitle.equals(lastMessage.sender, true)
                        // A typing or form message only allows sending when it came from the header's sender more than 30 seconds ago
                        if (formReplyPending || lastMessage.isTyping == true) {
                            // For example, a message with clientTime 100000 needs serverTime above
                            // 130000 before sending is allowed; L_2.q must also be set.
                            canSend = headerTitle != null && headerTitle.equals(lastMessage.sender, true) &&
                                L_2.q != null && lastMessage.clientTime + 30000 < ChatSdkSetup.serverTime()
                        }
                    }
                }
            }
        }
        // Text counts as changed only when it is sendable and differs from both the content and
        // the comment of the message being edited, so an unchanged edit cannot be sent again.
        val textChanged = canSend &&
            chatViewModel.currentEditMessage.value?.content != chatViewHolder.messageEditText.text.toString() &&
            chatViewModel.currentEditMessage.value?.comment != chatViewHolder.messageEditText.text.toString()
        val sendAllowed = isSendAllowed()
        // The mic replaces the send icon only for a blank field in a status-2, non-bot chat, with
        // voice messages enabled and no edit in progress. Its colour follows sendAllowed.
        val showAlternateIcon = isInputBlank && showAlternateSendIcon.value &&
            chat?.isBotAttender != true && chatViewModel.currentEditMessage.value == null && chat?.status == 2
        if (showAlternateIcon) {
            this.formRequired = false
            if (attachButtonVisible != true) {
                chatViewHolder.sendIcon.setImageResource(R.drawable.chat_ic_mic)
                if (context != null) {
                    val colorAttr = if (sendAllowed) R.attr.chat_mic_icon else R.attr.chat_mic_icon_disabled
                    chatViewHolder.sendIcon.drawable.setColorFilter(
                        PorterDuffColorFilter(m.g(context, colorAttr), PorterDuff.Mode.SRC_ATOP)
                    )
                }
                this.attachButtonVisible = true
            }
        } else {
            this.attachButtonVisible = false
            if (formRequired != true && context != null) {
                val drawable = LiveChatUtil.changeDrawableColor(context, R.drawable.chat_ic_send, m.g(context, R.attr.chat_send_icon))
                chatViewHolder.sendIcon.setImageDrawable(drawable)
            }
            this.formRequired = true
        }
        // The condition groups as (mic && sendAllowed && !share) || (textChanged && !share).
        // Listeners are set again only when they are missing or on the first call.
        if (showAlternateIcon && sendAllowed && !share || textChanged && !share) {
            if (!chatViewHolder.sendButton.hasOnClickListeners() || isFirstUpdate) {
                chatViewHolder.sendButton.setOnClickListener(this as View.OnClickListener)
                chatViewHolder.sendButton.setOnTouchListener(this as View.OnTouchListener)
                LiveChatUtil.applySelectableItemBackground(chatViewHolder.sendButton)
                chatViewHolder.sendIcon.setAlpha(1f)
            }
        } else if (chatViewHolder.sendButton.hasOnClickListeners() || isFirstUpdate) {
            chatViewHolder.sendButton.setOnClickListener(null as View.OnClickListener?)
            chatViewHolder.sendButton.setOnTouchListener(null as View.OnTouchListener?)
            chatViewHolder.sendButton.setBackgroundResource(0)
            chatViewHolder.sendIcon.setAlpha(0.52f)
        }
    }
    var handOffAcknowledgement: String? = null

    private var lastMessage: Message? = null

    private lateinit var layoutListener: LayoutListener

    fun openAttachmentStream(uri: Uri?): InputStream? {
        var stream: InputStream? = null
        try {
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
        // An ended chat (status 3 or 4) with the timer layout visible is titled "#visitid |
        // question", or just the question when there is no visit id. For example, visitid 42 and
        // question "Hi" give "#42 | Hi".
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
            actionBar?.setTitle(R.string.siq_title_filling_visitor_info)
        }else if (chat != null && (chat?.status == 1 || chat?.status == 5) && (chat?.attenderEmail == null || chat?.attenderEmail?.length == 0) && chat?.chid != "temp_chid" && chat?.isTriggeredChat != true) {
            actionBar?.setTitle(
                chatViewModel.getStatusMessage(
                    chat?.chid,
                    ChatStatusType.WaitingMessage
                )
            )
        } else {
            // Otherwise a configured title wins. Without one, the attender's name is decoded and
            // emoji-processed; without a name, updateTitle falls back to the default.
            val chatTitle = ZohoSalesIQ.Chat.getTitle()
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
        // By lazy, this is computed once per fragment, so a title configured later is not picked
        // up. An unset title gives an empty string, not null.
        val text = ZohoSalesIQ.Chat.getTitle() ?: ""
        val spannable = EmojiUtils.getInstance().toSpannable(text, null, true)
        spannable.toString()
    }

    /**
     * This function used to update the advertisement badge state based on the condition or validation will be made before updating the UI.
     */
    fun updateAdvertiseBadge() {
        // The badge shows when there is no chat, or for any status except 3 and 4, provided
        // LiveChatUtil allows it. Its click listener gets case 2 without a chat and case 1 with
        // one. With a form holder present, the list also scrolls to the newest row.
        if ((this.chat == null || (this.chat!!.status != 4 && this.chat!!.status != 3)) && LiveChatUtil.canShowAdvertiseBadge()) {
            this.chatViewHolder.advertiseBadge.visibility = View.VISIBLE
            this.chatViewHolder.advertiseBadgeButton.setOnClickListener(
                AdvertiseClickListener(if (this.chat == null) 2 else 1)
            )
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
            val model: ChatViewModel = this.chatViewModel
            val message: Message? = model.messagesStateFlow.value?.lastOrNull()
            if (message != null) {
                val meta = message.meta
                // In a bot chat, a last message from the visitor (annon id) or an input card hides
                // input. Otherwise meta.hideInput decides, except for a pending action. A message
                // that is an unimplemented card or has no meta leaves the input open.
                if (this.chat?.isBotAttender == true) {
                    if (message.sender == LiveChatUtil.getAnnonID() || message.isInputCard) {
                        isInputCardErrorResID = true
                    } else if (!message.isUnImplementedCard && meta != null) {
                        // A pending action hides input for 180000 ms after the message's
                        // serverTime. A message 60000 ms old keeps it hidden and schedules
                        // emojiMenu to check again in 120000 ms; at 180000 ms or more, the input
                        // opens.
                        if (meta.action != null && meta.action.equals("pending", true)) {
                            val diff =
                                ChatSdkSetup.currentTimeMillis() - message.serverTime
                            isInputCardErrorResID = if (diff >= 180000L) {
                                false
                            } else {
                                // Re-check once the pending action window has passed.
                                emojiMenu?.removeMessages(0)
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
                    // Department forms, and wait_for_user_input messages that forbid typing, hide
                    // the input in bot and non-bot chats alike.
                    if (message.isDepartmentForm || (meta?.behaviour != null && meta.behaviour.equals("wait_for_user_input", true) && meta.allowTyping == false && !message.isUnImplementedCard)) {
                        isInputCardErrorResID = true
                    }
                } else if (message.isDepartmentForm || (meta != null && meta.hideInput == true) || meta?.behaviour != null && meta.behaviour.equals("wait_for_user_input", true) && meta.allowTyping == false && !message.isUnImplementedCard) {
                    isInputCardErrorResID = true
                }
            }
        }
        // The result is true when the input is to be locked. Ended chats (status 3 or 4) never
        // report locked input, whatever their last message says.
        return isInputCardErrorResID && !(this.chat?.status == 4 || this.chat?.status == 3)
    }

    /**
     * Shows the offline message in the queue text view or hides it, based on the chat status and the embed state.
     */
    fun updateQueueLayout2() {
        // The offline text is hidden for statuses 2 and 7 (and 4 when conversations are enabled),
        // when the chat is embedded, when L_2.g is false, or while the queue banner can show.
        // Otherwise it shows LiveChatUtil.getOfflineMessage, and a detached fragment sets null
        // text.
        if ((if(LiveChatUtil.isConversationEnabled()) {
                this.chat?.status == 2 || this.chat?.status == 7 || this.chat?.status == 4
            } else {
                this.chat?.status == 2 || this.chat?.status == 7
            }) || LiveChatUtil.getEmbedStatus() || !L_2.g || this.chat?.canShowQueueLayout() == true) {
            this.chatViewHolder.queueTextView.visibility = View.GONE
        } else {
            this.chatViewHolder.queueTextView.visibility = View.VISIBLE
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
        // The chat falls back in this order: the argument, the stored "temp_chid" chat, then the
        // stored chat under conversationId, or under "trigger_temp_chid" when there is none.
        val tempChat = chat ?: LiveChatUtil.getChat("temp_chid")
        this.chat = tempChat
        if (this.chat == null) {
            val id =
                if (this.conversationId == null) "trigger_temp_chid" else this.conversationId
            this.chat = LiveChatUtil.getChat(id)
        }

        if (this.chat != null) {
            // The question is kept on the chat, but storage waits while chat consent is required.
            this.chat!!.question = questionPkidValue
            val requireChatGDPRConsent = LiveChatUtil.requireChatGDPRConsent()
            if (!requireChatGDPRConsent) {
                ChatSyncManager.syncConversation(this.chat)
            }

            // depList is what n_2.e returns for this conversation; its third argument is true for
            // statuses 5 and 6.
            val depList = n_2.e(null, this.chat!!.convID, this.chat!!.status == 6 || this.chat!!.status == 5)
            // A chat that already has a department sends its question at once, with status 6 moved
            // to 5 first. The department's isAvailable becomes skipWaitingTime.
            if (!this.chat!!.deptid.isNullOrEmpty()) {
                if (this.chat != null && this.chat!!.status == 6) {
                    this.chat!!.status = 5
                    ChatSyncManager.syncConversation(this.chat)
                }
                sendQuestion(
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
                if (requireChatGDPRConsent && (this.chat == null || this.chat!!.status != 6)) {
                    sendQuestion(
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
                    sendQuestion(
                        this.chat,
                        this.chat!!.question,
                        LiveChatUtil.getChatConsentConfig(),
                        n_2.b(depList.get(0).id).isAvailable,
                        respondedHandOffMessage
                    )
                    return
                }
            } else {
                // Several departments open a chooser: a ListView backed by DepartmentAdapter,
                // under a centred 20 sp title with 10 dp bottom padding. DepartmentClickListener
                // continues with the pick; cancelling goes to DialogCancelListener case 1.
                if (depList.isNotEmpty()) {
                    val departmentAdapter = DepartmentAdapter()
                    departmentAdapter.departments = ArrayList(depList)
                    departmentAdapter.context = this.activity
                    val builder: AlertDialog.Builder? =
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
                    val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    val listView = ListView(this.activity)
                    listView.layoutParams = params
                    listView.adapter = departmentAdapter
                    listView.divider = null
                    relativeLayout.addView(listView)
                    val titleView = TextView(this.activity)
                    titleView.setText(R.string.chat_choose_department)
                    titleView.setPadding(
                        ChatFlags.dpToPx(10.0f),
                        ChatFlags.dpToPx(20.0f),
                        ChatFlags.dpToPx(10.0f),
                        0
                    )
                    titleView.gravity = Gravity.CENTER
                    titleView.textSize = 20.0f
                    if (builder != null) {
                        builder.setCustomTitle(titleView)
                    }
                    builder?.setView(relativeLayout)
                    val dialog: AlertDialog? = builder?.create()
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
                    // With no departments, a chat not in status 5 or 6 is deleted from the
                    // conversations table and forgotten. A 5 or 6 chat is kept as status 6 with an
                    // empty question, and its Question message is deleted. initChat then refreshes
                    // the screen in both cases.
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
                            chatViewModel.deleteMessage(it, Message.Type.Question)
                        }
                    }
                    this.initChat()
                }
            }
        }
    }

    /**
     * Global layout listener that onDestroy removes from the list's view tree when
     * hasPendingAction says it was added.
     */
    val feedbackListener by lazy { LayoutListener(this, 0) }
    /**
     * True while feedbackListener is attached to the list's view tree.
     */
    var hasPendingAction = false
    var isInputHidden = false  // Set when a voice note recording starts
    var handOffText: String? = null

    /**
     * When this is an input card, refreshInputState leaves the keyboard open while it locks the
     * field.
     */
    var inputCardMessage: Message? = null

    /**
     * Records the current chat id in ChatFlags and refreshes the chat-dependent UI in a fixed
     * order: input state, queue banner, attach button, header and offline text. The typing
     * indicator is hidden from a coroutine on lifecycleScope.
     */
    fun initChat() {
        val active = ChatFlags.isChatActive
        // With a chat present, its chid is used even when it is null; "temp_chid" applies only
        // when there is neither a chat nor a chatId.
        val currentChid = if (chat != null) chat?.chid else chatId ?: "temp_chid"

        ChatFlags.isChatActive = active
        ChatFlags.currentChatId = currentChid
        refreshInputState()
        updateQueueLayout()
        updateAttachButtonLayout()
        refreshChatHeader()
        updateQueueLayout2()
        lifecycleScope.launch {
            hide(chatViewHolder.typingIndicator)
        }
    }

    /**
     * Puts the input row into the state that the chat's status and last message call for. Most
     * status changes call it.
     */
    fun refreshInputState() {

        // Only a status-2 chat that is not a bot chat lets list rows be swiped (swipeTarget is the
        // list); every other case clears the target.
        if (chat?.status == 2) {
            val target = if (chat?.status == 2 && chat?.isBotAttender == false)
                chatViewHolder.swipeTarget else null

            getInputState().setSwipeTarget(target)
        } else {
            getInputState().setSwipeTarget(null)
        }

        // Statuses 3 and 4 hide the input and bottom bar while hasPendingMessage is set, detach
        // the watcher and editor action, and return after the badge update, without reaching the
        // attach-button refresh at the end.
        if (chat?.status == 4 || chat?.status == 3) {
            if (hasPendingMessage) {
                chatViewHolder.inputLayout.isVisible = false
                chatViewHolder.bottomBar.isVisible = false
                chatViewHolder.messageEditText.removeTextChangedListener(this)

                chatViewHolder.messageEditText.setOnEditorActionListener(null)
                LiveChatUtil.hideKeyboard(chatViewHolder.inputLayout)
            }
            chatViewModel.isMultipleChatRestrictedAsync { }
            updateAdvertiseBadge()
            return
        } else {
            // Any other status marks the chat as having pending input and shows the input row,
            // unless a recording has hidden it.
            hasPendingMessage = true
            chatViewHolder.statusLayout.isVisible = false
            if (!isInputHidden) {
                chatViewHolder.inputLayout.isVisible = true
                chatViewHolder.bottomBar.isVisible = false
                chatViewHolder.sendButton.isVisible = true
            }
            // Locked input: the keyboard closes unless inputCardMessage is an input card, the
            // watcher and editor action are detached, the button is dimmed to 0.38 and the field
            // disabled. The last operator message's uniqueID becomes the input state's current
            // message.
            if (shouldShowInput()) {
                if (inputCardMessage?.isInputCard != true) {
                    LiveChatUtil.hideKeyboard(chatViewHolder.inputLayout)
                }

                chatViewHolder.messageEditText.removeTextChangedListener(this)
                chatViewHolder.messageEditText.setOnEditorActionListener(null)

                chatViewHolder.sendButton.alpha = 0.38f
                chatViewHolder.messageEditText.isEnabled = false
                updateSendButton(true)

                chatViewModel.getLastOperatorMessage { message ->
                    val lastMessage = message ?: return@getLastOperatorMessage
                    getInputState().setCurrentMessage(lastMessage.uniqueID)
                }
            } else {
                // Otherwise the input is enabled when the opening call has finished (or this is
                // not a start-chat screen) and messages exist (or there is no chat), or when the
                // last message is a form.
                val details = WaitingChatStore.getDetails(conversationId)
                val lastMsg = chatViewModel.messagesStateFlow.value?.lastOrNull()

                // Input stays disabled while a bot is assigned to the waiting chat
                val isInputEnabled = details?.botId == null && (
                        ((!isFromStartChat() || chatViewModel.isChatOpeningApiInProgress == false) &&
                                (chat == null || !((chatViewModel.messagesStateFlow.value).isNullOrEmpty()))) ||
                                lastMsg?.meta?.isForm == true
                        )

                if (isInputEnabled) {
                    chatViewHolder.sendButton.alpha = 1f
                    chatViewHolder.messageEditText.alpha = 1f
                    chatViewHolder.messageEditText.isEnabled = true
                } else {
                    chatViewHolder.messageEditText.isEnabled = false
                    chatViewHolder.sendButton.alpha = 0.38f
                    chatViewHolder.messageEditText.alpha = 0.38f
                }
                chatViewHolder.messageEditText.addTextChangedListener(this)
                chatViewHolder.messageEditText.setOnEditorActionListener(
                    ChatEditorActionListener(
                        this, 0
                    )
                )
                // The stored draft is restored only when no reply or edit is pending, so it does
                // not overwrite the text those put in the field.
                val activeChat = chat
                if (activeChat != null && activeChat.status != 4) {
                    if (!activeChat.draft.isNullOrEmpty()
                        && chatViewModel.replyMessageUId.value.isNullOrEmpty()
                        && chatViewModel.currentEditMessage.value?.uniqueID.isNullOrEmpty()
                    ) {
                        setEditText(
                            chatViewHolder.messageEditText,
                            chat?.draft
                        )
                    }
                }
                chatViewHolder.messageEditText.setHint(R.string.siq_yourmessage)

                // share is the negation of isInputEnabled, so a dimmed field also gets an inert
                // send button.
                updateSendButton(!isInputEnabled)
            }
        }
        updateAttachButtonLayout()
        updateAdvertiseBadge()
    }

    /**
     * Explains a rejected upload. The image limit shows formatSize(10485760), which is 10 × 1024 ×
     * 1024 bytes, and the file limit shows formatSize(50000000). OK runs positiveListener and
     * Cancel only closes. Nothing shows when the fragment is detached.
     */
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

    /**
     * Offers hand-off to operators when the newest message of a status-2 bot chat is a bot message
     * with canHandOff. Its configured text and acknowledgement replace the bar's title and
     * subtitle when they are not empty; otherwise values from earlier calls stay.
     */
    fun showHandOffOptions(messages: List<Message>) {
        handOffAvailable = false
        if (chat?.status == 2 && chat?.isBotAttender == true) {
            // A message whose isTyping is set at all, even to false, ends the check.
            messages.lastOrNull()?.let { msg ->
                if(msg.isTyping != null) return@let
                if (msg.isBotMessage && msg.meta?.canHandOff == true) {
                    handOffAvailable = true
                    msg.meta?.handOffConfiguration?.let { handOffConfig ->
                        handOffText = handOffConfig.text
                        handOffAcknowledgement = handOffConfig.acknowledgement
                    }
                }
            }
        }
        // handOffButton and handOffOptions are the same view (see onCreateView). The visibility
        // set here can therefore be overwritten by the bar branch below.
        if(! ChatFlags.isHandOffSupported()){
            chatViewHolder.handOffButton.isVisible = true

        }else {
            chatViewHolder.handOffButton.isVisible = false

        }
        if (handOffAvailable && ChatFlags.isHandOffSupported()) {
            chatViewHolder.handOffContainer.isVisible = true
            if(! handOffText.isNullOrEmpty()) {
                chatViewHolder.handOffTitle.text = handOffText
            }
            if(! handOffAcknowledgement.isNullOrEmpty()) {
                chatViewHolder.handOffSubtitle.text = handOffAcknowledgement
            }
            chatViewHolder.handOffOptions.setOnClickListener { showLeaveDialog() }
            // The option is also the hand-off button (ChatViewHolder), hidden above while hand-off is supported; the bar shows it.
            chatViewHolder.handOffOptions.isVisible = true

        } else {
            chatViewHolder.handOffContainer.isVisible = false
        }
    }

    /** Position of the message scrolled to for highlighting (kept in departmentId); null once it was seen. */
    var highlightIndex: Int?
        get() = departmentId
        set(value) {
            departmentId = value
        }

    /**
     * A department was picked for [chat]'s pending [question]: consent asked before the chat (1)
     * is asked first; the chat then starts, and an unavailable department starts the waiting timer.
     */
    fun sendPendingQuestion(
        chat: SalesIQChat?,
        question: String?,
        consentConfig: Int,
        isDepartmentAvailable: Boolean,
        respondedHandOff: Message.RespondedMessage?
    ) {
        // start is a lambda, so the same two steps can run now or later from the consent dialog's
        // agree button, which also stores consent.
        val start = {
            startChat(chat, question, respondedHandOff)
            if (!isDepartmentAvailable && LiveChatUtil.getChatWaitingTime() > 0) startWaitingTimer(chat?.chid)
        }
        if (consentConfig == 1 && LiveChatUtil.requireChatGDPRConsent()) {
            showChatConsentDialog(question) { _, _ ->
                saveGdprConsent()
                start()
            }
        } else {
            start()
        }
    }

    /**
     * Sends the answer [text] of a form's department question. With [retry] off the typed text was
     * already shown as message [messageId], so the answer goes to the server without a second bubble.
     */
    fun transportSendDraft(text: String, retry: Boolean, messageId: Long?) {
        if (retry || messageId == null) {
            sendRespondedMessage(text, null)
        } else {
            // buildMessage returns null without a chat, and the call then ends without sending.
            val message = buildMessage(chat, text) ?: return
            sendMessageToServer(chat, message)
        }
    }

    /**
     * One-button dialog whose "new chat" button passes the chat to the view model's
     * onHandoffClicked. sendQuestion(feedback, text) shows it too while a form is running.
     */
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
        // A missing conversation id is replaced by a random UUID and kept, so later calls reuse
        // it. The chat id stays "temp_chid" when chatId is null.
        val containerChatId = conversationId ?: UUID.randomUUID().toString()
        val chatID = chatId ?: "temp_chid"
        conversationId = containerChatId
        chatViewModel.setAndRefreshCurrentConversationData(
            containerChatId,
            chatID
        )
        val newChat = SalesIQChat(
            containerChatId,
            chatID,
            null,
            currentTime(),
            1
        ).apply {
            // deptid comes from the departmentId field as a string, not from the deptId argument,
            // which goes only into the question message.
            deptid = this@ChatFragment.departmentId?.toString()
            this.departmentName = this@ChatFragment.departmentName
            isTopSyncCompleted = true
            question = message
        }
        val formField = L_2.q
        val formData = L_2.p
        // A missing or blank configured name falls back to the default string
        val operatorName = if (formField != null) {
            val name = formField.attenderName
            if (name == null || name.trim { it <= ' ' }.isEmpty()) getString(R.string.chat_default_operator_name) else name
        } else if (formData != null) {
            val name = formData.attenderName
            if (name == null || name.trim { it <= ' ' }.isEmpty()) getString(R.string.chat_default_operator_name) else name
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
            Message.Type.Question,
            Message.Status.Sending,
            newChat.time,
            "",
            message,
            newChat.time,
            newChat.time,
            LiveChatUtil.getAnnonID(),
            LiveChatUtil.getVisitorName(),
            deptId)

        // When L_2.r is set, or department suggestions are the only option and a single department
        // (or none set) applies, the first department is taken, the question shown, and it is sent
        // through the consent gate. Otherwise the question is stored as Sent and the form flow
        // starts.
        if (L_2.r ||
            (LiveChatUtil.hasOnlyDepartmentsSuggestions(L_2.B.a)
                && (LiveChatUtil.hasOnlySingleDepartment(
                    newChat.convID,
                    formField
                )
                        || LiveChatUtil.hasOnlySingleDepartment(
                    newChat.convID,
                    formData
                ) || newChat.deptid.isNullOrEmpty()))
        ) {
            chatViewModel.addMessageAsync(questionMsg, getCurrentVisiblePosition() == 0)

            L_2.r = false
            // n_2.e must return a non-empty list here; [0] throws IndexOutOfBoundsException on an
            // empty one.
            n_2.e(null, newChat.convID, false)[0].let {
                newChat.deptid = it.id
                newChat.departmentName = it.name
            }

            if (L_2.r) {
                newChat.attenderName = operatorName
            }
            newChat.lastmsgtime = currentTime()
            ChatSyncManager.syncConversation(newChat)
            // chat is read back from storage by chatID after the store, while the send below still
            // uses newChat and its stored question.
            chat = LiveChatUtil.getChat(chatID)

            sendOrRequestConsent(
                newChat,
                chatViewModel.getQuestionBlocking(newChat.chid),
                false
            )
        } else {
            chatViewModel.addMessageBlocking(
                questionMsg.copy(status = Message.Status.Sent)
            )
            sendMessage(false)
        }
    }

    /**
     * Opens the options sheet for message u, with edit, delete and reply each enabled as the view
     * model says.
     */
    fun showMessageActions(u: Message) {
        chatViewHolder.messageEditText.clearFocus()
        val messageOptionsSheet = attachButtonState.value.apply {
            chat = this@ChatFragment.chat
            message = u
            // The chosen option is carried out here (copy, reply, edit, delete, retry).
            onOperationSelected = MessageActionHandler(this@ChatFragment)
        }
        val supportFragmentManager = parentFragmentManager
        val edit = chatViewModel.isActionEnabled(MessageAction.Edit)
        val delete = chatViewModel.isActionEnabled(MessageAction.Delete)
        val reply = chatViewModel.isActionEnabled(MessageAction.Reply)
        // Launched on AppDispatchers.scope rather than lifecycleScope, so a pending show is not
        // cancelled with the fragment.
        AppDispatchers.scope.launch {
            messageOptionsSheet.showMessageOptions(delete, edit, reply, supportFragmentManager)
        }
    }
    var loadingView: View? = null
    var lastEndIndex: Int? = null
    var messageHandler: Handler? = null
    lateinit var scrollListener: ChatScrollListener
    lateinit var cameraPermission: PermissionRequester
    lateinit var microphonePermission: PermissionRequester

    /**
     * Handles text in a proactive chat. A running form with forms enabled shows the leave dialog
     * instead. The first text becomes the chat's question, and its time is saved as
     * "proactive_question_time", which sendProactiveQuestion reads; later texts are Text messages.
     * Without forms, or when department suggestions alone apply, status becomes 1, the message is
     * added, and the consent check decides on sending.
     */
    fun sendQuestion(feedback: Int?, text: String?) {
        if (LiveChatUtil.isFormContextStarted() && LiveChatUtil.isFormEnabled()) {
            showLeaveDialog()
        } else {
            val currentTime = ChatSdkSetup.getTimeNow()
            // isQuestion is true when the chat has no question yet, and also when there is no chat
            // at all.
            val isQuestion = chat?.question.isNullOrEmpty()
            if (isQuestion) {
                ChatFlags.getPreferences()?.edit()?.apply {
                    putString("proactive_question_time", currentTime.toString())
                    apply()
                }
                chat?.question = text
            }

            val messageType = if (isQuestion) Message.Type.Question else Message.Type.Text
            val newMessage = MessageHelper.createMessage(chat, text, currentTime, LiveChatUtil.getAnnonID(), LiveChatUtil.getVisitorName(), "",
                messageType, Message.Status.Sent, feedback)

            if (LiveChatUtil.isFormEnabled() &&
                ((chat == null ||
                        chat?.deptid == null ||
                        !LiveChatUtil.hasOnlyDepartmentsSuggestions(L_2.p)) &&
                        !LiveChatUtil.hasOnlyDepartmentsSuggestions(L_2.q))
            ) {
                chat?.draft = ""
                // Status becomes 1 when L_2.r is set and 7 otherwise. The L_2.r path takes the
                // first department and sends the proactive question; the other path validates a
                // proactive form answer or starts the form.
                chat?.status = if (L_2.r) 1 else 7
                ChatSyncManager.syncConversation(chat)
                if (L_2.r) {
                    chatViewHolder.messageEditText.setText("")
                    newMessage?.let { chatViewModel.addMessageBlocking(it) }
                    L_2.r = false

                    val department =
                        n_2.e(null, chat?.convID, false)[0] as Department
                    chat?.deptid = department.id
                    chat?.departmentName = department.name
                    ChatSyncManager.syncConversation(chat)

                    sendProactiveQuestion(chat)
                } else {
                    // A started proactive form validates the text against the newest card and
                    // refreshes input only when the text is valid.
                    if (LiveChatUtil.isProActiveFormContextStarted() && text != null) {
                        validateAndSubmit(
                            text,
                            true,
                            { isValid -> if (isValid) refreshInputState() },
                        )
                    } else {
                        chatViewHolder.messageEditText.setText("")
                        val message = newMessage?.copy(status = Message.Status.Sent)
                        message?.let { chatViewModel.addMessageBlocking(message) }
                        LiveChatUtil.setProActiveFormContextStarted()
                        refreshInputState()
                    }
                }
            } else {
                chatViewHolder.messageEditText.setText("")
                chat?.draft = ""
                chat?.status = 1
                newMessage?.let { chatViewModel.addMessageBlocking(it) }
                checkChatConsent(chat, LiveChatUtil.getChatConsentConfig())
            }
        }
    }


    /**
     * Moves the chat to department when transfer is enabled. The new deptid and name are stored,
     * the department's name is shown as a visitor Text message, and the same name is sent by a
     * SendMessageThread under the message's id. Otherwise a toast says transfer is unavailable.
     */
    fun transferToDepartment(department: Department) {
        if (ChatFlags.isDepartmentTransferEnabled() && chat != null) {
            chatViewHolder.messageEditText?.let { LiveChatUtil.hideKeyboard(it) }
            chat?.deptid = department.id
            chat?.departmentName = department.name
            ChatSyncManager.syncConversation(chat)
            val time = ChatSdkSetup.getTimeNow()
            val chatMsg =
                Message.Companion.d(
                    chat!!.convID,
                    chat?.visitorid,
                    chat!!.chid,
                    Message.Type.Text,
                    Message.Status.Sending,
                    time,
                    "",
                    department.name,
                    time,
                    time,
                    LiveChatUtil.getAnnonID(),
                    LiveChatUtil.getVisitorName(),
                    null,
                )
            chatViewModel.addMessageAsync(
                chatMsg,
                getCurrentVisiblePosition() == 0,
            )
            // The thread's callback is this fragment, so its result comes back through
            // ChatContract.
            val msg = SendMessageThread(chat, LiveChatUtil.getAVUID(), department.name, chatMsg.id)
            msg.chatCallback = this
            msg.start()
        } else {
            Toast.makeText(context, R.string.chat_transfer_unavailable, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Required by TextWatcher; onTextChanged does the per-keystroke work.
     */
    override fun afterTextChanged(s: Editable) {  /*Ignore*/
    }

    /**
     * Restarts the wait countdown from creationTime and period, ticking every 1000 ms with this
     * fragment as listener. For example, 45 s remaining gives ChatTimer(45000, 1000). Any earlier
     * inputHolder timer is cancelled first.
     */
    fun startCountdown(period: Int, creationTime: Long) {
        val countDownTime = LiveChatUtil.getTimeRemaining(creationTime, period)
        inputHolder?.cancel()
        // A negative remainder (already past) shows the queue-wait text, and the timer is clamped
        // to 0 ms.
        if (countDownTime < 0) {
            showQueueWait()
        }
        val countDownTimer = ChatTimer(
            if (countDownTime * 1000 < 0) 0L else countDownTime * 1000,
            1000L
        )
        // The timer reports back to this fragment through its listener list
        countDownTimer.listeners = ArrayList()
        inputHolder = countDownTimer
        countDownTimer.listeners.add(this)
        inputHolder?.start()
    }

    /**
     * Dismisses the suggestion layout that started the send, if any, and runs
     * ChatThreadManager.sendToServerTask in lifecycleScope. isLoading receives the same value that
     * sendOrRequestConsent calls sendMSGViaBackend.
     */
    fun sendToServer(chatObject: SalesIQChat?, message: Message?, isLoading: Boolean) {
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

    /**
     * Opens the input once a chat can take text. It clears hasPendingMessage, hides the loader,
     * shows and enables the field with the text watcher, uses LauncherTouchListener as the editor
     * action, and focuses the field with the keyboard shown.
     */
    fun enableInput() {
        hasPendingMessage = false
        // When PexConnection is down, ServiceStarter case 2 runs on the IO dispatcher.
        if (!PexConnection.isConnected()){
            lifecycleScope.launch(Dispatchers.IO) { ServiceStarter(2, null).invoke(this, null) }
        }
        chatViewHolder.loadingLayout.visibility = View.GONE
        updateTitle()
        chatViewHolder.inputContainer.visibility = View.VISIBLE
        chatViewHolder.inputBar.visibility = View.VISIBLE
        chatViewHolder.inputBar.alpha = 1f
        chatViewHolder.messageEditText.isEnabled = true
        chatViewHolder.messageEditText.addTextChangedListener(this)
        val touchListener = LauncherTouchListener(this)
        chatViewHolder.messageEditText.setOnEditorActionListener(touchListener)
        chatViewHolder.messageEditText.setHint(R.string.chat_message_hint)

        updateSendButton(true)
        updateAttachButtonLayout()
        chatViewHolder.messageEditText.requestFocus()
        LiveChatUtil.showKeyboard(chatViewHolder.messageEditText)
    }

    /**
     * Stops voice-note state: the start time and flags are cleared, message 0 is dropped from
     * messageHandler, and the recorder gets b() then a() before it is forgotten. A second call
     * finds pollingTask null and leaves the recorder alone.
     */
    fun resetChatState() {
        lastUpdateTime = 0
        isPaused = false
        messageHandler?.removeMessages(0)
        isInputHidden = false
        // let runs only for a recorder that exists; pollingTask is cleared inside so it cannot be
        // stopped twice.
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
     * Status-based send path that onClick uses when forms are enabled and more than one department
     * applies. No chat starts one through startNewChat. Statuses 2, 7, 6, 1/5 and 3/4 each take
     * their own branch below; any other status does nothing.
     */
    fun sendMessage(text: String?) {
        if (!hasPendingMessage) hasPendingMessage = true
        pendingText = ""

        if (chat == null) {
            startNewChat(null, text)
            updateQueueLayout()
            refreshInputState()
        } else if (chat?.status == 2) {
            // With card masking on and a card number found, DialogClickListener cases 1 (mask and
            // send) and 2 (send as is) take over, and the text stays in the field until then.
            if (LiveChatUtil.creditCardMaskEnabled() &&
                LiveChatUtil.hasCreditCardNumberOccurence(text)) {
                DialogHelper.showDialog(
                    context,
                    null,
                    getString(R.string.chat_card_number_warning),
                    getString(R.string.chat_card_number_mask_and_send),
                    DialogClickListener(this, text.orEmpty(), 1),
                    null,
                    getString(R.string.chat_card_number_send_as_is),
                    DialogClickListener(this, text.orEmpty(), 2),
                    null,
                    null,
                    null,
                    false,
                )
            } else {
                chatViewHolder.messageEditText.setText("")
                sendRespondedMessage(text, null)
            }
        } else if (chat != null && chat?.status == 7) {
            sendQuestion(null, text)
            updateQueueLayout()
            refreshInputState()
        } else if (chat != null && chat?.status == 6) {
            chatViewHolder.messageEditText.setText("")
            sendPendingQuestion(null, text.orEmpty())
            updateQueueLayout()
            refreshInputState()
        } else if (chat != null && chat?.status == 1 || chat != null && chat?.status == 5) {
            if (LiveChatUtil.isFormContextStarted()) {
                submitVisitorMessage(text, false, null)
            } else {
                chat?.draft = ""
                chat?.question = text
                ChatSyncManager.syncConversation(chat)
                chatViewHolder.messageEditText.setText("")
                val time = ChatSdkSetup.getTimeNow()
                val chatMsg =
                    Message.Companion.d(
                        chat!!.convID,
                        chat?.visitorid,
                        chat!!.chid,
                        Message.Type.Text,
                        Message.Status.Sending,
                        time,
                        "",
                        text,
                        time,
                        time,
                        LiveChatUtil.getAnnonID(),
                        LiveChatUtil.getVisitorName(),
                        null,
                    )

                // A real, untriggered chid sends the message directly. A placeholder or triggered
                // chat goes through the consent gate with sendMSGViaBackend true. The message is
                // not added to the list here.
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
            // Reopen, when enabled: attender fields are blanked, a ReopenQuestion is added, status
            // 1 is stored, "refreshchat" for this chid is broadcast on "receivelivechat", and the
            // old Feedback message is deleted. The text is then submitted as feedback under the
            // reopen time.
            if (LiveChatUtil.isReopenEnabled()) {
                updateTitle()
                chat?.draft = ""
                chat?.attenderName = ""
                chat?.attenderEmail = ""
                chat?.attenderid = ""
                chat?.attenderImgkey = ""
                chatViewHolder.messageEditText.setText("")
                val currentTimeStamp = sendReopenQuestion(text)
                chat?.lastmsgtime = currentTimeStamp
                chat?.status = 1
                ChatSyncManager.syncConversation(chat)
                val intent = Intent("receivelivechat")
                intent.putExtra("message", "refreshchat")
                intent.putExtra("chid", chat?.chid)
                (ZohoLiveChat.getApplicationManager() as? com.zoho.livechat.android.operation.SalesIQApplicationManager)?.application?.let { context ->
                    LocalBroadcast.getInstance(context)
                        .sendBroadcast(intent)
                }
                chat?.chid?.let { chatId ->
                    chatViewModel.deleteMessage(chatId, Message.Type.Feedback)
                    submitFeedback(chatId, text.orEmpty(), currentTimeStamp.toString())
                }
            }
        }
    }

    /**
     * Runs ChatThreadManager.loadMessagesTask on the IO dispatcher in lifecycleScope.
     */
    fun loadMessagesInBackground() {
        lifecycleScope.launch(Dispatchers.IO) {
            ChatThreadManager.loadMessagesTask(this@ChatFragment)
        }
    }

    /**
     * Shows the queue-wait text and restarts queueStartTime at now before storing the chat.
     */
    override fun showQueueWait() {
        chatViewHolder.queueText.text = resources.getString(R.string.chat_queue_wait)
        chat?.queueStartTime = ChatSdkSetup.getTimeNow()
        ChatSyncManager.syncConversation(chat)
        // QueueTimerTask case 0 runs once after 2000 ms on the new Timer's own thread, not on the
        // main thread.
        Timer().schedule(QueueTimerTask(this, 0), 2000)
    }
    var countDownTimer: CountDownTimer? = null

    /**
     * Main send path from the send button. Without a chat, it mints ids and builds a status-1 chat
     * carrying the text as its question, then starts it. With a chat, the status picks the branch:
     * 2 sends (after a card-number warning), 7 is proactive, 6 is the pending question, 3 and 4
     * reopen, and 1 and 5 build and send a Question.
     */
    fun sendUserMessage(text: String) {
        if (!hasPendingMessage) {
            hasPendingMessage = true
        }
        pendingText = ""

        val currentChat = chat
        // The new chat takes the department from the "department_id" argument (departmentId2) and
        // its name from departmentName.
        if (currentChat == null) {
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

            // While consent is required the new chat is only kept in memory, not stored.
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

        val status = currentChat.status
        // Statuses 1 and 5 send the question, 3 and 4 reopen the chat
        when  {
            // The card-number dialog uses DialogClickListener cases 3 (send anyway) and 4
            // (cancel).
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
                        null, null, null, false
                    )
                } else {
                    // The reply leaves the input, as the card-number dialog's buttons clear it (DialogClickListener 1-4).
                    chatViewHolder.messageEditText.setText("")
                    sendRespondedMessage(text, null)
                }

            chat?.status == 7 -> {
                chatViewHolder.messageEditText.setText("")
                sendQuestion(null, text)
                updateQueueLayout()
                refreshInputState()
            }

            chat?.status == 6 -> {
                chatViewHolder.messageEditText.setText("")
                sendPendingQuestion(null, text)
                updateQueueLayout()
                refreshInputState()
            }

            // Reached for any status except 1, 2, 5, 6 and 7. Only 3 and 4 act, and only with
            // reopen enabled; any other status drops the text.
            chat?.status != 1 && chat?.status != 5 ->
                if (chat?.status == 4 || chat?.status == 3) {
                    if (LiveChatUtil.isReopenEnabled()) {
                        updateTitle()
                        chat?.draft = ""
                        chat?.attenderName = ""
                        chat?.attenderEmail = ""
                        chat?.attenderid = ""
                        chat?.attenderImgkey = ""
                        chatViewHolder.messageEditText.setText("")
                        LiveChatUtil.hideKeyboard(chatViewHolder.messageEditText)

                        val reopenTime = sendReopenQuestion(text)
                        chat?.lastmsgtime = reopenTime
                        chat?.status = 1
                        ChatSyncManager.syncConversation(chat)

                        val refreshIntent = Intent("receivelivechat").apply {
                            putExtra("message", "refreshchat")
                            putExtra("chid", chat?.chid)
                        }
                        (ZohoLiveChat.getApplicationManager() as? com.zoho.livechat.android.operation.SalesIQApplicationManager)?.application?.let {
                            LocalBroadcastManager.getInstance(it).sendBroadcast(refreshIntent)
                        }

                        chat?.chid?.let {
                            chatViewModel.deleteMessage(it, Message.Type.Feedback)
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
                val message =
                    if (chatId != null) {
                        a_2.d(
                            chat!!.convID,
                            chat?.visitorid,
                            chatId,
                            Message.Type.Question,
                            Message.Status.Sending,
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

                // The chat's question becomes the message's content, or null when there is no
                // chid.
                chat?.question = message?.content

                // Chats with the placeholder id, null chats and triggered chats go through
                // sendToServer with true (whose task clears the input once it sends). Chats with a
                // real id clear it here and use sendMessageToServer, only when a message was built.
                if ("temp_chid".equals(chat?.chid, true) || chat == null || chat!!.isTriggeredChat) {
                    sendToServer(chat, message, true)
                } else {
                    chatViewHolder.messageEditText.setText("")
                    if (message != null) {
                        sendMessageToServer(chat!!, message)
                    }
                }
            }
        }
    }

    /**
     * Checks text against the display-card validation of the first message in the flow's list, if
     * that card has one and text is not null. SendDraftCoroutine then receives the result, the
     * error and the text together with onResult and departmentsOnly.
     */
    fun validateAndSubmit(
        text: String?,
        departmentsOnly: Boolean,
        onResult: (Boolean) -> Unit
    ) {

            // The newest message (the first one) is the one whose display card validation is used.
            val messages = chatViewModel.messagesStateFlow.value as List<Message>?
            if (messages != null) {
                val message = messages.firstOrNull()
                if (message != null) {
                    val messageText = text
                    var isValid = true
                    var error: String? = null
                    val validation =
                        message.meta?.displayCard?.validation
                    validation?.let {
                        messageText?.let {
                            isValid = validation.validate(it)
                            error = validation.error
                        }
                    }

                    // The values are boxed in Ref objects before being passed to the coroutine.
                    // When there are no messages, or no first message, nothing launches and
                    // onResult is not called.
                    val succeeded = kotlin.jvm.internal.Ref.BooleanRef().apply { element = isValid }
                    val messageTextRef = kotlin.jvm.internal.Ref.ObjectRef<String?>().apply { element = messageText }
                    val errorRef = kotlin.jvm.internal.Ref.ObjectRef<String?>().apply { element = error }
                    lifecycleScope.launch {
                        SendDraftCoroutine(
                            onResult,
                            succeeded,
                            this@ChatFragment,
                            departmentsOnly,
                            messageTextRef,
                            errorRef
                        )
                    }
                }
            }

    }

    /**
     * Sends text as a waiting question. With forms enabled and a form started, the form resumes.
     * With forms disabled, startChat takes over. Otherwise a Sent Question message is built and
     * added blocking after one of the two branches below.
     */
    fun sendPendingQuestion(integer: Int?, text: String) {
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
            Message.Type.Question,
            Message.Status.Sent,
            integer
        )

        // With L_2.r set, the flag is cleared, the first department taken, status 5 stored, and
        // the stored question sent. The new message is then added as Sending.
        if (L_2.r) {
            L_2.r = false
            val departments = n_2.e(null, chat?.convID, true)
            // The first element is cast to Department; an empty list throws
            // IndexOutOfBoundsException.
            val department = departments[0] as Department
            chat?.deptid = department.id
            chat?.departmentName = department.name
            chat?.question = text
            chat?.status = 5

            ChatSyncManager.syncConversation(chat)

            val questionMessage =
                chat?.chid?.let { chatViewModel.getQuestionBlocking(it) }
            sendToServer(chat, questionMessage, false)

            newMessage = newMessage?.copy(status = Message.Status.Sending)
        } else {
            // Without L_2.r, status 5 and the question are stored and the waiting UI refreshes;
            // nothing is sent from here.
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

    /**
     * Same flow as sendPendingQuestion, but the card reply is kept in respondedTo. Without forms,
     * status 5 is stored before startChat.
     */
    fun sendRespondedQuestion(text: String, respondedTo: Message.RespondedMessage?) {
        if (LiveChatUtil.isFormEnabled()) {
            if (LiveChatUtil.isFormContextStarted() || LiveChatUtil.isProActiveFormContextStarted()) {
                resumeFormFlow()
                return
            }
        } else {
            chat?.status = 5
            ChatSyncManager.syncConversation(chat)
            startChat(chat, text, respondedTo)
            return
        }

        // A null chat ends the call here, after the form checks.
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
                    Message.Type.Question,
                    Message.Status.Sending,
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
            // With L_2.r the message is added asynchronously and sent through sendToServer with
            // isLoading false.
            chatViewModel.addMessageAsync(messageLocal, getCurrentVisiblePosition() == 0)
            sendToServer(chat, messageLocal, false)
        } else {
            chat?.draft = ""
            chat?.status = 5
            chat?.question = text
            ChatSyncManager.syncConversation(chat)

            val questionMsg = MessageHelper.createMessage(
                chat,
                text,
                ChatSdkSetup.currentTime(),
                LiveChatUtil.getAnnonID(),
                LiveChatUtil.getVisitorName(),
                null,
                Message.Type.Question,
                Message.Status.Sent
            )?.copy(respondedTo = respondedTo)

            questionMsg?.let {
                chatViewModel.addMessageBlocking(it)
            }
            updateWaitingState(true)
        }
    }

    /**
     * Chooses what to load. Cached waiting-chat details start a WaitingTimeoutCoroutine unless a
     * loadJob is still active, and the list is redrawn when that job completes; an empty list is
     * shown meanwhile when there is no chat. A triggered chat, or one with "bot_id", loads chat
     * details by conversationId. Anything else loads nothing.
     */
    suspend fun restoreChatDetails() {
        val detailsInCache = WaitingChatStore.getDetails(conversationId)

        when  {
            detailsInCache != null -> {
                val job = loadJob
                if (job == null || !job.isActive) {
                    loadJob = lifecycleScope.launch {
                        WaitingTimeoutCoroutine(this@ChatFragment, detailsInCache)
                    }
                }
                // Once the waiting ends the list is shown again without the waiting greeting.
                loadJob?.invokeOnCompletion { updateMessageList(chatViewModel.messagesStateFlow.value.orEmpty()) }
                // Without a chat, updateMessageList(emptyList()) still adds the waiting bot's
                // draft row, since the details exist.
                if (chat == null) {
                    updateMessageList(emptyList())

                }
            }

            arguments?.getBoolean("is_triggered_chat") == true -> {
                loadChatDetails(conversationId)
            }

            arguments?.getString("bot_id") != null -> {
                loadChatDetails(conversationId)
            }
        }

    }

    /**
     * The "is_from_start_chat" argument; false when there are no arguments.
     */
    fun isFromStartChat(): Boolean {
        var arg = arguments
        return arg != null && arg.getBoolean("is_from_start_chat")
    }

    /**
     * Reads IME visibility from the root window insets. It is false when detached, or when the
     * insets are null because the view is not yet attached.
     */
    fun isKeyboardVisible(): Boolean {
        val decor = rootDecorView
        val insets = decor?.let { ViewCompat.getRootWindowInsets(it) }
        val visible = insets?.isVisible(WindowInsetsCompat.Type.ime())
        return visible.orFalse()
    }

    /**
     * Turns the remaining milliseconds into a "retry after" text, with the time in bold and
     * coloured. Nothing runs while ChatStartManager.initiating is set. With all parts zero, the
     * string stays empty and the text view is not updated.
     */
    override fun onTimerTick(timeRemaining: Long) {
        if (ChatStartManager.initiating) {
            return
        }
        val format: NumberFormat = DecimalFormat("00")
        // For example, 3725000 ms gives hours 1, minutes 2, seconds 5, and the result is "01:02"
        // plus the hour word, because seconds are dropped when hours are shown. 65000 ms gives
        // "01:05" plus the minute word, and 5000 ms gives "05" plus the second word.
        val hours = timeRemaining / 3600000
        val minutes = timeRemaining / 60000 % 60
        val seconds = timeRemaining / 1000 % 60
        var formatted = ""

        // The parts are joined with ":" only between non-zero ones. Hours 1, minutes 0, seconds 5
        // gives just "01" plus the hour word.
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

        val application = (ZohoLiveChat.getApplicationManager() as? com.zoho.livechat.android.operation.SalesIQApplicationManager)?.application
        val resources = application?.applicationContext

        // The unit word follows the largest non-zero part and is taken from the application
        // context's resources.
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
        if (formatted.isNotEmpty()) {
            // Set the countdown message
            val countdownMessage =
                resources?.resources?.getString(R.string.livechat_attender_retry_after, formatted)
            spannableBuilder.append(countdownMessage)

            val keyWord = formatted
            // Bold covers the first occurrence of the time string in the message. The colour span
            // covers the last formatted.length characters.
            var index = spannableBuilder.toString().indexOf(keyWord, 0, false)
            spannableBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                index,
                index + keyWord.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val context = chatViewHolder.rootView.context
            val color =
                m.g(context, R.attr.livechat_secondary_text_color)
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


    var offlineMessageText: String? = null

    /**
     * updateMessageList reads this to know whether row 0 was first visible before an update;
     * setupChat builds layoutManager, not this one.
     */
    var linearLayoutManager: LinearLayoutManager? = null
    var fileUri: Uri? = null
    var previousHeight = 0
    var currentHeight = 0
    var isRefreshing = false
    var pendingPosition: Int? = null
    var canScrollToLatest = false
    var messagesJob: Job? = null
    var typedText: String = ""

    /**
     * Receives "receivelivechat" local broadcasts and forwards reactions, operator typing, chat
     * refreshes and hand-offs. onCreateView registers it and onDestroyView unregisters it.
     */
    val chatEventListener: ChatBroadcastReceiver = object : ChatBroadcastReceiver() {
        override fun onMessageReactionUpdated(emoji: String?, messageId: String?, senderId: String?, byParticipant: String?, action: Int, isFromMyDevice: Boolean) {
            // Action 1 adds the reaction; any other action removes it.
            if (action == 1) {
                chatViewModel.addMessageReaction(messageId, emoji, senderId, byParticipant, isFromMyDevice)
            } else {
                chatViewModel.removeMessageReaction(messageId, senderId, byParticipant, isFromMyDevice)
            }
        }

        override fun onOperatorTyping(chid: String?, typing: Boolean, senderName: String?) {
            showOperatorTyping(chid, typing, senderName)
        }

        /**
         * This chat changed in storage: ended by the operator it shows ended; else (e.g. the bot took it)
         * it is read again and the hand-off is offered by its newest message. A chat the server has just named
         * is known here by its conversation id until then; the list then follows its messages under the new id.
         */
        override fun onChatRefresh(chid: String?) {
            val current = chat ?: return
            val stored = chid?.let { LiveChatUtil.getChat(it) } ?: return
            // The event is ignored unless the chid is this chat's, or both chats share a non-null
            // convID.
            if (chid != current.chid && (current.convID == null || current.convID != stored.convID)) return
            // For a chat that became ended, only the status is copied and the stored object is not
            // adopted.
            if (stored.status == 4 && current.status != 4) {
                current.status = 4
                refreshInputState()
                activity?.invalidateOptionsMenu()
                return
            }
            // The stored object replaces chat, and the input and menu are rebuilt only when the
            // status differs.
            chat = stored
            // A chat an operator took (status 2) gets its input, attach button and menu as connected.
            if (stored.status != current.status) {
                refreshInputState()
                activity?.invalidateOptionsMenu()
            }
            showHandOffOptions(chatViewModel.messagesStateFlow.value.orEmpty())
            this@ChatFragment.reloadConversation()
        }

        /** The visitor left this chat's bot: the chat goes to its department's operators on the chat server. */
        override fun onHandOff(chid: String?) {
            val current = chat ?: return
            if (chid == null || chid != current.chid) return
            (n_2.b(current.deptid) ?: n_2.e(null, current.convID, false).firstOrNull())?.let { requestDepartmentTransfer(it, chid) }
        }
    }

    /**
     * The operator-is-typing row (a real-time event): added last to this chat's messages while the chat server
     * says its operator types, so the list shows it; a stop takes it away.
     */
    fun showOperatorTyping(chid: String?, typing: Boolean, senderName: String?) {
        val chatId = chat?.chid ?: return
        if (chid != null && chid != chatId) return
        // Any earlier typing row of this chat is deleted first, so at most one is added back, with
        // the fixed id "typing" and now as both of its times.
        val messages = messagesdata.MessagesRepository()
        messages.isOperatorTyping.value = typing
        messages.delete(chatId) { it.isTyping == true }
        val now = ChatSdkSetup.now()
        if (typing) messages.upsert(Message(
            chatId = chatId, id = "typing", status = Message.Status.Sent, clientTime = now, serverTime = now,
            senderName = senderName, displayName = senderName, isTyping = true,
        ))
    }

    /**
     * Blank means every character is <= ' '. The loop trims from the front until a non-blank
     * character, then from the back. "  hi " stops at i 2 and endIndex 3, giving "hi", which is
     * not blank; "   " moves i past endIndex and gives "", which is blank.
     */
    val isInputBlank: Boolean
        get() {
            val holder = chatViewHolder
            val text = holder.messageEditText.text.toString()
            var i = 0
            var endIndex = text.length - 1
            var startedSearch = false

            while (i <= endIndex) {
                // Before the first non-blank character the front index i is checked; after it, the
                // back index endIndex.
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

            // subSequence(i, endIndex + 1) is empty when i has passed endIndex, for example (3, 3)
            // for "   ".
            val messageText = text.subSequence(i, endIndex + 1).toString()
            return messageText.length == 0
        }

    /**
     * Forgets the chat. The "question" argument is removed so getArgumentQuestion no longer finds
     * it, the ids go back to the placeholder, and an empty list is shown.
     */
    fun resetChat() {
        getArguments()?.remove("question")
        chat = null
        chatId = "temp_chid"
        conversationId = null
        updateMessageList(emptyList())
    }

    /**
     * Renders messages newest first, sorting by serverTime, or by clientTime when serverTime is 0
     * or less. Placeholders or a waiting bot's draft row are added, and the new items are diffed
     * against the adapter's current ones. The scroll position is kept at the newest row when the
     * list was there. Input state and the hand-off bar are refreshed at the end, even without an
     * adapter.
     */
    fun updateMessageList(messages: List<Message>) {
        val adapter = adapter
        if (adapter != null) {
            // The adapter follows the chat on screen, but a null chat does not clear its current
            // chat.
            if (adapter.chat == null || chat?.chid != adapter.chat?.chid) {
                if (chat != null) {
                    adapter.chat = chat
                }
            }
            var stayedAtLatest = false

            if (linearLayoutManager != null) {
                // This is read before the update. A null linearLayoutManager leaves it false.
                stayedAtLatest = linearLayoutManager!!.findFirstVisibleItemPosition() == 0
            }

            // The store keeps messages as they arrived (the socket, the history fetch and sends store them in any order),
            // oldest first; the list draws position 0 at the bottom, so it takes them newest first by their time.
            val items = messages.sortedByDescending { if (it.serverTime > 0) it.serverTime else it.clientTime }.toMutableList<Message?>()
            // Any status other than 1, 5 and 6 gets the history placeholders; a null chat or those
            // statuses get the waiting row instead.
            if (chat?.status != null && chat?.status != 1 && chat?.status != 6 && chat?.status != 5) {
                var updated: ChatFragment? = null
                // placeholder at the end while older messages are still to be loaded
                if (messages.isNotEmpty() && !(chatViewModel.messagesSyncDataStateFlow.value as MessageSyncData)
                        .isAllMessagesReceivedFromTop
                ) {
                    // The null row at the end (the top of the reversed list) is added unless the
                    // smallest sequenceId loaded is 1 or the sync data says that all messages from
                    // the top were received.
                    val oldestMessage = messages.sortedWith(compareBy<Message> { it.sequenceId }).firstOrNull()
                    updated = if (oldestMessage?.sequenceId == 1L) null else this
                }
                if (updated != null) {
                    items.add(null)
                }

                // placeholder at the top while newer messages are still available below
                if (messages.isEmpty() && (chatViewModel.messagesSyncDataStateFlow.value as MessageSyncData)
                        .hasMoreDataAvailableAtBottom
                ) {
                    // An empty list with more data available below gets a null row at index 0, the
                    // newest slot.
                    items.add(0, null)
                }
            } else if (FileUtil.isNotEmpty(conversationId) && WaitingChatStore.getDetails(conversationId) != null) {
                // A waiting chat gets a synthetic message from its bot name and id (or "bot"),
                // stamped now and marked as a draft with the typing footer, at index 0.
                val waitingChat = WaitingChatStore.getDetails(conversationId)
                val time = ChatSdkSetup.now()

                var draftMessage: Message = Message(
                    conversationId,
                    null,
                    "temp_chid",
                    Message.Type.Text,
                    Message.Status.Sending,
                    time.toString(),
                    "",
                    null,
                    null,
                    null,
                    time,
                    time,
                    waitingChat?.botId ?: "bot",
                    waitingChat?.botName,
                    Message.Sender(waitingChat?.botName, null),
                    isBotMessage = true,
                    isEdited = false,
                    formattedSendingTime = TimeUtils.formatDateTime(time),
                    showSenderImage = LiveChatUtil.canShowOperatorImageInChat(),
                    showSenderName = true,
                )
                draftMessage = draftMessage.copy(
                    isDraftMessage = true,
                    typingFooterStatus = true,
                    senderId = "bot",
                )
                items.add(0, draftMessage)
            }

            // A one-shot flag from the view model: the edit and reply state is reset on this
            // update only.
            if (chatViewModel.dismissEditReplyLayoutInNextUpdate) {
                chatViewModel.dismissEditReplyLayoutInNextUpdate = false
                chatViewModel.resetMessageActionState()
            }

            // The scroll state and the visible position are captured before the items change.
            val recyclerState: Parcelable? = chatViewHolder.recyclerView.layoutManager?.onSaveInstanceState()
            val preHeaderPos: Int = getCurrentVisiblePosition()

            // With items already shown, the diff's updates are dispatched after the new items are
            // assigned. A first fill notifies the whole data set and jumps to the newest row.
            if ((if (adapter != null) adapter.items.size else 0) > 0) {
                if (adapter != null) {
                    val result = DiffCalculator.calculateDiff(MessageDiffCallback(adapter.items, ArrayList(items)))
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

            // When the newest row was on screen before the update it is followed; the saved state
            // is restored afterwards if linearLayoutManager saw row 0 first.
            if (preHeaderPos == 0) {
                scrollToLatest()
            }

            if (stayedAtLatest) {
                chatViewHolder.recyclerView.layoutManager?.onRestoreInstanceState(recyclerState)
            }

            // The empty view shows only for a real chat id, on a screen not started from
            // start-chat, with no items.
            if ("temp_chid" != chatId && !isFromStartChat() && adapter != null && adapter
                    .items.size == 0
            ) {
                chatViewHolder.emptyView.setVisibility(View.VISIBLE)
            } else {
                chatViewHolder.emptyView.setVisibility(View.GONE)
            }
        }

        refreshInputState()
        showHandOffOptions(messages)
    }

    /**
     * Returns the "question" argument and puts it in the input when it is present.
     */
    fun getArgumentQuestion(): String? {
        val q = arguments?.getString("question", null)

        if (q != null) {
            setEditText(chatViewHolder.messageEditText, q)
        }

        // A start-chat screen also locks the send button and dims the field to 0.52 and the loader
        // to 0.38. refreshInputState restores the field when it enables input.
        if (isFromStartChat()) {
            chatViewHolder.sendButton.setOnClickListener(null)
            chatViewHolder.sendButton.setOnTouchListener(null)
            chatViewHolder.sendButton.setBackgroundResource(0)
            chatViewHolder.sendIconView.setAlpha(0.52f)
            chatViewHolder.messageEditText?.isEnabled = false
            chatViewHolder.messageEditText?.alpha = 0.52f
            chatViewHolder.chatLoadingView?.alpha = 0.38f
        }

        return q
    }

    /**
     * Resolves the chat on the IO dispatcher with ChatIdResolver, then checks whether chat was
     * set. When it was, the adapter gets the chat, the ids are taken from it, the view model is
     * pointed at existingChatId (or "trigger_temp_chid"), and history loads.
     */
    suspend fun loadChatDetails(existingChatId: String?) {
        withContext(Dispatchers.IO) {
            ChatIdResolver(this@ChatFragment, existingChatId, null).invoke(this, null)
        }

        if (chat != null) {
            adapter?.chat = chat

            conversationId = chat!!.convID
            chatId = chat?.chid
            chatViewModel.setAndRefreshCurrentConversationData(
                existingChatId,
                existingChatId ?: "trigger_temp_chid",
            )
            this.launchHistoryLoad()
        }
    }

    /**
     * Takes the support action bar from a hosting AppCompatActivity, leaving it null for any other
     * host, and assigns ChatActivity's d to toolbar. The bar is coloured, Up navigation is enabled
     * and the title cleared; refreshChatHeader sets it later. setHasOptionsMenu makes
     * onCreateOptionsMenu run.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        if (getActivity() != null) {
            val actionBarHost = getActivity() as? ActionBarHost
            actionBar = actionBarHost?.getSupportActionBar()
        }
        toolbar = (getActivity() as? ChatActivity)?.d
        if (actionBar != null) {
            val actionBar = this.actionBar
            if (getContext() != null) {
                actionBar?.setBackgroundDrawable(ColorDrawable(com.zoho.livechat.android.utils.m.g(requireContext(), R.attr.chat_toolbar_bg)))
            }
            actionBar?.let { it.setDisplayHomeAsUpEnabled(true) }
            actionBar?.let { it.show() }
            actionBar?.let { it.setHomeButtonEnabled(true) }
            actionBar?.let { it.setTitle(null) }
        }
    }

    /**
     * Results arriving here go to AttachmentPickerAction by request code only; resultCode and data
     * are not passed on, and super is not called.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        lifecycleScope.launch {
            AttachmentPickerAction(requestCode, this@ChatFragment, null).invoke(this, null)
        }
    }

    /**
     * Handles two buttons. The attach button opens a list dialog: screenshot (when allowed and
     * none is in progress), camera, and files (when file sharing allows), with ProfileCallback
     * case 9 receiving the pick. The send button routes non-blank text as shown below.
     */
    override fun onClick(v: View) {
        if (v === chatViewHolder.attachButton) {
            if (LiveChatUtil.isFileSharingEnabled()) {
                var dialogBuilder: AlertDialog.Builder? = null
                val activity = getActivity()
                if (activity != null) {
                    dialogBuilder = MessageListAdapterActions.createDialogBuilder(activity)
                }
                val adapter: MultiViewAdapter = MultiViewAdapter(0)
                val items = ArrayList<OptionItem>()
                adapter.items = items

                // ScreenshotState.inProgress hides the screenshot option while a screenshot is
                // already running.
                if (LiveChatUtil.canShowScreenshotOption() && !ScreenshotState.inProgress) {
                    val screenshotItem = OptionItem(getString(R.string.chat_option_screenshot), R.drawable.chat_ic_screenshot)
                    items.add(screenshotItem)
                }

                val cameraItem = OptionItem(getString(R.string.chat_option_camera), R.drawable.chat_ic_camera)
                items.add(cameraItem)

                if (LiveChatUtil.showFileShare()) {
                    val filesItem = OptionItem(getString(R.string.chat_option_files), R.drawable.chat_ic_file)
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
                adapter.host = ProfileCallback(9, adapter, this)
                attachmentDialog = dialogBuilder?.create()
                if (attachmentDialog != null) {
                    attachmentDialog!!.show()
                }
            }
        } else if (v === chatViewHolder.sendButton) {
            // The waiting-chat entry is removed on every send tap, before the blank check.
            WaitingChatStore.removeWaitingChat(conversationId)
            val msg = chatViewHolder.messageEditText.text.toString()

            // extract the trim message
            val str = msg.trim { it <= ' ' }

            if (str.isEmpty()) {
                return
            }
            // Forms: the answer to a waiting form question is checked and goes to the form's step.
            if (forms.FormHelper.answer(this, str)) return

            val departments = com.zoho.livechat.android.utils.L_2.p
            val department = com.zoho.livechat.android.utils.L_2.q
            var enabledDepartment = true
            // enabledDepartment is true without L_2.p and L_2.q, or when either yields a single
            // department.
            if (department != null || departments != null) {
                enabledDepartment = LiveChatUtil.hasOnlySingleDepartment(chat?.convID, department) ||
                    LiveChatUtil.hasOnlySingleDepartment(chat?.convID, departments)
            }

            // With forms and several departments the text goes to sendMessage, or to
            // sendUserMessage after consent when consent is required; every other case goes to
            // sendUserMessage.
            if (LiveChatUtil.isFormEnabled() && !enabledDepartment) {
                if (LiveChatUtil.requireChatGDPRConsent()) {
                    showChatConsentDialog(
                        str,
                        DialogInterface.OnClickListener { _, _ -> sendUserMessage(str) },
                    )
                } else {
                    sendMessage(str)
                }
            } else {
                sendUserMessage(str)
            }
        }
    }

    /**
     * The locale is applied again, and ScrollAndPostRunnable case 0 is posted to the list so it
     * runs after the list lays out for the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLocale()
        chatViewHolder.recyclerView.post(ScrollAndPostRunnable(0, this))
    }

    /**
     * The soft input mode is set only when the fragment already has an activity with a window.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getActivity() != null && getActivity()!!.getWindow() != null) {
            // adjust resize with the keyboard shown
            getActivity()!!.getWindow().setSoftInputMode(20)
        }
    }

    // This file is one excerpt of the ChatFragment class. It covers the text-change and timer
    // updates, the voice-note touch handling, the missed-chat and bot-card helpers, and the
    // view-created and back-press hooks. Members used here but declared in other parts:
    // fun updateQueueLayout()
    // fun resetQueueTimer()
    // fun resetViewPositions()
    // fun scrollToLatest()
    // fun chatViewModel: ChatViewModel
    // fun getCurrentVisiblePosition(): Int
    // fun updateSendButton(enabled: Boolean)
    // fun shouldShowInput(): Boolean
    // fun resetChatState()
    // fun isInputBlank(): Boolean
    lateinit var chatDelegat: Lazy<*>
    lateinit var chatState: Lazy<*>
    var isViewReady = false

    /**
     * Runs on every text change. It refreshes the send button with share set to the locked state,
     * and starts the connection service on the IO dispatcher when PexConnection is down. In a
     * status-2 chat with no pendingText, attachmentMenu's message 0 is sent again.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        updateSendButton(shouldShowInput())
        val currentChat = chat
        val isConnected = PexConnection.isConnected()
        if (!isConnected) {
            lifecycleScope.launch(Dispatchers.IO) {
                ServiceStarter(2, null).invoke(this, null)
            }
        } else if (currentChat != null && currentChat.status == 2) {
            if (pendingText.length == 0) {
                attachmentMenu?.removeMessages(0)  // Clear pending messages
                attachmentMenu?.sendEmptyMessage(0)
            }
        }

        // When the line count changes and the newest row was on screen at the previous change, the
        // list scrolls to the newest row again. lastStartIndex holds the last line count and
        // lastEndIndex the last visible position.
        val lineCount = chatViewHolder.messageEditText.getLineCount()
        val prevLineCount = lastStartIndex
        if (prevLineCount == null || lineCount != prevLineCount) {
            val prevVisible = lastEndIndex
            if (prevVisible != null && prevVisible == 0) {
                scrollToLatest()
            }
        }
        lastStartIndex = lineCount
        lastEndIndex = getCurrentVisiblePosition()
    }

    var lastStartIndex: Int? = null

    /**
     * Shows the reply timer for a chat with a non-zero timerEndTime. The chat_reply_time_left
     * template is filled with seconds and coloured from its %1$s placeholder to the end. For a
     * template "Reply in %1$s" and 30, the text is "Reply in 30", coloured from index 9.
     */
    override fun onTick(seconds: Int) {
        val currentChat = chat
        if (currentChat != null && currentChat.timerEndTime != 0L) {
            var shouldScroll: Boolean
            val visibleItem = getCurrentVisiblePosition()
            // The list scrolls to the newest row only when the timer row was hidden and the list
            // is at row 0.
            if (visibleItem == 0) {
                shouldScroll = chatViewHolder.timerLayout.visibility != View.VISIBLE
            } else {
                shouldScroll = false
            }
            chatViewHolder.timerLayout.setVisibility(View.VISIBLE)

            val lastMessageTime = resources.getString(R.string.chat_reply_time_left)
            val formatPattern = "%1\$s"
            // The template must contain %1$s; otherwise indexOf returns -1 and setSpan rejects the
            // start.
            val startIndex = lastMessageTime.indexOf(formatPattern, 0, false)
            val formattedLabel = String.format(lastMessageTime, seconds.toString())
            val spannableLabel = SpannableString(formattedLabel)
            val context = chatViewHolder.contentLayout.getContext()
            val theme = m.g(context, R.attr.chat_alert_color)
            val colorSpan = ForegroundColorSpan(theme)
            spannableLabel.setSpan(colorSpan, startIndex, spannableLabel.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            chatViewHolder.timerText.setText(spannableLabel)

            if (shouldScroll) {
                scrollToLatest()
            }
        }
    }

    /**
     * Hold-to-record on the send button, active only while the field is blank; with text it
     * returns false so onClick sends. DOWN prepares and starts a recorder. UP and CANCEL stop it
     * and upload a long enough recording. MOVE fades the swipe view and cancels past a quarter
     * screen. All other actions are consumed.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val inputText = isInputBlank
        if (!inputText) {
            return false
        }

        when (event.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                // Without the RECORD_AUDIO permission, nothing records on this press; either an
                // explanation or a permission request is shown.
                if (activity != null && ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.RECORD_AUDIO
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    var showExplanation = false

                    try {
                        // Whether to explain is read from y_2.a; any exception is logged and
                        // treated as no explanation.
                        showExplanation = y_2.a.contains(Manifest.permission.RECORD_AUDIO)
                    } catch (ex: Exception) {
                        LiveChatUtil.log(ex)
                    }

                    // The explanation is y_2.a with request code 305 and DismissHandler case 2.
                    // Otherwise chatLauncher requests the permission directly. Returning true
                    // consumes the press.
                    if (showExplanation) {
                        y_2.a(
                            activity,
                            305,
                            resources.getString(R.string.chat_record_audio_explanation)
                        ).setOnDismissListener(DismissHandler(2, this))
                    } else {
                        chatLauncher.request(Manifest.permission.RECORD_AUDIO)
                    }

                    return true
                }

                chatViewHolder.recordOverlay.setVisibility(View.VISIBLE)
                val micColor = m.g(
                    chatViewHolder.micIcon.getContext(),
                    R.attr.chat_recording_icon
                )
                chatViewHolder.micIcon.setColorFilter(micColor, PorterDuff.Mode.SRC_ATOP)

                chatViewHolder.inputButtons.setVisibility(View.INVISIBLE)

                // The press's raw X is the reference point for the drag, and the cancel distance
                // is a quarter of the screen width.
                firstVisibleCount = event.getRawX().toInt()
                lastVisibleCount = ChatFlags.getScreenSize().x / 4
                isInputHidden = true
                lastUpdateTime = System.currentTimeMillis()

                queueSeconds = 0
                isPaused = true
                chatViewHolder.recordLabel.setText("")
                attachButton?.sendEmptyMessage(0)

                // A generated id serves both as the voice note's message time for the upload and
                // as part of its file name.
                lastMessageTime = ChatSdkSetup.generateId()

                val fileName = "Voice_note_" + lastMessageTime + ".mp3"

                // The output directory is created when it is missing, and a file that cannot be
                // created is only logged.
                val outputDir = q_2.INSTANCE.fileCache.a
                if (!outputDir.exists()) {
                    outputDir.mkdirs()
                }
                var audioFile = File(outputDir, fileName)
                if (!audioFile.exists()) {
                    try {
                        audioFile.createNewFile()
                    } catch (ex: IOException) {
                        LiveChatUtil.log(ex)
                    }
                }
                attachmentUri = Uri.fromFile(audioFile)

                // Set up the WAV recorder for the voice note file
                val recordLayout = chatViewHolder.recordLayout
                val hostActivity = activity
                // The recorder's fields are filled directly. p is rate × 120 / 1000, and o is p ×
                // 32 / 8, raised to AudioRecord.getMinBufferSize when it is below that, in which
                // case p becomes o / 4. For a rate of 16000, p is 1920 and o is 7680.
                val sampleRate = Q_2.t[3]
                val recorder = Q_2()
                recorder.c = ThreadPoolExecutor(5, 30, 10L, TimeUnit.SECONDS, com.zoho.livechat.android.utils.f_2())
                recorder.d = null
                recorder.e = null
                recorder.g = false
                recorder.h = false
                recorder.i = false
                recorder.j = false
                val positionListener = M_2(recorder)
                try {
                    recorder.b = hostActivity
                    recorder.a = recordLayout
                    recorder.n = 16
                    recorder.l = 1
                    recorder.m = sampleRate
                    // The SDK's own stop hook is not part of the stand-in recorder.
                    recorder.s = null
                    recorder.p = sampleRate * 120 / 1000
                    recorder.o = recorder.p * 32 / 8
                    if (recorder.o < AudioRecord.getMinBufferSize(sampleRate, 16, 2)) {
                        recorder.o = AudioRecord.getMinBufferSize(sampleRate, 16, 2)
                        recorder.p = recorder.o / 4
                    }
                    val record = AudioRecord(1, sampleRate, 16, 2, recorder.o)
                    recorder.d = record
                    // A state other than 1 throws into the catch, which marks the recorder
                    // N_2.ERROR.
                    if (record.getState() != 1) {
                        throw Exception("AudioRecord initialization failed")
                    }
                    record.setRecordPositionUpdateListener(positionListener)
                    // The M_2 position listener is notified every p frames of recorded audio.
                    record.setPositionNotificationPeriod(recorder.p)
                    recorder.e = null
                    recorder.f = N_2.INITIALIZING
                } catch (ex: Exception) {
                    if (ex.message != null) {
                        Log.e(Q_2::class.java.getName(), ex.message)
                    }
                    recorder.f = N_2.ERROR
                }
                pollingTask = recorder

                val absolutePath = audioFile.getAbsolutePath()
                try {
                    // The output path is set only for an INITIALIZING recorder; any other state
                    // leaves it null, and the header step then fails.
                    if (recorder.f == N_2.INITIALIZING) {
                        recorder.e = absolutePath
                    }
                } catch (ex: Exception) {
                    if (ex.message != null) {
                        Log.e(Q_2::class.java.getName(), ex.message)
                    }
                    recorder.f = N_2.ERROR
                }

                // Write the WAV header and allocate the read buffer
                val preparedRecorder = pollingTask
                if (preparedRecorder != null) {
                    val rate = preparedRecorder.m
                    val bits = preparedRecorder.n
                    val channels = preparedRecorder.l
                    // Writes a 44-byte RIFF/WAVE header. reverseBytes makes the fields
                    // little-endian, since RandomAccessFile writes big-endian. Both chunk sizes
                    // are written as 0, the format as 1, and the byte rate and block align come
                    // from rate, channels and bits.
                    try {
                        if (preparedRecorder.f == N_2.INITIALIZING) {
                            if ((preparedRecorder.d.getState() == 1) and (preparedRecorder.e != null)) {
                                val outputPath = preparedRecorder.e
                                preparedRecorder.k = RandomAccessFile(outputPath, "rw")
                                preparedRecorder.k.setLength(0L)
                                preparedRecorder.k.writeBytes("RIFF")
                                preparedRecorder.k.writeInt(0)
                                preparedRecorder.k.writeBytes("WAVE")
                                preparedRecorder.k.writeBytes("fmt ")
                                // With rate 16000, 1 channel and 16 bits, the byte rate is 16000 ×
                                // 1 × 16 / 8 = 32000 and the block align is 1 × 16 / 8 = 2.
                                preparedRecorder.k.writeInt(java.lang.Integer.reverseBytes(16))
                                preparedRecorder.k.writeShort(java.lang.Short.reverseBytes(1.toShort()).toInt())
                                preparedRecorder.k.writeShort(java.lang.Short.reverseBytes(channels).toInt())
                                preparedRecorder.k.writeInt(java.lang.Integer.reverseBytes(rate))
                                preparedRecorder.k.writeInt(java.lang.Integer.reverseBytes(rate * channels * bits / 8))
                                preparedRecorder.k.writeShort(
                                    java.lang.Short.reverseBytes((channels * bits / 8).toShort()).toInt()
                                )
                                preparedRecorder.k.writeShort(java.lang.Short.reverseBytes(bits).toInt())
                                preparedRecorder.k.writeBytes("data")
                                preparedRecorder.k.writeInt(0)
                                // The read buffer holds p × bits / 8 × channels bytes: 1920 × 2 ×
                                // 1 = 3840 for the example rate.
                                preparedRecorder.q = ByteArray(preparedRecorder.p * bits / 8 * channels)
                                preparedRecorder.f = N_2.READY
                            } else {
                                preparedRecorder.f = N_2.ERROR
                            }
                        } else {
                            preparedRecorder.a()
                            preparedRecorder.f = N_2.ERROR
                        }
                    } catch (ex: Exception) {
                        if (ex.message != null) {
                            Log.e(Q_2::class.java.getName(), ex.message)
                        }
                        preparedRecorder.f = N_2.ERROR
                    }
                }

                val activeRecorder = pollingTask
                if (activeRecorder != null) {
                    activeRecorder.j = true
                }
                if (activeRecorder != null) {
                    // A READY recorder starts recording and does one read into its buffer. Any
                    // other state becomes N_2.ERROR.
                    if (activeRecorder.f == N_2.READY) {
                        activeRecorder.r = 0
                        val record = activeRecorder.d
                        record.startRecording()
                        val buffer = activeRecorder.q
                        record.read(buffer, 0, buffer.size)
                        activeRecorder.f = N_2.RECORDING
                    } else {
                        activeRecorder.f = N_2.ERROR
                    }
                }
                return true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // wasInputHidden is read before resetChatState clears it, and tells whether a
                // recording actually started.
                val wasInputHidden = isInputHidden
                resetChatState()

                if (wasInputHidden) {
                    // queueSeconds / 10 >= 1 needs at least 10 (9 gives 0, 10 gives 1). Shorter
                    // recordings are discarded, and so is any recording in a status-4 chat.
                    if (queueSeconds / 10 >= 1) {
                        val currentChat = chat
                        if (currentChat != null && currentChat.status == 4) {
                            resetViewPositions()
                            resetQueueTimer()
                        } else {
                            var scanFile: File? = null
                            if (attachmentUri?.getPath() != null) {
                                val path = attachmentUri?.getPath()
                                if (path != null) {
                                    scanFile = File(path)
                                }
                                // The file is passed to the media scanner with a callback that
                                // does nothing.
                                MediaScannerConnection.scanFile(
                                    activity,
                                    arrayOf(scanFile?.getAbsolutePath()),
                                    null,
                                    EmptyMediaScanListener()
                                )
                            }
                            // The MIME type comes from the Uri's extension. The upload's name is
                            // the file name up to its last "_" plus ".mp3": a name such as
                            // "Voice_note_123.mp3" gives "Voice_note.mp3", and a name without "_"
                            // keeps its whole text before ".mp3" is added.
                            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                MimeTypeMap.getFileExtensionFromUrl(attachmentUri.toString())
                            )
                            val originalFileName =
                                q_2.INSTANCE.getFileNameFromUri(attachmentUri)
                            val underscoreIndex = originalFileName.lastIndexOf("_")
                            val endIndex =
                                if (underscoreIndex < 0) originalFileName.length else underscoreIndex

                            val subscribeName = originalFileName.substring(0, endIndex) + ".mp3"

                            try {
                                var finalFile: File? = null
                                if (scanFile != null) {
                                    val parent = scanFile.getParentFile()
                                    var parentPath: String? = null
                                    if (parent != null) {
                                        parentPath = parent.getAbsolutePath()
                                    }
                                    // The final file is originalFileName in the recording's
                                    // directory. It is created empty first, the recording is
                                    // renamed onto it, and its length becomes the upload size (0
                                    // without a file).
                                    val fullPath = parentPath + '/' + originalFileName
                                    finalFile = File(fullPath)
                                }

                                if (finalFile != null) {
                                    finalFile.createNewFile()
                                }
                                if (finalFile != null && scanFile != null && scanFile.exists()) {
                                    scanFile.renameTo(finalFile)
                                }

                                val fileSize = if (finalFile != null) finalFile.length() else 0L

                                val fileToSend = finalFile
                                val messageTime = lastMessageTime

                                // The upload runs on the IO dispatcher with the voice-note flag
                                // true and the recording's generated time.
                                lifecycleScope.launch(Dispatchers.IO) {
                                    SendAttachmentJob(
                                        fileToSend,
                                        messageTime,
                                        null,
                                        subscribeName,
                                        fileSize,
                                        mimeType,
                                        this@ChatFragment,
                                        true
                                    ).execute(this)
                                }

                            } catch (ignored: Exception) {
                                LiveChatUtil.log(ignored)
                            }
                            resetQueueTimer()
                            resetViewPositions()
                        }
                    } else {
                        resetQueueTimer()
                        resetViewPositions()
                    }
                } else {
                    resetQueueTimer()
                    resetViewPositions()
                }
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                if (pollingTask != null) {
                    if (event.rawX - (event.rawX.toInt().toFloat()) > 0.5) {
                        pollingTask?.j = false
                    } else {
                        pollingTask?.j = true
                    }
                }

                // offsetX is the drag distance from the press point. J_2.f(), held as rtl, flips
                // which sign counts as movement toward the start.
                val offsetX = (firstVisibleCount - event.rawX).toInt()

                val rtl = J_2.f()
                // Only a drag toward the start side moves the swipe view; any other movement snaps
                // it back to full opacity at its origin.
                if (!(rtl && offsetX < 0 || !rtl && offsetX > 0)) {
                    chatViewHolder.swipeView.setX(0f)
                    chatViewHolder.swipeView.setAlpha(1f)
                    return true
                }

                chatViewHolder.swipeView.setX(-(offsetX.toFloat()))

                // The ratio falls from 1 at the press point to 0 at a quarter screen. With 270 px,
                // a 135 px drag gives alpha 0.5, and 270 px or more cancels the recording. A
                // status-4 chat skips the fade and cancels.
                val ratio =
                    (lastVisibleCount.toFloat() - (kotlin.math.abs(offsetX).toFloat())) / lastVisibleCount
                if (ratio > 0) {
                    val currentChat = chat
                    if (currentChat == null || currentChat.status != 4) {
                        chatViewHolder.swipeView.setAlpha(ratio)
                        return true
                    }
                }

                // Swiped far enough (or chat ended): cancel the recording
                if (!isInputHidden) {
                    return true
                }
                // A 150 ms one-shot vibration at amplitude 10 runs when an activity exists; any
                // failure is only logged.
                try {
                    if (activity != null) {
                        val vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE)
                        (vibrator as Vibrator).vibrate(VibrationEffect.createOneShot(150L, 10))
                    }
                } catch (ex: Exception) {
                    LiveChatUtil.log(ex)
                }
                resetChatState()
                resetQueueTimer()
                // A synthetic event with action 1 at (0, 0), timed 100 ms after now, is dispatched
                // to recordButton after the recorder is stopped.
                val releaseEvent = MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis() + 100,
                    1,
                    0f,
                    0f,
                    0
                )
                chatViewHolder.recordButton.dispatchTouchEvent(releaseEvent)
                return true
            }

            else -> return true
        }
    }

    /**
     * The combine flow below is collected in the view's lifecycle scope, so it stops when the view
     * is destroyed.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The reply/edit bar shows while a reply or an edit is pending: bindReplyOrEdit sets one,
        // the bar's X (ClickDispatcher 2) and sending clear it.
        viewLifecycleOwner.lifecycleScope.launch {
            kotlinx.coroutines.flow.combine(chatViewModel.replyMessageUId, chatViewModel.currentEditMessage) { reply, edit -> reply != null || edit != null }
                .collect { chatViewHolder.headerLayout.isVisible = it }
        }
        // runCatching guards only the launch call, not LoadChatCoroutine's body. A throw while
        // launching is logged, and canHandleBack runs.
        runCatching {
            lifecycleScope.launch {
                LoadChatCoroutine(this@ChatFragment)
            }
        }.onFailure { exception ->
            LiveChatUtil.log(exception)
            canHandleBack()
        }
    }

    /**
     * Leaves the stored chat as missed when it has a department and is not status 7. The view
     * model receives chid, convID, department, question and the activity title. deptid and
     * question are cast to String, so a null question throws. Otherwise only the queue banner
     * refreshes and L_2.w is cleared.
     */
    fun leaveMissedChat(chatId: String?) {
        val selectedChat = LiveChatUtil.getChat(chatId)
        if (selectedChat != null && selectedChat.deptid != null && selectedChat.status != 7) {

            chatViewHolder.messageEditText.setText("")

            chatViewModel.leaveAsMissedConversation(
                selectedChat.chid, selectedChat.convID,
                selectedChat.deptid as String, selectedChat.question as String,
                activity?.title?.toString()
            )

        } else {
            updateQueueLayout()
            L_2.w = null
        }
    }

    /**
     * Starts ChatViewCloser in lifecycleScope, updates the launcher with false, and returns false.
     */
    override fun canHandleBack(): Boolean {
        lifecycleScope.launch {
            ChatViewCloser(this@ChatFragment)
        }
        LauncherManager.update(false)
        return false
    }

    // Chat screen: picking files, opening bot card images and files, the input and consent
    // dialogs, department transfer and suggestion clicks.
    val cardLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ChatActivityResultHandler(3, this))
    /**
     * openCamera's CameraCaptureLauncher returns the photo through this launcher, which is handled
     * as case 4.
     */
    val dialogLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ChatActivityResultHandler(4, this))

    override fun openFilePicker(message: Message) {
        message.meta?.inputCard?.let { card ->
            card.allowedFileExtensions?.let { extensions ->
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                val mime = MimeTypeMap.getSingleton()
                val mimeTypes = ArrayList<String>()
                for (s in extensions) {
                    mime.getMimeTypeFromExtension(s)?.let { mimeType ->
                        mimeTypes.add(mimeType)
                    }
                }
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray())
                // Multiple selection is allowed only when the card's maximumLimit is above 1.
                if (card.maximumLimit > 1) {
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                }
                intent.type = "*/*"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                backCallback.launch(intent)
            }
        }
    }

    /**
     * Opens element pos of the display card in ViewBotCardImageActivity with name, time, id,
     * image, position and element-id extras. Any failure, such as pos outside the list, is logged
     * instead of thrown.
     */
    override fun openBotCardImage(message: Message, pos: Int) {
        try {
            LiveChatUtil.hideKeyboard(chatViewHolder.messageEditText)
            val i = Intent(
                context,
                ViewBotCardImageActivity::class.java
            )
            i.putExtra("IMAGEDNAME", EmojiUtils.getInstance().process(message.displayName).toString())
            i.putExtra("IMAGETIME", message.serverTime)
            i.putExtra("IMAGEID", message.id)
            i.putExtra("IMAGEURI", message.meta?.displayCard?.elements?.get(pos)?.image)
            i.putExtra("position", pos)
            i.putExtra("id", message.meta?.displayCard?.elements?.get(pos)?.id)
            startActivity(i)
        } catch (e: Throwable) {
            LiveChatUtil.log(e)
        }
    }

    /**
     * Dialog with a single EditText, prefilled from FormCache.getPendingText. Send goes to
     * DialogActionListener case 1, touching outside hides the keyboard, and ChatDialogShowListener
     * runs when the dialog shows. Menu item 1, the email-transcript entry, opens it.
     */
    fun showInputDialog() {
        val builder = context?.let { DialogHelper.createBuilder(it) }
        val dialogView = LinearLayout(activity)
        dialogView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        val input = EditText(activity)
        input.typeface = ChatFlags.typeface
        val lp =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        lp.setMargins(ChatFlags.dpToPx(16f), ChatFlags.dpToPx(16f), ChatFlags.dpToPx(16f), 0)
        input.layoutParams = lp
        // A pending text is placed with the cursor at its end and also refreshes the screen's send
        // button.
        val editText = FormCache.getPendingText()
        if (editText != null) {
            setEditText(input, editText)
        }
        dialogView.addView(input)
        builder?.setView(dialogView)
        builder?.setTitle(R.string.livechat_carousel_input_dialog_title)
        builder?.setPositiveButton(
            R.string.livechat_carousel_send_dialog_text,
            DialogActionListener(input, this, 1)
        )
        val dialog = builder?.create()
        dialog?.let {
            DialogHelper.hideKeyboardOnOutsideTouch(it, input)
            it.setOnShowListener(
                ChatDialogShowListener(
                    it,
                    this, dialogView, input)
            )
            dialog.show()
        }
    }

    override fun openFile(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        val uri = activity?.let { FileProvider.getUriForFile(it, DeviceUtil.getAppPackage() + ".siqfileprovider", file) }
        var typ = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
            MimeTypeMap.getFileExtensionFromUrl(file.name)
        )
        if (typ == null) {
            typ = "*/*"
        } else if (typ.startsWith("text/")) {
            typ = "text/*"
        }
        intent.setDataAndType(uri, typ)
        try {
            activity?.startActivity(intent)
        } catch (ae: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.livechat_file_view_not_support, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Loads the stored chat for chatId, falling back to "temp_chid", then to this.chatId or
     * "trigger_temp_chid". It replaces the screen's chat with it and sends the department's name
     * through a SendMessageThread with an empty id. When chat is disabled, a toast shows instead.
     */
    override fun requestDepartmentTransfer(department: Department, chatId: String) {
        if (ChatFlags.isChatEnabled()) {
            chat = LiveChatUtil.getChat(chatId)
            if (chat == null) {
                chat = LiveChatUtil.getChat("temp_chid")
            }
            if (chat == null) {
                val chid = this.chatId ?: "trigger_temp_chid"
                chat = LiveChatUtil.getChat(chid)
            }
            val thread = SendMessageThread(
                chat, LiveChatUtil.getAVUID(),
                department.name, ""
            )
            thread.chatCallback = this@ChatFragment
            thread.start()
            updateQueueLayout()
        } else {
            Toast.makeText(
                context, R.string.chat_wms_enable_error,
                Toast.LENGTH_SHORT
            )
                .show()
        }
    }

    /**
     * Sends message as feedback for questionId through FormConfigRequest, with the chat's visitor
     * id and chid. On success, finishing the activity is posted to the main looper; the feedback
     * argument is not used here.
     */
    override fun submitFeedback(feedback: String?, message: String, questionId: String) {
        FormConfigRequest(message, chat?.visitorid,
            questionId, chat?.chid, {
                if (it.isSuccess == true) {
                    Handler(Looper.getMainLooper()).post {
                        activity?.finish()
                    }
                }
            }).start()
    }

    /**
     * Retry: during a form (status 1 or 5 with a form context, or 7 with a proactive form
     * context), the content is resubmitted as a form answer under its numeric id, null when the id
     * is not numeric. Every other message goes to retrySendingMessage, whose callback shows the
     * large-file warning.
     */
    override fun resendMessage(message: Message) {
        if ((chat?.status == 1 || chat?.status == 5) &&
            LiveChatUtil.isFormContextStarted()
        ) {
            submitVisitorMessage(
                message.content ?: "", false,
                message.id?.toLongOrNull()
            )
        } else if (chat?.status == 7 &&
            LiveChatUtil.isProActiveFormContextStarted()) {
            submitVisitorMessage(
                message.content ?: "",
                false,
                message.id?.toLongOrNull()
            )
        } else {
            chatViewModel.retrySendingMessage(message) { showLargeFileWarning() }
        }
    }

    /**
     * Handles a tapped suggestion chip. Status 2 sends a responded message and returns true.
     * Statuses 5 and 6 keep the chip layout in loadingView, which sendToServer hides, and send a
     * responded question. Every other case, including no chat, returns false.
     */
    fun handleSuggestionClick(
        suggestionsLayout: View,
        message: String,
        mType: Message.Type?,
        id: String?,
        qId: String?
    ): Boolean {
        val mRespondedMessage = Message.RespondedMessage(
            mType, id, qId)
        if (chat==null)
            return false
        val editText = chatViewHolder.messageEditText
        if (editText != null) {
            LiveChatUtil.hideKeyboard(editText)
        }
        // The RespondedMessage records the chip's type, id and question id for the server.
        if (chat?.status == 2) {
            sendRespondedMessage(message, mRespondedMessage)
            return true
        } else if (chat?.status == 6 ||
            chat?.status == 5
        ) {
            // With forms enabled and consent required, a consent dialog holds the reply
            // (ReplyMessageListener case 1); without consent, the queue banner also refreshes.
            loadingView = suggestionsLayout
            if (!LiveChatUtil.isFormEnabled()) {
                sendRespondedQuestion(message, mRespondedMessage)
                return false
            }
            if (LiveChatUtil.requireChatGDPRConsent()) {
                var sb = SpannableString(
                    getString(R.string.livechat_info_gdpr_consent_description)
                )
                val clickableText = getString(R.string.livechat_info_privacy_policy)
                val policyUrl = LiveChatUtil.getChatConsentPolicyUrl()
                if (!TextUtils.isEmpty(policyUrl)) {
                    // The policy link text follows the description after a space
                    sb = SpannableString("$sb $clickableText")
                    // The link covers the last clickableText.length characters, which is exactly
                    // the appended policy text.
                    sb.setSpan(
                        ClickableLinkSpan(policyUrl, this), sb.length - clickableText.length,
                        sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    sb.setSpan(
                        ForegroundColorSpan(
                            FileUtil.chatColor(activity)
                        ), sb.length - clickableText.length, sb.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                DialogHelper.showConsentDialog(
                    context,
                    getString(R.string.livechat_info_privacy_info),
                    sb,
                    getString(R.string.livechat_consent_title),
                    ReplyMessageListener(
                        this, mRespondedMessage, message,
                        1),
                    null,
                    getString(R.string.livechat_info_ok),
                    null,
                    FileUtil.resolveAttrColor(
                        context,
                        R.attr.siq_consent_dialog_ok_button_color
                    )
                )
            } else {
                sendRespondedQuestion(message, mRespondedMessage)
                updateQueueLayout()
            }
        }
        return false
    }
    var isChatPaused = false

    /**
     * Starts the form flow: clears the input and adds the form messages to the conversation.
     *
     * @param isResume whether the current chat's attender is used as the sender
     */
    fun sendMessage(isResume: Boolean) {
        // Requires a chat, because chat!! below throws NullPointerException without one.
        chatViewHolder.messageEditText.setText("")
        val formField: FormField? = ChatCache.formField
        // The form messages are stamped from currentId: the step or status message at +1 and the
        // inline form at +2.
        val currentId: Long = ChatSdkSetup.getCurrentTime()
        val formConfig = formField?.config
        val formMeta: Message.Meta? =
            if (formConfig != null) MessageMetaUtil.createMeta(chat?.convID, formConfig) else null
        val hiddenInputMeta: Message.Meta? = formMeta?.copy(hideInput = true)
        // The shared step message has empty text and the form's meta with hideInput set, so the
        // input stays locked under it.
        val data: Message = Message.createMessage(
            chatId = chat!!.convID,
            visitorId = chat?.visitorid,
            siid = chat!!.chid,
            messageType = Message.Type.Text,
            status = Message.Status.Sent,
            id = currentId + 1,
            text = "",
            formTitle = formField?.title,
            createdTime = currentId + 1,
            updatedTime = currentId + 1,
            sender = null,
            file = null,
            meta = hiddenInputMeta,
            formTag = formField?.tag
        )
        // With a form step, the sender is the chat's attender when resuming. Otherwise the id is
        // FORM_SENDER and the name is the form's sender name, or the support string when that is
        // blank.
        if (formField != null) {
            var attenderName: String?
            var attenderId: String? = null
            val isBotAttender: Boolean
            if (isResume && chat != null) {
                attenderName = chat?.attenderName
                isBotAttender = chat!!.isBotAttender
                attenderId = chat?.attenderid
            } else {
                attenderName = null
                isBotAttender = false
            }
            if (attenderId == null || attenderId.trim { it <= ' ' }
                    .isEmpty()) attenderId =
                FORM_SENDER
            if (attenderName == null || attenderName.trim { it <= ' ' }
                    .isEmpty()) attenderName = formField.senderName
            if (attenderName == null || attenderName.trim { it <= ' ' }
                    .isEmpty()) attenderName = getString(R.string.support)
            // A status-7 chat does not mark the form context as started here.
            if (chat?.status != 7) LiveChatUtil.setFormContextStarted()
            // A step with fields is shown as it is. A prompt step gets explicit ids and times plus
            // the hidden-input meta.
            if (formField.config?.fields != null) {
                chatViewModel.addMessageAsync(
                    data.copy(
                        senderDetails = Message.Sender(name = attenderName, imageURL = null),
                        displayName = attenderName,
                        attenderId = attenderId,
                        botAttender = isBotAttender
                    ),
                    getCurrentVisiblePosition() == 0
                )
            } else if (formField.config?.prompt != null) {
                chatViewModel.addMessageAsync(
                    data.copy(
                        senderDetails = Message.Sender(name = attenderName, imageURL = null),
                        displayName = attenderName,
                        attenderId = attenderId,
                        botAttender = isBotAttender,
                        messageType = Message.Type.Text,
                        messageId = (currentId + 1).toString(),
                        requestId = (currentId + 1).toString(),
                        createdTime = currentId + 1,
                        updatedTime = currentId + 1,
                        meta = hiddenInputMeta
                    ),
                    getCurrentVisiblePosition() == 0
                )
            }
            chatViewModel.loadDraftIntoConversation()
        } else {
            // Without a step, a departments-only form with a single department skips the form and
            // sends directly.
            if (LiveChatUtil.hasOnlyDepartmentsSuggestions(ChatCache.formData) && LiveChatUtil.hasOnlySingleDepartment(
                    ChatCache.formData, isResume, chat?.convID
                )
            ) {
                sendToServer(chat, null, false)
                return
            }
            LiveChatUtil.setFormContextStarted()
            val formData: FormData? = ChatCache.formData
            var attenderName: String?
            var attenderId: String? = null
            val isBotAttender: Boolean
            if (isResume && chat != null) {
                attenderName = chat?.attenderName
                isBotAttender = chat!!.isBotAttender
                attenderId = chat?.attenderid
            } else {
                attenderName = null
                isBotAttender = false
            }
            if (attenderId == null || attenderId.trim { it <= ' ' }
                    .isEmpty()) attenderId =
                FORM_SENDER
            if (attenderName == null || attenderName.trim { it <= ' ' }.isEmpty()) {
                if (formData != null) {
                    attenderName = formData.senderName
                }
            }
            if (attenderName == null || attenderName.trim { it <= ' ' }
                    .isEmpty()) attenderName = getString(R.string.support)
            val gson: Gson = gsonLazy.value
            val json = JsonObject()
            json.addProperty("hide_input", true)
            val meta: Message.Meta? =
                GsonUtils.fromJson(
                    gson,
                    json,
                    Message.Meta::class.java
                )

            var statusText: String?
            var description: Int? = null
            // A blank or missing form message shows the "not filled" string, and its resource id
            // is kept as statusCode.
            if (formData?.message?.trim()?.isEmpty() != false) {
                statusText = getString(R.string.zanalytics_fragment_form_not_filled)
                description = R.string.zanalytics_fragment_form_not_filled
            } else {
                statusText = formData?.message
            }
            val sender = Message.Sender(name = attenderName, imageURL = null)
            val formMessage: Message =
                data.copy(
                    status = Message.Status.Sent,
                    statusCode = description,
                    text = statusText,
                    senderDetails = sender,
                    displayName = attenderName,
                    attenderId = attenderId,
                    botAttender = isBotAttender
                )
            val messages: MutableList<Message> = ArrayList<Message>()
            messages.add(formMessage)
            // The InlineForm message follows at currentId + 2 with hide_input meta. Both messages
            // are synced together.
            val inlineFormTime = currentId + 2
            messages.add(
                formMessage.copy(
                    id = null,
                    messageType = Message.Type.InlineForm,
                    messageId = inlineFormTime.toString(),
                    text = getString(R.string.livechat_form_not_filled),
                    statusCode = R.string.livechat_form_not_filled,
                    createdTime = inlineFormTime,
                    updatedTime = inlineFormTime,
                    meta = meta,
                    serverTime = inlineFormTime
                )
            )
            chatViewModel.syncMessagesAsync(messages, 1L)
        }
    }

    /** Opens a picked file for reading; null for a null Uri or when the fragment is detached. */
    fun openInputStream(uri: Uri?): InputStream? = uri?.let { context?.contentResolver?.openInputStream(it) }

    /**
     * Size of a picked Uri. For an existing file that is not a directory it comes from
     * DocumentFile.length(), which returns 0 when the length is unknown. Otherwise the
     * OpenableColumns.SIZE column is queried. The result is -1 when neither source gives a size.
     */
    fun getFileSize(fileUri: Uri): Long {
        var cursor: Cursor? = null
        var size: Long = -1
        val documentFile: DocumentFile? = context?.let { DocumentFile.fromSingleUri(it, fileUri) }
        if (documentFile != null && documentFile.exists()) {
            if (!documentFile.isDirectory) {
                size = documentFile.length()
            }
        }
        // Only a size still at -1 triggers the query, and the cursor is closed after use.
        if (size == -1.toLong()) {
            // Fall back to asking the activity's resolver for the size column directly
            val contentResolver: ContentResolver? = activity?.contentResolver
            cursor = contentResolver?.query(fileUri, arrayOf(OpenableColumns.SIZE), null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE))
            }
            cursor?.close()
        }
        return size
    }
    /**
     * onPause cancels both timers.
     */
    var headerTimer: CountDownTimer? = null
    var inputTimer: CountDownTimer? = null

    /**
     * Rebuilds the menu on every invalidate. It also colours the status bar and action bar and
     * refreshes the header. Any failure is logged, and the menu keeps whatever was added before
     * the failure.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        try {
            val groupId = 0
            val typefaceSpan = android.text.style.TypefaceSpan(ChatFlags.typeface)
            val isEndChatEnabled =
                (F_2.a().getValue(ChatComponent.ChatComponentEndChat, true).data as Boolean?).orFalse()
            // "End chat" (item 2) needs the setting, a visitor id, and a status other than 3, 4, 6
            // and 7. The queue, bot or agent variant of the setting then decides, and status 1
            // always allows it.
            if (isEndChatEnabled && chat?.status != 7 && chat?.status != 6 && chat?.status != 4 &&
                chat?.status != 3 && chat?.visitorid != null
            ) {
                // A chat that can show its queue is checked first, so a queued bot chat uses the
                // queue setting.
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
                if (canEndChat) {
                    // Item 2: end chat
                    val spannable = SpannableString(context?.getString(R.string.chat_end_chat))
                    spannable.setSpan(
                        typefaceSpan,
                        0,
                        spannable.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    menu.add(groupId, 2, 0, spannable)
                }
            } else if (chat != null && (chat?.status == 4 || chat?.status == 3) &&
                !TextUtils.isEmpty(chat?.visitorid) && LiveChatUtil.isEmailTranscriptOptionEnabled() &&
                LiveChatUtil.showEmailTranscript()
            ) {
                // Item 1: email transcript
                val spannable = SpannableString(context?.getString(R.string.chat_email_transcript))
                spannable.setSpan(
                    typefaceSpan,
                    0,
                    spannable.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                menu.add(groupId, 1, 0, spannable)
            }
            // Email transcript (item 1) needs an ended chat (status 3 or 4) with a visitor id and
            // both transcript options enabled.
            if (activity != null) {
                val window: Window? = activity?.window
                window?.statusBarColor = m.g(requireActivity(), R.attr.chat_status_bar)
            }
            if (context != null) {
                actionBar?.setBackgroundDrawable(ColorDrawable(m.g(requireContext(), R.attr.chat_toolbar_bg)))
            }
            refreshChatHeader()
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Binds the view model and registers the broadcast receiver, inflates chat_fragment, and fills
     * ChatViewHolder, with several roles sharing one view. It then reads the arguments, points the
     * view model at a triggered conversation, may fire the trigger API, and launches
     * loadConversation.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view model comes from the activity's ViewModelProvider, so a recreated fragment gets
        // the same instance.
        chatViewModel = ViewModelProvider(requireActivity())[ChatViewModel::class.java]
        if (activity != null) {
            // Registered only with an activity. onDestroyView unregisters it under the same
            // condition.
            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(chatEventListener, IntentFilter("receivelivechat"))
        }
        val view = inflater.inflate(R.layout.chat_fragment, container, false)
        val viewHolder = ChatViewHolder().apply {
            chatContainer = view.findViewById(R.id.chat_container)
            optionContainer = view.findViewById(R.id.option_container)
            sendMessageLayout = view.findViewById(R.id.send_message_layout)
            // The send layout is the send button the screen reads; its icon sits inside it.
            sendButton = sendMessageLayout
            sendIcon = view.findViewById(R.id.send_message_icon)
            sendMesageTextview = view.findViewById<TextView>(R.id.send_message_text).apply {
                setTypeface(ChatFlags.typeface)
            }
            messageEditText = view.findViewById<EditText>(R.id.message_edit_text).apply {
                setTypeface(ChatFlags.typeface)
            }
            attachmentLayout = view.findViewById(R.id.attachment_layout)
            attachmentIcon = view.findViewById(R.id.attachment_icon)
            // The attachment layout and its icon are the attach button the screen reads.
            attachButton = attachmentLayout
            attachIcon = attachmentIcon
            recyclerView = view.findViewById<RecyclerView>(R.id.chat_recycler_view).apply {
                // With no item animator, the diff updates from updateMessageList apply without
                // change animations.
                itemAnimator = null
            }
            operatorCardLayout = view.findViewById(R.id.operator_card_layout)
            operatorCardImage = view.findViewById(R.id.operator_card_image)
            progressBar = view.findViewById<ProgressBar>(R.id.chat_progress_bar).apply {
                indeterminateDrawable.setColorFilter(m.g(context, android.R.attr.colorAccent), PorterDuff.Mode.SRC_ATOP)
            }
            // The progress bar is the loading view the screen shows while a chat starts and hides when input opens.
            loadingLayout = progressBar
            centertext = view.findViewById<TextView>(R.id.center_text).apply {
                setTypeface(ChatFlags.typeface)
            }
            // The centred text is the view shown while a chat has no messages.
            emptyView = centertext
            non_expanded_input_layout = view.findViewById(R.id.non_expanded_input_layout)
            // The input layout the screen shows and hides is the collapsed input row.
            inputLayout = non_expanded_input_layout
            statusLayout = view.findViewById(R.id.chat_status_layout)
            // An attended chat (status 2) lets a message of the list be swiped to reply (refreshInputState).
            swipeTarget = recyclerView
            bottomBar = view.findViewById(R.id.chat_bottom_bar)
            advertiseBadge = view.findViewById(R.id.advertise_badge)
            advertiseBadgeButton = view.findViewById(R.id.advertise_badge_button)
            // The queue banner: the visitor's place while the chat waits for an operator.
            queueContainer = view.findViewById(R.id.queue_container)
            queueText = view.findViewById(R.id.queue_text)
            queueDivider = view.findViewById(R.id.queue_divider)
            queuePositionText = view.findViewById(R.id.queue_position_text)
            // The hand-off bar of a bot chat; its option is the hand-off button.
            handOffContainer = view.findViewById(R.id.hand_off_container)
            handOffTitle = view.findViewById(R.id.hand_off_title)
            handOffSubtitle = view.findViewById(R.id.hand_off_subtitle)
            handOffOptions = view.findViewById(R.id.hand_off_options)
            handOffButton = handOffOptions
            // The reply/edit bar above the input: bindReplyOrEdit fills it, its X (closeButton) cancels
            // (ClickDispatcher 2); the marker (replyClose) only shows for a reply.
            headerLayout = view.findViewById(R.id.reply_edit_layout)
            replyClose = view.findViewById(R.id.reply_edit_marker)
            replyIcon = view.findViewById(R.id.reply_edit_icon)
            replyName = view.findViewById(R.id.reply_edit_name)
            replyTitle = view.findViewById(R.id.reply_edit_title)
            closeButton = view.findViewById(R.id.reply_edit_close)
            // The quoted message's picture, when it has one (loadMessageImage).
            imageView = view.findViewById(R.id.reply_edit_image)
            non_expanded_attachment_layout_count = view.findViewById(R.id.non_expanded_attachment_layout_count)
            non_expanded_attachment_timer = view.findViewById<TextView>(R.id.non_expanded_attachment_timer).apply {
                setTypeface(ChatFlags.typeface)
            }
            non_expanded_attachment_details_layout = view.findViewById(R.id.non_expanded_attachment_details_layout)
            non_expanded_attachment_title = view.findViewById<TextView>(R.id.non_expanded_attachment_title).apply {
                setTypeface(ChatStartManager.titleTypeface)
            }
            non_expanded_attach_icon_options = view.findViewById(R.id.non_expanded_attach_icon_options)
            view.findViewById<ProgressBar>(R.id.non_expanded_attach_progress).indeterminateDrawable
                .setColorFilter(-1, PorterDuff.Mode.SRC_ATOP)
            previewFrame = view.findViewById<FrameLayout>(R.id.preview_frame).apply {
                visibility = View.GONE
            }
            non_expanded_attach_layout_view = view.findViewById<View>(R.id.non_expanded_attach_layout_view).apply {
                background.setColorFilter(m.g(context, R.attr.chat_attach_bar_bg), PorterDuff.Mode.SRC_ATOP)
            }
            non_expanded_attachment_layout_cancel = view.findViewById<TextView>(R.id.non_expanded_attachment_layout_cancel).apply {
                setTypeface(ChatFlags.typeface)
                setTextColor(m.g(context, R.attr.chat_attach_bar_cancel_text))
            }
            val non_expanded_attachment_count = view.findViewById<TextView>(R.id.non_expanded_attachment_count)
            non_expanded_attachment_count.setTextColor(
                m.g(non_expanded_attachment_count.context, R.attr.chat_attach_count_text)
            )
            non_expanded_attachment_count.setTypeface(ChatFlags.typeface)
            val non_expanded_attachment_count_image = view.findViewById<ImageView>(R.id.non_expanded_attachment_count_image)
            non_expanded_attachment_count_image.setColorFilter(
                m.g(non_expanded_attachment_count_image.context, R.attr.chat_attach_count_icon),
                PorterDuff.Mode.SRC_ATOP
            )
            val non_expanded_attachment_count_layout = view.findViewById<RelativeLayout>(R.id.non_expanded_attachment_count_layout)
            non_expanded_attachment_count_layout.background.setColorFilter(
                m.g(non_expanded_attachment_count_layout.context, R.attr.chat_attach_count_bg),
                PorterDuff.Mode.SRC_ATOP
            )
            non_expanded_attachment_preview = view.findViewById(R.id.non_expanded_attachment_preview)
            non_expanded_attachment_list_layout = view.findViewById(R.id.non_expanded_attachment_list_layout)
            chatattachmentShadow = view.findViewById<RelativeLayout>(R.id.chat_attachment_shadow).apply {
                background.setColorFilter(
                    androidx.core.graphics.ColorUtils.setAlphaComponent(m.g(context, R.attr.chat_accent_color), 64),
                    PorterDuff.Mode.MULTIPLY
                )
            }
            val attachDescriptionView = view.findViewById<TextView>(R.id.attach_description)
            attachDescription = attachDescriptionView
            attachDescriptionGroup = view.findViewById(R.id.attach_description_group)
            attachDescriptionView.background = m.f(
                m.g(attachDescriptionView.context, R.attr.chat_attach_caption_bg),
                0,
                0,
                ChatFlags.dpToPx(4.0F).toFloat()
            )
            attachDescriptionView.setTypeface(ChatStartManager.titleTypeface)
            mainFeedbackLayout = view.findViewById(R.id.main_feedback_layout)
            mainFeedbackContainer = view.findViewById(R.id.main_feedback_container)
            feedbackTVLayout = view.findViewById(R.id.feedback_tv_layout)
            titleNameTV = view.findViewById<TextView>(R.id.title_name_tv).apply {
                setTextColor(m.g(context, R.attr.chat_info_text))
                setTypeface(ChatStartManager.titleTypeface)
            }
            feedbackTV = view.findViewById<TextView>(R.id.feedback_tv).apply {
                if (PrefUtil.chatRequest) {
                    visibility = View.GONE
                } else {
                    setTextColor(m.g(context, R.attr.chat_feedback_text))
                    setTypeface(ChatFlags.typeface)
                }
            }
            titleLayout = view.findViewById<ConstraintLayout>(R.id.feedback_title_layout).apply {
                background.setColorFilter(m.g(context, R.attr.chat_feedback_title_bg), PorterDuff.Mode.SRC_ATOP)
            }
            feedbackTitleTV = view.findViewById<TextView>(R.id.feedback_title_tv).apply {
                setTextColor(m.g(context, R.attr.chat_feedback_title_text))
                setTypeface(ChatFlags.typeface, Typeface.BOLD)
            }
            val title_feedback_tv = view.findViewById<TextView>(R.id.title_feedback_tv)
            title_feedback_tv.setTextColor(m.g(title_feedback_tv.context, R.attr.chat_feedback_subtitle_text))
            title_feedback_tv.setTypeface(ChatFlags.typeface)
            optionContainerDivider = view.findViewById(R.id.option_container_divider)
            chatheaderlayout = view.findViewById(R.id.chat_header_layout)
            channelLayout = view.findViewById<ConstraintLayout>(R.id.channel_layout).apply {
                // Only the top corners are rounded
                setRoundedBackground(
                    floatArrayOf(
                        ChatFlags.dpToPx(12.0F).toFloat(),
                        ChatFlags.dpToPx(12.0F).toFloat(),
                        ChatFlags.dpToPx(12.0F).toFloat(),
                        ChatFlags.dpToPx(12.0F).toFloat(),
                        0.0F, 0.0F, 0.0F, 0.0F
                    ),
                    null,
                    m.g(context, R.attr.chat_channel_bg)
                )
            }
            chatheadertext = view.findViewById(R.id.chat_header_text)
            channelMainName = view.findViewById(R.id.channel_main_name)
            channelMainTxt = view.findViewById(R.id.channel_main_txt)
            chatheaderdp = view.findViewById(R.id.chat_header_dp)
            val bannerImage = view.findViewById<ImageView>(R.id.chat_header_banner_dp)
            chatheaderbannerdp = bannerImage
            bannerImage.setMargins(null, ChatFlags.dpToPx(8.0F))
            channeldocclose = view.findViewById(R.id.channel_doc_close)
            floatingActionButton = view.findViewById(R.id.floating_action_button)
            // The floating button is the list's jump-to-latest button (setupChat's queueButton, the scroll listener's indicator).
            queueButton = floatingActionButton
            scrollIndicator = view.findViewById(R.id.floating_action_button)
            val backIcon = view.findViewById<AppCompatImageView>(R.id.back_icon)
            val offset = ChatFlags.dpToPx(24.0F).toFloat()
            // Shift in the direction of the layout
            if (J_2.f()) {
                backIcon.translationX = offset
            } else {
                backIcon.translationX = -offset
            }
        }
        // Assigned only after every view is bound, so chatViewHolder is complete when other
        // members read it.
        chatViewHolder = viewHolder
        chatViewHolder.messageEditText.setOnFocusChangeListener { _, hasFocus ->
            onMessageFocusChanged(hasFocus)
        }
        chatViewHolder.messageEditText?.setOnClickListener { onMessageInputClicked() }
        arguments?.let { args ->
            chatId = args.getString("chid", null)
            conversationId = args.getString("convID", null)
                ?: args.getString("acknowledgement_key", null)
            departmentId2 = args.getString("department_id", null)
            departmentName = args.getString("department_name", null)
            args.getInt("unreadCount", 0)
            // Only with a conversation id: a triggered chat uses chatId, then convId, then
            // "trigger_temp_chid" as its chat id.
            if (conversationId.isNotNullOrEmpty()) {
                if (args.getBoolean("is_triggered_chat")) {
                    val model = chatViewModel
                    val convId = conversationId
                    model.setAndRefreshCurrentConversationData(
                        convId,
                        chatId ?: convId ?: "trigger_temp_chid"
                    )
                }
                // The trigger API runs once; initiateTriggerApi sets the argument back to false.
                if (args.getBoolean("initiate_trigger_api", false)) {
                    lifecycleScope.launch { initiateTriggerApi() }
                }
            }
            // loadConversation runs whenever arguments exist, with or without a conversation id.
            lifecycleScope.launch { loadConversation() }
        }
        return view
    }

    /**
     * Removes feedbackListener when it is attached, and resets the current chat to "temp_chid".
     * handleChatClosed runs on AppDispatchers.scope rather than lifecycleScope, which is cancelled
     * at destroy, so the launcher update still happens.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (hasPendingAction) {
            chatViewHolder.recyclerView.viewTreeObserver
                .removeOnGlobalLayoutListener(feedbackListener)
            hasPendingAction = false
        }
        ChatStartManager.isCurrentChatfromVisitor = false
        ChatFlags.currentChatId = "temp_chid"
        AppDispatchers.scope.launch { handleChatClosed() }
    }

    /**
     * Cancels the waiting loadJob and unregisters chatEventListener, matching the registration in
     * onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        loadJob?.cancel()
        if (activity != null) LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(chatEventListener)
    }

    /**
     * Up goes to the activity's back press. Item 1 opens showInputDialog. Item 2 finds the chat if
     * needed and confirms end chat, calling endChat on confirmation. chat_menu_item and item 2
     * return true; other ids return false.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == android.R.id.home) {
            if (activity != null) {
                val activity1 = activity
                if (activity1 != null) {
                    activity1.onBackPressed()
                    return true
                }
            }
        } else if (itemId != R.id.chat_menu_item) {
            if (itemId != 2) {
                if (itemId == 1) {
                    showInputDialog()
                    return true
                }
                return false
            }
            // Without a chat, it is looked up by the "convID" argument first and by "chid"
            // otherwise.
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
            // When the chat cannot be found, nothing happens, and the call still returns true.
            if (chat != null) {
                val endChat: String = getString(R.string.chat_end_chat_confirm)
                val fcs = ForegroundColorSpan(m.g(requireContext(), android.R.attr.textColorPrimary))
                val ssbu = SpannableStringBuilder(endChat)
                ssbu.setSpan(fcs, 0, endChat.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                DialogUtil.showDialog(
                    context,
                    null,
                    ssbu,
                    getString(R.string.chat_end_chat),
                    { endChat() },
                    m.g(requireContext(), R.attr.chat_alert_color),
                    getString(R.string.chat_dialog_cancel)
                )
            }
        }
        return true
    }

    /**
     * Hides the keyboard, marks no chat as current ("temp_chid"), records a status-2 chat as
     * previouschatid, cancels the three countdown timers and saves the draft before calling
     * d_2.b().
     */
    override fun onPause() {
        super.onPause()
        LiveChatUtil.hideKeyboard(chatViewHolder.messageEditText)
        chatViewHolder.messageEditText.clearFocus()
        ChatStartManager.isCurrentChatfromVisitor = false
        ChatFlags.currentChatId = "temp_chid"
        // Only a status-2 chat is recorded as the previous chat.
        if (chat?.status == 2) ChatStartManager.previouschatid = chat?.chid
        countDownTimer?.cancel()
        headerTimer?.cancel()
        inputTimer?.cancel()
        saveChatDraft()
        d_2.b()
    }

    /**
     * History loads again on every resume through launchHistoryLoad.
     */
    override fun onResume() {
        super.onResume()
        launchHistoryLoad()
    }

    companion object {
        /**
         * Set up chat adapter
         */
        suspend fun ChatFragment.setupChat(chid: String?, chatId: String?) {
            layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, true)

            layoutManager?.isSmoothScrollbarEnabled = true
            adapter = ChatAdapter(
                ChatItemCallback(2, this),
                this,
                emptyList<Any?>(),
                chat
            )
            // g_2.a() gets FailureListener(adapter, 10) and a main-looper Handler that is also
            // kept as messageHandler, which resetChatState clears.
            com.zoho.livechat.android.utils.g_2.a().h = app.task.FailureListener(adapter!!, 10)
            com.zoho.livechat.android.utils.g_2.a().g = Handler(Looper.getMainLooper()).also { messageHandler = it }
            // FragmentRunnable case 1 and ChatQueueTask case 1 are posted so they run after the
            // list's first layout.
            chatViewHolder.recyclerView.post(FragmentRunnable(1, this))
            // Rows size their bubbles from the list width, so it is copied once the list is laid out.
            chatViewHolder.recyclerView.post(ChatQueueTask(1, this))
            adapter?.fragment = this

            chatViewHolder.recyclerView.setLayoutManager(layoutManager)

            chatViewHolder.recyclerView.adapter = adapter

            chatViewHolder.recyclerView.addOnScrollListener(chatStore)

            // A null result from ChatLoader keeps the current chat.
            withContext(Dispatchers.IO) {
                // This will run on a background thread
                (ChatLoader(this@setupChat, null).invoke(this, null) as SalesIQChat?)?.let { chat = it }
            }

            chat?.let {
                chatViewModel.setAndRefreshCurrentConversationData(it.convID, it.chid)
            }

            // The jump-to-latest button's clicks go to ChatClickListener case 2.
            chatViewHolder.queueButton.setOnClickListener(ChatClickListener(2, this))
        }


        /**
         * Runs ConversationReloader on AppDispatchers.scope, so it is not tied to the fragment's
         * lifecycle.
         */
        @JvmStatic
        fun ChatFragment.reloadConversation() {
            AppDispatchers.scope.launch { ConversationReloader(this@reloadConversation) }
        }

        /**
         * Opens the reply or edit bar for data.message. Edit hides the icon and marker, clears the
         * reply, shows the edit label and summary, and puts the content in the field with the
         * cursor at the end. Reply clears the edit, sets the reply uid, and labels the sender with
         * a type icon. A collapsed input panel then animates open; an open one only refreshes the
         * image.
         */
        fun ChatFragment.bindReplyOrEdit(data: MessageOperationData) {
            val chatViewHolder = this.chatViewHolder
            val isEditMode =
                this.chatViewModel.currentEditMessage.value != null

            // Entering from outside edit mode saves the field's text as originalMessageContent.
            if (!isEditMode) {
                this.chatViewModel.originalMessageContent.value = chatViewHolder.messageEditText.getText().toString()
            }
            val repliedMessage = data.message

            // The close button gets ClickDispatcher case 2 once; clickListenerAttached stops it
            // from being attached again.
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
                    if (messageAction == MessageAction.Edit) {
                        ViewUtils.hide(repliedIcon)
                        ViewUtils.hide(chatViewHolder.replyClose)
                        chatViewModel.replyMessageUId.value = null
                        chatViewModel.currentEditMessage.value = repliedMessage

                        repliedSender.setText(this.getString(R.string.chat_edit_message))
                        repliedTitle.setText(
                            f_2.a(repliedMessage, repliedTitle.textSize)
                        )


                        messageEditText.setText(repliedMessage.content)
                        messageEditText.setSelection(messageEditText.length())
                    } else if (messageAction == MessageAction.Reply) {
                        chatViewModel.currentEditMessage.value = null
                        chatViewModel.replyMessageUId.value = repliedMessage.uniqueID
                        // When visitor names are hidden, a sender that is null or starts with "$"
                        // is labelled with the visitor string; every other sender gets
                        // namedSender.
                        val name: CharSequence?

                        if (!LiveChatUtil.showVisitorName()) {
                            if (repliedMessage.sender == null || repliedMessage.sender!!
                                    .startsWith("$")
                            ) {
                                name = requireActivity().getString(R.string.chat_reply_visitor_label)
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


                        // Icon by type: image, video, mic for a voice-note audio, audio, file and
                        // article. Other types have no icon and hide it.
                        val attachmentIconResource: Int? =
                            when (repliedMessage.messageType) {
                                Message.Type.Image -> R.drawable.chat_ic_image
                                Message.Type.Video -> R.drawable.chat_ic_video
                                Message.Type.Audio -> if (repliedMessage.attachment?.attachmentType == Message.Attachment.a_2.VoiceNote) {
                                    R.drawable.chat_ic_mic
                                } else {
                                    R.drawable.chat_ic_audio
                                }

                                Message.Type.File -> R.drawable.chat_ic_file
                                Message.Type.Article -> R.drawable.chat_ic_article
                                else -> null
                            }

                        if (attachmentIconResource != null) {
                            val context: Context? = this.context
                            repliedIcon.setImageDrawable(
                                if (context != null) {
                                    LiveChatUtil.changeDrawableColor(
                                        context,
                                        attachmentIconResource,
                                        com.zoho.livechat.android.utils.m.g(context, R.attr.chat_reply_icon)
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
            val elevation = ChatFlags.dpToPx(1f).toFloat()
            val inputView = chatViewHolder.inputLayout
            inputView.elevation = elevation
            val inputParams = chatViewHolder.inputLayout.getLayoutParams()
            // The input panel is measured twice. The first pass has an unconstrained height to
            // find its natural height, which is the animation target. The second pass is exactly
            // zero so the panel starts fully collapsed before it expands.
            // A collapsed panel (hidden or zero high) is expanded; an open one only refreshes.
            if (inputView.visibility != View.VISIBLE || inputParams.height == 0) {
                // The queue layout is hidden while the reply or edit panel opens.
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
                // getMeasuredHeight still returns the first measure's result, because
                // setLayoutParams does not change it until the next measure, so plannedHeight is
                // the natural height.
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

                // Reply and edit focus the field and force the soft keyboard visible for the
                // window.
                if (messageAction == MessageAction.Reply || messageAction == MessageAction.Edit) {
                    messageEditText.requestFocus()
                    activity?.window
                        ?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                    val imm =
                        activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.showSoftInput(messageEditText, 0)
                }

                // The visible position is captured before the animation, and both listeners
                // receive it.
                val pos = getCurrentVisiblePosition()

                installInsetsListener()

                // Animate height expand
                val animator = ValueAnimator.ofPropertyValuesHolder(
                    PropertyValuesHolder.ofInt(
                        "height",
                        ChatFlags.dpToPx(1f),
                        plannedHeight
                    )
                )
                // The height grows from 1 dp to plannedHeight over 120 ms;
                // CollapseAnimatorListener is added only when a message is attached.
                animator.setDuration(120)
                animator.addUpdateListener(
                    HeightAnimatorListener(
                        inputView as ConstraintLayout,
                        pos,
                        this,
                        plannedHeight,
                        chatViewHolder
                    )
                )
                if (repliedMessage != null) {
                    animator.addListener(
                        CollapseAnimatorListener(
                            inputView as ConstraintLayout,
                            pos,
                            this,
                            repliedMessage,
                            chatViewHolder
                        )
                    )
                }
                animator.start()
            } else {
                // With the panel already open, only the quoted picture is refreshed.
                loadMessageImage(repliedMessage, chatViewHolder)
            }
        }

        /**
         * Sender label for a reply. It is empty without a display name. When TextFormatter.format
         * accepts the name, it is emoji-resized to the label's text size minus 4 dp; otherwise it
         * is plain text.
         */
        private fun namedSender(
            repliedMessage: Message, sender: TextView
        ): CharSequence? {
            val name: CharSequence?
            val emoji: EmojiUtils = EmojiUtils.getInstance()
            val displayName = repliedMessage.displayName
            val resizeFactor = sender.textSize - ChatFlags.dpToPx(4f)

            name = if (displayName == null) {
                SpannableStringBuilder()
            } else if (TextFormatter.format(displayName)) {
                emoji.resize(displayName, resizeFactor, false)
            } else {
                SpannableStringBuilder(displayName)
            }
            return name
        }

        /**
         * Attender id that form messages get when the chat has none.
         */
        private const val FORM_SENDER = "form_sender"

        /** The photo file the camera was last asked to write; null before any capture. */
        private var lastClickedFile: File? = null

        @JvmStatic
        fun getLastClickedFile(): File? = lastClickedFile

        @JvmStatic
        fun setLastClickedFile(file: File?) {
            lastClickedFile = file
        }

        /**
         * Copies the captured [source] into the chat's file cache under [fileName] (made unique by
         * [reference]); [target] gets the copy and [size] its length in bytes.
         */
        @JvmStatic
        fun prepareUploadFile(target: kotlin.jvm.internal.Ref.ObjectRef<File?>, source: File?, fileName: String?, reference: Long, size: kotlin.jvm.internal.Ref.LongRef) {
            // A missing or nonexistent source leaves target and size unchanged.
            if (source == null || !source.exists()) return
            val copy = q_2.getFileFromDisk(q_2.getFileName(fileName ?: source.name, reference))
            // overwrite = true replaces an earlier copy that has the same cache name.
            source.copyTo(copy, overwrite = true)
            target.element = copy
            size.element = copy.length()
        }

        /** Opens the chat screen for a chat that already exists on the server. */
        @JvmStatic
        fun openExistingChat(chat: SalesIQChat?) {
            // Needs a tracked current activity; without one nothing opens.
            val activity = app.lifecycle.ActivityTracker.currentActivity ?: return
            activity.startActivity(
                Intent(activity, ChatActivity::class.java)
                    .putExtra("chid", chat?.chid)
                    .putExtra("convID", chat?.convID)
            )
        }
    }

    // Members the chat screen's helpers (listeners, coroutines, tasks) call on the fragment.

    /** True while the global layout listener that keeps the list at its end is attached. */
    var layoutListenerAttached = false

    /** Conversation id of the waiting (bot-triggered) chat this screen shows, if any. */
    var waitingChatId: String? = null

    /** Scroll targets queued while the list was busy; the newest is taken first. */
    val pendingScrolls: Lazy<ListHolder> = lazy { ListHolder() }

    /** The pre-chat form waiting to be shown; null when there is none. */
    val pendingForm: FormData?
        get() = ChatCache.formData

    /** Drops the pending form step and form, so the next text goes out as a normal message. */
    fun resetFormState() {
        ChatCache.formField = null
        ChatCache.formData = null
    }

    /** Continues a started form by showing its current step again with the chat's attender. */
    fun resumeFormFlow() {
        sendMessage(true)
    }

    /** After the chat went to waiting (status 5) the queue layout and the input follow that state. */
    fun updateWaitingState(isWaiting: Boolean) {
        if (isWaiting) updateQueueLayout()
        refreshInputState()
    }

    /** Tells the visitor that a file over the upload limit cannot be sent. */
    fun showLargeFileWarning() {
        showFileSizeDialog(false, null)
    }

    /** Keeps the newest message in sight when the input gets focus while the list is at its end. */
    fun onMessageFocusChanged(hasFocus: Boolean) {
        if (hasFocus && getCurrentVisiblePosition() == 0) scrollToLatest()
    }

    /** A tap on the input opens the keyboard; the list stays at the newest message if it was there. */
    fun onMessageInputClicked() {
        if (getCurrentVisiblePosition() == 0) scrollToLatest()
    }

    /**
     * Asks the server to start the triggered conversation once; the argument is cleared so a
     * rebuilt view does not trigger it again.
     */
    suspend fun initiateTriggerApi() {
        val key = conversationId ?: return
        arguments?.putBoolean("initiate_trigger_api", false)
        chatViewModel.initiateTriggerApi(key)
    }

    /** Loads what the arguments point at: a waiting chat, a triggered chat or a bot chat. */
    suspend fun loadConversation() {
        restoreChatDetails()
    }

    /** After the screen is gone the launcher is shown again where the app wants it. */
    suspend fun handleChatClosed() {
        withContext(Dispatchers.Main) {
            // The launcher update runs on the main dispatcher.
            LauncherManager.update(false)
        }
    }

    /**
     * Ends the open chat on this device: it is stored as ended (status 4) without its draft and
     * the screen switches to the ended state. The conversation is closed on the chat server too (ApiWorkerThread task 1).
     */
    fun endChat() {
        val current = chat ?: return
        current.draft = ""
        current.status = 4
        ChatSyncManager.syncConversation(current)
        // The server closes the conversation too (by the chat id it gave).
        if (current.chid != null && current.chid != "temp_chid") {
            ApiWorkerThread(1).apply { address = current.chid }.start()
        }
        updateQueueLayout()
        refreshInputState()
        activity?.invalidateOptionsMenu()
        // The ended chat gets its feedback prompt at once (type 1: the visitor ended it) and its "chat ended" row.
        val promptContext = context
        AppDispatchers.scope.launch { app.chat.showFeedbackPromptTask(0, promptContext, current, 1, null, currentTime(), true) }
    }

    /** The stored chat this screen was opened for: by chat id, else by conversation id. */
    fun getLocalChat(): SalesIQChat? =
        LiveChatUtil.getChat(chatId) ?: conversationId?.let { LiveChatUtil.getChatFromConvID(it) }

    /** Re-reads this chat's stored state and shows it (title and input) after an action elsewhere changed it. */
    suspend fun notifyChatStatus() {
        val stored = getLocalChat() ?: return
        withContext(Dispatchers.Main) {
            chat = stored
            updateTitle()
            refreshInputState()
        }
    }

    /** Marks this chat as the one on screen, so its incoming messages count as read here. */
    fun openChat() {
        ChatFlags.currentChatId = chat?.chid ?: chatId ?: "temp_chid"
        updateTitle()
        refreshInputState()
        // Feedback cards too old to answer go when the chat is shown (only an ended chat has one).
        (chat?.chid ?: chatId)?.let { id -> lifecycleScope.launch { deleteExpiredFeedbackCards(chatViewModel, id) } }
        // The chat shown is read: its stored unread count, which the launcher's badge counts, is cleared (ReadStateTask).
        (chat?.chid ?: chatId)?.let { id -> lifecycleScope.launch { app.chat.readStateTask(id) } }
        // Forms: a new chat fetches the portal's form configuration (stored in L_2 for the form's steps).
        if (chat == null) app.livechat.formconfig.FormConfigFetcher().apply { visitorUid = LiveChatUtil.getAVUID(); sessionId = LiveChatUtil.getSID() }.start()
    }

    /** A visitor message of [chat] with [text], sent now; null without a chat id. */
    fun buildMessage(chat: SalesIQChat?, text: String?): Message? =
        MessageHelper.createMessage(chat, text, ChatSdkSetup.currentTime(), LiveChatUtil.getAnnonID(), LiveChatUtil.getVisitorName())

    /**
     * The result of the file picker AttachmentPickerAction opened from the chat's activity (request 0):
     * handled as the screen's own file pick (preview, size check, upload).
     */
    fun onFilePicked(result: androidx.activity.result.ActivityResult) {
        // A new handler with case 3 handles the result, the same case that imageLauncher and
        // cardLauncher use.
        ChatActivityResultHandler<androidx.activity.result.ActivityResult>(3, this).onActivityResult(result)
    }

    /** Sends a picked or captured [file] (of type [fileName], shown as [filePath]) as an attachment. */
    fun sendFileMessage(file: File?, fileName: String?, fileSize: Long, filePath: String?, time: Long) {
        // The arguments go in the order uploadFile uses for file, time, stream, name, size and
        // type, so filePath fills the name slot and fileName the type slot.
        lifecycleScope.launch(Dispatchers.IO) {
            SendAttachmentJob(file, time, null, filePath, fileSize, fileName, this@ChatFragment, false).execute(this)
        }
    }

    /** Starts the wait for an operator of [chid]'s chat when its department is not available. */
    fun startWaitingTimer(chid: String?) {
        // Falls back to the stored chat for chid. queueStartTime is set to now only when it is 0,
        // so a restart keeps the original start.
        val current = chat ?: LiveChatUtil.getChat(chid) ?: return
        if (current.queueStartTime == 0L) current.queueStartTime = ChatSdkSetup.getTimeNow()
        startCountdown(LiveChatUtil.getChatWaitingTime().toInt(), current.queueStartTime)
    }

    /**
     * A proactive chat asks for the chat consent first when the consent is configured to be asked
     * before the chat (1); its question is sent once the visitor agrees, or at once otherwise.
     */
    fun showChatConsent(chat: SalesIQChat?, consentConfig: Int) {
        if (consentConfig == 1 && LiveChatUtil.requireChatGDPRConsent()) {
            showChatConsentDialog(chat?.question) { _, _ -> sendProactiveQuestion(chat) }
        } else {
            sendProactiveQuestion(chat)
        }
    }

    /**
     * An option of the attach button's list (onClick): the camera (R.drawable.chat_ic_camera) takes a photo, the
     * files option (R.drawable.chat_ic_file) opens the file picker as AttachmentPickerAction 301 does.
     */
    fun onAttachmentOptionClicked(item: OptionItem) {
        attachmentDialog?.dismiss()
        // Only the camera and file options act; the screenshot entry that onClick can add has no
        // branch here.
        when (item.iconResId) {
            R.drawable.chat_ic_camera -> openCamera()
            R.drawable.chat_ic_file -> lifecycleScope.launch { AttachmentPickerAction(301, this@ChatFragment, null).invoke(this, null) }
        }
    }

    /** Opens the camera on a fresh capture file (CameraCaptureLauncher); the photo comes back to dialogLauncher. */
    fun openCamera() {
        lifecycleScope.launch { CameraCaptureLauncher(this@ChatFragment, null).invoke(this, null) }
    }

    /** A card's picture was tapped: it opens in the system viewer, as the e-mail card's picture does (BaseMessageHolder.openImageViewer). */
    fun onMessageAction(message: Message?) {
        LiveChatUtil.openUrl(message?.meta?.displayCard?.image)
    }
}
