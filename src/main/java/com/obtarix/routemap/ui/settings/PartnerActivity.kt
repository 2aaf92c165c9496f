/*
 * Shows the partner screen: onCreate binds the layout and gives the row icon and the whole row
 * separate PartnerClickListener instances, told apart by the integer argument 0 or 1, then logs
 * one screen view. onResume sets the tracker's current screen on each return to the front.
 */
package com.obtarix.routemap.ui.settings

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.binding.IconRowBindingBase
import com.obtarix.routemap.R
import app.prefs.AnalyticsManager
import app.prefs.LocaleActivity
import app.promo.PartnerClickListener
import tracking.AnalyticsTracker

class PartnerActivity: LocaleActivity() {
    lateinit var analyticsManager: AnalyticsManager
    private lateinit var binding: IconRowBindingBase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsManager = AnalyticsManager(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_partner)
        binding.lifecycleOwner = this
        binding.rowIcon.setOnClickListener(
            PartnerClickListener(
                this,
                0
            )
        )
        binding.rowLayout.setOnClickListener(
            PartnerClickListener(
                this,
                1
            )
        )
        // Logged once per onCreate, after the listeners are attached; every new instance of the
        // activity logs it again.
        analyticsManager.logScreenView("partner_page")
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.currentScreen = "partner_page"
    }
}
