/*
 * Keeps a reference to the row's thumbnail image view, found once by R.id.thumbnail when the
 * holder is built.
 */
package app.model.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.obtarix.routemap.R

 class ImageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val thumbnail: AppCompatImageView

    init {
        thumbnail = view.findViewById(R.id.thumbnail)
    }
}
