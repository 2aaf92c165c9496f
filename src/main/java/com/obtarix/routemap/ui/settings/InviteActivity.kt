/*
 * Drives the invite screen. onCreate starts two background jobs on the view model's scope with the
 * stored user id, then shows the saved invite code if one exists, or else waits for one through
 * the message observer. Errors are observed in both cases, and three views get
 * InviteActionListener instances told apart by index.
 */
package com.obtarix.routemap.ui.settings

import app.promo.FunctionObserver
import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.binding.ListItemBinding2
import com.obtarix.routemap.R
import app.prefs.AnalyticsManager
import app.prefs.AppPrefs
import app.prefs.LocaleActivity
import kotlinx.coroutines.launch
import app.promo.InviteActionListener
import app.promo.InviteResultHandler
import app.promo.ReferralClearJob
import app.promo.ReferralStatsLoadJob
import tracking.AnalyticsTracker

class InviteActivity: LocaleActivity() {
    lateinit var analyticsManager: AnalyticsManager
    private val viewModel by viewModels<InviteViewModel>()
    lateinit var binding: ListItemBinding2
    /**
     * Stays empty unless onCreate finds a saved code in preferences or other code assigns this
     * public field.
     */
    var inviteCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsManager = AnalyticsManager(this)
        analyticsManager.logScreenView("invite_page")
        binding = DataBindingUtil.setContentView(this, R.layout.activity_invite)
        val inviteViewModel = viewModel
        binding.lifecycleOwner = this
        binding.iconView.setOnClickListener(InviteActionListener(this, 0))
        // Launched on the view model's IO scope, so the jobs survive recreation of this activity
        // and are cancelled only when the view model is cleared.
        viewModel.scope.launch(block = ReferralStatsLoadJob(AppPrefs.getUserId(), viewModel))
        viewModel.scope.launch(block = ReferralClearJob(AppPrefs.getUserId(), viewModel))
        // A null from getString counts as empty, so both a missing key and a stored empty code
        // take the observer branch.
        if ((AppPrefs.sharedPref.getString("invite_code", "") ?: "") == "") {
            viewModel.message.observe(this, FunctionObserver(3, InviteResultHandler(this, 0)))
        } else {
            inviteCode = AppPrefs.sharedPref.getString("invite_code", "") ?: ""
            binding.subtitleView.text = inviteCode
        }
        viewModel.error.observe(this, FunctionObserver(3, InviteResultHandler(this, 1)))
        binding.titleView.setOnClickListener(InviteActionListener(this, 1))
        binding.actionLayout.setOnClickListener(InviteActionListener(this, 2))
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.currentScreen = "invite_page"
    }
}
