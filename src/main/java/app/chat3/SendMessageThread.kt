/*
 * Sends one chat message to the server on its own thread and applies the server's reply to the
 * local chat. run() builds the sendmessage.ls request and marks the message Sent or Failure by
 * response code. It then renames a new chat to the server's id and moves that chat's messages
 * over. Next it reads the reply's objString: the string context_completed ends the form context,
 * while a table describes the next form question. That question is stored as a message with form,
 * dropdown, calendar or time-slot meta, or a ChatDispatchTask is posted to ActivityTracker's
 * handler instead.
 */
package app.chat3

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.api.ApiEndpoints
import app.chat.MessageHelper
import app.chat.launch.ChatStartManager
import com.obtarix.routemap.R
import sdk.ChatSdkSetup
import app.chat.listeners.ChatContract
import app.coroutines.AppDispatchers
import app.dispatch.TaskRunnable
import app.lifecycle.ActivityTracker
import forms.FormField
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.L_2
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.utils.n_2
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Hashtable
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import livechat.init.ChatSyncManager
import livechat.init.InitHelper
import messagesdata.MessagesRepository

/**
 * chat may be null; the request is still sent, but no local chat state changes. run() passes
 * convId on as the id of the sent message (messageID) in status updates and id replacement.
 */
class SendMessageThread(
    val chat: SalesIQChat?,
    val avUid: String?,
    val messageText: String?,
    val convId: String?
) : Thread() {
    /**
     * Optional extra data, sent JSON-encoded as the meta query parameter; set it before start(),
     * because run() reads it once while building the URL.
     */
    var metaData: Hashtable<*, *>? = null
    var chatCallback: ChatContract? = null

    /**
     * All the work happens on this thread, which blocks on network I/O and on runBlocking.
     * Exceptions never leave the method; they end in the catch at the bottom.
     */
    override fun run() {
        // Without an avuid or a message text, nothing is sent and no status changes.
        val avUid = avUid ?: return
        val messageText = messageText ?: return
        // Set once a response code arrives, so the catch can tell a failed send from a failure
        // while handling a reply.
        var responded = false

        try {
            // Only the text is URL-encoded; avUid and the screen name go into the query as they
            // are. Example: the text "a b&c" becomes msg=a+b%26c.
            var url =
                ApiEndpoints.baseUrl() + "/" + LiveChatUtil.getScreenName() + "/sendmessage.ls?avuid=" + avUid + "&msg=" + URLEncoder.encode(
                    messageText,
                    "UTF-8"
                )
            if (metaData != null) {
                url = "$url&meta=" + URLEncoder.encode(JSONObject(metaData as Map<*, *>).toString(), "UTF-8")
            }
            LiveChatUtil.log("Form: SendMessage.ls url: $url")

            // Both timeouts are 30 seconds, so a stalled connection throws after about that long,
            // and the catch marks the message Failure.
            val connection = LiveChatUtil.getCommonHeaders(URL(url).openConnection() as HttpURLConnection)
            connection.apply {
                connectTimeout = 30000
                readTimeout = 30000
                instanceFollowRedirects = true
            }

            // Reading responseCode performs the request; an exception here leaves responded false.
            val responseCode = connection.responseCode
            responded = true
            LiveChatUtil.log("Form: SendMessage.ls | code : $responseCode")

            val messageID = convId
            // The local copy lets the compiler smart-cast the nullable property in the checks
            // below.
            val chat = chat

            // Only 200 counts as success; any other code, including another 2xx, takes the Failure
            // branch at the bottom.
            if (responseCode == 200) {
                if (chat != null) {
                    if (chat.chid != null) {
                        // The status becomes Sent before the body is parsed, so a later parse
                        // error leaves the message Sent.
                        MessageHelper.updateMessageStatus(
                            chat.chid,
                            messageID,
                            Message.Status.Sent
                        )
                    }
                }

                // The reply must be a JSON array whose first element is an object. An empty array
                // or another shape throws here, and because responded is already true the message
                // keeps its Sent status.
                val responseList = toHashtables(JSONArray(connection.inputStream.bufferedReader().readText())) as ArrayList<*>
                val dataMap = responseList[0] as Hashtable<*, *>
                val objString = dataMap["objString"]
                // A new chat takes the id the server gave its conversation, under which its history is kept; it is also
                // the chat's remote id, which sending files into the chat needs (as the conversation list's sync sets it).
                val named = chat != null && "temp_chid" == chat.chid && dataMap["chid"] is String
                // Only a chat still under the placeholder id temp_chid is renamed, and only when
                // the reply's chid is a string.
                if (chat != null && "temp_chid" == chat.chid) (dataMap["chid"] as? String)?.let { chat.chid = it; chat.rchatid = it }

                // A non-string objString is read as a table. Its mtime, when present, sets the
                // last message time, and the unread count rises by one whether or not mtime is
                // there.
                if (objString !is String) {
                    val chatDetailMap = objString as Hashtable<*, *>
                    if (chatDetailMap.containsKey("mtime") && chat != null) {
                        chat.lastmsgtime = LiveChatUtil.getLong(chatDetailMap["mtime"])
                    }
                    if (chat != null) {
                        chat.unreadCount = chat.unreadCount + 1
                    }
                }

                // runBlocking makes this thread wait for the suspend lookup of the latest stored
                // message.
                chat?.let { salesIQChat ->
                    salesIQChat.lastMessage =
                        runBlocking {
                            MessageHelper.getLastMessage(
                                salesIQChat.convID,
                                salesIQChat.chid
                            )
                        }
                }

                // Runs after the rename and after the time and count updates, so the synced
                // conversation carries all of them.
                ChatSyncManager.syncConversation(chat)
                // Its row now carries the server's id; its messages follow (the sent one under the
                // id the server stored it with), and the screen's reload (ConversationReloader) follows them.
                if (named && chat != null) {
                    // Maps the local message id to the reply's msgid; for example, m1 and srv9
                    // give {m1=srv9}. The map is null when either value is missing.
                    val serverIds = messageID?.let { id -> (dataMap["msgid"] as? String)?.let { mapOf(id to it) } }
                    MessagesRepository().updateChatIds("temp_chid", chat.convID, serverIds, chat.chid, null)
                    // The open chat is told as well (ChatFragment.onChatRefresh): its list passes on only its latest
                    // state, so the emptied "temp_chid" list alone need not reach it.
                    InitHelper.resolveApplication()?.let {
                        LocalBroadcastManager.getInstance(it).sendBroadcast(Intent("receivelivechat").putExtra("message", "refreshchat").putExtra("chid", chat.chid))
                    }
                } else if (chat?.chid != null && messageID != null) {
                    // A later message (a form answer) takes the server's id too (its own kept as its unique id), so the
                    // server's copy in the chat's history is the same message, not a second one.
                    val repository = MessagesRepository()
                    // If the message is not in the stored list, or the reply has no msgid string,
                    // nothing is replaced. Example: id m1 with an empty uniqueID and msgid srv9
                    // becomes id srv9 with uniqueID m1.
                    val sent = repository.getMessagesNow(chat.chid!!).firstOrNull { it.id == messageID }
                    (dataMap["msgid"] as? String)?.let { serverId ->
                        sent?.let { repository.replace(chat.chid!!, messageID, it.copy(id = serverId, uniqueID = it.uniqueID?.ifEmpty { null } ?: messageID, conversationId = chat.chid)) }
                    }
                }

                // The string is compared with context_completed ignoring case; any other string is
                // ignored.
                if (objString is String) {
                    if ("context_completed".equals("$objString", ignoreCase = true)) {
                        // A chat with no deptid takes deptid and departmentName from the first
                        // entry n_2.e returns and is synced again, while an empty list leaves it
                        // unchanged. With no chat, or with a chat that already has a deptid, L_2.q
                        // is set to null instead.
                        if (chat != null && chat.deptid == null) {
                            val departments =
                                n_2.e(null, chat.convID, false)
                            if (departments.isNotEmpty()) {
                                val department = departments[0]
                                chat.deptid = department.id
                                chat.departmentName = department.name
                                ChatSyncManager.syncConversation(chat)
                            }
                        } else {
                            L_2.q = null
                        }
                        LiveChatUtil.setFormContextCompleted()
                        ZohoLiveChat.getApplicationManager()
                        // TaskRunnable is posted to ActivityTracker's handler rather than run
                        // here, so it runs later on that handler's thread.
                        ActivityTracker.handler.post(
                            TaskRunnable(this@SendMessageThread, 6)
                        )
                    }
                } else {
                    // A reply table that holds errorMessage is otherwise ignored: L_2.q is not set
                    // and no message is created.
                    if (!(objString as Hashtable<*, *>).containsKey("errorMessage")) {
                        val formField = FormField(objString)
                        val fieldDepartment = formField.department

                        // A department question with blank text takes its text from the string
                        // resource textResId. It gets the empty string when there is no resource
                        // id or no application.
                        if (fieldDepartment != null && formField.text.trim().isEmpty()) {
                            var text = ""
                            if (formField.textResId != null) {
                                text = InitHelper.resolveApplication()?.getString(formField.textResId!!) ?: text
                            }
                            formField.text = text
                        }
                        L_2.q = formField
                        LiveChatUtil.log("Form: SendMessage.ls resp: " + formField.toString())
                        var attendeeName: String? = null
                        var attendeeID: String? = null
                        var isBotAttender = false
                        // Attender details come from the chat only when its status is 5; otherwise
                        // the fallbacks below apply.
                        if (chat != null && chat.status == 5) {
                            attendeeName = chat.attenderName
                            isBotAttender = chat.isBotAttender
                            attendeeID = chat.attenderid
                        }

                        // The attender id falls back to form_sender. The name comes from the chat,
                        // then from the form field's senderName, then from the default operator
                        // name resource.
                        if (attendeeID == null || attendeeID.trim().isEmpty()) {
                            attendeeID = "form_sender"
                        }
                        if (attendeeName == null || attendeeName.trim().isEmpty()) {
                            attendeeName = formField.senderName
                        }
                        if (attendeeName == null || attendeeName.trim().isEmpty()) {
                            // fallback attender name
                            attendeeName = InitHelper.resolveApplication()?.getString(R.string.chat_default_operator_name)
                        }
                        val messageText = formField.text
                        val textResId = formField.textResId
                        // This is the value handed to createMessage as its time argument, taken as
                        // ChatSdkSetup.nextLocalId() plus one rather than from the clock.
                        val currentTimeMillis = ChatSdkSetup.nextLocalId() + 1L

                        // Only a field with a department builds a message; a field without one is
                        // stored in L_2.q and nothing more happens.
                        if (fieldDepartment != null) {
                            val msgMessage: Message?
                            var meta: Message.Meta? = null
                            // Without options, the question becomes a text message from the
                            // attender with form meta. The dropdown, calendar and time-slot cards
                            // below are stacked onto that meta as the field asks.
                            if (fieldDepartment.options == null) {
                                msgMessage =
                                    Message.setBotAttender(
                                        MessageHelper.createMessage(
                                            chat,
                                            messageText,
                                            currentTimeMillis,
                                            attendeeID,
                                            attendeeName,
                                            "",
                                            Message.Type.Text,
                                            Message.Status.Sent,
                                            textResId
                                        ),
                                        isBotAttender
                                    )
                                meta =
                                    MessageHelper.createFormMessageMeta(
                                        chat?.convID,
                                        fieldDepartment
                                    )
                                meta = meta?.let { Message.Meta.setAsForm(it, true) }
                                // A question with preset answers is asked as a dropdown card.
                                formField.values?.let { values -> meta = MessageHelper.addDropdown(meta, values) }
                                // a date or date-range question is asked with a calendar card.
                                formField.inputType?.let { type -> meta = MessageHelper.addCalendar(meta, type) }
                                // a time-slot question (with or without the time zone) is asked with a time-slot card.
                                formField.timeSlots?.let { slots -> meta = MessageHelper.addTimeSlots(meta, slots, formField.isTimeZone) }
                            } else {
                                // With options, the list from n_2.e decides the outcome. A chat
                                // that already names a department is matched by name, more than
                                // one entry gives a form message, exactly one entry is applied
                                // directly, and no entries do nothing.
                                val isTriggeredChat = chat != null && chat.isTriggeredChat
                                val triggeredChatDepartments =
                                    n_2.e(
                                        null,
                                        if (chat != null) chat.convID else null,
                                        isTriggeredChat
                                    )
                                val triggeredChatCount = triggeredChatDepartments.size
                                if (chat != null && chat.departmentName != null) {
                                    // The first name match, ignoring case, posts a
                                    // ChatDispatchTask with 0 and stops the loop. With no match
                                    // nothing is posted, and no message is built either way.
                                    for (i in 0 until triggeredChatCount) {
                                        val d = triggeredChatDepartments[i]
                                        if (d.name.equals(
                                                chat.departmentName,
                                                ignoreCase = true
                                            )
                                        ) {
                                            ZohoLiveChat.getApplicationManager()
                                            ActivityTracker.handler.post(
                                                ChatDispatchTask(
                                                    this@SendMessageThread,
                                                    d,
                                                    0
                                                )
                                            )
                                            break
                                        }
                                    }
                                    msgMessage = null
                                    meta = null
                                } else if (triggeredChatCount > 1) {
                                    // Example: three entries and no departmentName give a text
                                    // message whose meta is form meta only, with no dropdown,
                                    // calendar or time-slot card.
                                    msgMessage =
                                        Message.setBotAttender(
                                            MessageHelper.createMessage(
                                                chat,
                                                messageText,
                                                currentTimeMillis,
                                                attendeeID,
                                                attendeeName,
                                                null,
                                                Message.Type.Text,
                                                Message.Status.Sent,
                                                textResId
                                            ),
                                            isBotAttender
                                        )
                                    meta =
                                        Message.Meta.setAsForm(
                                            MessageHelper.createFormMessageMeta(
                                                chat?.convID,
                                                fieldDepartment
                                            ),
                                            true
                                        )
                                } else {
                                    // Exactly one entry is set on the chat and synced, and then a
                                    // ChatDispatchTask is posted with 1; zero entries post
                                    // nothing.
                                    if (triggeredChatCount == 1) {
                                        val d = triggeredChatDepartments[0]
                                        if (chat != null) {
                                            chat.deptid = d.id
                                            chat.departmentName = d.name
                                            ChatSyncManager.syncConversation(chat)
                                        }
                                        ZohoLiveChat.getApplicationManager()
                                        ActivityTracker.handler.post(
                                            ChatDispatchTask(
                                                this@SendMessageThread,
                                                d,
                                                1
                                            )
                                        )
                                    }
                                    msgMessage = null
                                    meta = null
                                }
                            }

                            // A built message gets its meta attached and is marked. The chat's
                            // messages are then synced in AppDispatchers.scope without this thread
                            // waiting for the sync.
                            if (msgMessage != null) {
                                var msg = msgMessage
                                if (meta != null) {
                                    msg = Message.addMeta(msgMessage, meta)
                                }

                                MessageHelper.markMessage(msg, true)
                                chat?.let { salesIQChat ->
                                    val chatId = salesIQChat.chid
                                    AppDispatchers.scope.launch {
                                        ChatStartManager.syncMessages(chatId)
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Any non-200 code marks the message Failure, and the body is not read.
                if (chat != null) {
                    MessageHelper.updateMessageStatus(
                        chat.chid,
                        messageID,
                        Message.Status.Failure
                    )
                }
            }
        } catch (e: Exception) {
            // Any failure, including network and parsing errors, is logged; when no response
            // code was received the message is marked Failure, otherwise its status is left as it was.
            LiveChatUtil.log(e)
            if (!responded) {
                chat?.let { MessageHelper.updateMessageStatus(it.chid, convId, Message.Status.Failure) }
            }
        }
    }
}

/** A parsed JSON reply as the Hashtable and ArrayList shapes the code above reads; JSON nulls are left out. */
private fun toHashtables(value: Any?): Any? = when (value) {
    is JSONObject -> java.util.Hashtable<String, Any>().also { table ->
        value.keys().forEach { key -> toHashtables(value.opt(key))?.let { table[key] = it } }
    }
    is JSONArray -> ArrayList<Any?>().also { list -> for (i in 0 until value.length()) list.add(toHashtables(value.opt(i))) }
    // A null that comes from a JSON null is dropped as an object value, since a Hashtable takes no
    // null values, but it is kept as an element in arrays.
    JSONObject.NULL -> null
    else -> value
}
