/*
 * Drives the typing indicator in one of three ways. While isFirstLoad is set it only refreshes the
 * text, when typing has stopped it hides the indicator, and otherwise it shows, animates and hides
 * it again. isFirstLoad is held true through that show cycle, so calls arriving meanwhile only
 * update the text.
 */
package app.chat.ui

import android.view.View
import android.view.animation.Animation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class TypingIndicatorAnimator(
    private val owner: ChatFragment,
    private val isTyping: Boolean,
    private val attenderNameOverride: String?
) {
    suspend fun run() {
        if (owner.isFirstLoad) {
            val attenderName = attenderNameOverride ?: owner.chat?.attenderName ?: return
            // The bottom position is read before the text changes, so the list scrolls to the
            // latest item only if the user was already there.
            val isAtBottom = owner.getCurrentVisiblePosition() == 0
            val viewHolder = owner.chatViewHolder
            val message = withContext(Dispatchers.IO) { TypingMessageRefresher(attenderName).run() }
            viewHolder.setTypingMessage(message)
            if (isAtBottom) owner.scrollToLatest()
        } else if (!isTyping) {
            owner.chatViewHolder.typingIndicator.visibility = View.GONE
        } else {
            val viewHolder = owner.chatViewHolder
            val indicator = viewHolder.typingIndicator
            val attenderName = attenderNameOverride ?: owner.chat?.attenderName
            if (attenderName != null) {
                val isAtBottom = owner.getCurrentVisiblePosition() == 0
                val message = withContext(Dispatchers.IO) { TypingMessageLoader(attenderName).run() }
                owner.chatViewHolder.setTypingMessage(message)
                if (isAtBottom) owner.scrollToLatest()
            }
            owner.isFirstLoad = true
            indicator.visibility = View.VISIBLE
            owner.appCompatImageViews.value?.let { indicator.startAnimation(it as Animation) }
            // The indicator stays visible for 4000 ms, then plays the second animation for 300 ms
            // before it is hidden and the flag cleared.
            delay(4000L)
            owner.chatList.value?.let { indicator.startAnimation(it as Animation) }
            delay(300L)
            indicator.visibility = View.GONE
            owner.isFirstLoad = false
        }
    }
}
