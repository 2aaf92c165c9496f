// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's obfuscated voice-note player state (not served): which attachment plays; without the SDK none is started.
package com.zoho.livechat.android.utils

object d_2 {
    /** Media id of the attachment that plays; null when none plays. */
    @JvmField
    var a: String? = null

    /** Message id of the attachment that plays; null when none plays. */
    @JvmField
    var g: String? = null

    /** Stops playback: nothing plays afterwards. */
    @JvmStatic
    fun b() {
        a = null
        g = null
    }

    /** Whether the attachment [mediaId] is the one that plays. */
    @JvmStatic
    fun c(mediaId: String?): Boolean = mediaId != null && mediaId == a
}
