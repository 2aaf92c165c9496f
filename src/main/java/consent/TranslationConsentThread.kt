/*
 * Reports a translation consent choice to the chat server with one PUT request on a background
 * thread. start() runs it, and a failure is only logged.
 */
package consent

import app.api.ApiEndpoints
import com.zoho.livechat.android.utils.LiveChatUtil
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Sends the visitor's answer to the translation consent prompt of conversation [chatId]; network
 * I/O, so it runs as its own thread.
 */
class TranslationConsentThread(
    private val visitorId: String?,
    private val chatId: String?,
    private val accepted: Boolean,
) : Thread() {
    override fun run() {
        try {
            // The path takes the chat's screen name and the chat id; a null chatId is formatted as
            // the text null.
            val url = ApiEndpoints.baseUrl() + String.format("/visitor/v2/%1\$s/conversations/%2\$s/translation_consent", LiveChatUtil.getScreenName(), chatId)
            // Headers are set through getCommonHeaders before any body is written, because request
            // properties cannot change once the connection is in use.
            val con = LiveChatUtil.getCommonHeaders(URL(url).openConnection() as HttpURLConnection)
            con.requestMethod = "PUT"
            // doOutput must be on before outputStream is opened, or no body can be written.
            con.doOutput = true
            con.setRequestProperty("Content-Type", "application/json")
            // For example, the body becomes {"visitor_id":"v1","consent":true}; a null visitorId
            // leaves that key out, since JSONObject.put with a null value removes the name.
            val body = JSONObject().put("visitor_id", visitorId).put("consent", accepted)
            con.outputStream.use { it.write(body.toString().toByteArray()) }
            // Reading responseCode sends the request and waits for the answer; the status is only
            // logged and the request is not repeated.
            LiveChatUtil.log("Translation consent | status code: ${con.responseCode}")
        } catch (e: Exception) {
            // Any network or JSON error ends the thread after logging, and the caller is not told.
            LiveChatUtil.log(e)
        }
    }
}
