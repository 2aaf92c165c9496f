/*
 * Wraps Gson parsing so that malformed or mismatched JSON yields null.
 */
package util

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

/** Gson reads that give null instead of throwing on JSON that does not fit. */
object GsonUtils {
    @JvmStatic
    fun <T> fromJson(gson: Gson, json: JsonElement?, type: Class<T>): T? = try {
        // Only JsonParseException, which Gson's syntax errors extend, becomes null; other
        // exceptions still propagate.
        gson.fromJson(json, type)
    } catch (e: JsonParseException) {
        null
    }
}
