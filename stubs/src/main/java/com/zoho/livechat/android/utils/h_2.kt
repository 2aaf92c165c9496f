// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's obfuscated visitor/app refresh thread (not served): without the SDK there is no server to ask, so it ends at once.
package com.zoho.livechat.android.utils

/** Refreshes the app settings ([appId]) or a visitor's details ([visitorId]) from the SDK's server. */
class h_2 private constructor(private val appId: String?, private val visitorId: String?, private val refreshVisitor: Boolean) : Thread() {
    constructor(appId: String?) : this(appId, null, false)

    constructor(visitorId: String?, refreshVisitor: Boolean) : this(null, visitorId, refreshVisitor)

    /** Without the SDK there is no server to fetch from. */
    override fun run() {
    }
}
