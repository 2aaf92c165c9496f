/*
 * Holds either a result value or failure details; only the three public constructors build it, so
 * data and error are never both set.
 */
package app.chat.result

import app.chat.ChatErrors

/**
 * What a chat start or open listener receives: the value on success, or why it failed (a
 * ChatErrors constant, or the code and message the chat service answered with).
 */
class ChatResult private constructor(
    val data: Any?,
    val error: ChatErrors?,
    val errorCode: Int?,
    val errorMessage: String?
) {
    constructor(data: Any?) : this(data, null, null, null)
    constructor(error: ChatErrors) : this(null, error, error.code, null)
    constructor(errorCode: Int, errorMessage: String?) : this(null, null, errorCode, errorMessage)

    /**
     * Success is read from errorCode alone, which only the value constructor leaves null.
     */
    val isSuccess: Boolean
        get() = errorCode == null
}
