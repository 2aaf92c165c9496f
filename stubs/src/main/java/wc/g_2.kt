// Stand-in for Zoho SalesIQ's obfuscated WMS websocket client (Mobilisten is not served): the
// connection fields AddressFormatter.createSocket fills in. Fields whose type the caller does not
// reveal (only ever set to null) are Any?.
package wc

import java.net.URI
import java.nio.CharBuffer
import java.util.Hashtable
import java.util.Random
import java.util.concurrent.LinkedBlockingQueue
import java.util.zip.Deflater
import java.util.zip.Inflater

class g_2 {
    /** Handshake headers. */
    @JvmField var a: Hashtable<String, String>? = null
    @JvmField var b: URI? = null
    /** Creation time in milliseconds. */
    @JvmField var d: Long = 0
    /** Read buffer for incoming text. */
    @JvmField var e: CharBuffer? = null
    @JvmField var f: Any? = null
    /** Host name. */
    @JvmField var g: String? = null
    /** Port, 443 or 80 when the url has none. */
    @JvmField var h: Int = 0
    /** True for a wss url. */
    @JvmField var i: Boolean = false
    @JvmField var j: Int = 0
    @JvmField var k: Any? = null
    @JvmField var l: Any? = null
    @JvmField var m_2: Any? = null
    @JvmField var n: Boolean = false
    /** Raw inflater and deflater for compressed frames. */
    @JvmField var o: Inflater? = null
    @JvmField var p: Deflater? = null
    /** Outgoing text and binary frames. */
    @JvmField var t: LinkedBlockingQueue<String>? = null
    @JvmField var u: LinkedBlockingQueue<ByteArray?>? = null
    /** Source of frame masks. */
    @JvmField var v: Random? = null
    @JvmField var w: Boolean = false
}
