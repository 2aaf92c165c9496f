package app.chat.api

import app.api.ApiEndpoints
import com.zoho.livechat.android.utils.LiveChatUtil
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import org.json.JSONObject
import results.ApiResult
import results.ChatInfo

/**
 * Uploads a file the visitor sends into a conversation: POST
 * visitor/v2/{screen}/conversations/{chat_id}/attachments with the file's bytes as the body. It is
 * written in blocks, so the progress can be shown and a cancelled send stops between two blocks.
 */
object AttachmentUploader {
    private const val BLOCK = 64 * 1024

    /** The stored file's server answer (its "data" object), or the server's error. */
    suspend fun upload(chatId: String, file: File, fileName: String?, contentType: String?, messageId: String?, onProgress: (Int) -> Unit): ApiResult<JSONObject> {
        val url = ApiEndpoints.baseUrl() + "/visitor/v2/" + LiveChatUtil.getScreenName() + "/conversations/" + enc(chatId) +
            "/attachments?file_name=" + enc(fileName ?: file.name) + "&content_type=" + enc(contentType ?: "") + "&message_id=" + enc(messageId ?: "")
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", contentType?.takeIf { it.isNotEmpty() } ?: "application/octet-stream")
            LiveChatUtil.getAVUID()?.let { connection.setRequestProperty("X-SIQ-AVUID", it) }
            val total = file.length()
            connection.setFixedLengthStreamingMode(total)
            var sent = 0L
            file.inputStream().use { input ->
                connection.outputStream.use { out ->
                    val buffer = ByteArray(BLOCK)
                    while (true) {
                        currentCoroutineContext().ensureActive()
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        sent += n
                        onProgress(if (total > 0) (sent * 100 / total).toInt() else 100)
                    }
                }
            }
            return readAnswer(connection)
        } catch (e: java.io.IOException) {
            LiveChatUtil.log(e)
            return ApiResult.serverUnreachable()
        } finally {
            connection.disconnect()
        }
    }

    private fun enc(s: String): String = URLEncoder.encode(s, "UTF-8")
}

/** The chat server's answer on [connection]: its "data" object, or its error (the "error" code and message, else the HTTP status). */
internal fun readAnswer(connection: HttpURLConnection): ApiResult<JSONObject> {
    val code = connection.responseCode
    val text = (if (code in 200..299) connection.inputStream else connection.errorStream)?.bufferedReader()?.readText().orEmpty()
    return if (code in 200..299) {
        ApiResult.success(JSONObject(text).optJSONObject("data"))
    } else {
        val error = runCatching { JSONObject(text).getJSONObject("error") }.getOrNull()
        ApiResult.failure(ChatInfo(error?.optInt("code") ?: code, error?.optString("message")))
    }
}
