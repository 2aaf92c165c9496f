/*
 * Only one instance exists, created with the companion; the private constructor blocks any other.
 * Every caller reads and writes its info map directly.
 */
package cache

/**
 * The visitor's custom info (e.g. "premium") that the app hands the chat, kept for the chat
 * screens; the chat server gets each value through UTSUtil.updateCustomerInfo.
 */
class VisitorInfoCache private constructor() {
    val info = HashMap<String, String>()

    companion object {
        private val instance = VisitorInfoCache()

        @JvmStatic
        fun getInstance(): VisitorInfoCache = instance
    }
}
