/*
 * Shows the about screen: onCreate binds the layout, puts the localized about text plus a fixed
 * version suffix in the text view, and attaches a click handler to the icon and a long-click
 * handler to the text. The view is logged once per creation, while onResume resets the tracker's
 * current screen on every return to the front.
 */
package com.obtarix.routemap.ui.settings

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.binding.IconTextBinding
import app.ui.clicks.AboutClickListener
import com.obtarix.routemap.R
import app.prefs.AnalyticsManager
import app.prefs.LocaleActivity
import app.promo.LongClickHandler
import tracking.AnalyticsTracker

class AboutActivity: LocaleActivity() {
    private lateinit var analyticsManager: AnalyticsManager
    private lateinit var binding: IconTextBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsManager = AnalyticsManager(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_about)
        binding.lifecycleOwner = this
        binding.iconView.setOnClickListener(AboutClickListener(this, 7))
        // The suffix is appended after the resource lookup with its own leading space, so the
        // settings_about string needs no placeholder.
        val description = resources.getString(R.string.settings_about) + " 3.4.39"
        binding.textView.text = description
        analyticsManager.logScreenView("about_page")
        binding.textView.setOnLongClickListener(LongClickHandler(this, 0))
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.currentScreen = "about_page"
    }
}
