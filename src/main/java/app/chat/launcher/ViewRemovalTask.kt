/*
 * Removes the container from the window manager after 10 ms; any failure sends a coded config
 * request instead.
 */
package app.chat.launcher

import android.view.ViewGroup
import kotlinx.coroutines.delay

suspend fun removeViewAfterDelay(
    container: ViewGroup
) {
    kotlin.runCatching {
        delay(10L)
        LauncherManager.windowManager?.removeViewImmediate(container)
    }.getOrElse {
        // Report a failed removal
        ServiceLocator.launchConfigUpdate(CodedConfigRequest(7))
    }
}
