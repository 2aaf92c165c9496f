/*
 * A main-looper Handler whose branch is fixed by the what given at construction, not by each
 * message's what. Mode 0 refreshes the fragment's input state. Mode 1 saves a changed draft and
 * re-posts itself every 3 seconds. Any other mode advances the recording timer display and
 * releases the record button at the countdown limit. All the counters and texts it uses live on
 * ChatFragment.
 */
package app.chat.ui

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.MotionEvent
import app.draft.DraftSaveTask
import com.zoho.livechat.android.utils.LiveChatUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Handles input refresh, draft saving and the recording timer
 */
class ChatTimerHandler(
    val what: Int,
    val chatFragment: ChatFragment
) : Handler(Looper.getMainLooper()) {

    override fun handleMessage(msg: Message) {
        // Dispatch uses the constructor's what, so the message re-posted as 0 still runs this same
        // branch.
        when (what) {
            0 -> chatFragment.refreshInputState()
            1 -> {
                // Check if chat is valid.
                if (chatFragment.chat == null) {
                    // Without a chat no draft is saved, but polling continues after 3000 ms.
                    sendEmptyMessageDelayed(0, 3000)
                    return
                }

                // A draft is saved only when three things hold. The trimmed input must differ from
                // pendingText, ignoring case. No message may be under edit. The input must also
                // differ, case-sensitively, from the chat's stored trimmed draft. For example,
                // pendingText "hi" and input "Hi" save nothing.
                val inputText = chatFragment.chatViewHolder.messageEditText.text.toString().trim()

                // If text changed then Store draft message
                if (!chatFragment.pendingText.equals(inputText, ignoreCase = true) &&
                    chatFragment.chatViewModel.currentEditMessage.value == null
                ) {

                    chatFragment.chat?.let { chat ->
                        val existingDraft = chat.draft?.trim()
                        if (inputText != existingDraft) {
                            DraftSaveTask(chat.visitorid, inputText, LiveChatUtil.getSID(), chat.chid).start()
                            // Update pending text
                            chatFragment.pendingText = inputText
                        }
                    }
                }

                // Re-schedule.
                sendEmptyMessageDelayed(0, 3000)
            }
            else -> {
                // Update timer
                if (chatFragment.queueSeconds <= chatFragment.countdownLimit && chatFragment.isRecording) {
                    val utc = TimeZone.getTimeZone("UTC")
                    val dtFormat = SimpleDateFormat("m:ss.SS", Locale.getDefault())
                    dtFormat.timeZone = utc

                    // Elapsed milliseconds are formatted as a UTC date, so the epoch adds no
                    // offset: 65,000 ms shows as 1:05.00.
                    val diff = System.currentTimeMillis() - chatFragment.lastUpdateTime
                    chatFragment.chatViewHolder.timerText.text = dtFormat.format(Date(diff))
                    // Counts passes through this branch, and the next pass is posted 100 ms later
                    // through handlerReopen.
                    chatFragment.queueSeconds++

                    chatFragment.handlerReopen?.sendEmptyMessageDelayed(0, 100)
                }

                // Auto-stop recording if timer expired
                if (chatFragment.queueSeconds >= chatFragment.countdownLimit) {
                    // Once queueSeconds reaches countdownLimit, an ACTION_UP at (0,0) is sent to
                    // the record button as a lifted finger. The increment above runs first, so the
                    // limit and the release fall on the same pass. Failures are only logged.
                    try {
                        val event = MotionEvent.obtain(
                            SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis() + 100,
                            MotionEvent.ACTION_UP,
                            0.0f, 0.0f, 0
                        )
                        chatFragment.chatViewHolder.recordButton.dispatchTouchEvent(event)
                    } catch (e: Exception) {
                        LiveChatUtil.log(e)
                    }
                }
            }
        }
    }
}
