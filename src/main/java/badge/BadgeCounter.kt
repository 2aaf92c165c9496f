/*
 * Sums unreadCount over the conversations on each call; no conversations give 0.
 */
package badge

import com.zoho.livechat.android.utils.LiveChatUtil

/**
 * The chat's badge number: unread messages over all stored conversations.
 */
object BadgeCounter {
    @JvmStatic
    fun getCount(): Int = LiveChatUtil.getConversations().sumOf { it.unreadCount }
}
