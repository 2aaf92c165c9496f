/*
 * Shows the results list as item_search_result rows, binding name and place text and passing a
 * tapped row's SearchResult to the listener.
 */
package app.ui.listeners

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.obtarix.routemap.R
import com.obtarix.routemap.model.SearchResult

class SearchResultsAdapter(val listener: SearchResultListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callers fill this list directly; the adapter only reads it.
     */
    val results = ArrayList<SearchResult>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false)
        return SearchResultViewHolder(view)
    }
    override fun getItemCount(): Int = results.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates SearchResultViewHolder.
        val vh = holder as SearchResultViewHolder
        val item = results[position]
        vh.nameView.text = item.displayName
        vh.placeView.text = item.displayPlace
        // The handler captures the bound item, not the position.
        vh.itemView.setOnClickListener { listener.onResultClick(item) }
    }
}
