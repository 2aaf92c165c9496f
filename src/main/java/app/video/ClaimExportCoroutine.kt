package app.video

import app.network.ApiRequestHandler
import app.prefs.AnalyticsManager
import com.obtarix.routemap.model.ClaimData
import com.obtarix.routemap.ui.video.VideoViewModel

suspend fun claimExportCoroutine(
    data: ClaimData,
    model: VideoViewModel,
    analyticsManager: AnalyticsManager,
) {
    // The claim event is logged inside the completion block, with the picks' length computed at
    // the current speed as time scale.
    ApiRequestHandler.submitClaim(data) {
        analyticsManager.logEvent(
            "export_claimed",
            buildEventParams(Key.LENGTH, model.picks.value.length(timeScale = model.speed.value)),
        )
    }
}
