// Stand-in for an obfuscated helper of the Zoho SalesIQ (Mobilisten) SDK (not served): only the
// members the app calls.
package com.zoho.livechat.android.utils

import com.zoho.livechat.android.provider.MobilistenInitProvider

object J_2 {
    /** The stored app token; without the SDK none is stored. */
    @JvmStatic
    fun a(): String? = null

    /** The stored app key; without the SDK none is stored. */
    @JvmStatic
    fun b(): String? = null

    /** The app's package name, once the init provider has the application. */
    @JvmStatic
    fun c(): String? = MobilistenInitProvider.a?.packageName

    /** Whether the SDK is not initialised; without the SDK it never is. */
    @JvmStatic
    fun e(): Boolean = true
}
