/*
 * Suspends until the draft is saved and then the keyboard is hidden, with both steps done on the
 * main thread.
 */
package app.chat.ui

import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Leaves the chat screen: the typed text is kept as draft and the keyboard is closed. */
suspend fun ChatViewCloser(fragment: ChatFragment) {
    withContext(Dispatchers.Main) {
        fragment.saveChatDraft()
        LiveChatUtil.hideKeyboard(fragment.chatViewHolder.messageEditText)
    }
}
