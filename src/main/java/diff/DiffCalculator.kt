/*
 * Computes list differences through RecyclerView's DiffUtil.
 */
package diff

import androidx.recyclerview.widget.DiffUtil

/** Works out the row changes between two message lists so the chat list animates only those. */
object DiffCalculator {
    /**
     * Runs on the calling thread, with DiffUtil's default move detection.
     */
    @JvmStatic
    fun calculateDiff(callback: DiffUtil.Callback): DiffUtil.DiffResult = DiffUtil.calculateDiff(callback)
}
