// Stand-in for the Airbridge SDK's internal Logger (the SDK is not served): messages go to the added sinks at or above the set level.
package co.ab180.airbridge.internal

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

fun interface LogSink {
    fun write(message: String)
}

object Logger {
    private val sinks = CopyOnWriteArrayList<LogSink>()
    private var level = Log.INFO

    fun setLevel(level: Int) {
        this.level = level
    }

    fun addSink(sink: LogSink) {
        sinks.add(sink)
    }

    fun removeSink(sink: LogSink) {
        sinks.remove(sink)
    }

    fun log(message: String) {
        if (level <= Log.INFO) sinks.forEach { it.write(message) }
    }
}
