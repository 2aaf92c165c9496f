/*
 * Runs an endless pager auto-advance loop and keeps its page counter on the shared adapter.
 */
package app.routemap.adapter

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import androidx.recyclerview.widget.RecyclerView.ViewHolder as RecyclerViewHolder

class StylePollingCoroutine(private val state: RouteListAdapter, private val holder: RecyclerViewHolder) :
    suspend (CoroutineScope) -> Unit {

    // Advances the pager every four seconds, cycling through four pages.
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        delay(4000L)
        // The loop has no exit of its own; it ends only when the coroutine is cancelled, which
        // delay and withContext honour.
        while (true) {
            withContext(Dispatchers.Main) {
                val pagerHolder = holder as StylePagerViewHolder
                // The counter increments before the check, so from 3 it reaches 4 and resets to 0.
                // The holder must be a StylePagerViewHolder, or the cast throws.
                if (++state.lastPosition == 4) {
                    state.lastPosition = 0
                }
                withContext(Dispatchers.Main) {
                    pagerHolder.pager.setCurrentItem(state.lastPosition, true)
                }
            }
            delay(4000L)
        }
    }
}
