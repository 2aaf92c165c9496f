package net.jalvovia

import Xf.b_2
import Xf.l
import Xf.t_2

import okhttp3.RequestBody

class GzipRequestBody(val delegate: RequestBody) : RequestBody() {

    /**
     * The gzip sink must be closed to write the trailer; without close the output is truncated.
     */
    override fun writeTo(sink: l) {
        val gzipSink = b_2.b(t_2(sink))
        delegate.writeTo(gzipSink)
        gzipSink.close()
    }


    /**
     * Compressed size is unknown until written, so the length is reported as unknown.
     */
    override fun contentLength() = -1L


    override fun contentType() = delegate.contentType()
}
