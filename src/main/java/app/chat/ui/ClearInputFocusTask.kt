/*
 * Clears focus from the message input, then scrolls the chat to its latest message.
 */
package app.chat.ui

internal class ClearInputFocusTask(private val chatFragment: ChatFragment) {
    fun run() {
        chatFragment.chatViewHolder.messageEditText.clearFocus()
        chatFragment.scrollToLatest()
    }
}
