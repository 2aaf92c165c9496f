package payload

import app.chat.ChangePayloadType

/** Builds the change payload handed to the chat list for a partial rebind. */
object PayloadWrapper {
    /** A change that carries no new text: the same pair shape as the text payloads, with null text. */
    @JvmStatic
    fun wrap(type: ChangePayloadType): Pair<ChangePayloadType, String?> = Pair(type, null)
}
