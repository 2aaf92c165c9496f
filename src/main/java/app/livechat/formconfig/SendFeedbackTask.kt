/*
 * Sends the rating as a PUT with a JSON body on its own thread. The caller fills the four fields
 * before start. Only the status code is logged, and any exception is caught and logged, so nothing
 * reaches the caller.
 */
package app.livechat.formconfig

import app.api.ApiEndpoints
import com.zoho.livechat.android.utils.LiveChatUtil
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Sends the visitor's rating of chat [chatId] ("happy", "neutral", "sad", or empty for a comment
 * only) and comment to the chat server. Network I/O, so it runs as its own thread; the card was
 * stored locally before, so a refused or failed send is only logged.
 */
class SendFeedbackTask : Thread() {
    var chatId: String? = null
    var visitorId: String? = null
    var message: String? = null
    var rating: String? = null

    override fun run() {
        try {
            // With screen name "s" and chatId "c1" the path is
            // /visitor/v2/s/conversations/c1/feedback.
            val url = ApiEndpoints.baseUrl() + String.format("/visitor/v2/%1\$s/conversations/%2\$s/feedback", LiveChatUtil.getScreenName(), chatId)
            val con = LiveChatUtil.getCommonHeaders(URL(url).openConnection() as HttpURLConnection)
            con.requestMethod = "PUT"
            con.doOutput = true
            con.setRequestProperty("Content-Type", "application/json")
            // A null rating or message is sent as "", which matches the comment-only case.
            val body = JSONObject().put("visitor_id", visitorId).put("rating", rating.orEmpty()).put("feedback", message.orEmpty())
            // use closes the stream once the body is written.
            con.outputStream.use { it.write(body.toString().toByteArray()) }
            // Reading responseCode finishes the request and waits for the answer; no code is
            // rejected.
            LiveChatUtil.log("Feedback | status code: ${con.responseCode}")
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        }
    }
}
