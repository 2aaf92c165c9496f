// Stand-in for a Zoho SalesIQ (Mobilisten) internal under a renamed name: reads the error code of an API error body.
package errors

import org.json.JSONObject

object ErrorCodeParser {
    /** The body's error.code, or -1 when the body is not such JSON. */
    @JvmStatic
    fun parseErrorCode(body: String?): Int = try {
        JSONObject(body ?: "").optJSONObject("error")?.optInt("code", -1) ?: -1
    } catch (e: Exception) {
        -1
    }
}
