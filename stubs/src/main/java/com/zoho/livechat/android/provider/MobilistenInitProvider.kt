// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's init provider (not served): only the
// application it captures at start-up; without the SDK nothing captures it, so it stays null.
package com.zoho.livechat.android.provider

import android.app.Application

class MobilistenInitProvider {
    companion object {
        @JvmField
        var a: Application? = null
    }
}
