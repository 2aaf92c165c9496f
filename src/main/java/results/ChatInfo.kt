/*
 * Both fields may be null; SERVER_UNREACHABLE is one shared instance, exposed to Java as a plain
 * static field through JvmField.
 */
package results

/** Why a chat call failed: the server's error [code] (null when there is none) and its [message]. */
class ChatInfo(val code: Int?, val message: String?) {
    companion object {
        /** No chat server answers in this app. */
        @JvmField
        val SERVER_UNREACHABLE = ChatInfo(null, "Chat server not reachable")
    }
}
