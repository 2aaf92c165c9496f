/*
 * Keeps the chat's conversation list in step with the server. syncConversations fetches on the IO
 * dispatcher, turns each server conversation into a SalesIQChat, stores it through ChatSyncManager
 * and posts the list to the view model's d. loadConversations and filterConversations narrow the
 * posted list by text, refreshConversations syncs again, and checkChatAvailability drives the
 * start action. Each view model has a sequence number in latestSyncs, so only the newest sync's
 * answer reaches its list.
 */
package conversationjobs

import app.chat.ChatFlags
import app.chat.api.ConversationsRemoteDataSource
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.conversations.data.remote.entities.ConversationResponse
import com.zoho.livechat.android.modules.conversations.ui.ConversationsViewModel
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import livechat.init.ChatSyncManager

/** The number of the sync each view model asked for last: an older sync's answer arriving after it is dropped. */
private val latestSyncs = java.util.Collections.synchronizedMap(java.util.WeakHashMap<ConversationsViewModel, Int>())

/**
 * Fetches the visitor's conversations (with unread counts) from the chat server, keeps each in the
 * local conversations table and posts the list to the view model. A failed fetch is logged and
 * the list keeps what it showed.
 */
suspend fun syncConversations(viewModel: ConversationsViewModel) {
    // The count is raised inside the map's lock, so two syncs started together get different
    // numbers, e.g. 1 and then 2. When the first answer arrives it finds 2 stored and is dropped.
    // Weak keys let a view model that has been collected leave the map.
    val sync = synchronized(latestSyncs) { (latestSyncs[viewModel] ?: 0).plus(1).also { latestSyncs[viewModel] = it } }
    // Only the network call runs on the IO dispatcher; the rest continues on the caller's
    // dispatcher.
    val result = withContext(Dispatchers.IO) { ConversationsRemoteDataSource().getConversations() }
    val conversations = result.value()
    // A failed fetch returns before the sequence check, so it never clears or replaces the list
    // already posted.
    if (conversations == null) {
        LiveChatUtil.log(result.error?.message)
        return
    }
    // A newer sync of this list is under way; its answer is the one to show.
    if (latestSyncs[viewModel] != sync) return
    // Conversion and storing happen only for the newest sync, so a stale answer writes nothing
    // locally either.
    val chats = conversations.map { toChat(it) }
    chats.forEach { ChatSyncManager.syncConversation(it) }
    // postValue can be called off the main thread. If several posts arrive before the main thread
    // runs, observers get only the last one.
    viewModel.d.postValue(chats)
}

/** The list as last synced, narrowed to [filter]. */
suspend fun loadConversations(viewModel: ConversationsViewModel, filter: String): List<SalesIQChat> =
    filterConversations(viewModel.d.value.orEmpty(), filter)

/** Syncs again; the view model's observer shows the new list narrowed to the screen's filter. */
suspend fun refreshConversations(viewModel: ConversationsViewModel, filter: String) {
    syncConversations(viewModel)
}

/** Tells [callback] a check runs (true, the start action hides), then false only when a chat can start (ChatFlags.canStartChat). */
suspend fun checkChatAvailability(callback: (Any?) -> Any?) {
    callback(true)
    // When canStartChat is false, nothing follows the earlier true, so the start action stays
    // hidden.
    if (ChatFlags.canStartChat()) callback(false)
}

/** Conversations whose question, attender or department contains [filter] (all for a blank one). */
fun filterConversations(chats: List<SalesIQChat>, filter: String): List<SalesIQChat> =
    if (filter.isBlank()) chats else chats.filter { chat ->
        listOf(chat.question, chat.attenderName, chat.departmentName).any { it?.contains(filter, true) == true }
    }

/** The server's conversation as the list row reads it; statuses as the row's branches use them. */
private fun toChat(conversation: ConversationResponse): SalesIQChat {
    // Maps the server's status text to the row's status number, e.g. "connected" gives 2; unknown
    // statuses count as waiting (1).
    val status = when (conversation.status) {
        "waiting" -> 1
        "open", "connected" -> 2
        "missed" -> 3
        "closed" -> 4
        else -> 1
    }
    // Built from the server's ids and the mapped status; the other fields are filled in below.
    val chat = SalesIQChat(conversation.id, conversation.chatId, conversation.visitorId, 0L, status)
    chat.question = conversation.question
    // The server's chat id is the chat's remote id, which sending into the chat (files) needs.
    chat.rchatid = conversation.chatId
    // The server counts the messages the visitor has not answered, and hears nothing of those read here (MessageRepository.markRead
    // clears the stored count): a stored chat with no message after its stored last one keeps its stored count.
    val stored = ChatSyncManager.chat(conversation.chatId)
    // Example: stored lastmsgtime 500 and a server last message at 500 keep the stored count (0
    // once read), while a server message at 600 takes the server's count. With no last message the
    // server time counts as 0, so a stored chat keeps its count.
    chat.unreadCount = if (stored != null && stored.lastmsgtime >= (conversation.lastMessage?.time ?: 0L)) stored.unreadCount else conversation.unreadCount
    // The operator who took it: an open chat's row is titled with them, a closed one names them (else it was missed).
    chat.attenderid = conversation.attender?.id
    chat.attenderName = conversation.attender?.name
    // Without a last message the row gets no preview, and lastmsgtime keeps whatever the
    // constructor set.
    conversation.lastMessage?.let {
        chat.lastMessage = Message(chatId = conversation.chatId, content = it.message, sender = it.sender, serverTime = it.time)
        chat.lastmsgtime = it.time
    }
    return chat
}
