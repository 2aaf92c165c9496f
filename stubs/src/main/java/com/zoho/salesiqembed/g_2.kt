// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's obfuscated visitor setters (ZohoSalesIQ.Visitor name/e-mail; not served).
package com.zoho.salesiqembed

import app.chat.ChatFlags
import com.zoho.salesiqembed.android.tracking.UTSUtil

object g_2 {
    /** Sets the visitor's name: kept for the chat and sent to the chat server. */
    @JvmStatic
    fun c(name: String?) {
        ChatFlags.getPreferences()?.edit()?.putString("visitor_name", name)?.apply()
        UTSUtil.updateCustomerInfo("name", name)
    }

    /** Sets the visitor's e-mail: kept for the chat and sent to the chat server. */
    @JvmStatic
    fun b(email: String?) {
        ChatFlags.getPreferences()?.edit()?.putString("visitor_email", email)?.apply()
        UTSUtil.updateCustomerInfo("email", email)
    }
}
