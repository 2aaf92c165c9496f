/*
 * Merges an incoming chat payload into local storage under a shared lock. It reads identifiers and
 * state from the hashtable, then either updates the matching stored chat or builds and syncs a new
 * one. The lookup tries the ack key first and then the chat id. Both paths adjust queue or
 * waiting-timer state by module, delete the trigger chat when multiple chats are disabled and a
 * trigger chat exists, and broadcast a refresh through ChatMessageProcessor.
 */
package app.chat2

import android.content.ContentValues
import app.message.send.MessageSender
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.utils.J_2
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.sync.withLock
import livechat.init.ChatProvider
import livechat.init.NmsManager
import sdk.ChatSdkSetup
import app.chat.ChatFlags
import sync.SyncLocks
import util.JsonUtil
import java.util.Hashtable

/**
 * ChatDataSyncer
 *
 * Handles DB updates and SalesIQ state synchronization only.
 */
internal class ChatDataSyncer(private val handler: ChatMessageProcessor, private val chatData: Hashtable<String, Any>?) {

    suspend fun sync() {
        // SyncLocks.lock is held for the whole method, so concurrent calls to sync run one at a
        // time and a lookup is never interleaved with another call's insert or update.
        SyncLocks.lock.withLock {
            // A null payload returns from inside withLock, and withLock still releases the lock on
            // that return.
            val data = chatData ?: return

            val chid = data["chid"]?.toString()
            val intime = JsonUtil.parseLong(data["intime"].toString())
            val question = data["question"]?.toString()
            val chatStatus = data["chat_status"] as? Hashtable<String, Any>
            val status = JsonUtil.parseInt(chatStatus?.get("state"))
            val departmentId = data["department_id"]?.toString()
            val visitId = data["visit_id"]?.toString()
            val rchatId = data["wms_chat_id"]?.toString()
            val visitorId = data["conversation_id"]?.toString()
            val convId = data["ack_key"]?.toString()

            val contentValues = ContentValues()

            // --- 1. Lookup Existing Chat ---
            var existingChat = LiveChatUtil.getChatFromConvID(convId) ?: LiveChatUtil.getChat(chid)

            // A chat that is found while chid is null does not take this branch; it falls through
            // to the create path below.
            if (existingChat != null && chid != null) {
                // --- 2. Update Existing Chat ---
                contentValues.put("DEPTID", departmentId)
                contentValues.put("VISITID", visitId)

                // When the stored chat's status is 2, only department and visit are written; its
                // ids and status stay as stored.
                if (existingChat.status != 2) {
                    contentValues.put("CHATID", chid)
                    contentValues.put("RCHATID", rchatId)
                    contentValues.put("VISITORID", visitorId)
                    contentValues.put("STATUS", status)
                }

                // Update module/queue specific state (waiting timer / position)
                if (data["module"].toString().equals("chat_queue", ignoreCase = true) ||
                    (data.containsKey("queue_type") && data["queue_type"].toString().equals("chat", ignoreCase = true))
                ) {
                    J_2.j(data, chid)
                } else if (data["module"].toString().equals("addvisitor", ignoreCase = true)) {
                    // if a waiting timer is configured, set the start time
                    if (LiveChatUtil.getChatWaitingTime() > 0) {
                        contentValues.put("WAITING_TIMER_START_TIME", ChatSdkSetup.currentTime())
                    }
                }

                val resolver = ChatMessageProcessor.getAppContext().contentResolver
                // The row is matched on the ack key, even when the stored chat was found through
                // chid instead.
                resolver?.update(ChatProvider.CONTENT_URI, contentValues, "CONVID=?", arrayOf(convId))

                // Pending flag handling
                if (ChatFlags.isPending && ChatFlags.pendingChid == existingChat.chid) {
                    ChatFlags.isPending = true
                    // A pending marker that points at the stored chat's old chid is moved to the
                    // incoming chid.
                    ChatFlags.pendingChid = chid
                }

                if (existingChat.status != 2 && rchatId != null) {
                    val sender = handler.messageSenderHolder.value as MessageSender
                    // Stored messages still keyed by the literal "temp_chid" are given the real
                    // chid and rchatId.
                    sender.messageRepository.updateChatIds("temp_chid", null, null, chid, rchatId)
                }

                if (LiveChatUtil.isMultipleChatsDisabled() && LiveChatUtil.isTriggerChatAvailable()) {
                    LiveChatUtil.deleteTriggerChat()
                }

                ChatMessageProcessor.broadcastChatRefresh(handler, chid, null, null, false, rchatId, false, 94)
                return
            }

            // --- 3. Create New Chat ---
            val chat = if (convId.isNullOrEmpty()) {
                SalesIQChat(chid, visitorId, intime, status)
            } else {
                SalesIQChat(convId, chid, visitorId, intime, status)
            }
            chat.rchatid = rchatId
            chat.visitid = visitId
            chat.question = question
            chat.lastmsgtime = ChatSdkSetup.currentTime()

            if (data["module"].toString().equals("chat_queue", ignoreCase = true) ||
                (data.containsKey("queue_type") && data["queue_type"].toString().equals("chat", ignoreCase = true))
            ) {
                // Queue data is applied only when current_position parses to a value above 0.
                if (JsonUtil.parseInt(data["current_position"]) > 0) {
                    chat.setQueueData(data)
                    NmsManager.syncConversation(chat)
                }
            }else if (data["module"].toString().equals("addvisitor", ignoreCase = true) && LiveChatUtil.getChatWaitingTime() > 0) {
                    chat.waitingTimerStartTime = ChatSdkSetup.currentTime()
            }

            // The chat is synced here on every create path, whether or not the queue or timer
            // branch ran above.
            NmsManager.syncConversation(chat)

            if (LiveChatUtil.isMultipleChatsDisabled() && LiveChatUtil.isTriggerChatAvailable()) {
                LiveChatUtil.deleteTriggerChat()
            }

            // The last boolean passed is true when the new chat cannot show a queue.
            ChatMessageProcessor.broadcastChatRefresh(handler, chid, null, null, false, null, !chat.canShowQueue(), 62)

            // Trigger departments are cleared under the new chat's convID once it exists.
            LiveChatUtil.clearTriggerDepartments(chat.convID)
        }
    }
}
