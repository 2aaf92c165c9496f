/*
 * Looks up a row's thumbnail, card, badge, icon and label views once, when the holder is built, so
 * binding can reuse them. The inflated layout must contain all five ids.
 */
package app.model.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.obtarix.routemap.R

class ModelItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val thumbnail: AppCompatImageView
    val card: MaterialCardView
    val badge: AppCompatImageView
    val icon : AppCompatImageView
    val label: TextView

    init {
        thumbnail = view.findViewById(R.id.thumbnail)
        card  = view.findViewById(R.id.card)
        badge = view.findViewById(R.id.badge)
        icon = view.findViewById(R.id.icon)
        label= view.findViewById(R.id.label)
    }
}
