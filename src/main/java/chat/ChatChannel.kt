package chat

/**
 * The notification channel a chat notification posts to: its id, and the name the user sees for it
 * in the system's notification settings.
 */
class ChatChannel(val id: String, val name: String)
