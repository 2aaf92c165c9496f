// Stand-in for Google Analytics for Firebase's upload worker (app-measurement internals, obfuscated
// there): the handler of an upload's HTTP answer.
package app.measurement

import java.io.IOException

abstract class MeasurementWorker {
    abstract fun handleResponse(url: String?, status: Int, error: IOException?, body: ByteArray?, headers: Map<*, *>?)
}
