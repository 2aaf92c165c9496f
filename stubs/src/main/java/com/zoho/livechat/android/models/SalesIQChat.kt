// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's chat model (not served).
package com.zoho.livechat.android.models

class SalesIQChat {
    /** The conversation's id; null until the server gave one. */
    var chid: String? = null
}
