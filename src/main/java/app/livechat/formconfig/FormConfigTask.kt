/*
 * Re-reads the visitor's form configuration over HTTP on its own thread. It builds the request URL
 * from the screen name, visitor id and session id, and asks for a cleared context when none has
 * started. On a 200 answer it parses the first element's form and stores it through L_2.
 * callback.onComplete runs on that thread in every case, after success, a non-200 answer or an
 * exception.
 */
package app.livechat.formconfig

import app.api.ApiEndpoints
import app.util.JsonUtil
import com.zoho.livechat.android.utils.L_2
import com.zoho.livechat.android.utils.LiveChatUtil
import forms.FormData
import java.net.HttpURLConnection
import java.net.URL
import java.util.Hashtable

/**
 * Fetches the visitor's form configuration again (the chat screen's retry) and stores the form as
 * the first fetch does: a conversation form's last field in L_2.q, a pre-chat form in L_2.p.
 * Network I/O, so it runs as its own thread; [callback] hears when it is done, fetched or not.
 */
class FormConfigTask(
    private val visitorId: String?,
    private val departmentId: String?,
    private val chatId: String?,
    private val callback: TaskCallback?,
) : Thread() {
    override fun run() {
        try {
            var url = ApiEndpoints.baseUrl() + "/" + LiveChatUtil.getScreenName() +
                "/fetchvisitorconfigurations.ls?avuid=" + visitorId + "&lsid=" + LiveChatUtil.getSID()
            // The context flag is sent only when no form context has started yet.
            if (!LiveChatUtil.isFormContextStarted()) url += "&clear_context=true"
            LiveChatUtil.log("Form: refetch for chat $chatId, department $departmentId: $url")
            val con = LiveChatUtil.getCommonHeaders(URL(url).openConnection() as HttpURLConnection)
            // Connect and read each wait up to 30 000 ms.
            con.connectTimeout = 30 * 1000
            con.readTimeout = 30 * 1000
            // Any other status stores nothing, but finally still reports completion.
            if (con.responseCode == HttpURLConnection.HTTP_OK) {
                val list = JsonUtil.parseJsonString(JsonUtil.readStreamToString(con.inputStream)) as List<*>
                // The casts expect a list whose first map holds "objString" and then "form";
                // another shape throws ClassCastException, which the catch below logs.
                val form = ((list[0] as Hashtable<*, *>)["objString"] as Hashtable<*, *>)["form"] as Hashtable<*, *>?
                // An empty form only sets the flag and keeps the form fetched before.
                L_2.r = form != null && form.isEmpty()
                if (!L_2.r) {
                    val data = FormData(form)
                    if (data.type.equals("conversation", ignoreCase = true)) L_2.q = data.fields.last() else L_2.p = data
                    L_2.B.a = data
                }
                // Set after every 200 answer, whether or not a form was stored.
                L_2.B.b = true
            }
        } catch (e: Exception) {
            LiveChatUtil.log(e)
        } finally {
            // Runs after success and failure alike, on this worker thread.
            callback?.onComplete()
        }
    }
}
