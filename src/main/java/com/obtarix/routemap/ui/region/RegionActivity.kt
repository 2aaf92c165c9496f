/*
 * Sets up the region picker screen. It inflates the data-bound layout, gets RegionViewModel
 * through its factory and attaches the list adapter. Both LiveData streams of the view model are
 * sent to RegionSelectionHandler instances: regions carries click codes and messages carries the
 * item list. The screen view is logged once per creation, and the tracker's screen name is set
 * again on every resume.
 */
package com.obtarix.routemap.ui.region

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.promo.FunctionObserver
import tracking.AnalyticsTracker
import app.binding.RegionBinding
import com.obtarix.routemap.R
import com.obtarix.routemap.model.RegionModelItem
import app.prefs.AnalyticsManager
import app.prefs.LocaleActivity
import app.region.ui.RegionAdapter
import app.region.ui.RegionSelectionHandler
import app.region.ui.RegionViewModelFactory

class RegionActivity : LocaleActivity() {
    lateinit var binding: RegionBinding
    lateinit var viewModel: RegionViewModel
    lateinit var regionAdapter: RegionAdapter
    var region: RegionModelItem? = null
    lateinit var pageTracker: AnalyticsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_region)
        viewModel = ViewModelProvider(this, RegionViewModelFactory(application)).get(RegionViewModel::class.java)
        binding.mViewModel = viewModel
        // The LiveData expressions in the layout only update once this is set; without it, bound
        // views ignore view-model changes.
        binding.lifecycleOwner = this
        regionAdapter = RegionAdapter(this)
        binding.recyclerView.adapter = regionAdapter
        // One handler class serves both streams, and its second argument tells them apart: 0 here
        // and 1 below.
        viewModel.regions.observe(this, FunctionObserver(2, RegionSelectionHandler(this, 0)))
        viewModel.messages.observe(this, FunctionObserver(2, RegionSelectionHandler(this, 1)))
        pageTracker = AnalyticsManager(this)
        pageTracker.logScreenView("languages_page")
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.screenName = "languages_page"
    }
}
