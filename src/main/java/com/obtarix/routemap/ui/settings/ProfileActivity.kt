/*
 * Shows the signed-in user's profile. onCreate wires the first click handler and logs the view
 * before reading the stored user; with no user it closes at once. Otherwise it fills name and
 * email, loads the photo as a circle with Glide, wires three more click targets and shows two
 * numbers taken from preferences. The bottom-sheet dialog in session is built lazily on first
 * access.
 */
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
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.task.TaskInvoker
import tracking.AnalyticsTracker

class ProfileActivity: LocaleActivity() {
    private lateinit var analyticsManager: AnalyticsManager
    /** Content of the delete-account sheet. */
    lateinit var bindingDeleteBottom: AbstractCardBinding
    lateinit var binding: DetailBindingBase
    /** Content of the logout sheet. */
    lateinit var bindingLogoutBottom: CardItemBinding3
    /**
     * by lazy runs the invoker once, on the first read; the cast throws ClassCastException if the
     * result is not a BottomSheetDialog.
     */
    val session: BottomSheetDialog by lazy { TaskInvoker(this, 13).invoke() as BottomSheetDialog }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsManager = AnalyticsManager(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile)
        binding.lifecycleOwner = this
        binding.startIcon.setOnClickListener(ProfileClickListener(this, 0))
        analyticsManager.logScreenView("profile_page")
        val user = AppPrefs.getUser()
        if (user == null) {
            finish()
            // finish() does not stop onCreate, so the return keeps the remaining code from running
            // without a user.
            return
        }
        binding.badgeText.text = user.full_name
        binding.valueText.text = user.email
        // dontAnimate shows the circle-cropped photo without a transition.
        Glide.with(this)
            .asDrawable()
            .load(user.photo_url)
            .circleCrop()
            .dontAnimate()
            .into(binding.actionIcon)
        binding.endIcon.setOnClickListener(ProfileClickListener(this, 1))
        binding.titleText.setOnClickListener(ProfileClickListener(this, 2))
        binding.subtitleText.setOnClickListener(ProfileClickListener(this, 3))
        val items = AppPrefs.getCountryListFromPreferences()
        // Locale.US keeps the digits plain whatever locale LocaleActivity applies; three stored
        // countries show as 3.
        binding.captionText.text = String.format(Locale.US, "%d", items.size)
        binding.footnoteText.text = String.format(Locale.US, "%d", AppPrefs.isGettingStarted())
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.currentScreen = "profile_page"
    }
}
