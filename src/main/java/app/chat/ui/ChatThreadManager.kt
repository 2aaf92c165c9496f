/*
 * Holds the suspend steps the chat fragment runs from coroutines; each one switches to the main
 * thread before it touches views or the view model. sendToServerTask keeps a fixed order: it
 * clears the input and stores the visitor's message, shows the loading layout, then starts the
 * chat, while the actual server send waits for the store's callback. loadMessagesTask reads the
 * ids on the calling thread and hands them to the view model.
 */
package app.chat.ui

import android.view.View
import app.chat3.SendMessageThread
import com.zoho.livechat.android.utils.LiveChatUtil
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Chat work that [ChatFragment] starts from its lifecycle scope. */
object ChatThreadManager {
    /**
     * Starts [chat]'s conversation on the server. The visitor's [message], when given, is shown in
     * the list first; [isLoading] shows the loading layout until the conversation answers.
     */
    suspend fun sendToServerTask(fragment: ChatFragment, chat: SalesIQChat?, message: Message?, isLoading: Boolean) {
        withContext(Dispatchers.Main) {
            if (message != null) {
                // The visitor's text has left the input (the first question's path clears it nowhere else).
                fragment.chatViewHolder.messageEditText.setText("")
                // Once stored, the message goes to the chat server; the visitor's first one opens the conversation with it as the question.
                fragment.chatViewModel.addMessageAsync(message, fragment.getCurrentVisiblePosition() == 0) {
                    SendMessageThread(chat, LiveChatUtil.getAVUID(), message.content, message.id).also { it.chatCallback = fragment }.start()
                }
            }
            if (isLoading) {
                fragment.chatViewHolder.loadingLayout.visibility = View.VISIBLE
            }
            // A null chat still has its message stored and sent, but no new chat is started.
            if (chat != null) {
                fragment.startNewChat(chat)
            }
        }
    }

    /** Starts collecting the messages of the fragment's conversation into its view model. */
    suspend fun loadMessagesTask(fragment: ChatFragment) {
        val conversationId = fragment.conversationId
        // The chat's own chid takes precedence over the fragment's chatId.
        val chatId = fragment.chat?.chid ?: fragment.chatId
        withContext(Dispatchers.Main) {
            fragment.chatViewModel.loadMessages(conversationId, chatId)
        }
    }
}
