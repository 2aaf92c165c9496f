/*
 * A coroutine body that loads a list for the key with a timeout, handing ApiRequestHandler a
 * MultiTypeHolder of mode 11. countRef is a mutable int box held by reference, so any write made
 * through it is seen by whoever created it.
 */
package app.promo

import app.network.ApiRequestHandler
import app.work.MultiTypeHolder
import com.obtarix.routemap.ui.settings.InviteViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

class ReferralRewardLoadJob(
    private val key: String,
    private val countRef: Ref.IntRef,
    private val viewModel: InviteViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ApiRequestHandler.fetchListWithTimeout(key,
            MultiTypeHolder(
                11,
                countRef,
                viewModel
            )
        )
    }
}
