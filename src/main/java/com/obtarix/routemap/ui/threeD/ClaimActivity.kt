/*
 * Shows a fixed claim screen. onCreate inflates the layout, logs one screen view and passes taps
 * on the container to AboutClickListener. onResume records the screen name again each time the
 * screen returns to the foreground.
 */
package com.obtarix.routemap.ui.threeD

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.binding.LinearContainerBinding
import app.ui.clicks.AboutClickListener
import app.prefs.AnalyticsManager
import app.prefs.LocaleActivity
import tracking.AnalyticsTracker
import com.obtarix.routemap.R

class ClaimActivity : LocaleActivity() {
    private lateinit var binding: LinearContainerBinding
    companion object DefaultValue {
        const val DEFAULT_VALUE = 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_claim)
        binding.setLifecycleOwner(this)
        // Logged once per creation, not on each resume.
        AnalyticsManager(this).logScreenView("claim_page")
        binding.container.setOnClickListener(AboutClickListener(this, 8))
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.screen = "claim_page"
    }

}
