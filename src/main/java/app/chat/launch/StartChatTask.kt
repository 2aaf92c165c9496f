/*
 * Starts a chat from an activity. execute sets up the SDK and asks ChatStartManager to start the
 * chat asynchronously, with a StartChatCallback that handles the outcome; without an activity it
 * reports NO_ACTIVITY instead. launchChatActivity records the acknowledgement key and callback in
 * ChatStartManager's shared collections, then starts ChatActivity in a new task. reportResult
 * delivers an error and drops the acknowledgement.
 */
package app.chat.launch

import android.app.Activity
import android.content.Intent
import app.events.OnEventListener
import app.chat.ChatErrors
import app.chat.result.ChatResult
import sdk.ChatSdkSetup
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.ui.activities.ChatActivity
import com.zoho.livechat.android.utils.n_2

object StartChatTask {

    /**
     * The callback is notified before the acknowledgement is removed; a null key skips the
     * removal.
     */
    fun reportResult(callback: OnEventListener?, key: String?, error: ChatErrors) {
        callback?.onEvent(ChatResult(error))
        key?.let { ChatStartManager.removeAcknowledgement(it) }
    }

    fun launchChatActivity(
        chatId: String?,
        callback: OnEventListener?,
        activity: Activity?,
        question: String?,
        departmentName: String?,
        chid: String?,
        shouldReopen: Boolean,
        chat: SalesIQChat?
    ) {
        // When a chat is being reopened, its acknowledgement moves from chatId to the chat's
        // conversation id, and the callback is keyed by that id as well.
        if (chat != null) {
            if (ChatStartManager.pendingAcknowledgements.contains(chatId)) {
                ChatStartManager.pendingAcknowledgements.remove(chatId)
            }
            ChatStartManager.pendingAcknowledgements.add(chat.getConvID())
            if (callback != null) {
                ChatStartManager.callbackMap[chat.getConvID()] = callback
            }
        } else if (callback != null) {
            // Without a chat, a non-null callback requires a non-null chatId, or this line throws.
            ChatStartManager.callbackMap[chatId!!] = callback
        }

        val intent = Intent(activity, ChatActivity::class.java)
        if (shouldReopen) {
            intent.putExtra("should_reopen_chat", true)
        }
        intent.putExtra("is_from_start_chat", true)
        intent.putExtra("question", question)
        if (departmentName != null) {
            intent.putExtra("department_id", n_2.c(departmentName))
        }
        intent.putExtra("department_name", departmentName)
        
        // The extras use the same keys as the maps above: chatId, or the chat's conversation id.
        // chid falls back to that same id when it is missing.
        if (chat == null) {
            intent.putExtra("acknowledgement_key", chatId)
            intent.putExtra("chid", chid ?: chatId)
        } else {
            intent.putExtra("acknowledgement_key", chat.getConvID())
            intent.putExtra("chid", chat.getChid() ?: chat.getConvID())
        }
        
        intent.putExtra("mode", "SINGLETASK")
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // activity is asserted non-null only here, so a null activity throws after the maps have
        // already been updated.
        activity!!.startActivity(intent)
    }

    suspend fun execute(
        activity: Activity?,
        chatId: String,
        key: String?,
        callback: OnEventListener?,
        question: String?,
        departmentName: String?
    ) {
        // The SDK is set up before the activity check, so it runs even when NO_ACTIVITY is
        // reported.
        ChatSdkSetup.start()
        
        if (activity != null) {
            val startChatCallback = StartChatCallback(chatId, key, callback, activity, question, departmentName)
            ChatStartManager.startChatAsync(chatId, false, startChatCallback)
        } else {
            reportResult(callback, key, ChatErrors.NO_ACTIVITY)
        }
    }
}
