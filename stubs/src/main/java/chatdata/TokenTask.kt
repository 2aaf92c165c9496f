// Stand-in for the Zoho SalesIQ (Mobilisten) SDK's task that registers the push token with SalesIQ (not served).
package chatdata

/**
 * Without the SDK there is no SalesIQ visitor session to register [token] with, so nothing is
 * sent; [mode] is the SDK's registration mode as the caller gives it.
 */
class TokenTask(private val token: String, private val mode: Int) : Runnable {
    override fun run() {
    }
}
