package app.chat.ui

/** Reads the open chat's state for the fragment: whether a chat exists and whether it ended. */
class ChatStateDelegate(private val fragment: ChatFragment) {
    /** Whether a chat is open and not ended (status 3 missed, 4 ended). */
    val isActive: Boolean
        get() = fragment.chat?.let { it.status != 3 && it.status != 4 } ?: false
}
