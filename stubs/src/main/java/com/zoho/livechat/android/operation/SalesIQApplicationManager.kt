// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's application manager (not served): the
// application the SDK was set up with.
package com.zoho.livechat.android.operation

import android.app.Application
import android.content.Context

class SalesIQApplicationManager(val application: Application?) {
    /** Told when the set-up ends (the device registered with the chat server or not). */
    var initListener: com.zoho.livechat.android.listeners.InitListener? = null

    /** The application the SDK works in. */
    fun currentApplication(): Application? = application

    /** The context the SDK works in: its application. */
    fun currentContext(): Context? = application

    /** The same context, under the SDK's short name. */
    fun a(): Context? = application
}
