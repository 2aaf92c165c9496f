/*
 * Global-layout callback whose type chooses the target. Type 0 keeps a chat screen's message list
 * at the newest item and marks the chat opened. Any other type forwards each layout pass to a
 * Compose view's internal update method.
 */
package app.chat.ui

import android.view.ViewTreeObserver
import com.zoho.livechat.android.utils.LiveChatUtil

class LayoutListener(
    val instance: Any,
    val type: Int
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // type 0 serves a ChatFragment, any other type an AndroidComposeView
        when (type) {

            0 -> {
                val chatFragment = instance as ChatFragment

                LiveChatUtil.log("OnGlobalLayoutListener of recyclerView")

                // Any position other than 0 scrolls back to the latest. At position 0 with an
                // action pending, the screen's feedback listener is detached and the flag cleared,
                // so this happens only once.
                if (chatFragment.getCurrentVisiblePosition() != 0) {
                    chatFragment.scrollToLatest()

                } else if (chatFragment.hasPendingAction) {
                    val viewHolder = chatFragment.chatViewHolder

                    viewHolder.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(
                        chatFragment.feedbackListener
                    )
                    chatFragment.hasPendingAction = false
                }

                chatFragment.chatOpened = true
            }

            else -> {
                // AndroidComposeView and its layout callback are internal to Compose, so it is reached by
                // reflection.
                instance.javaClass.getDeclaredMethod("updatePositionCacheAndDispatch")
                    .apply { isAccessible = true }.invoke(instance)
            }
        }
    }
}
