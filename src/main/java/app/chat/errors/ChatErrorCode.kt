package app.chat.errors

/**
 * Error codes the chat server returns in an error response's "code" field, as far as the app acts
 * on them. The numbers are not recoverable from this tree; they must be matched to the server's
 * list before they are relied on.
 */
enum class ChatErrorCode(@JvmField val code: Int) {
    /** The conversation id is unknown to the server; the local conversation is dropped. */
    INVALID_CONVERSATION_ID(1),

    /** No operator of the department is online to take a transfer. */
    NO_ONLINE_USER_IN_DEPARTMENT(2),

    /** A transfer of this chat is already running. */
    CHAT_TRANSFER_ALREADY_IN_PROGRESS(3),

    /** The conversation was already ended on the server. */
    CONVERSATION_ALREADY_ENDED(4);
}
