// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's entry object (not served): the SDK is never set
// up here, so it has no application manager.
package com.zoho.livechat.android

import android.content.Context
import com.zoho.livechat.android.operation.SalesIQApplicationManager
import users.BaseUser

object ZohoLiveChat {
    /** The SDK's application manager, which exists once the SDK is set up; without the SDK, null. */
    @JvmStatic
    fun getApplicationManager(): com.zoho.livechat.android.operation.SalesIQApplicationManager? = null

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
