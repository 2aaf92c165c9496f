package app.chat2

import com.onesignal.b_2
import kotlinx.coroutines.sync.withLock
import qc.SyncLocks
import java.util.Hashtable

/**
 * Hands the notification parameters on while holding the chat lock.
 */
internal suspend fun clearNotification(params: Hashtable<String, Any?>) =
    SyncLocks.chatMutex.withLock {
        // Holding chatMutex keeps this from interleaving with missed-chat updates.
        b_2.g(params)
    }
