package app.chat.ui

import android.content.Intent
import android.graphics.PorterDuff
import android.media.AudioRecord
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.support.v4.media.session.a_2
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.lifecycleScope
import chatview.ChatViewHolder
import com.zoho.livechat.android.ViewBotCardImageActivity
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.J_2
import com.zoho.livechat.android.utils.L_2
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.M_2
import com.zoho.livechat.android.utils.N_2
import com.zoho.livechat.android.utils.Q_2
import com.zoho.livechat.android.utils.f_2
import com.zoho.livechat.android.utils.m
import com.zoho.livechat.android.utils.q_2
import com.zoho.livechat.android.utils.y_2
import com.zoho.salesiqembed.g_2
import app.article.ui.LocaleAwareFragment
import app.chat.launcher.LauncherManager
import app.chat3.PexConnection
import permissions.PermissionRequester
import listeners.ChatContract
import listeners.ChatItemListener
import listeners.OnAttachmentListener
import listeners.OnChatStateListener
import listeners.OnInputListener
import listeners.OnMessageActionListener
import sdk.ChatSdkSetup
import config.ChatFlags
import emoji.EmojiUtils
import compat.ColorResources
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// This file is one excerpt of the ChatFragment class. It covers the text-change and timer
// updates, the voice-note touch handling, the missed-chat and bot-card helpers, and the
// view-created and back-press hooks. Members used here but declared in other parts:
// fun updateQueueLayout()
// fun resetQueueTimer()
// fun resetViewPositions()
// fun scrollToLatest()
// fun getChatViewModel(): ChatViewModel
// fun getCurrentVisiblePosition(): Int
// fun updateSendButton(enabled: Boolean)
// fun shouldShowInput(): Boolean
// fun resetChatState()
// fun isInputBlank(): Boolean
class ChatFragment : LocaleAwareFragment(), View.OnClickListener, TextWatcher,
    ChatItemListener, OnAttachmentListener, View.OnTouchListener,
    OnMessageActionListener, ChatContract, OnInputListener, OnChatStateListener {

    lateinit var chatViewHolder: ChatViewHolder
    val chatDelegat: Lazy<*>
    var chat: SalesIQChat? = null
    var lastUpdateTime: Long = 0  // Time the voice note recording started
    var queueSeconds = 0
    var lastVisibleCount = 0
    val isSendAllowed: Lazy<*>
    val chatLauncher: PermissionRequester
    val editStateFlow: Lazy<*>
    val chatState: Lazy<*>
    var isInputHidden = false  // Set when a voice note recording starts
    var firstVisibleCount = 0  // Initial touch X position for calculations
    var isFirstLoad = false
    var isViewReady = false
    var pendingText = ""
    var attachmentMenu: ChatHandler? = null
    var attachButton: ChatHandler? = null
    var pollingTask: Q_2? = null
    var attachmentUri: Uri? = null
    var isPaused = false
    var lastMessageTime: Long? = null

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        updateSendButton(shouldShowInput())
        val currentChat = chat
        val isConnected = PexConnection.isConnected()
        // When disconnected, typing restarts the connection on IO instead of sending typing
        // status.
        if (!isConnected) {
            lifecycleScope.launch(Dispatchers.IO) {
                ServiceStarter(2)
            }
        } else if (currentChat != null && currentChat.status == 2) {
            // The typing signal is sent only while pendingText is empty, and an earlier queued
            // signal is removed first so at most one is queued.
            if (pendingText.length == 0) {
                attachmentMenu?.removeMessages(0)  // Clear pending messages
                attachmentMenu?.sendEmptyMessage(0)
            }
        }

        val lineCount = chatViewHolder.messageInput.getLineCount()
        val prevLineCount = lastStartIndex
        // A change in line count means the input grew or shrank; the list is pinned to the newest
        // item only if it was already at position 0.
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
    var lastEndIndex: Int? = null

    override fun onTick(seconds: Int) {
        val currentChat = chat
        // A timerEndTime of zero means no timer, so nothing is shown.
        if (currentChat != null && currentChat.timerEndTime != 0L) {
            var shouldScroll: Boolean
            val visibleItem = getCurrentVisiblePosition()
            // Scrolling only follows the timer when the list is at the newest item and the timer
            // is just appearing.
            if (visibleItem == 0) {
                shouldScroll = chatViewHolder.timerLayout.visibility != View.VISIBLE
            } else {
                shouldScroll = false
            }
            chatViewHolder.timerLayout.setVisibility(View.VISIBLE)

            val lastMessageTime = resources.getString(2131952122)
            val formatPattern = "%1\$s"
            // The colour span starts where the %1$s placeholder sits in the raw string, so the
            // span assumes the text before it keeps its length after formatting.
            val startIndex = lastMessageTime.indexOf(formatPattern, 0, false)
            val formattedLabel = String.format(lastMessageTime, seconds.toString())
            val spannableLabel = SpannableString(formattedLabel)
            val context = chatViewHolder.contentLayout.getContext()
            val theme = a_2.r(context, 2130970076, -1f)
            val colorSpan = ForegroundColorSpan(theme)
            // Flag 18 is SPAN_INCLUSIVE_INCLUSIVE.
            spannableLabel.setSpan(colorSpan, startIndex, spannableLabel.length, 18)
            chatViewHolder.timerText.setText(spannableLabel)

            if (shouldScroll) {
                scrollToLatest()
            }
        }
    }

    var hasPendingMessage = false

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val inputText = isInputBlank()
        // Voice recording is only offered while the text input is blank; otherwise the touch
        // passes through to the view.
        if (!inputText) {
            return false
        }

        when (event.getAction()) {
            0 -> { // MotionEvent.ACTION_DOWN
                // Without RECORD_AUDIO the touch is consumed and no recorder is built; either an
                // explanation dialog is shown or the permission is requested.
                if (activity != null && ColorResources.checkSelfPermission(
                        requireActivity(),
                        "android.permission.RECORD_AUDIO"
                    ) != 0
                ) {
                    var showExplanation = false

                    try {
                        // The lookup is guarded because a failure there should fall back to a
                        // plain permission request, not abort the touch.
                        showExplanation = y_2.a.contains("android.permission.RECORD_AUDIO")
                    } catch (ex: Exception) {
                        LiveChatUtil.log(ex)
                    }

                    if (showExplanation) {
                        y_2.a(
                            activity,
                            305,
                            resources.getString(2131952177)
                        ).setOnDismissListener(DismissHandler(2, this))
                    } else {
                        chatLauncher.request("android.permission.RECORD_AUDIO")
                    }

                    return true
                }

                chatViewHolder.recordOverlay.setVisibility(View.VISIBLE)
                val micColor = m.g(
                    chatViewHolder.micIcon.getContext(),
                    2130970018
                )
                chatViewHolder.micIcon.setColorFilter(micColor, PorterDuff.Mode.SRC_ATOP)

                chatViewHolder.inputButtons.setVisibility(View.INVISIBLE)

                // The touch start X and a quarter of the screen width are the reference and
                // threshold for the swipe-to-cancel gesture.
                firstVisibleCount = event.getRawX().toInt()
                lastVisibleCount = ChatFlags.screenSize().x / 4
                isInputHidden = true
                lastUpdateTime = System.currentTimeMillis()

                queueSeconds = 0
                isPaused = true
                chatViewHolder.recordLabel.setText("")
                attachButton?.sendEmptyMessage(0)

                // The generated id is used both in the file name and as the message time of the
                // later send.
                lastMessageTime = ChatSdkSetup.generateId()

                // The name ends in .mp3 even though the recorder writes a WAV header.
                val fileName = "Voice_note_" + lastMessageTime + ".mp3"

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
                val sampleRate = Q_2.t[3]
                val recorder = Q_2()
                recorder.c = ThreadPoolExecutor(5, 30, 10L, TimeUnit.SECONDS, f_2())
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
                    recorder.s = com.onesignal.b_2(recorder, 3)
                    // The notification period is 120 ms of frames, so a 44100 Hz rate gives 5292
                    // frames.
                    recorder.p = sampleRate * 120 / 1000
                    // The buffer size is the period times 32 / 8, so 5292 frames gives 21168
                    // bytes.
                    recorder.o = recorder.p * 32 / 8
                    // AudioRecord rejects buffers below the platform minimum, so the buffer is
                    // raised to that minimum and the period becomes a quarter of it.
                    if (recorder.o < AudioRecord.getMinBufferSize(sampleRate, 16, 2)) {
                        recorder.o = AudioRecord.getMinBufferSize(sampleRate, 16, 2)
                        recorder.p = recorder.o / 4
                    }
                    val record = AudioRecord(1, sampleRate, 16, 2, recorder.o)
                    recorder.d = record
                    // A state other than 1 means AudioRecord did not initialize, for example when
                    // the microphone is busy; the catch below then marks the recorder ERROR.
                    if (record.getState() != 1) {
                        throw Exception("AudioRecord initialization failed")
                    }
                    record.setRecordPositionUpdateListener(positionListener)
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
                    // The output path is only attached while the recorder is still INITIALIZING,
                    // so a recorder that failed setup never gets a file.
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
                    try {
                        if (preparedRecorder.f == N_2.INITIALIZING) {
                            if ((preparedRecorder.d.getState() == 1) and (preparedRecorder.e != null)) {
                                val outputPath = preparedRecorder.e
                                preparedRecorder.k = RandomAccessFile(outputPath, "rw")
                                preparedRecorder.k.setLength(0L)
                                // The WAV header is big-endian RandomAccessFile output, so every
                                // numeric field is byte-reversed to the little-endian order the
                                // RIFF format requires; the ASCII tags are written as-is.
                                preparedRecorder.k.writeBytes("RIFF")
                                // The RIFF chunk size is written as zero here, because the total
                                // length is unknown until recording stops.
                                preparedRecorder.k.writeInt(0)
                                preparedRecorder.k.writeBytes("WAVE")
                                preparedRecorder.k.writeBytes("fmt ")
                                preparedRecorder.k.writeInt(java.lang.Integer.reverseBytes(16))
                                preparedRecorder.k.writeShort(java.lang.Short.reverseBytes(1.toShort()).toInt())
                                preparedRecorder.k.writeShort(java.lang.Short.reverseBytes(channels).toInt())
                                preparedRecorder.k.writeInt(java.lang.Integer.reverseBytes(rate))
                                // Byte rate is rate * channels * bits / 8, so at 44100 Hz, one
                                // channel and 16 bits it is 88200 bytes per second.
                                preparedRecorder.k.writeInt(java.lang.Integer.reverseBytes(rate * channels * bits / 8))
                                preparedRecorder.k.writeShort(
                                    java.lang.Short.reverseBytes((channels * bits / 8).toShort()).toInt()
                                )
                                preparedRecorder.k.writeShort(java.lang.Short.reverseBytes(bits).toInt())
                                preparedRecorder.k.writeBytes("data")
                                // The data chunk size is likewise zero at this point, since no
                                // samples have been written yet.
                                preparedRecorder.k.writeInt(0)
                                // The buffer holds one notification period of frames: with p =
                                // 5292 frames, 16 bits and one channel it is 10584 bytes.
                                preparedRecorder.q = ByteArray(preparedRecorder.p * bits / 8 * channels)
                                preparedRecorder.f = N_2.READY
                            } else {
                                preparedRecorder.f = N_2.ERROR
                            }
                        } else {
                            // Any recorder not INITIALIZING at this point is released through a()
                            // and left in ERROR.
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
                    // Recording starts only from READY, so a failed header write or setup never
                    // reaches startRecording.
                    if (activeRecorder.f == N_2.READY) {
                        activeRecorder.r = 0
                        val record = activeRecorder.d
                        record.startRecording()
                        val buffer = activeRecorder.q
                        // The first read after startRecording primes the position-update callbacks
                        // that fill the file.
                        record.read(buffer, 0, buffer.size)
                        activeRecorder.f = N_2.RECORDING
                    } else {
                        activeRecorder.f = N_2.ERROR
                    }
                }
                return true
            }

            1, 3 -> { // MotionEvent.ACTION_UP or ACTION_CANCEL
                val wasInputHidden = isInputHidden
                resetChatState()

                if (wasInputHidden) {
                    // Recordings that reach fewer than 10 queue seconds are discarded rather than
                    // sent.
                    if (queueSeconds / 10 >= 1) {
                        val currentChat = chat
                        // Status 4 discards the recording instead of sending it.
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
                                MediaScannerConnection.scanFile(
                                    activity,
                                    arrayOf(scanFile?.getAbsolutePath()),
                                    null,
                                    EmptyMediaScanListener()
                                )
                            }
                            val mimeType = m.k(attachmentUri)
                            val originalFileName =
                                q_2.INSTANCE.getFileNameFromUri(attachmentUri)
                            // The text after the last underscore is dropped from the upload name;
                            // a name with no underscore is kept whole before ".mp3" is added.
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
                                    // If the scanned file has no parent, the path starts with
                                    // "null", because a null String concatenates as that text.
                                    val fullPath = parentPath + '/' + originalFileName
                                    finalFile = File(fullPath)
                                }

                                if (finalFile != null) {
                                    finalFile.createNewFile()
                                }
                                if (finalFile != null && scanFile != null && scanFile.exists()) {
                                    scanFile.renameTo(finalFile)
                                }

                                // A missing final file reports a size of zero instead of failing.
                                val fileSize = if (finalFile != null) finalFile.length() else 0L

                                val fileToSend = finalFile
                                val messageTime = lastMessageTime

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
                                    )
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

            2 -> {
                // MotionEvent.ACTION_MOVE
                if (pollingTask != null) {
                    // The fractional part of rawX toggles the recorder flag j: above 0.5 clears
                    // it, otherwise it is set.
                    if (event.rawX - (event.rawX.toInt().toFloat()) > 0.5) {
                        pollingTask?.j = false
                    } else {
                        pollingTask?.j = true
                    }
                }

                // A positive offset means the finger moved left of where the press began.
                val offsetX = (firstVisibleCount - event.rawX).toInt()

                val rtl = J_2.f()
                // Only a leftward drag moves the swipe view; any other movement snaps it back to
                // full opacity at its origin.
                if (!((rtl && offsetX < 0 || !rtl) && offsetX > 0)) {
                    chatViewHolder.swipeView.setX(0f)
                    chatViewHolder.swipeView.setAlpha(1f)
                    return true
                }

                chatViewHolder.swipeView.setX(-(offsetX.toFloat()))

                // The ratio falls from 1 toward 0 as the drag nears a quarter screen width, and
                // that ratio drives the fade.
                val ratio =
                    (lastVisibleCount.toFloat() - (kotlin.math.abs(offsetX).toFloat())) / lastVisibleCount
                if (ratio > 0) {
                    val currentChat = chat
                    // Status 4 skips the fade and cancels the recording at once.
                    if (currentChat == null || currentChat.status != 4) {
                        chatViewHolder.swipeView.setAlpha(ratio)
                        return true
                    }
                }

                // Swiped far enough (or chat ended): cancel the recording
                if (!isInputHidden) {
                    return true
                }
                try {
                    if (activity != null) {
                        val vibrator = activity?.getSystemService("vibrator")
                        (vibrator as Vibrator).vibrate(VibrationEffect.createOneShot(150L, 10))
                    }
                } catch (ex: Exception) {
                    LiveChatUtil.log(ex)
                }
                resetChatState()
                resetQueueTimer()
                // A synthetic ACTION_UP at 0,0 is sent to the record button so the normal release
                // path tears down the recording.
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        runCatching {
            lifecycleScope.launch {
                LoadChatCoroutine(this@ChatFragment)
            }
        }.onFailure { exception ->
            LiveChatUtil.log(exception)
            // If starting the load throws, the screen falls back to the back-press path, which
            // closes the chat view.
            canHandleBack()
        }
    }

    fun leaveMissedChat(chatId: String?) {
        val selectedChat = LiveChatUtil.getChat(chatId)
        // Chats already in status 7 or without a department are not left as missed; the queue
        // layout is refreshed and L_2.w is cleared instead.
        if (selectedChat != null && selectedChat.deptid != null && selectedChat.status != 7) {

            chatViewHolder.messageInput.setText("")

            getChatViewModel().leaveAsMissedConversation(
                selectedChat.chid, selectedChat.convID,
                selectedChat.deptid as String, selectedChat.question as String,
                g_2.a(activity)
            )

        } else {
            updateQueueLayout()
            L_2.w = null
        }
    }

    fun openBotCardImage(message: Message) {
        runCatching {
            LiveChatUtil.hideKeyboard(this.chatViewHolder.messageInput)
            val intent = Intent(context, ViewBotCardImageActivity::class.java).apply {
                putExtra(
                    "IMAGEDNAME",
                    EmojiUtils.getInstance()
                        .convert(message.displayName as CharSequence).toString()
                )
                putExtra("IMAGETIME", message.serverTime)
                putExtra("IMAGEID", message.id)
                val uri =
                    message.meta?.displayCard?.image
                putExtra("IMAGEURI", uri)
            }

            startActivity(intent)
        }.onFailure { exception ->
            LiveChatUtil.log(exception)
        }
    }

    override fun canHandleBack(): Boolean {
        lifecycleScope.launch {
            ChatViewCloser(this@ChatFragment)
        }
        LauncherManager.updateLauncher(false)
        // Returning false lets the host handle the back press after the close has been started.
        return false
    }
}
