package app.article

import android.os.Handler
import android.os.Looper
import app.api.ApiEndpoints
import com.zoho.livechat.android.utils.LiveChatUtil
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Fetches knowledge-base articles from the chat server. */
object ArticleApi {
    /**
     * Reads article [resourceId] off the main thread; [onSuccess] gets the response body and
     * [onFailure] the HTTP status (or 500 when no answer came) with a message, both on the main
     * thread.
     */
    @JvmStatic
    fun loadArticle(resourceId: String, onSuccess: (String) -> Unit, onFailure: (Int, String?) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        LiveChatUtil.submitTaskToExecutorServiceSafely(Runnable {
            try {
                val url = ApiEndpoints.baseUrl() + String.format(
                    "/visitor/v2/%1\$s/resources/articles/%2\$s",
                    LiveChatUtil.getScreenName(), URLEncoder.encode(resourceId, "UTF-8")
                )
                val connection = LiveChatUtil.getCommonHeaders(URL(url).openConnection() as HttpURLConnection)
                val code = connection.responseCode
                if (code == HttpURLConnection.HTTP_OK) {
                    val body = connection.inputStream.bufferedReader().use { it.readText() }
                    main.post { onSuccess(body) }
                } else {
                    main.post { onFailure(code, connection.responseMessage) }
                }
                connection.disconnect()
            } catch (e: Exception) {
                LiveChatUtil.log(e)
                main.post { onFailure(500, e.message) }
            }
        })
    }
}
