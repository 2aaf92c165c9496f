/*
 * Handles promo code entry. onCreate binds the layout, wires two click targets, observes the view
 * model's event and toast through PromoResponseHandler, and attaches a text watcher to the input.
 * A code is sent only from onActivityResult: when an activity returns result code 300, the
 * progress bar appears and the field's current text goes to submitCode.
 */
package com.obtarix.routemap.ui.settings

import app.promo.FunctionObserver
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.binding.SearchFieldBinding
import com.obtarix.routemap.R
import app.prefs.AnalyticsManager
import app.prefs.LocaleActivity
import app.ui.listeners.InputTextWatcher
import app.promo.PromoClickListener
import app.promo.PromoResponseHandler
import tracking.AnalyticsTracker

class PromoActivity: LocaleActivity() {
    lateinit var analyticsManager: AnalyticsManager
    lateinit var binding: SearchFieldBinding
    var promoCode: String? = null
    /**
     * Scoped to this activity by viewModels, so the observers and submitCode all use one instance,
     * which survives configuration changes.
     */
    val viewModel by viewModels<InviteViewModel>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // requestCode is not checked, so any activity started from here that returns 300 starts a
        // submission.
        if (resultCode == 300) {
            binding.progressBar.visibility = View.VISIBLE
            viewModel.submitCode(binding.editText.text.toString())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsManager = AnalyticsManager(this)
        analyticsManager.logScreenView("promo_page")
        binding = DataBindingUtil.setContentView(this, R.layout.activity_promo)
        binding.lifecycleOwner = this
        binding.correctionTextView.setOnClickListener(PromoClickListener(this, 0))
        binding.imageView.setOnClickListener(PromoClickListener(this, 1))
        viewModel.event.observe(this, FunctionObserver(4, PromoResponseHandler(this, 0)))
        viewModel.toast.observe(this, FunctionObserver(4, PromoResponseHandler(this, 1)))
        binding.editText.addTextChangedListener(InputTextWatcher(this, 2))
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.currentScreen = "promo_page"
    }
}
