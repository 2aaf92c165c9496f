/*
 * Each public constructor fills exactly one field and the private one is closed to callers, so a
 * result never mixes a chat with an error.
 */
package chatcallbacks

import com.zoho.livechat.android.VisitorChat

/** What the start-chat callback receives: the started chat, or why there is none. */
class StartChatCallbackResult private constructor(
    val chat: VisitorChat?,
    val errorType: StartChatErrorType?,
    val apiError: StartChatApiError?
) {
    constructor(chat: VisitorChat) : this(chat, null, null)
    constructor(errorType: StartChatErrorType) : this(null, errorType, null)
    constructor(apiError: StartChatApiError) : this(null, null, apiError)

    val isSuccess: Boolean
        get() = chat != null
}
