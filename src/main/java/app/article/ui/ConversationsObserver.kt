/*
 * Replaces the list's items with the synced conversations that match the fragment's current filter
 * text, then redraws the list and the fragment's views.
 */
package app.article.ui

import androidx.lifecycle.Observer
import com.zoho.livechat.android.models.SalesIQChat
import conversationjobs.filterConversations

/** Puts each synced conversation list (matching the screen's filter) into the list and redraws it. */
class ConversationsObserver(private val fragment: ConversationsFragment) : Observer<List<SalesIQChat>> {
    override fun onChanged(value: List<SalesIQChat>) {
        // Skipped until the adapter exists.
        val adapter = fragment.adapter ?: return
        adapter.items = filterConversations(value, fragment.filterText)
        adapter.notifyDataSetChanged()
        fragment.refreshViews()
    }
}
