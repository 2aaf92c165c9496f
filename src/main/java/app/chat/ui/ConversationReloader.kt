/*
 * Refreshes the fragment's chat from storage on the main thread, then points the view model at
 * that chat's conversation and rebuilds the menu.
 */
package app.chat.ui

import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads the open chat again from storage and lets the view model reload its messages. */
suspend fun ConversationReloader(fragment: ChatFragment) {
    // Read where it is applied: a chat read on another thread could be shown after a newer change of it
    // (a send that cleared its draft, the bot taking it) and undo that change on screen.
    withContext(Dispatchers.Main) {
        // With neither the chat's chid nor the fragment's chatId there is nothing to look up, so
        // nothing changes.
        val chid = fragment.chat?.chid ?: fragment.chatId ?: return@withContext
        // A chat the server has named since is found by its conversation id.
        val chat = LiveChatUtil.getChat(chid) ?: fragment.chat?.convID?.let { LiveChatUtil.getChatWithAnyId(it) } ?: return@withContext
        fragment.chat = chat
        // A chat on screen that the server has just named is now known by that id, so its pushes
        // count as shown here (as for a chat reopened on screen).
        if (fragment.isResumed) app.chat.ChatFlags.currentChatId = chat.chid
        // Called after the chat is replaced, so it receives the stored conversation id and chat
        // id.
        fragment.chatViewModel.setAndRefreshCurrentConversationData(chat.convID, chat.chid)
        // The menu follows the chat as stored (its visitor and status decide whether "End chat" is offered).
        fragment.activity?.invalidateOptionsMenu()
    }
}
