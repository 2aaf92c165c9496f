// Stand-in for an obfuscated helper of the Zoho SalesIQ (Mobilisten) SDK (not served): only the
// members the app calls.
package com.zoho.livechat.android.utils

object J_2 {
    /** Whether the SDK is not initialised; without the SDK it never is. */
    @JvmStatic
    fun e(): Boolean = true
}
