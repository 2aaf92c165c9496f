// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's entry object (not served): the SDK is never set
// up here, so it has no application manager.
package com.zoho.livechat.android

object ZohoLiveChat {
    /** The SDK's application manager, which exists once the SDK is set up; without the SDK, null. */
    @JvmStatic
    fun getApplicationManager(): Any? = null
}
