/*
 * Runs an endless timed loop that moves a ViewPager to a RouteListAdapter's lastPosition, a value
 * it shares with that adapter. The loop stops only when the calling coroutine is cancelled, which
 * can happen at the cancellable delay.
 */
package app.model.ui

import androidx.recyclerview.widget.RecyclerView
import app.routemap.adapter.RouteListAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class PageTimerCoroutine(
    private val itemsHolder: RouteListAdapter,
    private val pager:RecyclerView.ViewHolder
)
{
    suspend fun run() {
        // Advances the pager every 4 seconds, wrapping around after the last page
        while (true) {
            delay(4000)
            withContext(Dispatchers.Main){
                val pographic = pager as PagerViewHolder
                itemsHolder.lastPosition++
                val totalSize = 4

                // The page count is fixed at 4: lastPosition 3 becomes 4 and wraps to 0.
                if ( itemsHolder.lastPosition== totalSize) {
                    itemsHolder.lastPosition = 0
                }
                withContext(Dispatchers.Main){
                    pographic.pager.currentItem = itemsHolder.lastPosition
                }
            }
        }
    }
}
