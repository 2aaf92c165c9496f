/*
 * A process-wide map of waiting chats plus an active key. Every access to the map or the key takes
 * the object's lock, so threads see consistent entries. timeoutJob sits outside that lock.
 */
package waiting

import com.zoho.livechat.android.modules.conversations.data.local.WaitingChatDetails
import kotlinx.coroutines.Job

/**
 * In-memory store of chats waiting to start (a bot or trigger answers them before an operator),
 * keyed by the chat's temporary id, plus which of them is active and its timeout job.
 */
object WaitingChatStore {
    private val details = HashMap<String, WaitingChatDetails>()
    private var activeKey: String? = null

    /** Timeout of the active waiting chat; null when none runs. */
    @JvmStatic
    var timeoutJob: Job? = null

    @JvmStatic
    @Synchronized
    fun add(waitingChatDetails: WaitingChatDetails, key: String) {
        // Adding under a key that already exists replaces the earlier details.
        details[key] = waitingChatDetails
    }

    /** The waiting chat stored under [key]; null for a null or unknown key. */
    @JvmStatic
    @Synchronized
    fun getDetails(key: String?): WaitingChatDetails? = key?.let { details[it] }

    /**
     * Another name for getDetails; it takes the same lock through that call.
     */
    @JvmStatic
    fun getWaitingChatDetails(key: String?): WaitingChatDetails? = getDetails(key)

    @JvmStatic
    @Synchronized
    fun removeWaitingChat(key: String?) {
        if (key == null) return
        details.remove(key)
        // Removing the active chat also clears the active key, so the key does not outlive its
        // entry.
        if (activeKey == key) activeKey = null
    }

    @JvmStatic
    @Synchronized
    fun getActiveKey(): String? = activeKey

    @JvmStatic
    @Synchronized
    fun setActiveKey(key: String?) {
        // Any key is accepted, even one with no stored details.
        activeKey = key
    }
}
