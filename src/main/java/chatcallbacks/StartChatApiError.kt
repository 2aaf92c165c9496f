package chatcallbacks

/** A start-chat request the server refused: its error [code] (-1 when it gave none) and [message]. */
class StartChatApiError(val code: Int, val message: String?)
