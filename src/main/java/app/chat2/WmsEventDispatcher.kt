/*
 * Parses each socket frame and takes its data table. It then launches one coroutine on
 * AppDispatchers.scope that routes the frame by "type" to ChatMessageProcessor, to a sync job or
 * to a local handler. All routes share the single processor from processor(). typing sends a local
 * broadcast, and operatorStatus saves a preference and notifies a listener. A handler's exception
 * is logged inside its own coroutine, so later frames still run.
 */
package app.chat2

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.chat.ChatFlags
import app.coroutines.AppDispatchers
import app.livechat.formconfig.OperatorStatusNotifier
import app.util.JsonUtil
import com.zoho.livechat.android.utils.LiveChatUtil
import java.util.Hashtable
import kotlinx.coroutines.launch

/**
 * Hands the chat server's socket frames (PEX, see handlers.ClientHandler) to the chat's message processing. A frame is
 * a JSON object {"type": ..., "data": {...}}; data is read as the Hashtable the processing jobs take:
 * "message" an operator's text, "edit" and "delete" a change of one, "fetch" a message to load again, "typing" the
 * operator typing or not, "operator_status" an operator going online or offline, "visitor_info" the visitor's details
 * as the operator set them.
 */
object WmsEventDispatcher {
    /** The processor the events go through, made on first use. */
    private fun processor(): ChatMessageProcessor = synchronized(ChatMessageProcessor.lock) {
        // The lock covers both the check and the creation. Concurrent dispatches therefore get one
        // processor, which is stored in ChatMessageProcessor's own field for other readers.
        ChatMessageProcessor.instance ?: ChatMessageProcessor().also { ChatMessageProcessor.instance = it }
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun dispatch(frame: String) {
        // A frame that is not a JSON object, or that has no "data" object, is dropped before any
        // job starts.
        val event = JsonUtil.parseJsonString(frame) as? Hashtable<String, Any?> ?: return
        val data = event["data"] as? Hashtable<String, Any?> ?: return
        // The processor is fetched on the calling thread, before the job is launched.
        val processor = processor()
        // The jobs run one after another on the main scope, as the chat screen reads what they store.
        AppDispatchers.scope.launch {
            try {
                // Matches the raw "type" value. For example,
                // {"type":"typing","data":{"typing":true,"chid":"c1"}} goes to typing. For
                // "operator_status", only a Boolean true in "online" means online, and a string or
                // a missing key counts as offline.
                when (event["type"]) {
                    "message" -> processor.onWmsTextMessage(data)
                    "edit" -> MessageEditSyncJob(processor, data as Hashtable<Any, Any>).edit()
                    "delete" -> MessageSyncJob(processor, data as Hashtable<Any, Any>).sync()
                    "fetch" -> MessageFetchSyncJob(processor, data as Hashtable<Any, Any>).fetch()
                    "typing" -> typing(data)
                    "operator_status" -> operatorStatus(data["online"] == true)
                    "visitor_info" -> processor.updateVisitorInfo(data as Hashtable<String, Any>)
                    // An operator's info message (ended, attended, transferred ... the chat; its "module" says which).
                    "info" -> ChatMessageHandler(processor, data["chid"]?.toString(), data as Hashtable<String, Any>).handle()
                    else -> LiveChatUtil.log("WMS | unknown event ${event["type"]}")
                }
            } catch (e: Exception) {
                // Any handler exception ends only this frame's job and is logged; the frame is not
                // retried.
                LiveChatUtil.log(e)
            }
        }
    }

    /** Tells the open chat (its "receivelivechat" listener) that the operator types or stopped. */
    private fun typing(data: Hashtable<String, Any?>) {
        val intent = Intent("receivelivechat")
        intent.putExtra("message", "ontyping")
        // Only a Boolean true counts as typing. A missing key or a "true" string sends false.
        intent.putExtra("typing", data["typing"] == true)
        intent.putExtra("chid", data["chid"]?.toString())
        intent.putExtra("sender_name", data["dname"]?.toString())
        // A local broadcast, so only receivers registered in this app for "receivelivechat" get
        // it.
        LocalBroadcastManager.getInstance(ChatMessageProcessor.getAppContext()).sendBroadcast(intent)
    }

    /**
     * Whether an operator is online is whether the portal takes chats now: kept as the start-up answer's
     * "chat_enabled" (the chat screen's send button follows it), and told to the app's listener once per change.
     */
    private fun operatorStatus(online: Boolean) {
        // apply updates the in-memory preferences at once, so a listener notified next already
        // reads the new value.
        ChatFlags.getPreferences()?.edit()?.putBoolean("chat_enabled", online)?.apply()
        OperatorStatusNotifier(online).run()
    }
}
