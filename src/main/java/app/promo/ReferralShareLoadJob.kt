/*
 * A coroutine body that fetches a detail for the key with a timeout, passing a
 * ReferralShareRequest of mode 11 that holds the same kind of shared count box and the view model;
 * the scope goes unused.
 */
package app.promo

import app.network.ApiRequestHandler
import app.work.ReferralShareRequest
import com.obtarix.routemap.ui.settings.InviteViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class ReferralShareLoadJob(
    private val key: String,
    private val countRef: Ref.IntRef,
    private val viewModel: InviteViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ApiRequestHandler.fetchDetailWithTimeout(key,
            ReferralShareRequest(
                11,
                countRef,
                viewModel
            )
        )
    }
}
