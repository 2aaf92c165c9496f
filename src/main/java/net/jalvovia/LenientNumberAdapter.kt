/*
 * Gson number strategy that returns the narrowest type that parses: `Integer`, then `Long`, then
 * `Double`.
 */
package net.jalvovia

import com.google.gson.JsonParseException
import com.google.gson.ToNumberStrategy
import com.google.gson.stream.JsonReader
import com.google.gson.stream.MalformedJsonException

class LenientNumberAdapter : ToNumberStrategy {
    override fun readNumber(reader: JsonReader): Number {
        // `nextString` also accepts number tokens and returns their literal text.
        val value = reader.nextString()

        try {
            return Integer.parseInt(value)
        } catch (e: NumberFormatException) {
            try {
                return java.lang.Long.parseLong(value)
            } catch (e1: NumberFormatException) {
                val double = try {
                    // Examples: "42" gives an `Integer`, "3000000000" gives a `Long`, "1.5" gives
                    // a `Double`, and "abc" raises `JsonParseException`.
                    java.lang.Double.parseDouble(value)
                } catch (e2: NumberFormatException) {
                    throw JsonParseException("Cannot parse $value; at path ${reader.previousPath}", e2)
                }
                // NaN and infinities pass only when the reader is lenient.
                if ((double.isInfinite() || double.isNaN()) && !reader.isLenient) {
                    throw MalformedJsonException(
                        "JSON forbids NaN and infinities: $double; at path ${reader.previousPath}")
                }
                return double
            }
        }
    }
}
