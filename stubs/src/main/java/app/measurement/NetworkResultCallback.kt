// Stand-in for Google Analytics for Firebase's network callback (app-measurement internals,
// obfuscated there).
package app.measurement

import java.io.IOException

interface NetworkResultCallback {
    fun onNetworkResult(url: String?, status: Int, error: IOException?, body: ByteArray?, headers: Map<*, *>?)
}
