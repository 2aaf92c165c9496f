/*
 * Caches the name and place text views of one search result row, found once when the holder is
 * built.
 */
package app.ui.listeners

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obtarix.routemap.R

class SearchResultViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val nameView: TextView = view.findViewById(R.id.tv_name)
    val placeView: TextView = view.findViewById(R.id.tv_place)
}
