// Stand-in for the Airbridge SDK's internal AttributionSource (the SDK is not served): no attribution server, so the result stays empty.
package co.ab180.airbridge.internal

import java.io.Closeable

interface AttributionSource {
    fun start()
    fun stop()
    suspend fun getAttributionResult(): Map<String, String>
}

class AttributionSourceImpl : AttributionSource, Closeable {
    private var isStarted = false

    override fun start() { isStarted = true }
    override fun stop() { isStarted = false }
    override suspend fun getAttributionResult(): Map<String, String> = emptyMap()
    override fun close() { isStarted = false }
}
