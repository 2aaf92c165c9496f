/*
 * Holds one style card's title, icon, selection mark and card views, looked up once when the
 * holder is built. The inflated layout must contain all four ids, because a missing one fails at
 * construction.
 */
package app.routemap.adapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.card.MaterialCardView
import com.obtarix.routemap.R
import androidx.recyclerview.widget.RecyclerView.ViewHolder as RecyclerViewHolder

class StyleItemViewHolder(itemView: View) : RecyclerViewHolder(itemView) {

    val titleView: TextView = itemView.findViewById(R.id.title)
    val iconView: AppCompatImageView = itemView.findViewById(R.id.icon)
    val checkView: AppCompatImageView = itemView.findViewById(R.id.selected)
    val cardView: MaterialCardView = itemView.findViewById(R.id.mapCard)
}
