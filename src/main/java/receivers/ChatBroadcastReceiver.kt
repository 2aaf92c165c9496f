/*
 * Whatever the variant or intent, onReceive casts target to ConversationsFragment and calls
 * refresh, so target has to be that fragment.
 */
package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.article.ui.ConversationsFragment

/**
 * Receiver of the local "receivelivechat" broadcast (a chat changed: new message, refresh, timer
 * end); [variant] picks whom it tells. 5: the conversation list, which reloads.
 */
class ChatBroadcastReceiver(private val target: Any, private val variant: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        when (variant) {
            else -> (target as ConversationsFragment).refresh()
        }
    }
}
