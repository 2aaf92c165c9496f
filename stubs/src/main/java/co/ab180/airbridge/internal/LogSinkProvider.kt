// Stand-in for the Airbridge SDK's internal LogSinkProvider (the SDK is not served): the sink writes to logcat.
package co.ab180.airbridge.internal

import android.util.Log
import java.io.Closeable

interface LogSinkProvider {
    val sink: LogSink
}

class LogSinkProviderImpl : LogSinkProvider, Closeable {
    override val sink = LogSink { Log.i("Airbridge", it) }

    override fun close() {}
}
