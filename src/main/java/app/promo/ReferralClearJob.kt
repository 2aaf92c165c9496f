/*
 * A coroutine body that passes its key and the invite view model, wrapped in a LazyHolder, to
 * ApiRequestHandler.fetchWithCallback; the scope it receives goes unused.
 */
package app.promo

import app.holder.LazyHolder
import app.network.ApiRequestHandler
import com.obtarix.routemap.ui.settings.InviteViewModel
import kotlinx.coroutines.CoroutineScope

class ReferralClearJob(private val key: String, private val viewModel: InviteViewModel) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        ApiRequestHandler.fetchWithCallback(key, LazyHolder(viewModel))
    }
}
