/*
 * A suspend block run in a launched coroutine: it ignores the scope it receives and passes the
 * response's referCount to the settings view model's updateCount.
 */
package app.tasks

import com.obtarix.routemap.model.InviteCodeResponse
import com.obtarix.routemap.ui.settings.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Hands a fetched referral response to the settings view model on the main thread; a response
 * without a count leaves the shown count unchanged.
 */
class ApplyResultTask(
    private val result: Any?,
    private val viewModel: SettingsViewModel,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val count = (result as InviteCodeResponse?)?.data?.referCount ?: return
        viewModel.updateCount(count)
    }
}
