/*
 * Keeps the swipe target view behind a WeakReference and the current message id; getSwipeTarget
 * returns null once the view is unset or collected.
 */
package app.swipe

import android.view.View
import java.lang.ref.WeakReference

/**
 * What the chat input's swipe gesture acts on: the view that may be swiped (null while swiping is
 * off) and the id of the message a swipe refers to. The view is held weakly so a destroyed screen
 * is not kept alive.
 */
class InputState {
    private var swipeTarget: WeakReference<View>? = null

    /** Id of the message a swipe on the input refers to, or null when none. */
    var currentMessageId: String? = null
        /**
         * Private setter: the id changes only through setCurrentMessage.
         */
        private set

    fun setSwipeTarget(target: View?) {
        // Passing null clears the reference instead of wrapping null.
        swipeTarget = target?.let { WeakReference(it) }
    }

    fun getSwipeTarget(): View? = swipeTarget?.get()

    fun setCurrentMessage(messageId: String?) {
        currentMessageId = messageId
    }
}
