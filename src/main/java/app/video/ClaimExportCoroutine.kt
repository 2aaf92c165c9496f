/*
 * Submits a claim for an export and, only when the backend reports success, logs an
 * "export_claimed" analytics event with the video length and then runs the caller's hook. Errors
 * are ignored and never reach the hook.
 */
package app.video

import app.network.ApiRequestHandler
import app.network.ResultCallback2
import app.prefs.AnalyticsManager
import com.obtarix.routemap.model.ClaimData
import com.obtarix.routemap.model.UseResponse
import com.obtarix.routemap.ui.video.VideoViewModel

suspend fun claimExportCoroutine(
    data: ClaimData,
    model: VideoViewModel,
    analyticsManager: AnalyticsManager,
    onClaimed: () -> Unit = {},
) {
    ApiRequestHandler.submitClaim(data, object : ResultCallback2 {
        override fun onError(str: String) {}
        // The response is cast to UseResponse, so any other result type throws ClassCastException
        // here.
        override fun onSuccess(obj: Any) {
        // A claim the backend refused (the code already claimed) answers success false.
        if (!(obj as UseResponse).success) return
        analyticsManager.logEvent(
            "export_claimed",
            mapOf("length" to model.length.value),
        )
        onClaimed()
    } })
}
