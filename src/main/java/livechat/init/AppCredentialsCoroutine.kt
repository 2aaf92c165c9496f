/*
 * run copies the key and token into J_2's fields and saves the key as "screen_name" in ChatFlags'
 * preferences.
 */
package livechat.init

import com.zoho.livechat.android.utils.J_2

/**
 * Stores the app key and token the chat SDK was set up with, where the next set-up compares them.
 */
internal class AppCredentialsCoroutine(
    private val appKey: String,
    private val appToken: String,
) {
    /**
     * If getPreferences returns null, the safe calls skip the save, but both fields are still set.
     * apply saves in the background.
     */
    fun run() {
        J_2.appKey = appKey
        J_2.appToken = appToken
        // The chat server knows the portal by the app key (see ZohoSalesIQ.init), so it is the screen name too.
        app.chat.ChatFlags.getPreferences()?.edit()?.putString("screen_name", appKey)?.apply()
    }
}
