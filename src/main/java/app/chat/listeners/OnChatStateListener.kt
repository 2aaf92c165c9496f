/*
 * A one-method callback that gets a countdown's remaining milliseconds on each tick.
 */
package app.chat.listeners

/** Receives the remaining time of the screen's input countdown, in milliseconds, on every tick. */
interface OnChatStateListener {
    fun onTimerTick(timeRemaining: Long)
}
