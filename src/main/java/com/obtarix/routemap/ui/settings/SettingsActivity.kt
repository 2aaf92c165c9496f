/*
 * Runs the settings screen. It binds SettingsViewModel to the settings layout, switches the
 * premium card between its subscribed and upsell forms with refreshViews(), and on every resume
 * rebuilds the avatar area from the stored user. Each value posted to the view model's countries
 * LiveData goes to two observers: one clears loadingState, and the other passes the value to
 * SettingsActionHandler. The watermark toggle is hidden and cleared for free-country users. For
 * everyone else it starts from the stored flag, and the listener set last takes effect. binding
 * and animationHelper are assigned in onCreate, so bottomSheetSignIn, refreshViews and
 * updateProfile must not run before it.
 */
package com.obtarix.routemap.ui.settings

import actions.SettingsComposable
import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.databinding.DataBindingUtil
import tracking.AnalyticsTracker
import app.binding.AbstractRatingBinding
import app.binding.SettingsBinding
import app.dialog.SettingsBottomSheet
import app.support.common.AddressFormatter
import app.prefs.AnalyticsManager
import app.prefs.AppPrefs
import app.prefs.LocaleActivity
import app.promo.FunctionObserver
import app.promo.SettingsActionHandler
import app.promo.WatermarkToggleListener
import app.task.CustomTabsBuilder
import app.work.AnimatorHolder
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obtarix.routemap.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SettingsActivity : LocaleActivity() {
    private var customTabsHelper: AbstractRatingBinding? = null
    lateinit var binding: SettingsBinding
    private val viewModel by viewModels<SettingsViewModel>()
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Null until onCreate assigns it, so reading bottomSheetSignIn before onCreate throws a
     * NullPointerException from the !! operator.
     */
    private var animationHelper: AnimatorHolder? = null

    /** The sign-in sheet of settings action 4. */
    val bottomSheetSignIn: AnimatorHolder get() = animationHelper!!
    @JvmField
    val loadingState = mutableStateOf(false)

    /**
     * Built by lazy on first access, because the constructor needs the activity as its context.
     */
    private val dialogHelper: SettingsBottomSheet by lazy {
        SettingsBottomSheet(this)
    }

    /** Sheet of the rate-us form; its content is inflated again on every open. */
    val helper: BottomSheetDialog by lazy { BottomSheetDialog(this, R.style.BottomSheetDialogTheme) }

    /** Content of the rate-us sheet: rating bar and comment. */
    lateinit var bindingBottom: AbstractRatingBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsManager = AnalyticsManager(this)
        analyticsManager.logScreenView("settings_page")
        // setContentView must come before any binding field is touched, and every later step in
        // onCreate reads binding.
        binding = DataBindingUtil.setContentView(this, R.layout.settings)
        binding.viewModel = viewModel
        // With a lifecycle owner, the layout's LiveData expressions update while the activity is
        // started and stop updating after that.
        binding.lifecycleOwner = this
        animationHelper = AnimatorHolder(this)
        // Any emission ends the loading state, including a value posted through updateCount.
        viewModel.countries.observe(this) {
            loadingState.value = false
        }
        // Each settings row posts its action number; the handler runs it.
        viewModel.countries.observe(this, FunctionObserver(1, SettingsActionHandler(this, 1)))
        // For free-country users the toggle is gone, and the watermark preference is written false
        // each time onCreate runs.
        if (AppPrefs.isUserFromFreeCountry()) {
            binding.toggle.visibility = View.GONE
            AppPrefs.setWaterMark(false)
        } else {
            // The checked state is restored before any listener is attached, so restoring it
            // triggers no callback.
            binding.toggle.isChecked = AppPrefs.isWaterMark()
            binding.toggle.setOnCheckedChangeListener { _, isChecked ->
                AppPrefs.setWaterMark(isChecked)
                // Runs only while isWaterMarkSelected() is false. It marks the choice as made,
                // passes isGettingStarted() plus one to setCompleted, and stores today's date as a
                // yyyy-MM-dd string in the default locale. Later changes skip this block.
                if (!AppPrefs.isWaterMarkSelected()) {
                    AppPrefs.setUserSelectedWaterMark(true)
                    AppPrefs.setCompleted(AppPrefs.isGettingStarted() + 1)
                    AppPrefs.setWaterMarkDate(
                        SimpleDateFormat(
                            "yyyy-MM-dd",
                            Locale.getDefault()
                        ).format(Date())
                    )
                }
                if (!isChecked) {
                    dialogHelper.show()
                }
            }
            // Removing the watermark is a premium feature: the gated listener replaces the plain one.
            binding.toggle.setOnCheckedChangeListener(WatermarkToggleListener(this, 0))
        }
        binding.avatar.setOnClickListener {
            Intent(this, ProfileActivity::class.java).also {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    startActivity(
                        it,
                        ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
                    )
                } else startActivity(it)
            }
        }

        binding.composeView.setContent {
            // Kind 1 of SettingsComposable draws the settings dialog for this activity.
            SettingsComposable(this, 1).invoke(currentComposer, 0)

        }
        // Called last, once binding exists, so the premium views match the current AppPrefs state.
        refreshViews()
    }

    @SuppressLint("SetTextI18n")
    fun refreshViews() {
        // The premium branch hides card, row2 and spacer and shows the subscribed strings. The
        // other branch shows all three views with the upsell strings.
        if (AppPrefs.isPremium()) {
            binding.apply {
                card.visibility = View.GONE
                row2.visibility = View.GONE
                spacer.visibility = View.GONE
                caption.text = getString(R.string.premium_caption_active)
                title.text = getString(R.string.premium_subscribed)
            }
        } else {
            binding.apply {
                card.visibility = View.VISIBLE
                row2.visibility = View.VISIBLE
                spacer.visibility = View.VISIBLE
                caption.text = getString(R.string.premium_caption)
                title.text = getString(R.string.premium)
            }
            // The comparison is case-sensitive, so only an exact lowercase "in" starts the
            // user-limit request. The call returns at once because the work runs in the view
            // model's IO scope.
            if (AddressFormatter.getCountryIso(applicationContext).equals("in")) {
                viewModel.getUserLimit(AppPrefs.getUserId())
            }
        }
    }


    fun openInChrome(url: String) {
        val customTabsBuilder = CustomTabsBuilder()
        customTabsBuilder.applyDefaults()
        val customTabsIntent = customTabsBuilder.build()
        try {
            // Pins the custom tab to Chrome. If launching throws, for example
            // ActivityNotFoundException when Chrome is absent, only the stack trace is printed and
            // the caller gets no signal.
            customTabsIntent.intent.setPackage("com.android.chrome")
            customTabsIntent.launchUrl(this, Uri.parse(url))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called from onResume so the avatar reflects a login or logout made in ProfileActivity or the sign-in sheet.
     */
    fun updateProfile() {
        val firebaseUser = AppPrefs.getUser()
        // Hidden first in both branches. In the signed-out branch the loading observer may show it
        // again.
        binding.progress.visibility = View.GONE
        if (firebaseUser != null) {
            binding.row1.visibility = View.GONE
            binding.avatar.visibility = View.VISIBLE
            // circleCrop gives a round avatar, and dontAnimate skips Glide's transition when the
            // image arrives.
            Glide.with(this).load(firebaseUser.photo_url).circleCrop()
                .dontAnimate().into(binding.avatar)
        } else {
            // LiveData delivers its current value to a newly added observer. If loading is already
            // false, row1 therefore shows immediately. While loading is true only the progress
            // indicator is visible.
            viewModel.loading.observe(this) {
                if (it) {
                    binding.progress.visibility = View.VISIBLE
                } else {
                    binding.progress.visibility = View.GONE
                    binding.row1.visibility = View.VISIBLE
                }
            }
            binding.avatar.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()
        // Set on every resume, unlike the screen view, which is logged once in onCreate.
        AnalyticsTracker.currentScreen = "settings_page"
        updateProfile()
    }
}
