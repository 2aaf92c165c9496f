/*
 * Keeps a reference to the row's title TextView, found by R.id.title when the holder is built, so
 * binding code can set its text.
 */
package app.model.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.obtarix.routemap.R

class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView

    init {
        val card: MaterialCardView = view.findViewById(R.id.card)
        title = view.findViewById(R.id.title)
    }
}
