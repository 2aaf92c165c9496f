/*
 * Keeps the row's labelText TextView so binding code can set text without looking it up again.
 */
package app.model.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.obtarix.routemap.R

class LabelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val label: TextView

    init {
        label= view.findViewById(R.id.labelText)
    }
}
