/*
 * Runs one HttpURLConnection call against a path under a conversation on the chat server and turns
 * the answer into an ApiResult. conversationRequest sets the method and the visitor header, lets
 * the caller's block write the body, and then reads the reply with readAnswer. enc URL-encodes
 * path and query parts.
 */
package app.chat.api

import app.api.ApiEndpoints
import com.zoho.livechat.android.utils.LiveChatUtil
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject
import results.ApiResult
import results.ChatInfo

/**
 * The visitor's call [method] to the chat server at visitor/v2/{screen}/conversations/{conversationId}[path]:
 * [send] writes the request, then the answer is read ([readAnswer]); a server that can't be reached answers
 * serverUnreachable.
 */
internal inline fun conversationRequest(method: String, conversationId: String, path: String, send: (HttpURLConnection) -> Unit): ApiResult<JSONObject> {
    // Only the conversation id is encoded; path is appended as given, so callers encode any parts
    // they add to it.
    val url = ApiEndpoints.baseUrl() + "/visitor/v2/" + LiveChatUtil.getScreenName() + "/conversations/" + enc(conversationId) + path
    val connection = URL(url).openConnection() as HttpURLConnection
    try {
        connection.requestMethod = method
        // The header is left out when no AVUID is known.
        LiveChatUtil.getAVUID()?.let { connection.setRequestProperty("X-SIQ-AVUID", it) }
        send(connection)
        return readAnswer(connection)
    } catch (e: java.io.IOException) {
        LiveChatUtil.log(e)
        // Only an IOException maps to serverUnreachable; other exceptions pass through, after
        // disconnect has run.
        return ApiResult.serverUnreachable()
    } finally {
        connection.disconnect()
    }
}

/**
 * Form encoding: a space becomes "+", so "my file.png" is sent as "my+file.png".
 */
internal fun enc(s: String): String = URLEncoder.encode(s, "UTF-8")

/** The chat server's answer on [connection]: its "data" object, or its error (the "error" code and message, else the HTTP status). */
internal fun readAnswer(connection: HttpURLConnection): ApiResult<JSONObject> {
    val code = connection.responseCode
    // A missing stream gives empty text instead of a failure.
    val text = (if (code in 200..299) connection.inputStream else connection.errorStream)?.bufferedReader()?.readText().orEmpty()
    return if (code in 200..299) {
        // A 2xx body that is not JSON, or that has no "data" object, still succeeds, with null.
        ApiResult.success(runCatching { JSONObject(text).optJSONObject("data") }.getOrNull())
    } else {
        val error = runCatching { JSONObject(text).getJSONObject("error") }.getOrNull()
        // With no parsable error object the HTTP status becomes the code; e.g. a 502 with an HTML
        // body fails with code 502 and a null message.
        ApiResult.failure(ChatInfo(error?.optInt("code") ?: code, error?.optString("message")))
    }
}
