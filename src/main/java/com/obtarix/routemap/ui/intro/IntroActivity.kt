/*
 * Runs the first-launch intro: an intro video with a footer, then one onboarding screen chosen by
 * region and remote settings, then the main screen. onCreate binds the layout to SliderViewModel,
 * asks for three remote values and posts two of them into its LiveData. Observers copy those
 * values into showIndustry and showFreeCountries, which navigateNext and the Compose screens read.
 * When the view model's done flag turns true, navigateNext picks the next step, so a remote value
 * that has not arrived by then leaves its flag false and that screen is skipped.
 */
package com.obtarix.routemap.ui.intro

import tracking.AnalyticsTracker
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.TranslateAnimation
import android.widget.MediaController
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import androidx.databinding.DataBindingUtil
import com.obtarix.routemap.R
import com.obtarix.routemap.ui.main.MainActivity
import app.prefs.AnalyticsManager
import app.prefs.AppPrefs
import config.fetchRemoteValue
import app.binding.SliderBinding as IntroBinding
import java.util.Locale
import kotlinx.coroutines.Job
import actions.VideoCompletionListener
import app.support.common.AddressFormatter

class IntroActivity: ComponentActivity() {
    private val sliderViewModel by viewModels<SliderViewModel>()
    private var consentChecked = false
    private var pendingJob: Job? = null

    // Counted by actions.VideoCompletionListener as the intro videos complete.
    @JvmField var currentPage = 0
    @JvmField var pageCount = 0

    /**
     * Assigned in onCreate before anything reads it; revealContent and setupVideo reach the video
     * view and footer through it.
     */
    lateinit var binding: IntroBinding
    @JvmField var shouldAnimate: Boolean = true
    /**
     * Assigned only on the consent path of navigateNext.
     */
    private lateinit var backCallback: OnBackPressedCallback
    lateinit var analyticsManager: AnalyticsManager
    // Read by the onboarding screens (IntroScreens.kt, actions/IntroComposable.java) as fields.
    @JvmField var showIndustry = false
    @JvmField var showFreeCountries = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsManager = AnalyticsManager(this)

        val manufacturer = Build.MANUFACTURER?.lowercase(Locale.getDefault())
        val brand = Build.BRAND?.lowercase(Locale.getDefault())
        val model = Build.MODEL?.lowercase(Locale.getDefault())
        // Only Google devices whose model name contains "pixel" get a window that may extend past
        // the screen bounds; all other devices keep the default layout limits.
        if (brand == "google" || manufacturer == "google") {
            model?.let {
                if (it.contains("pixel"))
                    window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }
        }
        // False asks for light status bar icons, which suit the dark intro background.
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false

        binding = DataBindingUtil.setContentView(this, R.layout.activity_intro)
        // Without a lifecycle owner, LiveData bound in the layout through vm would not update the
        // views.
        binding.lifecycleOwner = this
        binding.vm = sliderViewModel

        // Only the two values posted here reach the screen flags; the third is requested and its
        // result ignored.
        fetchRemoteValue("isShowIndustry") { sliderViewModel.slides.postValue(it) }
        fetchRemoteValue("free_countries") { sliderViewModel.freeCountries.postValue(it) }
        fetchRemoteValue("notification_prompt") { }

        analyticsManager.logEvent("onboarding_screen_1")

        // Back closes the intro at any step, so the user never lands on an earlier onboarding
        // screen.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })

        sliderViewModel.slideData.observe(this) {
            // Only a posted Boolean true sets the flag; null or any other type leaves it false.
            showIndustry = it == true
        }
        sliderViewModel.doneData.observe(this) {
            // A false value, including the initial one, does nothing.
            if (it) navigateNext()
        }
        sliderViewModel.freeCountriesData.observe(this) {
            showFreeCountries = it == true
        }

        // The view is stopped and its old controller dropped before a new controller anchored to
        // the video view is attached.
        binding.videoView.stopPlayback()
        binding.videoView.setMediaController(null)
        var mediaController = MediaController(applicationContext)
        mediaController.setAnchorView(binding.videoView)
        binding.videoView.setMediaController(mediaController)
        val video = "android.resource://" + packageName + "/" + R.raw.video_mfg_3
        binding.videoView.setVideoURI(Uri.parse(video))
        // Every prepare rewinds to START_POSITION; once the intro video completes, the listener
        // switches to the "what is new" video (setupVideo), which then repeats.
        binding.videoView.setOnPreparedListener { it.seekTo(START_POSITION); binding.videoView.start() }
        binding.videoView.setOnCompletionListener(VideoCompletionListener(this, 0))
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.currentScreen = "onboarding_screen"
    }

    fun navigateNext() {
        val country = AddressFormatter.getCountryIso(applicationContext)
        // Codes are lowercase ISO 3166 two-letter country codes, matched against the lowercased
        // country from AddressFormatter.
        val gdprCountries = listOf(
            "at", "be", "bg", "ch", "cy", // Austria, Belgium, Bulgaria, Switzerland, Cyprus
            "cz", "de", "dk", "ee", "es", // Czech Republic, Germany, Denmark, Estonia, Spain
            "fi", "fr", "gr", "hr", "hu", // Finland, France, Greece, Croatia, Hungary
            "ie", "is", "it", "li", "lt", // Ireland, Iceland, Italy, Liechtenstein, Lithuania
            "lu", "lv", "mt", "nl", "no", // Luxembourg, Latvia, Malta, Netherlands, Norway
            "pl", "pt", "ro", "se", "si", // Poland, Portugal, Romania, Sweden, Slovenia
            "sk"                          // Slovakia
        )
        // Consent comes first and wins over the other screens. For example, country "DE" becomes
        // "de", which is in the list, so with eu_consent_set not yet true the consent screen is
        // shown even if showIndustry is true.
        if (gdprCountries.contains(country.lowercase()) && !AppPrefs.sharedPref.getBoolean("eu_consent_set", false)) {
            backCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finish()
                }
            }
            // Added later than the onCreate callback, so the dispatcher calls this one first; both
            // close the activity.
            onBackPressedDispatcher.addCallback(this, backCallback)

            // setContent replaces the data-bound layout, including the video view, with the
            // Compose screen.
            setContent { Consent() }
        }
        else if (showIndustry) setContent { IndustrySelection() }
        else if (showFreeCountries) setContent { FreeCountries() }
        else openMain()
    }

    /** Last step of every onboarding path: the main screen. */
    fun openMain() {
        // Completion is stored before MainActivity starts.
        AppPrefs.setIntroCompleted()
        startActivity(Intent(this, MainActivity::class.java))
    }

    fun setupVideo() {
        val video = "android.resource://" + packageName + "/" + R.raw.what_is_new
        binding.videoView.setVideoURI(Uri.parse(video))
        // Replaces the prepared listener from onCreate, so this video no longer seeks to
        // START_POSITION when it is prepared.
        binding.videoView.setOnPreparedListener {
            val param = binding.videoView.layoutParams as ConstraintLayout.LayoutParams
            val videoRatio = it.videoWidth / it.videoHeight.toFloat()
            // Uses the view's current laid-out size; the ratio is only meaningful after layout has
            // happened.
            val screenRatio = binding.videoView.width / binding.videoView.height.toFloat()
            val scaleX = videoRatio / screenRatio
            // The video is stretched along one axis so that it covers the view. For example, a
            // 1920x1080 video (ratio 1.78) in a 1080x1920 view (ratio 0.5625) gives scaleX 3.16,
            // so the width becomes 316% of the parent. A 1080x1920 video in a square view gives
            // scaleX 0.5625, so the height becomes 178%.
            if (scaleX >= 1f) {
                // A width of 0 means match constraint, which the percent width then applies to.
                param.width = 0
                param.matchConstraintPercentWidth = scaleX
            }
            else {
                param.height = 0
                param.matchConstraintPercentHeight = 1f / scaleX
            }
            binding.videoView.layoutParams = param
            it.start()
        }
    }

    companion object {
        private const val START_POSITION = 0

        @JvmStatic
        fun revealContent(activity: IntroActivity) {
            // Slides the footer up from one footer height below its place. fillAfter keeps it at
            // the end position after the 500 ms run, and the title and description texts are set
            // at the same time.
            activity.binding.footerContainer.visibility = View.VISIBLE
            val anim = TranslateAnimation(
                0f,
                0f,
                activity.binding.footerContainer.height.toFloat(),
                0f
            ).apply {
                duration = 500
                fillAfter = true
            }
            activity.binding.footerContainer.startAnimation(anim)
            activity.binding.footerTitle.text = activity.getString(R.string.make_each_one_count)
            activity.binding.footerDescription.text = activity.getString(R.string.intro_footer_desc)
        }
    }

}
