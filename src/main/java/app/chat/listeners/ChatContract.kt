/*
 * Lets a chat-start thread update the chat screen through three calls that take no arguments.
 */
package app.chat.listeners

/**
 * What a chat-start thread (SendMessageThread.chatCallback) asks of the chat screen while a chat is
 * being opened: refresh the visitor, drop the loading view, show the queue wait.
 */
interface ChatContract {
    fun refreshVisitor()

    fun hideLoading()

    fun showQueueWait()
}
