// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's entry object (not served): the SDK is never set
// up here, so it has no application manager.
package com.zoho.livechat.android

import android.content.Context
import com.zoho.livechat.android.operation.SalesIQApplicationManager
import users.BaseUser

object ZohoLiveChat {
    /** The SDK's application manager, which exists once the SDK is set up; without the SDK, null. */
    @JvmStatic
    fun getApplicationManager(): com.zoho.livechat.android.operation.SalesIQApplicationManager? =
        com.zoho.livechat.android.provider.MobilistenInitProvider.e

    /** Registers the app's user id as the visitor's unique id with the chat server. */
    @JvmStatic
    fun registerVisitor(uniqueId: String?) {
        com.zoho.salesiqembed.android.tracking.UTSUtil.updateCustomerInfo("unique_id", uniqueId)
    }

    /**
     * Clears the visitor's data before a visitor is registered again and then calls [onCleared];
     * without the SDK there is no data, so it is called at once.
     */
    @JvmStatic
    fun clearDataForRegisterVisitor(
        context: Context?,
        keepConversations: Boolean,
        keepSettings: Boolean,
        user: BaseUser?,
        uniqueId: String?,
        onCleared: (() -> Unit)?,
    ) {
        onCleared?.invoke()
    }
}
