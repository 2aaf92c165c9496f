/*
 * Runs the missed-chat transition for one chat id while holding the shared chat mutex, so it
 * cannot interleave with other code that holds that lock. It refreshes the chat, resets its row
 * through the content provider and broadcasts a refresh, in that order.
 */
package app.chat2

import app.chat.MessageHelper
import com.onesignal.b_2
import com.zoho.livechat.android.utils.LiveChatUtil
import android.content.ContentValues
import android.content.Intent
import kotlinx.coroutines.sync.withLock
import livechat.init.ChatProvider
import livechat.init.InitHelper
import m2.LocalBroadcast
import oc.ChatSdkSetup
import qc.SyncLocks
import java.util.Hashtable

/**
 * Marks a chat as missed: clears its attender, timer and queue data, broadcasts
 * a refresh and notifies the chat listener.
 */
internal suspend fun ChatMessageProcessor.updateMissedChat(params: Hashtable<String, Any?>) =
    SyncLocks.chatMutex.withLock {
        // ack_key takes precedence over chid; when both are absent, the block does nothing.
        val chid = (params["ack_key"] ?: params["chid"])?.toString()
        if (chid != null) {
            MessageHelper.refreshChat(chid)

            val cv = ContentValues()
            cv.put("STATUS", 3)
            cv.put("ATTENDER_ID", "")
            cv.put("ATTENDER", "")
            cv.put("ATTENDER_IMGKEY", "")
            cv.put("ATTENDER_EMAIL", "")
            cv.put("UNREAD_COUNT", 0)
            cv.put("TIMER_START_TIME", 0)
            cv.put("TIMER_END_TIME", 0)
            // Queue fields are cleared to -1, while timers and counts are cleared to 0.
            cv.put("QUEUEPOSITION", -1)
            cv.put("QUEUE_END_TIME", -1)
            cv.put("QUEUE_START_TIME", -1)
            cv.put("LMTIME", ChatSdkSetup.currentTime())
            cv.put("SHOW_QUEUE", 0)
            LiveChatUtil.removeActiveChatPKID()
            // If there is no context or resolver, the safe calls skip the row update without any
            // error.
            InitHelper.getApplicationContext()?.contentResolver?.update(
                ChatProvider.CONTENT_URI, cv, "CHATID=?", arrayOf(chid)
            )

            LocalBroadcast.getInstance(ChatMessageProcessor.appContext)
                .sendBroadcast(Intent("receivelivechat").apply {
                    putExtra("message", "refreshchat")
                    putExtra("chid", chid)
                })

            // The chat is read back after the update, so listeners get the reset row; a null
            // result skips both notifications.
            val chat = LiveChatUtil.getChat(chid)
            if (chat != null) {
                LiveChatUtil.triggerChatListener("CHAT_MISSED", chat)
                b_2.b(chid, chat)
            }
        }
    }
