/*
 * Compresses another request body on the fly by writing it through an okio `GzipSink`.
 */
package net.jalvovia

import okio.BufferedSink
import okio.GzipSink
import okio.buffer

import okhttp3.RequestBody

class GzipRequestBody(val delegate: RequestBody) : RequestBody() {

    override fun writeTo(sink: BufferedSink) {
        val gzipSink = GzipSink(sink).buffer()
        delegate.writeTo(gzipSink)
        // Closing flushes the compressor and writes the gzip trailer; without it the output is
        // truncated. This also closes the target sink.
        gzipSink.close()
    }


    /**
     * The compressed size is unknown until written.
     */
    override fun contentLength() = -1L


    override fun contentType() = delegate.contentType()
}
