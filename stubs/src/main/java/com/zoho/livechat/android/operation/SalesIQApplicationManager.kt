// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's application manager (not served): the
// application the SDK was set up with.
package com.zoho.livechat.android.operation

import android.app.Application

class SalesIQApplicationManager(val application: Application?) {
    /** The application the SDK works in. */
    fun currentApplication(): Application? = application
}
