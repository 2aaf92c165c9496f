/*
 * A credential exception or response is pulled out of an Intent's extras, and thin pass-throughs
 * reach platform getters for accessibility nodes, fling and axis velocity, back gestures and text
 * line height. No wrapper checks the platform level, so callers must use each one only where the
 * platform provides the called API.
 */
package app.view

import android.content.Intent
import android.credentials.GetCredentialResponse
import android.graphics.Rect
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import android.window.BackEvent
import androidx.credentials.exceptions.GetCredentialException
import parsing.CredentialParser
import result.CredentialResult

object CredentialViewUtils {

    /**
     * A missing extra gives null; otherwise the platform exception's message and type are passed
     * to r_2.G.
     */
    fun extractCredentialException(intent: Intent): GetCredentialException? =
        intent.getSerializableExtra(
            "android.service.credentials.extra.GET_CREDENTIAL_EXCEPTION",
            android.credentials.GetCredentialException::class.java,
        )?.let { exception -> androidx.activity.r_2.G(exception.message, exception.type) }

    fun extractCredentialResponse(intent: Intent): CredentialResult? =
        intent.getParcelableExtra(
            "android.service.credentials.extra.GET_CREDENTIAL_RESPONSE",
            GetCredentialResponse::class.java,
        )?.let { response ->
            val credential = response.credential
            // The credential's data bundle and type go to CredentialParser.fromBundle, and its
            // result is wrapped in a CredentialResult; a missing extra returns null instead.
            CredentialResult(CredentialParser.fromBundle(credential.data, credential.type))
        }

    fun getScrollInDirectionAction() =
        AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION

    fun getScaledMaxFlingVelocity(configuration: ViewConfiguration, sources: Int, axis: Int, displayId: Int) =
        configuration.getScaledMaximumFlingVelocity(sources, axis, displayId)

    fun getScaledMinFlingVelocity(configuration: ViewConfiguration, sources: Int, axis: Int, displayId: Int) =
        configuration.getScaledMinimumFlingVelocity(sources, axis, displayId)

    /**
     * Under the platform VelocityTracker contract, the value reflects the tracker's last
     * computeCurrentVelocity call.
     */
    fun getAxisVelocity(tracker: VelocityTracker, axis: Int) =
        tracker.getAxisVelocity(axis)

    /**
     * The window bounds are written into outBounds in place rather than returned.
     */
    fun getBoundsInWindow(info: AccessibilityNodeInfo, outBounds: Rect) =
        info.getBoundsInWindow(outBounds)

    fun getContainerTitle(info: AccessibilityNodeInfo) =
        info.containerTitle

    fun isAccessibilityDataSensitive(info: AccessibilityNodeInfo) =
        info.isAccessibilityDataSensitive

    fun getBackProgress(backEvent: BackEvent) = backEvent.progress

    fun getBackTouchY(backEvent: BackEvent) = backEvent.touchY

    fun getBackTouchX(backEvent: BackEvent) = backEvent.touchX

    fun getBackSwipeEdge(backEvent: BackEvent) = backEvent.swipeEdge

    /**
     * unit is a TypedValue complex unit, and lineHeight is read in that unit.
     */
    fun setTextLineHeight(view: TextView, unit: Int, lineHeight: Float) =
        view.setLineHeight(unit, lineHeight)
}
