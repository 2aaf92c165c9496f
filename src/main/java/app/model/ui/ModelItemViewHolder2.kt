/*
 * Recycler view holder for a model item that resolves the ivModel image view once, when the holder
 * is created, so binding code can reuse it.
 */
package app.model.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obtarix.routemap.R
import androidx.recyclerview.widget.RecyclerView.ViewHolder as RecyclerViewHolder

class ModelItemViewHolder2(view: View) : RecyclerViewHolder(view) {
    /**
     * Assigned to a non-null type, so a layout without ivModel makes construction fail with a null
     * pointer error.
     */
    val imageView: AppCompatImageView = view.findViewById(R.id.ivModel)

    init {
        // the container is looked up but not kept
        val layout: ConstraintLayout = view.findViewById(R.id.clModel)
    }
}
