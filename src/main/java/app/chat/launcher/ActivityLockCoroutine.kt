/*
 * Checks whether the launcher should show for this activity and then shows it, holding the shared
 * launcher mutex across both calls so concurrent callers cannot interleave.
 */
package app.chat.launcher

import android.app.Activity
import kotlinx.coroutines.sync.withLock
import locks.SyncLocks

internal class ActivityLockCoroutine(private val activity: Activity) {
    suspend operator fun invoke() {
        SyncLocks.launcherMutex.withLock {
            val shouldShow = LauncherManager.shouldShowLauncher(activity)
            LauncherManager.showLauncher(activity, false, shouldShow)
        }
    }
}
