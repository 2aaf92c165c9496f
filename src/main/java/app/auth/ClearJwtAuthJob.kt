/*
 * Asks AuthProviders for JWT auth with the given repository; on success it calls onSuccess only,
 * and on failure it clears the stored embed settings, turns embedding off in ActivityTracker,
 * updates the launcher, and then calls callback.onComplete().
 */
package app.auth

import app.chat.launcher.LauncherManager
import app.login.AuthRepository
import app.chat.ChatFlags
import app.result.ApiError
import app.task.TaskCallback
import app.task.TaskInvoker
import app.ui.actions.ActivityTracker
import com.zoho.livechat.android.modules.jwt.ui.models.SalesIQJWTAuth

suspend fun clearJwtAuthJob(
    auth: SalesIQJWTAuth,
    repository: AuthRepository,
    onSuccess: TaskInvoker,
    callback: TaskCallback
) {
    val result = AuthProviders.fetchAuth(auth, repository)
    if (result.isSuccess) {
        onSuccess.invoke()
    }

    if (!result.isSuccess) {
        // The error is expected to be an ApiError, so any other type makes this cast throw.
        val error = result.error as ApiError
        // A missing code counts as -1 and so also clears the settings; only code 6301 skips the
        // clearing, and onComplete still runs in that case.
        if ((error.code ?: -1) != 6301) {
            val sharedPref = ChatFlags.preferences()
            val editor = sharedPref.edit()
            editor.remove("screenname")
            editor.remove("app_id")
            editor.remove("android_channel")
            editor.putBoolean("embednotallowed", true)
            editor.apply()
            ActivityTracker.embedAllowed = false
            LauncherManager.updateLauncher(false)
        }
        callback.onComplete()
    }

}
