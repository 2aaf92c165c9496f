/*
 * Streams a file to a conversation's attachments endpoint through conversationRequest, with the
 * file name, content type and message id in the query string. The body goes out in 64 KiB blocks
 * under fixed-length streaming, with a percentage reported after each block and a cancellation
 * check before each read.
 */
package app.chat.api

import java.io.File
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import org.json.JSONObject
import results.ApiResult

/**
 * Uploads a file the visitor sends into a conversation: POST
 * visitor/v2/{screen}/conversations/{chat_id}/attachments with the file's bytes as the body. It is
 * written in blocks, so the progress can be shown and a cancelled send stops between two blocks.
 */
object AttachmentUploader {
    private const val BLOCK = 64 * 1024

    /** The stored file's server answer (its "data" object), or the server's error. */
    suspend fun upload(chatId: String, file: File, fileName: String?, contentType: String?, messageId: String?, onProgress: (Int) -> Unit): ApiResult<JSONObject> {
        // A missing name falls back to the file's own name; a missing content type or message id
        // is sent as an empty parameter.
        val query = "?file_name=" + enc(fileName ?: file.name) + "&content_type=" + enc(contentType ?: "") + "&message_id=" + enc(messageId ?: "")
        return conversationRequest("POST", chatId, "/attachments$query") { connection ->
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", contentType?.takeIf { it.isNotEmpty() } ?: "application/octet-stream")
            val total = file.length()
            // Fixed-length mode sends the exact byte count as Content-Length and streams the body
            // without buffering the whole file.
            connection.setFixedLengthStreamingMode(total)
            var sent = 0L
            file.inputStream().use { input ->
                connection.outputStream.use { out ->
                    val buffer = ByteArray(BLOCK)
                    while (true) {
                        // Cancellation throws CancellationException here; it is not an
                        // IOException, so it passes through conversationRequest instead of
                        // becoming serverUnreachable.
                        currentCoroutineContext().ensureActive()
                        val n = input.read(buffer)
                        if (n < 0) break
                        out.write(buffer, 0, n)
                        sent += n
                        // E.g. for a 100 KiB file: 65536 × 100 / 102400 gives 64 after the first
                        // block and 100 after the second. An empty file ends the loop at its first
                        // read and reports nothing.
                        onProgress(if (total > 0) (sent * 100 / total).toInt() else 100)
                    }
                }
            }
        }
    }
}
