/*
 * Shows the influencer screen: onCreate binds the layout and gives the image and its container
 * separate InfluencerClickListener instances, told apart only by the integer argument 0 or 1, then
 * logs one screen view. onResume sets the tracker's current screen on each return to the front.
 */
package com.obtarix.routemap.ui.settings

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.binding.ImageContainerBinding
import com.obtarix.routemap.R
import app.prefs.AnalyticsManager
import app.prefs.LocaleActivity
import app.promo.InfluencerClickListener
import tracking.AnalyticsTracker

class InfluencerActivity: LocaleActivity() {
    /**
     * Not private, unlike the binding, so other code can reach it; it is assigned first thing in
     * onCreate, and reading it before then throws.
     */
    lateinit var analyticsManager: AnalyticsManager
    private lateinit var binding: ImageContainerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsManager = AnalyticsManager(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_influencer)
        binding.lifecycleOwner = this
        binding.imageView.setOnClickListener(
            InfluencerClickListener(
                this,
                0
            )
        )
        binding.container.setOnClickListener(
            InfluencerClickListener(
                this,
                1
            )
        )
        analyticsManager.logScreenView("influencer_page")
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.currentScreen = "influencer_page"
    }
}
