/*
 * A coroutine body that fetches referral stats for the key with a timeout, through a
 * ReferralStatsRequest built from the view model and the value 3.
 */
package app.promo

import app.network.ApiRequestHandler
import app.referral.ReferralStatsRequest
import com.obtarix.routemap.ui.settings.InviteViewModel
import kotlinx.coroutines.CoroutineScope

class ReferralStatsLoadJob(
    private val key: String,
    private val viewModel: InviteViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ApiRequestHandler.fetchWithTimeout(key,
            ReferralStatsRequest(
                viewModel,
                3
            )
        )
    }
}
