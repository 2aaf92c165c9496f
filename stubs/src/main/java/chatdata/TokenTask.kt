// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's task that registers the push token with SalesIQ (not served): sends it to the chat server's sdkdevice with the visitor (UTSUtil.updateCustomerInfo).
package chatdata

import com.zoho.salesiqembed.android.tracking.UTSUtil

/**
 * Registers [token] with the chat server for the device's visitor, the way the visitor's details go
 * there (POST visitor/v2/{screen}/sdkdevice with the avuid, as "push_token"); kept in the chat's
 * preferences too, so the device's next registration carries it. [mode] is the SDK's registration
 * mode as the caller gives it.
 */
class TokenTask(private val token: String, private val mode: Int) : Runnable {
    override fun run() {
        UTSUtil.updateCustomerInfo("push_token", token)
    }
}
