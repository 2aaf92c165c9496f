/*
 * Binds saved routes to list rows, showing each route's name and the address lines of its first
 * and last route points. The swipe callback sets deleteMode and selectedPosition. Binding then
 * shows the delete icon on that one row and clears the selection. The delete listener removes the
 * entry from this adapter's own list and reports to the activity.
 */
package app.routes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.region.ui.OptionClickListener
import com.obtarix.routemap.R
import com.obtarix.routemap.ui.route.RouteActivity
import com.obtarix.routemap.ui.route.RouteEntity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder as RecyclerViewHolder
import app.support.common.AddressFormatter

/**
 * RecyclerView adapter for displaying saved routes.
 *
 * routes - Mutable list of route entities
 * activity - The RouteActivity notified when a route is deleted
 * context - Context used for address formatting
 * deleteMode - Whether the delete icon may be shown
 * selectedPosition - Currently selected position (-1 = none)
 */
class SavedRouteAdapter(
    initialRoutes: List<RouteEntity>,
    private val activity: RouteActivity,
    val context: Context,
) : RecyclerView.Adapter<RecyclerViewHolder>() {

    /**
     * Copying the list means removals here leave the caller's list untouched. getRoutes exposes
     * this same mutable list to the delete listener.
     */
    private val routes: MutableList<RouteEntity> = ArrayList(initialRoutes)
    var deleteMode: Boolean = false
    /**
     * -1 means no row is selected, and valid positions start at 0.
     */
    var selectedPosition: Int = -1

    fun getRoutes(): MutableList<RouteEntity> = routes

    fun getActivity(): RouteActivity = activity

    override fun getItemCount(): Int = routes.size

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val vh = holder as SavedRouteViewHolder
        val routeEntity = routes[position]

        // Set route name
        vh.getNameView().text = routeEntity.text

        // Format first and last locations from route points
        val routeData = routeEntity.savedLocation
        val routePoints = routeData.routePointList

        // With an empty point list, first() would throw, so both address lines fall back to fixed
        // text.
        if (routePoints.isEmpty()) {
            vh.getStartLocationView().text = "Location unavailable"
            vh.getEndLocationView().text = "Location unavailable"
        } else {
            val firstPoint = routePoints.first().point
            val startAddress = AddressFormatter.getAddressLine(
                context, firstPoint.latitude(), firstPoint.longitude(),
            )
            val lastPoint = routePoints.last().point
            val endAddress = AddressFormatter.getAddressLine(
                context, lastPoint.latitude(), lastPoint.longitude(),
            )
            vh.getStartLocationView().text = startAddress
            vh.getEndLocationView().text = endAddress
        }

        // Item click listener (type = 1)
        holder.itemView.setOnClickListener(
            OptionClickListener(this@SavedRouteAdapter, position, routeEntity, 1),
        )

        // Delete icon visibility and click
        if (deleteMode && selectedPosition == position) {
            vh.getDeleteIcon().visibility = View.VISIBLE
            // The selection is used up on this bind, so the icon shows for a single bind. Because
            // of the reset, the selection-indicator check below cannot match on this same pass.
            selectedPosition = -1
        } else {
            vh.getDeleteIcon().visibility = View.GONE
        }

        // The listener keeps the bind-time position, and the delete handler uses it as the index
        // into the routes list.
        vh.getDeleteIcon().setOnClickListener(
            SavedRouteDeleteClickListener(position, this@SavedRouteAdapter, vh, routeEntity),
        )

        // Selection indicator
        if (selectedPosition == position) {
            vh.getSelectedIcon().setImageResource(R.drawable.ic_selected)
            vh.getSelectedIcon().visibility = View.VISIBLE
        } else {
            vh.getSelectedIcon().visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_saved_route, parent, false)
        return SavedRouteViewHolder(itemView)
    }
}
