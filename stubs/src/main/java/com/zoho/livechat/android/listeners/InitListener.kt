// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's InitListener (the SDK is not served).
package com.zoho.livechat.android.listeners

interface InitListener {
    fun onInitSuccess()

    fun onInitError(code: Int, errorMessage: String)
}
