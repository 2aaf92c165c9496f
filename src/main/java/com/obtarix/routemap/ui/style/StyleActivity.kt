/*
 * Shows a two-column grid of map style entries that it reads from a bundled JSON asset, and logs
 * the screen for analytics. onCreate parses the asset with Gson and puts the list into the view
 * model's LiveData. An observer then builds a new list adapter from each emission. The span lookup
 * gets this activity and reads the adapter through styleAdapter. The adapter field is set only
 * inside that observer, and LiveData calls the observer once the activity is at least started.
 */
package com.obtarix.routemap.ui.style

import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.RecyclerBinding
import app.prefs.AnalyticsManager
import app.prefs.LocaleActivity
import app.routemap.adapter.DataSource
import app.routemap.adapter.ModelSpanSizeLookup
import app.routemap.adapter.RouteListAdapter
import app.routemap.adapter.StyleToolbarClickListener
import tracking.AnalyticsTracker
import com.google.gson.Gson
import com.obtarix.routemap.R
import com.obtarix.routemap.model.DataItem

class StyleActivity : LocaleActivity(), DataSource {
    lateinit var binding: RecyclerBinding
    lateinit var adapter: RouteListAdapter
    /** The list adapter as ModelSpanSizeLookup reads it. */
    val styleAdapter: RouteListAdapter get() = adapter
    lateinit var tracker: AnalyticsManager
    private val viewModel: StyleViewModel by viewModels()
    var items: List<DataItem>? = null
    var loaded: Boolean = false
    var selectedItem: DataItem? = null
    var currentStyle: String = "default"

    companion object DefaultValue {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_style)
        binding.setLifecycleOwner(this)
        tracker = AnalyticsManager(this)
        tracker.logScreenView("maps_page")
        binding.recyclerView.setHasFixedSize(true)
        // Two spans per row; the lookup decides how many of them each item takes.
        val layoutManager = GridLayoutManager(this, 2)
        layoutManager.spanSizeLookup = ModelSpanSizeLookup(
            this,
            layoutManager,
            DEFAULT_VALUE
        )
        binding.recyclerView.layoutManager = layoutManager
        // The whole asset is read into memory as text, and use closes the reader even if reading
        // throws; a missing asset throws here.
        val json = applicationContext.assets.open("maps.json").bufferedReader().use { it.readText() }
        val gson = Gson()
        // Gson maps the JSON array onto DataItem objects, and a null result reaches mapItems as a
        // null list through the safe call.
        val itemsArray = gson.fromJson(json, Array<DataItem>::
        class.java)
        // The value is set before observe, so the observer receives this list on its first
        // delivery. Each recreation sets it again from the asset.
        viewModel.mapItems.value = itemsArray?.toList()
        viewModel.mapItems.observe(this, Observer {
            // Every emission builds a new adapter and replaces both the RecyclerView's adapter and
            // the adapter field.
            // Rows report taps through OptionClickListener, which reaches this screen as the data
            // source.
            @Suppress("UNCHECKED_CAST")
            with(RouteListAdapter(it as List<Any>?, this, this))
            {
                adapter = this
                binding.recyclerView.adapter = this
            }
        })
        // Both toolbar views share one listener class, told apart by the second argument.
        binding.imageView.setOnClickListener(StyleToolbarClickListener(this, DEFAULT_VALUE))
        binding.titleView.setOnClickListener(StyleToolbarClickListener(this, 1))
    }

    override fun onResume() {
        super.onResume()
        intent.getStringExtra("styleString")
        // Runs on every resume, including when returning from another screen, unlike the one-time
        // log in onCreate.
        AnalyticsTracker.screen = "maps_page"
    }


}
