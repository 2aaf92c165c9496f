/*
 * An OkHttp Callback whose kind picks the branch: 7 selects one pair of toasts and onSubmitted,
 * and any other value selects the other pair and the analytics event. Each public constructor
 * fills one of onSubmitted and analytics and leaves the other null. Every UI effect is launched on
 * the main dispatcher, because OkHttp delivers callbacks on its own threads.
 */
package network

import android.content.Context
import app.feedback.ShowToastJobA
import app.feedback.ShowToastJobB
import app.feedback.ShowToastJobC
import app.feedback.ShowToastJobD
import app.prefs.AnalyticsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Results of the survey form posts. Kind 7 is the export survey: a received post runs onSubmitted on
 * the main thread. Kind 8 is the app survey: a received post is logged. A failed or refused post
 * shows the app's toast on the main thread.
 */
class RequestCallbacks private constructor(
    private val kind: Int,
    private val context: Context,
    private val onSubmitted: (() -> Unit)?,
    private val analytics: AnalyticsManager?,
) : Callback {

    constructor(kind: Int, context: Context, onSubmitted: () -> Unit) : this(kind, context, onSubmitted, null)

    constructor(kind: Int, context: Context, analytics: AnalyticsManager) : this(kind, context, null, analytics)

    override fun onFailure(call: Call, e: IOException) {
        val toast = if (kind == 7) ShowToastJobA(context, null) else ShowToastJobC(context, null)
        show(toast)
    }

    override fun onResponse(call: Call, response: Response) {
        // use closes the response right after reading isSuccessful (a 2xx code), so the body is
        // never read.
        val received = response.use { it.isSuccessful }
        when {
            !received -> show(if (kind == 7) ShowToastJobB(context, null) else ShowToastJobD(context, null))
            kind == 7 -> CoroutineScope(Dispatchers.Main).launch { onSubmitted?.invoke() }
            else -> analytics?.logEvent("s_survey_submitted")
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun show(toast: Any) {
        // Each toast job is started as a coroutine block on the main dispatcher in a fresh scope.
        CoroutineScope(Dispatchers.Main).launch(block = toast as suspend CoroutineScope.() -> Unit)
    }
}
