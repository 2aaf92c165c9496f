/*
 * Supplies lazily built fragment helpers chosen by an integer kind; because the result is untyped,
 * callers cast it to the type of the helper they asked for.
 */
package app.chat.ui

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Initialiser of a chat fragment helper that needs the fragment; [kind] picks which one. Each runs
 * on first use, once the fragment's view exists.
 */
class ChatLazyValue(private val kind: Int, private val fragment: ChatFragment) : () -> Any? {
    /**
     * Kinds 1 and 2 call requireContext, which throws before the fragment is attached; any kind
     * outside 0 to 3, negatives included, yields the typing row.
     */
    override fun invoke(): Any? = when (kind) {
        // Layout shown while the list loads the message to scroll to.
        0 -> fragment.chatViewHolder.loadingLayout
        // Keyboard service, to tell whether the keyboard is open.
        1 -> fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Broadcast manager of the "receivelivechat" messages.
        2 -> LocalBroadcastManager.getInstance(fragment.requireContext())
        // Button that scrolls to the newest message.
        3 -> fragment.chatViewHolder.scrollFab
        // Row that shows the operator typing.
        else -> fragment.chatViewHolder.typingIndicator
    }
}
