package com.obtarix.routemap.ui.settings

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import app.binding.AbstractCardBinding
import app.binding.CardItemBinding3
import app.binding.DetailBindingBase
import com.bumptech.glide.Glide
import com.obtarix.routemap.R
import app.prefs.AnalyticsManager
import app.prefs.AppPrefs
import app.prefs.LocaleActivity
import java.util.Locale
import app.promo.ProfileClickListener
import qe.g0
import sessions.CloudSession
import app.task.TaskInvoker
import tracking.AnalyticsTracker
import V4.j_2

class ProfileActivity: LocaleActivity() {
    private lateinit var analyticsManager: AnalyticsManager
    private var adapter: AbstractCardBinding? = null
    private lateinit var binding: DetailBindingBase
    private var pendingState: CardItemBinding3? = null
    /**
     * The session is built on first access, not in onCreate.
     */
    val session: CloudSession by lazy(TaskInvoker(this, 13))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsManager = AnalyticsManager(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile)
        binding.lifecycleOwner = this
        // Attached before the user check, so this icon is wired even when the screen finishes at
        // once.
        binding.startIcon.setOnClickListener(ProfileClickListener(this, 0))
        analyticsManager.logScreenView("profile_page")
        val user = AppPrefs.getUser()
        // Without a stored user there is nothing to show; the screen closes and skips the rest of
        // the setup.
        if (user == null) {
            finish()
            return
        }
        binding.badgeText.text = user.full_name
        binding.valueText.text = user.email
        Glide.with(this)
            .asDrawable()
            .load(user.photo_url)
            .q(j_2())
            .i()
            .into(binding.actionIcon)
        binding.endIcon.setOnClickListener(ProfileClickListener(this, 1))
        binding.upIcon.setOnClickListener(ProfileClickListener(this, 2))
        binding.subtitleText.setOnClickListener(ProfileClickListener(this, 3))
        val items = AppPrefs.getCountryListFromPreferences().g0()
        // Locale.US keeps plain ASCII digits whatever the app locale, e.g. 12 countries show as
        // "12".
        binding.captionText.text = String.format(Locale.US, "%d", items.size)
        binding.footnoteText.text = String.format(Locale.US, "%d", AppPrefs.getCompleted())
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.currentScreen = "profile_page"
    }
}
