// Stand-in for an R8-obfuscated holder class spelled com.onesignal.b_2 (not in OneSignal 5.1.20):
// only its slot b, where a status callback waits for the next connection result.
package com.onesignal

class b_2 {
    /** The waiting callback (a (Boolean) -> Unit), or null when none waits. */
    @JvmField
    var b: Any? = null

    companion object {
        /** The SDK records when the chat [chatId] ended; without the SDK nothing keeps it. */
        @JvmStatic
        fun f(chatId: String?, endTime: Long?) {
        }

        /** The SDK hands the queue positions in [data] to its waiting chats; without the SDK none wait. */
        @JvmStatic
        fun h(data: java.util.Hashtable<*, *>?) {
        }
    }
}
