package app.chat2

import android.app.Application
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import badge.BadgeCounter
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.conversations.data.local.ConversationsLocalDataSource
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import livechat.init.ChatSyncManager
import livechat.init.InitHelper
import chatdata.ChatSource
import app.coroutines.AppDispatchers
import locks.SyncLocks
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import mapper.MessageEntityFactory
import mapper.MessageMapper
import messages.MessageRepository
import app.notify.DepartmentViewHolder as NotificationHelper
import session.SessionConfig
import app.chat.ChatFlags
import app.chat.launcher.LauncherManager
import app.util.JsonUtil
import java.util.ArrayList
import java.util.Hashtable

class ChatMessageProcessor {
    companion object {
        @JvmField
        var instance: ChatMessageProcessor? = null

        @JvmField
        val lock = Any()

        @JvmStatic
        fun getApplication(): Application {
            return InitHelper.resolveApplication()!!
        }

        @JvmStatic
        fun getAppContext(): Application = getApplication()

        @JvmStatic
        fun extractChatId(hashtable: Hashtable<*, *>): String? {
            // "chid" wins over "r_chat_id"; when both are missing the result is null, not an empty
            // string.
            val chatId = hashtable["chid"] ?: hashtable["r_chat_id"]
            return chatId?.toString()
        }

        // The operator's info messages (ChatMessageHandler, module by module) update the conversation through the
        // controller's own updates below, by the names the handler calls them.

        /** Missed or attended: the operator's name, id and picture, the last message, an empty queue. */
        internal suspend fun updateConversationFromMessage(c: ChatMessageProcessor, chat: SalesIQChat?, message: Message, attenderEmail: String?) =
            // The store keeps no attender e-mail (that slot of its update is the chat's rchatid), so it is not written.
            c.updateAcceptedConversation(chat, message, null)

        /**
         * The operator ended the chat: its queue details go and, as the end-chat push does, it is stored as ended
         * (status 4) with nothing unread; the refresh broadcast that follows shows it in the open chat.
         */
        internal suspend fun handleEndChat(c: ChatMessageProcessor, chatId: String?, params: Hashtable<*, *>, message: Message) {
            c.updateQueueDetails(chatId, params, message)
            val chat = LiveChatUtil.getChat(chatId) ?: return
            if (chat.status != 4) {
                chat.status = 4
                chat.showContinueChat(true)
                chat.unreadCount = 0
                ChatSyncManager.syncConversation(chat)
                LiveChatUtil.triggerChatListener("CHAT_CLOSE", chat)
                // The operator's end asks for feedback as the visitor's own end does (type 2: the operator ended it); the
                // operator's info line already says the chat ended.
                AppDispatchers.scope.launch { app.chat.showFeedbackPromptTask(0, getAppContext(), chat, 2, null, message.serverTime, false) }
            }
        }

        internal suspend fun handleForward(c: ChatMessageProcessor, chat: SalesIQChat?, message: Message, chatId: String?) =
            c.updateConversationAttender(chat, message, chatId)

        internal suspend fun handleReject(c: ChatMessageProcessor, chatId: String?, message: Message, chat: SalesIQChat?) =
            c.updateConversationOnInfoMessage(chatId, message, chat)

        internal suspend fun handleBlock(c: ChatMessageProcessor, chat: SalesIQChat?, message: Message, chatId: String?) =
            c.updateConversationAttenderDetails(chat, message, chatId)

        internal fun handleFeedback(c: ChatMessageProcessor, chat: SalesIQChat?, message: Message, entity: MessageEntity) =
            c.markChatAttended(chat, message, entity)
    }

    var pendingEntity: MessageEntity? = null
    var processingJob: Job? = null
    var syncJob: Job? = null

    val conversationsSource: ConversationsLocalDataSource by lazy { DatabaseHolder.conversationsSource() }
    private val userHelper: SessionConfig by lazy { SessionConfig.instance() }
    val messageRepository: MessageRepository by lazy { MessageRepository.create() }
    val gson: Gson by lazy { Gson() }
    val sessionConfig: SessionConfig
        get() = userHelper
    val databaseHolder: DatabaseHolder
        get() = DatabaseHolder

    fun processMessages(
        messageTables: ArrayList<*>,
        chatId: String?,
        acknowledgementKey: String? = null,
        fromSync: Boolean = false,
        isDetached: Boolean = false,
        onComplete: (() -> Unit)? = null
    ) {
        val previousJob = processingJob
        var hasProcessed = false
        var pendingAcknowledgementKey = acknowledgementKey
        var pendingCallback = onComplete
        val job = AppDispatchers.scope.launch {
            previousJob?.join()
            for (item in messageTables) {
                @Suppress("UNCHECKED_CAST")
                val messageTable = item as? Hashtable<Any?, Any?> ?: continue
                handleGreetingMessage(messageTable)
                hasProcessed = true
            }
        }

        // Detached runs are not stored in processingJob, so a later call does not wait for them, and
        // they get no completion handler: neither the refresh broadcast nor onComplete runs for
        // them.
        if (!isDetached) {
            processingJob = job
        }
        if (!isDetached) {
            // The completion handler also runs when the job is cancelled, so
            // onComplete can fire for a batch that was cut short; the refresh is sent only if at
            // least one entry was handled.
            processingJob?.invokeOnCompletion {
                if (hasProcessed) {
                    broadcastChatRefresh(chatId, pendingAcknowledgementKey, endChatTimer = fromSync)
                }
                pendingCallback?.invoke()
            }
        }
    }

    internal suspend fun handleGreetingMessage(o: Hashtable<Any?, Any?>) {
        // The shared message mutex serialises greeting handling with other message writers, so the
        // save-or-replace of pendingEntity and the conversation update happen as one step.
        SyncLocks.messageMutex.withLock {
            // Any failure inside, including a missing or non-JSON "addinfo", is logged and
            // swallowed; the launcher update after the block still runs.
            runCatching {
                val chatId = extractChatId(o)
                val ack = JsonParser.parseString(o["addinfo"].toString()).asJsonObject.get("38")?.takeIf { !it.isJsonNull }?.asString
                var chat = LiveChatUtil.getChat(LiveChatUtil.getChatid(chatId) ?: chatId)

                // Falls back to the acknowledgement key when no chat is known by id, which covers
                // greetings that arrive before the chat id is assigned.
                if (chat == null) {
                    chat = conversationsSource.getChatFromAcknowledgementKey(ack)
                }

                LiveChatUtil.log("Greetings test: ${o["msg"]} $chatId ${chat?.chid} $chat")

                // Without a chat there is nothing to attach the greeting to, so nothing is saved
                // or broadcast.
                if (chat == null) return@runCatching

                // Stays null unless a notification is shown for an open chat; a null count is
                // passed on to updateConversation unchanged.
                var unreadCount: Int? = null
                val messageEntity = MessageEntityFactory.create(o, chatId, null, chat, 6)
                val message = MessageMapper.toMessage(messageEntity, getApplication(), gson, false, false, null, 60)
                // A message of the bot or an operator tells whether the bot attends the chat; the bot's message means it
                // attends it (status 2), where the chat screen offers the bot's hand-off.
                if (messageEntity.sender != LiveChatUtil.getAVUID()) chat.isBotAttender = messageEntity.isBot
                if (messageEntity.isBot) markChatAttended(chat, message, messageEntity)
                val prefs = ChatFlags.getPreferences()
                if (prefs != null) {
                    // The default "id" only keeps the comparison below non-null when the key is
                    // absent; any stored id that differs still lets the notification through.
                    val proactiveId = prefs.getString("proactive_received_msgid", "id")

                    // Skip the notification when this greeting was already received as a proactive message
                    if (shouldShowNotification(messageEntity, chat, true) &&
                        proactiveId?.equals(messageEntity.messageId, ignoreCase = true) == false) {

                        showInAppNotification(messageEntity, message.content?.let { JsonUtil.unescapeHtml(it) }.orEmpty(), o, true)

                        // Statuses 3 and 4 leave the unread count and badge untouched; bot
                        // greetings reset the count to 0 but still raise the badge by one.
                        if (chat.status != 4 && chat.status != 3) {
                            unreadCount = if (messageEntity.sender == userHelper.botSenderId()) 0 else chat.unreadCount + 1
                            LiveChatUtil.updateBadgeListener(BadgeCounter.getCount() + 1)
                        }

                        // The stored proactive id is consumed once a notification is shown, so a
                        // later greeting with the same id can notify again.
                        prefs.edit().apply { remove("proactive_received_msgid") }.apply()
                    }
                }

                // A pending placeholder is replaced by the real message; it is cleared only on
                // success, so a failed replace is retried on the next greeting.
                if (pendingEntity == null) {
                    messageRepository.saveMessage(messageEntity, false)
                } else {
                    val result = messageRepository.replaceMessage(pendingEntity!!, messageEntity)
                    if (result.isSuccess) {
                        pendingEntity = null
                    }
                }

                val conversationId = chat.chid
                if (conversationId != null) {
                    conversationsSource.updateConversation(
                        conversationId,
                        messageEntity.time.serverTime,
                        isBotAttender = chat.isBotAttender,
                        unreadCount = unreadCount,
                        lastMessage = message,
                        queuePosition = 0L,
                        averageResponseTime = 0L
                    )
                }

                broadcastChatRefresh(chat.chid, endChatTimer = true)
            }.exceptionOrNull()?.let { LiveChatUtil.log(it) }
            LauncherManager.update(false)
        }
    }

    suspend fun shouldShowNotification(
        messageEntity: MessageEntity,
        chat: SalesIQChat,
        isGreetingCheck: Boolean
    ): Boolean {
        // A message without a sender, or with a sender starting with "$", never notifies.
        val sender = messageEntity.sender ?: return false
        if (sender.startsWith("$")) return false
        if (chat.chid == ChatFlags.currentChatId) return false
        // The same chat and server time is notified at most once.
        if (LiveChatUtil.isNotificationShown(messageEntity.chatId, messageEntity.time.serverTime)) return false
        if (!isGreetingCheck) return true

        // For greetings, a message already stored means it was seen before; a null result counts
        // as not stored and allows the notification.
        val result = messageRepository.containsMessage(messageEntity.chatId, messageEntity.messageId)
        return result.value() != true
    }

    fun showInAppNotification(
        messageEntity: MessageEntity,
        content: String,
        hashtable: Hashtable<Any?, Any?>,
        isGreeting: Boolean
    ) {
        if (!LiveChatUtil.canShowInAppNotification()) return
        if (ChatFlags.currentChatId == messageEntity.chatId) return
        // The resolver is read again below; this check is what makes the later non-null assertion
        // hold.
        if (InitHelper.resolveApplication()?.contentResolver != null) {
            val sender = messageEntity.sender
            if (sender == userHelper.botSenderId()) return

            val resolver = InitHelper.resolveApplication()?.contentResolver
            val attender = (gson.fromJson(messageEntity.displayName, Message.Sender::class.java) as Message.Sender?)?.name

            ChatSyncManager.insertPushNotification(
                resolver!!,
                messageEntity.chatId,
                sender,
                attender,
                ChatSource.WMS,
                null,
                messageEntity.messageUID,
                content,
                null, null,
                messageEntity.time.serverTime,
                messageEntity.isEdited == true,
                messageEntity.isDeleted == true
            )

            val context = getApplication()
            val displayName = (gson.fromJson(messageEntity.displayName, Message.Sender::class.java) as Message.Sender?)?.name
            // Without "chid" the payload has no chat id yet, so the acknowledgement key is added
            // for the notification to route back to the chat. This writes into the caller's table.
            if (!hashtable.containsKey("chid")) {
                hashtable["acknowledgement_key"] = messageEntity.acknowledgementKey
            }
            NotificationHelper.showMessageNotification(context, messageEntity.chatId, messageEntity.acknowledgementKey, displayName, content, hashtable.entries.associate { it.key.toString() to it.value.toString() }, messageEntity.time.serverTime, true, isGreeting)
        }
    }

    private suspend fun updateConversationOnInfoMessage(chatId: String?, message: Message, chat: SalesIQChat?) {
        if (chatId == null) return
        // A monitor join only bumps the unread count; when that update returns non-null, the
        // attender details are left unchanged.
        // This app's Message keeps no info mode (its infoMessage is a flag), so no monitor join is told apart.
        val isMonitorJoin = false
        if (isMonitorJoin) {
            val result = conversationsSource.updateConversation(
                chatId,
                message.serverTime,
                unreadCount = chat?.let { it.unreadCount + 1 }
            )
            if (result != null) return
        }
        conversationsSource.updateConversation(
            chatId,
            message.serverTime,
            attenderName = message.senderName?.trim(),
            attenderId = message.sender,
            attenderImageKey = message.senderDetails?.imageURL
        )
    }

    private fun markChatAttended(chat: SalesIQChat?, message: Message, entity: MessageEntity) {
        // Messages sent by the visitor's own id never mark the chat as attended
        val isOwnMessage = message.sender == LiveChatUtil.getAnnonID()
        // Runs when there is no chat or the chat is not yet in status 2; with a null chat only the
        // sync and broadcast run.
        if ((chat == null || chat.status != 2) && !isOwnMessage) {
            chat?.setStatus(2)
            chat?.setLastmsgtime(message.serverTime)
            chat?.setAttenderName(message.senderName?.trim())
            chat?.setAttenderid(message.sender?.trim())
            ChatSyncManager.syncConversation(chat)
            broadcastChatRefresh(chat?.chid, chat?.convID, entity, showConnectedBanner = true)
        }
    }

    private suspend fun updateAcceptedConversation(chat: SalesIQChat?, message: Message, rchatId: String?) {
        if (chat != null) {
            conversationsSource.updateConversation(
                message.chatId,
                message.serverTime,
                false,
                // The operator's row is read at once in the chat on screen; elsewhere it counts as unread.
                if (chat.chid == ChatFlags.currentChatId) chat.unreadCount else chat.unreadCount + 1,
                message.senderName?.trim(),
                rchatId,
                message.sender,
                message.senderDetails?.imageURL,
                message,
                0L,
                0L
            )
        }
    }

    private suspend fun updateQueueDetails(chatId: String?, hashtable: Hashtable<*, *>, message: Message) {
        if (chatId == null) return
        // Queue details may come at the top level or nested in "msg"
        val position = hashtable["current_position"]
            ?: (hashtable["msg"] as? Hashtable<*, *>)?.get("current_position")
        val averageResponseTime = hashtable["average_response_time"]
            ?: (hashtable["msg"] as? Hashtable<*, *>)?.get("average_response_time")
        conversationsSource.updateChatQueueDetails(
            chatId,
            JsonUtil.parseLongOrZero(position.toString()),
            JsonUtil.parseLongOrZero(averageResponseTime.toString())
        )
        conversationsSource.updateConversation(chatId, message.serverTime)
    }

    private suspend fun updateConversationAttender(chat: SalesIQChat?, message: Message, chatId: String?) {
        if (chatId != null) {
            conversationsSource.updateConversation(
                chatId,
                message.serverTime,
                false,
                chat?.let { it.unreadCount + 1 },
                message.senderName?.trim(),
                attenderId = message.sender,
                attenderImageKey = message.senderDetails?.imageURL
            )
        }
    }

    private suspend fun updateConversationAttenderDetails(chat: SalesIQChat?, message: Message, chatId: String?) {
        if (chatId != null) {
            val unreadCount = chat?.let { it.unreadCount + 1 }
            conversationsSource.updateConversation(
                chatId,
                message.serverTime,
                false,
                unreadCount,
                message.senderName?.trim(),
                attenderId = message.sender,
                attenderImageKey = message.senderDetails?.imageURL
            )
        }
    }

    private suspend fun updateConversationLastMessage(messageEntity: MessageEntity) {
        val serverTime = messageEntity.time.serverTime
        val message = MessageMapper.toMessage(messageEntity, getApplication(), gson, false, false, null, 44)
        conversationsSource.updateConversation(
            messageEntity.chatId,
            serverTime,
            messageEntity.isBot,
            lastMessage = message
        )
        // endChatTimer is set, so a second "endchattimer" broadcast follows the refresh.
        broadcastChatRefresh(messageEntity.chatId, messageEntity.acknowledgementKey, null, true)
    }

    internal fun broadcastChatRefresh(
        chatId: String?,
        acknowledgementKey: String? = null,
        entity: MessageEntity? = null,
        endChatTimer: Boolean = false,
        showConnectedBanner: Boolean = false,
        rchid: String? = null,
        startWaitingTimer: Boolean = false
    ) {
        val broadcastManager = LocalBroadcastManager.getInstance(getApplication())
        val intent = Intent("receivelivechat")
        intent.putExtra("message", "refreshchat")
        if (rchid != null) {
            intent.putExtra("rchid", rchid)
        }
        if (acknowledgementKey != null) {
            intent.putExtra("acknowledgement_key", acknowledgementKey)
        }
        val resolvedChatId = chatId ?: entity?.chatId
        if (resolvedChatId != null) {
            intent.putExtra("chid", resolvedChatId)
        }
        if (startWaitingTimer) {
            intent.putExtra("StartWaitingTimer", true)
        }
        // The "connected to" banner is only shown for the chat that is currently open
        if (showConnectedBanner && entity?.displayName != null && chatId != null && ChatFlags.currentChatId == chatId) {
            android.support.v4.media.session.a_2.E(getApplication(), longArrayOf(0L, 120L, 1000L, 0L))
            intent.putExtra("show_connected_to_banner", true)
            val attender = gson.fromJson(entity?.displayName, Message.Sender::class.java) as Message.Sender?
            intent.putExtra("attender_name", attender?.name)
        }
        broadcastManager.sendBroadcast(intent)
        // Sent as a separate intent after the refresh; it uses the given chatId only, not the
        // entity fallback, so "chat_id" may be null.
        if (endChatTimer) {
            val timerBroadcastManager = LocalBroadcastManager.getInstance(getApplication())
            val timerIntent = Intent("receivelivechat")
            timerIntent.putExtra("chat_id", chatId)
            timerIntent.putExtra("acknowledgement_key", acknowledgementKey)
            timerIntent.putExtra("message", "endchattimer")
            timerBroadcastManager.sendBroadcast(timerIntent)
        }
    }

    /** Processes the one message of a socket payload that came without a message list. */
    fun processSingleMessage(chatId: String, json: Hashtable<String, Any?>) {
        processMessages(arrayListOf(json), chatId)
    }

    /** Processes one entry of a message list again (a list already stored). */
    suspend fun processMessage(messageTable: Hashtable<String, Any?>) {
        @Suppress("UNCHECKED_CAST")
        handleGreetingMessage(messageTable as Hashtable<Any?, Any?>)
    }

    /** Processes the new entries of a message list as one batch. */
    fun dispatchMessages(messages: List<Hashtable<String, Any?>>, chatId: String?) {
        if (messages.isNotEmpty()) processMessages(ArrayList(messages), chatId)
    }
}
