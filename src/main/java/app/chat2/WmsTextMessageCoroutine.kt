/*
 * Handles an incoming text message payload while holding the shared message lock, so payloads are
 * handled one at a time. Messages from a non-bot sender only clear the typing indicator and go to
 * greeting handling; bot payloads are processed singly or, when they carry a msglist, split into
 * one message per entry. Entries of an unseen list are collected and passed together to
 * dispatchMessages; entries of an already stored list are only routed by type.
 */
package app.chat2

import android.content.Intent
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.utils.LiveChatUtil
import app.coroutines.AppDispatchers
import locks.SyncLocks
import java.util.ArrayList
import java.util.Hashtable
import app.util.JsonUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import results.ApiResult

suspend fun ChatMessageProcessor.onWmsTextMessage(json: Hashtable<String, Any?>) {
    SyncLocks.messageLock.withLock {
        LiveChatUtil.log("WmsDelay, onWmsTextMessage released inside lock")

        val sender = json["sender"]?.toString()
        val chatId = ChatMessageProcessor.extractChatId(json)

        if (!LiveChatUtil.isBotSender(sender)) {
            // The notice goes through LocalBroadcastManager, so only receivers inside this app
            // registered for receivelivechat get the typing-off extra.
            val intent = Intent("receivelivechat")
            intent.putExtra("message", "ontyping")
            intent.putExtra("typing", false)
            LocalBroadcastManager.getInstance(ChatMessageProcessor.getAppContext()).sendBroadcast(intent)
            handleGreetingMessage(json as Hashtable<Any?, Any?>)
            return@withLock
        }

        // Without a message list the payload is processed on its own
        if (!json.containsKey("msglist")) {
            if (chatId != null) {
                // The launched work runs on the app scope and does not hold the message lock.
                AppDispatchers.scope.launch {
                    processSingleMessage(chatId, json)
                }
            }
            return@withLock
        }

        val msguid = json["msgid"]?.toString()
        var isDuplicate = false

        // A message id that is already stored locally marks the list as known
        if (!msguid.isNullOrEmpty() && chatId != null) {
            val result = messageRepository.getMessage(null, chatId, msguid, null)
            isDuplicate = ((result as ApiResult<*>).value() as MessageEntity?) != null
        }

        // A msglist that is not an ArrayList ends handling with nothing dispatched.
        val msglist = json["msglist"] as? ArrayList<Hashtable<String, Any>> ?: return@withLock
        val newMessages = mutableListOf<Hashtable<String, Any?>>()

        for (singleMsg in msglist) {
            // Each entry starts from a fresh copy of the whole payload made by a JSON round trip,
            // so fields set for one entry never reach the next entry or json itself.
            val msgData = (try {
                JsonUtil.parseJsonString(JsonUtil.toJsonString(json)) as Hashtable<String, Any?>
            } catch (e: Exception) {
                null
            }) as Hashtable<String, Any?>
            // An entry without meta (a plain text) keeps none: a Hashtable takes no null.
            if (singleMsg["meta"] != null) msgData["meta"] = singleMsg["meta"] else msgData.remove("meta")
            msgData["msg"] = singleMsg["msg"]
            msgData["mtype"] = singleMsg["mtype"]
            msgData["time"] = singleMsg["time"]
            msgData["msgid"] = singleMsg["msgid"]
            msgData["msguid"] = singleMsg["msguid"]

            // Unseen entries are kept only when the chat id is known; with a null chat id the list
            // sent on stays empty.
            if (!isDuplicate) {
                if (chatId != null) {
                    newMessages.add(msgData)
                }
            } else {
                // For an already stored list, mtype 12 goes to greeting handling and 20 to
                // processMessage on the app scope; any other type, e.g. 0, is dropped.
                when (JsonUtil.parseIntOrZero(singleMsg["mtype"])) {
                    12 -> handleGreetingMessage(msgData as Hashtable<Any?, Any?>)
                    20 -> AppDispatchers.scope.launch {
                        processMessage(msgData)
                    }
                }
            }
        }

        // This runs even for an empty list, for example when every entry belonged to an already
        // stored list.
        dispatchMessages(newMessages, chatId)
    }
}
