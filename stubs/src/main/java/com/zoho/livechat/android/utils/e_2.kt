// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's obfuscated voice-note progress registry (not served): the row that shows each clip's progress, and where each clip was left.
package com.zoho.livechat.android.utils

import java.util.Hashtable

object e_2 {
    /** The row's progress updater per media id. */
    @JvmField
    val a = Hashtable<String, Any>()

    /** The position (ms) each clip was left at, per media id. */
    @JvmField
    val b = Hashtable<String, Int>()

    /** Where clip [mediaId] was left; 0 when it never played. */
    @JvmStatic
    fun a(mediaId: String?): Int = if (mediaId == null) 0 else b[mediaId] ?: 0
}
