/*
 * Handles a back press once, then passes it on to the activity's back dispatcher.
 */
package app.chat.ui

import androidx.activity.OnBackPressedCallback
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Back press of the chat screen: the keyboard is closed first, then the press goes on to the host
 * activity. [kind] is kept for the fragment's other back handlers; 0 is the chat list one.
 */
class ChatFragmentCallback(private val fragment: ChatFragment, private val kind: Int) :
    OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // Without a view the input field is gone, so the keyboard step is skipped.
        if (fragment.view != null) {
            LiveChatUtil.hideKeyboard(fragment.chatViewHolder.messageEditText)
        }
        // Disabling this callback first keeps the re-dispatched press from coming back here and
        // looping.
        isEnabled = false
        fragment.activity?.onBackPressedDispatcher?.onBackPressed()
    }
}
