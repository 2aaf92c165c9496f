// Stand-in for an obfuscated holder of the Zoho SalesIQ (Mobilisten) SDK (not served): the chat
// screen's listeners the SDK calls back while a chat is open.
package com.zoho.livechat.android.utils

class g_2 private constructor() {
    /** Message handler the SDK hands incoming events to; null when no chat screen is open. */
    @JvmField
    var g: Any? = null

    /** Listener told when a chat request fails; null when no chat screen is open. */
    @JvmField
    var h: Any? = null

    companion object {
        private val instance = g_2()

        @JvmStatic
        fun a(): g_2 = instance
    }
}
