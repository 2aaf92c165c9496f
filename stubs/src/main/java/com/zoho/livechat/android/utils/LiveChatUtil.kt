// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's utility object (not served): only the members
// the app calls; without the SDK no conversation feature is switched on.
package com.zoho.livechat.android.utils

import android.app.Activity
import android.util.Log
import com.zoho.livechat.android.models.SalesIQChat

object LiveChatUtil {
    private const val TAG = "ZohoLiveDesk"

    @JvmStatic
    fun log(message: String?) {
        Log.d(TAG, message.toString())
    }

    @JvmStatic
    fun log(error: Throwable?) {
        Log.e(TAG, error?.message, error)
    }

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
