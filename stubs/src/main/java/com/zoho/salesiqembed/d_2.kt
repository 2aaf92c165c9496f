// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's obfuscated "show the fetched article" step (not served): without the SDK there is no article screen to open.
package com.zoho.salesiqembed

import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.OpenResourceListener

class d_2(private val resourceId: String?, private val listener: OpenResourceListener) : (String) -> Unit {
    /** The SDK's article screen is missing, so the listener hears the SDK's "not initialized" failure. */
    override fun invoke(article: String) {
        listener.onFailure(500, "Mobilisten not initialized")
    }
}
