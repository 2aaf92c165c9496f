/*
 * lazy's default synchronized mode means that concurrent first reads compute the media type once.
 */
package net.jalvovia

import okhttp3.MediaType

/**
 * Source of a JSON request body: the media type is parsed once, on first use, and stays null when
 * it cannot be parsed.
 */
class JsonBodySource {
    val mediaType: Lazy<MediaType?> = lazy(JsonMediaTypeProvider)
}
