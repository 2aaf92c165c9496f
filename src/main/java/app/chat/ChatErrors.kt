package app.chat

/**
 * Outcome of a chat start or open request, each with the numeric code the chat service reports
 * (6301 is the one that keeps the stored app identifiers). The constants come in with the
 * chat-start code that returns them.
 */
enum class ChatErrors(val code: Int) {
    /** A start with the same acknowledgement id is still pending. */
    ALREADY_INITIATING(600),

    /** The chat a start-chat result was meant for is not on the device. */
    ChatNotFound(601),
}
