/*
 * Supplies the JSON UTF-8 media type, parsed anew on each call; null if parsing throws.
 */
package net.jalvovia

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

object JsonMediaTypeProvider : () -> MediaType? {
    override fun invoke(): MediaType? = try {
        "application/json; charset=utf-8".toMediaType()
    } catch (e: Throwable) {
        null
    }
}
