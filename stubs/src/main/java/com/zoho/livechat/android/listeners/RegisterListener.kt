// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's RegisterListener (the SDK is not served).
package com.zoho.livechat.android.listeners

interface RegisterListener {
    fun onSuccess()

    fun onFailure(code: Int, message: String?)
}
