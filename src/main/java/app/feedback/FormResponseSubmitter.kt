/*
 * Builds a form-encoded POST from the three text answers, the rating, the stored user's email and
 * id, and fixed platform, version and form-state fields. It sends the POST asynchronously on a
 * fresh OkHttpClient per call, with RequestCallbacks(8, context, analytics) receiving the reply.
 */
package app.feedback

import android.content.Context
import app.network.ApiConfig
import app.prefs.AnalyticsManager
import app.prefs.AppPrefs
import network.RequestCallbacks
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request

/** Posts the feedback answers to a Google Form, then reports [SurveyStep.DONE]. */
class FormResponseSubmitter(
    @JvmField val context: Context,
    @JvmField val onResult: (SurveyStep) -> Unit
) : Function4<String, String, String, Int, Unit> {

    override fun invoke(motivation: String, challenges: String, improvements: String, rating: Int) {
        val client = OkHttpClient()
        val analytics = AnalyticsManager(context)

        val formBody = FormBody.Builder()
            .add("entry.2145623028", motivation)
            .add("entry.1175802229", challenges)
            .add("entry.210696768", improvements)
            .add("entry.1517759589", rating.toString())
            .add("entry.188995123", AppPrefs.getUser()?.email ?: "")
            .add("entry.651005645", "Android")
            .add("entry.1888818370", "3.4.39")
            .add("entry.152038210", AppPrefs.getUserId())
            .add("fvv", "1")
            .add("partialResponse", "[null,null,\"-7745975542958427790\"]")
            .add("pageHistory", "0")
            .add("fbzx", "-7745975542958427790")
            .build()

        val request = Request.Builder()
            .url(ApiConfig.formBaseUrl + "forms/u/0/d/e/FORM_ID/formResponse?pli=1")
            .post(formBody)
            .build()

        client.newCall(request).enqueue(RequestCallbacks(8, context, analytics))
        // Runs right after enqueue, so DONE is reported before the request finishes and regardless
        // of its outcome.
        onResult(SurveyStep.DONE)
    }
}
