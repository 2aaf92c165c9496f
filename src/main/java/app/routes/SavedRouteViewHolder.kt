package app.routes

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.obtarix.routemap.R
import androidx.recyclerview.widget.RecyclerView.ViewHolder as RecyclerViewHolder

/**
 * ViewHolder for displaying a saved route item.
 *
 * nameView - route name
 * startLocationView - start location
 * endLocationView - end location
 * deleteIcon - delete action
 * selectedIcon - selection indicator
 */
internal class SavedRouteViewHolder(view: View) : RecyclerViewHolder(view) {

    /**
     * The resource ids do not match the field names, so the layout binding must be checked against
     * the layout before renaming anything.
     */
    private val nameView: TextView = view.findViewById(R.id.route_name)
    private val startLocationView: TextView = view.findViewById(R.id.route_details)
    private val endLocationView: TextView = view.findViewById(R.id.time_span_info)
    private val deleteIcon: AppCompatImageView = view.findViewById(R.id.route_icon)
    /**
     * The selection indicator is bound to R.id.time_span_icon, so changing that id in the layout
     * breaks this lookup.
     */
    private val selectedIcon: AppCompatImageView = view.findViewById(R.id.time_span_icon)

    fun getNameView(): TextView = nameView

    fun getStartLocationView(): TextView = startLocationView

    fun getEndLocationView(): TextView = endLocationView

    fun getDeleteIcon(): AppCompatImageView = deleteIcon

    fun getSelectedIcon(): AppCompatImageView = selectedIcon
}
