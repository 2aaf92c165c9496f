// Stand-in for an obfuscated flag holder of the Zoho SalesIQ (Mobilisten) SDK (not served): only
// the flags the app reads or writes; without the SDK none of them is ever set.
package com.zoho.livechat.android.utils

object L_2 {
    @JvmField
    var e = false

    @JvmField
    var f = false

    @JvmField
    var m = false

    object B {
        /** Set once the user dismissed the launcher by dropping it on the dismiss bar. */
        @JvmField
        var c = false
    }
}
