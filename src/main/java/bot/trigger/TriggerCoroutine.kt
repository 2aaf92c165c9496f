/*
 * Passes the pending label from WaitingChatStore to the repository along with the trigger type and
 * params, then clears the label once handling returns.
 */
package bot.trigger

import com.zoho.livechat.android.utils.ChatCache
import store.WaitingChatStore
import java.util.Hashtable

internal suspend fun triggerCoroutine(
    store: ChatTriggerRepository,
    type: Int,
    params: Hashtable<*, *>,
) {
    val cached = ChatCache.isCached
    val pendingLabel = WaitingChatStore.pendingLabel
    store.handleTrigger(type, pendingLabel, params)
    WaitingChatStore.pendingLabel = null
}
