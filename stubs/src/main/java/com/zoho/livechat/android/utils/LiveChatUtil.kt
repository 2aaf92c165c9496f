// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's utility object (not served): only the members
// the app calls; without the SDK no conversation feature is switched on.
package com.zoho.livechat.android.utils

import android.app.Activity
import com.zoho.livechat.android.models.SalesIQChat

object LiveChatUtil {
    /** Without the SDK there is no feedback dialog to show. */
    @JvmStatic
    fun showFeedbackDialog(activity: Activity?, chat: SalesIQChat) {
    }

    @JvmStatic
    fun isConversationEnabled(): Boolean = false

    /** The value as text, or null for null. */
    @JvmStatic
    fun getString(value: Any?): String? = value?.toString()
}
