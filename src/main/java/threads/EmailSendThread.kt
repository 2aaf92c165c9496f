/*
 * A one-shot worker thread that posts a transcript request and reports the outcome to the
 * callback. Set its fields before start(), because run reads them once.
 */
package threads

import app.api.ApiEndpoints
import callbacks.EmailResultCallback
import com.zoho.livechat.android.utils.LiveChatUtil
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

/** Asks the chat server to email the conversation's transcript; network I/O, so off the main thread. */
class EmailSendThread : Thread() {
    var message: String? = null
    var chatId: String? = null
    var visitorId: String? = null
    var emailIds: ArrayList<String> = ArrayList()
    var callback: EmailResultCallback? = null

    override fun run() {
        var sent = false
        try {
            val url = ApiEndpoints.baseUrl() + String.format("/visitor/v2/%1\$s/conversations/%2\$s/transcript", LiveChatUtil.getScreenName(), chatId)
            val con = LiveChatUtil.getCommonHeaders(URL(url).openConnection() as HttpURLConnection)
            con.requestMethod = "POST"
            con.doOutput = true
            con.setRequestProperty("Content-Type", "application/json")
            // A null message is sent as an empty string, and the email list goes out as a JSON
            // array.
            val body = JSONObject().put("visitor_id", visitorId).put("emails", JSONArray(emailIds)).put("message", message ?: "")
            con.outputStream.use { it.write(body.toString().toByteArray()) }
            // Only HTTP 200 counts as sent; any other code, even 201 or 204, reports false.
            sent = con.responseCode == HttpURLConnection.HTTP_OK
            LiveChatUtil.log("Transcript email | status code: ${con.responseCode}")
        } catch (e: Exception) {
            // Any failure, from building the URL to reading the response, is logged and leaves
            // sent false.
            LiveChatUtil.log(e)
        }
        // The callback runs once, on this worker thread rather than the main thread.
        callback?.onResult(sent)
    }
}
