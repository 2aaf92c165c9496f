package app.chat

/**
 * Outcome of a chat start or open request, each with the numeric code the chat service reports
 * (6301 is the one that keeps the stored app identifiers). The constants come in with the
 * chat-start code that returns them.
 */
enum class ChatErrors(val code: Int)
