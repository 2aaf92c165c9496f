// Stand-in for an obfuscated helper of the Zoho SalesIQ (Mobilisten) SDK (not served): only the
// members the app calls.
package com.zoho.livechat.android.utils

import com.zoho.livechat.android.provider.MobilistenInitProvider

object J_2 {
    /** App key and token as the last set-up stored them (AppCredentialsCoroutine); null until then. */
    internal var appKey: String? = null
    internal var appToken: String? = null

    /** The stored app token. */
    @JvmStatic
    fun a(): String? = appToken

    /** The stored app key. */
    @JvmStatic
    fun b(): String? = appKey

    /** The app's package name, once the init provider has the application. */
    @JvmStatic
    fun c(): String? = MobilistenInitProvider.a?.packageName

    /** Whether the SDK is not initialised; without the SDK it never is. */
    @JvmStatic
    fun e(): Boolean = true
}
