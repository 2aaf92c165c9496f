/*
 * Runs when an animation on a message row ends: the row's height returns to wrap-content, its
 * image is loaded, and the list scrolls to the latest message when the row is at position 0.
 * Cancel, repeat and start do nothing.
 */
package app.chat.ui

import android.animation.Animator
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import app.chat.holders.ChatViewHolder

class CollapseAnimatorListener(
    val layout: ConstraintLayout,
    val position: Int,
    val instance: ChatFragment,
    val message: Message,
    val chatViewHolder: ChatViewHolder
) : android.animation.Animator.AnimatorListener {
    override fun onAnimationCancel(animator: Animator) {}

    override fun onAnimationEnd(animator: Animator) {
        val layoutParams = layout.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layout.requestLayout()

        instance.loadMessageImage(message, chatViewHolder)

        if (position == 0) {
            instance.scrollToLatest()
        }
    }

    override fun onAnimationRepeat(animator: Animator) {}
    override fun onAnimationStart(animator: Animator) {}
}
