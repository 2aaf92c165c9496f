// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's internal deferred runnable (not served).
package com.zoho.salesiqembed

/**
 * The SDK's work of kind [kind] for [target], posted after a chat screen resumes. The SDK's own work
 * is not rebuilt here; without the SDK it is never posted (there is no application manager).
 */
class DeferredAction(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
    }
}
