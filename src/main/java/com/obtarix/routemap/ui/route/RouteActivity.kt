/*
 * Lists the saved routes stored in the Room database and acts on them. onCreate reads every row
 * synchronously, then shows either the list with its footer or the empty panel. It also wires a
 * single-column grid, swipe handling and two clicks, which share one listener class told apart by
 * 0 and 1. handleRouteAction takes a route and an action code: 0 switches to the empty panel, and
 * any other code stores the route and sets an OK result.
 */
package com.obtarix.routemap.ui.route

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import tracking.AnalyticsTracker
import app.binding.LayoutBinding
import com.obtarix.routemap.R
import com.obtarix.routemap.model.SavedLocation
import app.prefs.AnalyticsManager
import app.prefs.AppPrefs
import app.prefs.LocaleActivity
import app.routes.RouteActivityClickListener
import app.routes.SavedRouteAdapter
import app.routes.SavedRouteSwipeCallback
import androidx.recyclerview.widget.ItemTouchHelper

class RouteActivity : LocaleActivity() {
    lateinit var binding: LayoutBinding
    lateinit var routeAdapter: SavedRouteAdapter
    lateinit var pageTracker: AnalyticsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_save_route)
        binding.lifecycleOwner = this
        binding.image.setOnClickListener(RouteActivityClickListener(this, 0))

        pageTracker = AnalyticsManager(this)
        pageTracker.logScreenView("saved_routes_page")

        // This runs on the main thread, which getInstance permits. A null DAO or a null result
        // both end up as an empty list, so the code below never sees null.
        val list: List<RouteEntity> = RouteDatabase.getInstance(this).routeDao()?.getAll() ?: emptyList()

        // The three views always flip together: the empty panel shows alone, or the list shows
        // with its footer.
        if (list.isEmpty()) {
            binding.container.visibility = View.GONE
            binding.panelLayout.visibility = View.VISIBLE
            binding.footer.visibility = View.GONE
        } else {
            binding.container.visibility = View.VISIBLE
            binding.panelLayout.visibility = View.GONE
            binding.footer.visibility = View.VISIBLE
        }
        routeAdapter = SavedRouteAdapter(list, this, applicationContext)

        binding.recyclerView.setHasFixedSize(true)
        // A span count of 1 makes the grid behave as a plain vertical list.
        val layoutManager = GridLayoutManager(this, 1)
        binding.recyclerView.layoutManager = layoutManager

        // Swipe gestures on the saved routes list
        ItemTouchHelper(SavedRouteSwipeCallback(routeAdapter)).attachToRecyclerView(binding.recyclerView)
        binding.recyclerView.adapter = routeAdapter

        binding.footer.setOnClickListener(RouteActivityClickListener(this, 1))
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.screenName = "saved_routes_page"
    }

    fun handleRouteAction(savedLocation: SavedLocation, actionType: Int) {
        when (actionType) {
            // Shows the same empty-state layout that onCreate uses for an empty list;
            // savedLocation is ignored here.
            0 -> {
                binding.apply {
                    container.visibility = View.GONE
                    panelLayout.visibility = View.VISIBLE
                    footer.visibility = View.GONE
                }
            }
            else -> {
                // The chosen route is passed on through AppPrefs, not through the result Intent,
                // which carries no extras. The caller gets RESULT_OK only when this activity
                // finishes.
                AppPrefs.setSavedRoute(savedLocation)
                val data = Intent()
                setResult(Activity.RESULT_OK, data)
            }
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
