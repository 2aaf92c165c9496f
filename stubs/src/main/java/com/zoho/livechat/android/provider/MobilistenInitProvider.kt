// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's start-up provider (not served): the
// applications and the application manager it holds; without the SDK nothing sets them.
package com.zoho.livechat.android.provider

import android.app.Application
import com.zoho.livechat.android.operation.SalesIQApplicationManager

class MobilistenInitProvider {
    companion object {
        /** The application the provider was created in. */
        @JvmField
        var a: Application? = null

        /** The application kept for when neither the provider nor the manager has one. */
        @JvmField
        var b: Application? = null

        /** Whether a lookup that finds no application is still to be reported (once). */
        @JvmField
        var c = true

        /** Lock around [c]. */
        @JvmField
        val d = Any()

        /** The SDK's application manager; null until the SDK is set up. */
        @JvmField
        var e: SalesIQApplicationManager? = null
    }
}
