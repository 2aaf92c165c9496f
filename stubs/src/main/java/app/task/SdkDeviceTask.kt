// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's task that registers the visitor's device (not served).
package app.task

import com.zoho.livechat.android.listeners.InitListener

/**
 * Without the SDK there is no SalesIQ server session, so the device is not registered and the
 * listener is not called.
 */
class SdkDeviceTask(
    private val url: String,
    private val visitorName: String?,
    private val listener: InitListener,
    private val kind: Int,
) : Runnable {
    override fun run() {
    }
}
