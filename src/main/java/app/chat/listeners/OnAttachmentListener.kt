/*
 * A one-method callback that carries the whole seconds left on a chat timer.
 */
package app.chat.listeners

/**
 * Receives the seconds left on a chat timer; the chat screen and the conversation list both redraw
 * their timer text from it.
 */
interface OnAttachmentListener {
    fun onTick(seconds: Int)
}
