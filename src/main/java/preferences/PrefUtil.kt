package preferences

/** App-wide chat flags kept for the running process. */
object PrefUtil {
    /** True once the visitor has asked for a chat, so the feedback prompt text is not shown. */
    @JvmStatic
    var chatRequest: Boolean = false
}
