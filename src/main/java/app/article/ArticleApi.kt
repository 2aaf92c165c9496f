/*
 * A thin HTTP client for the chat server's knowledge-base resources. Each public call builds a
 * relative path and hands it to request. request runs HttpURLConnection on the chat SDK's executor
 * and posts one success or failure callback to the main looper.
 */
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
        // The id is URL-encoded, so spaces become + and slashes cannot add path segments.
        request("GET", "articles/" + URLEncoder.encode(resourceId, "UTF-8"), null, onSuccess, onFailure)
    }

    /** Reads the knowledge-base categories; answers as [loadArticle] does. */
    @JvmStatic
    fun loadCategories(onSuccess: (String) -> Unit, onFailure: (Int, String?) -> Unit) {
        request("GET", "categories", null, onSuccess, onFailure)
    }

    /** Reads the articles of [categoryId] (all when null) that match [search] (all when null). */
    @JvmStatic
    fun loadArticles(categoryId: String?, search: String?, onSuccess: (String) -> Unit, onFailure: (Int, String?) -> Unit) {
        // Only non-null filters appear, joined by &. categoryId 7 with no search gives
        // articles?category_id=7, and both null asks for plain articles.
        val query = listOfNotNull(
            categoryId?.let { "category_id=" + URLEncoder.encode(it, "UTF-8") },
            search?.let { "search_key=" + URLEncoder.encode(it, "UTF-8") }
        ).joinToString("&")
        request("GET", "articles" + if (query.isEmpty()) "" else "?$query", null, onSuccess, onFailure)
    }

    /** Sends the visitor's vote ("liked" or "disliked") on article [resourceId]; the answer holds its new counts. */
    @JvmStatic
    fun vote(resourceId: String, type: String, language: String?, onSuccess: (String) -> Unit, onFailure: (Int, String?) -> Unit) {
        val body = com.google.gson.JsonObject().apply { addProperty("type", type); addProperty("language", language) }
        request("POST", "articles/" + URLEncoder.encode(resourceId, "UTF-8") + "/vote", body.toString(), onSuccess, onFailure)
    }

    /** One call under visitor/v2/{screen}/resources/, answered on the main thread as [loadArticle] describes. */
    private fun request(method: String, path: String, body: String?, onSuccess: (String) -> Unit, onFailure: (Int, String?) -> Unit) {
        // Bound to the main looper, so the callbacks land on the main thread whichever thread made
        // the call.
        val main = Handler(Looper.getMainLooper())
        LiveChatUtil.submitTaskToExecutorServiceSafely(Runnable {
            try {
                // The URL is built inside the task, so the base and screen name current when it
                // runs are the ones used.
                val url = ApiEndpoints.baseUrl() + String.format("/visitor/v2/%1\$s/resources/", LiveChatUtil.getScreenName()) + path
                val connection = LiveChatUtil.getCommonHeaders(URL(url).openConnection() as HttpURLConnection)
                connection.requestMethod = method
                if (body != null) {
                    // doOutput must be set before outputStream is opened; only votes pass a body.
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                }
                val code = connection.responseCode
                // Only 200 counts as success. A 201 or a 404 goes to onFailure with that code and
                // the server's status message, and the body is not read.
                if (code == HttpURLConnection.HTTP_OK) {
                    val text = connection.inputStream.bufferedReader().use { it.readText() }
                    main.post { onSuccess(text) }
                } else {
                    main.post { onFailure(code, connection.responseMessage) }
                }
                connection.disconnect()
            } catch (e: Exception) {
                LiveChatUtil.log(e)
                // Any exception, from a malformed URL to a dropped connection, is logged and
                // reported as code 500 with its message.
                main.post { onFailure(500, e.message) }
            }
        })
    }
}
