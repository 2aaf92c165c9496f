// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's OpenResourceListener (the SDK is not served).
package com.zoho.livechat.android.modules.knowledgebase.ui.listeners

interface OpenResourceListener {
    fun onSuccess()

    fun onFailure(code: Int, message: String?)
}
