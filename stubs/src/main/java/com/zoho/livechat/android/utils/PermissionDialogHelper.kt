// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's permission dialog helper (not served): only the
// preferences it keeps its "asked before" flags in.
package com.zoho.livechat.android.utils

import android.content.Context
import android.content.SharedPreferences
import com.zoho.livechat.android.provider.MobilistenInitProvider

object PermissionDialogHelper {
    /** Permission names stored as flags once the visitor was asked for them. */
    @JvmStatic
    val preferences: SharedPreferences
        get() = MobilistenInitProvider.a!!.getSharedPreferences("siq_permissions", Context.MODE_PRIVATE)
}
