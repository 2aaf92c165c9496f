/*
 * Wraps a request body so OkHttp can send it in one of two ways, chosen by the constructor used.
 * Mode 0 replays bytes already gzipped into a `Buffer` by `GzipRequestInterceptor`, so the length
 * is known up front. Mode 1 streams output from a writer function and takes its media type from a
 * `JsonBodySource`. `writeTo`, `contentLength` and `contentType` each branch on `mode` and cast
 * `source` and `content` to match.
 */
package net.jalvovia

import okio.Buffer
import okio.BufferedSink
import okhttp3.MediaType
import okhttp3.RequestBody

class DelegatingRequestBody : RequestBody {
    // 0: pre-gzipped buffer, 1: body streamed by a writer function
    @JvmField
    val mode: Int

    @JvmField
    val source: Any

    @JvmField
    val content: Any

    constructor(jsonSource: JsonBodySource, writer: Function1<*, *>) : super() {
        mode = 1
        source = jsonSource
        content = writer
    }

    constructor(gzipBody: GzipRequestBody, buffer: Buffer) : super() {
        mode = 0
        source = gzipBody
        content = buffer
    }

    override fun writeTo(sink: BufferedSink) {
        when (mode) {
            // `snapshot` copies the buffer without consuming it, so the body can be written more
            // than once.
            0 -> sink.write((content as Buffer).snapshot())
            else -> {
                // The writer receives the sink's `OutputStream`; `use` closes it even if the
                // writer throws.
                sink.outputStream().use { stream ->
                    @Suppress("UNCHECKED_CAST")
                    (content as Function1<Any?, Any?>).invoke(stream)
                }
            }
        }
    }


    override fun contentLength(): Long {
        return when (mode) {
            // A known size lets OkHttp send a fixed `Content-Length`; mode 1 keeps the
            // `RequestBody` default of unknown.
            0 -> (content as Buffer).size
            else -> super.contentLength()
        }
    }


    override fun contentType(): MediaType? {
        return when (mode) {
            // Mode 0 reports the original body's type, not a gzip type.
            0 -> (source as GzipRequestBody).delegate.contentType()
            else -> (source as JsonBodySource).mediaType.value as MediaType?
        }
    }
}
