/*
 * A coroutine body that sends a timed request for the key through ApiRequestHandler, using an
 * InviteRequestAction of mode 11 that carries the shared count box and the view model.
 */
package app.promo

import app.network.ApiRequestHandler
import app.work.InviteRequestAction
import com.obtarix.routemap.ui.settings.InviteViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class ReferralCodeFetchJob(
    private val key: String,
    private val countRef: Ref.IntRef,
    private val viewModel: InviteViewModel
) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope) {
        ApiRequestHandler.sendRequestWithTimeout(
            key,
            InviteRequestAction(11, countRef, viewModel)
        )
    }
}
