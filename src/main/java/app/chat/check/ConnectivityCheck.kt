package app.chat.check

import app.chat.ChatFlags

/** Network check the chat screen makes before it starts, sends or reopens a chat. */
object ConnectivityCheck {
    /** True when the device has a connected network now. */
    @JvmStatic
    fun isReachable(): Boolean = ChatFlags.isNetworkAvailable()
}
