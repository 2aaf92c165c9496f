/*
 * Turns a badge tap into opening a fixed web page, and tags the link with where the badge was
 * shown.
 */
package app.chat.launcher

import android.view.View
import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * Tap on the "powered by" badge of the chat screen: opens the chat provider's site. [kind] tells
 * where the badge was shown (1 in an open chat, 2 before a chat starts) and is passed as the
 * link's source.
 */
class AdvertiseClickListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any kind other than 2, not just 1, is tagged as chat.
        val source = if (kind == 2) "newchat" else "chat"
        LiveChatUtil.openUrl("https://www.zoho.com/salesiq/?utm_source=mobilisten&utm_medium=$source")
    }
}
