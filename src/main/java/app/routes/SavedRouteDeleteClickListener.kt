/*
 * Deletes one saved route when its delete icon is tapped. The row is removed from the database
 * with a blocking delete, then from the adapter's list. The icon is hidden, and the route's saved
 * location and the remaining count go to the activity.
 */
package app.routes

import android.view.View
import androidx.room.util.performBlocking
import com.obtarix.routemap.ui.route.RouteDatabase
import com.obtarix.routemap.ui.route.RouteEntity

/**
 * Delete button click listener for SavedRouteAdapter.
 */
internal class SavedRouteDeleteClickListener(
    private val position: Int,
    private val adapter: SavedRouteAdapter,
    private val holder: SavedRouteViewHolder,
    private val routeEntity: RouteEntity,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val routes = adapter.getRoutes()
        val removedRoute = routes[position]

        // Delete from database
        val dao = RouteDatabase.getInstance(adapter.context).routeDao()
        if (dao != null) {
            val writer = SavedLocationWriter(dao, removedRoute, 0)
            // Mode 0 makes SavedLocationWriter delete by id. performBlocking runs it on the
            // calling thread as a write inside a transaction.
            performBlocking(RouteDatabase.getInstance(adapter.context), false, true, writer)
        }

        // Remove from list and adapter
        routes.removeAt(position)
        adapter.notifyItemRangeRemoved(position, 1)

        // Hide delete icon
        holder.getDeleteIcon().visibility = View.GONE

        val savedLocation = routeEntity.savedLocation
        val remainingCount = routes.size
        adapter.getActivity().handleRouteAction(savedLocation, remainingCount)
    }
}
