// Stand-in for an obfuscated helper of the Zoho SalesIQ (Mobilisten) SDK (not served): only the
// members the app calls.
package com.zoho.livechat.android.utils

import android.text.TextUtils
import android.view.View
import android.widget.Toast
import app.lifecycle.ActivityTracker
import com.zoho.livechat.android.provider.MobilistenInitProvider

object J_2 {
    /** App key and token as the last set-up stored them (AppCredentialsCoroutine); null until then. */
    internal var appKey: String? = null
    internal var appToken: String? = null

    /** The visitor repository, created on first use. */
    @JvmField
    val c: Lazy<visitor.VisitorRepository> = lazy { visitor.VisitorRepository(cache.VisitorInfoCache.getInstance()) }

    /** The stored app token. */
    @JvmStatic
    fun a(): String? = appToken

    /** The stored app key. */
    @JvmStatic
    fun b(): String? = appKey

    /** The app's package name, once the init provider has the application. */
    @JvmStatic
    fun c(): String? = MobilistenInitProvider.a?.packageName

    /** Whether the chat is not initialised: not set up, or its device not yet registered with the chat server (no avuid). */
    @JvmStatic
    fun e(): Boolean = !app.chat.ChatFlags.isInitialized() || LiveChatUtil.getAVUID() == null

    /** Whether the device language is written right to left. */
    @JvmStatic
    fun f(): Boolean = TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL

    /** Shows [text] (length 0 short, 1 long) when a screen is in front. */
    @JvmStatic
    fun i(length: Int, text: String?) {
        val activity = ActivityTracker.currentActivity ?: return
        Toast.makeText(activity, text, length).show()
    }

    /** Shows the string [resId] as a short toast when a screen is in front. */
    @JvmStatic
    fun h(resId: Int) {
        val activity = ActivityTracker.currentActivity ?: return
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show()
    }
}
