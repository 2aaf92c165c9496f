/*
 * Referral code entry screen that also guards leaving the app. onCreate prefills the field with a
 * saved referral code and enables the confirm text only when one exists, observes the view model's
 * status, shows an image from assets and attaches a text watcher. Pressing back twice within two
 * seconds closes the task's activities; a single press only shows a centred toast.
 */
package com.obtarix.routemap.ui.settings

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import app.binding.FormBinding
import com.obtarix.routemap.R
import app.prefs.AnalyticsManager
import app.prefs.AppPrefs
import app.prefs.LocaleActivity
import java.io.InputStream
import app.ui.listeners.InputTextWatcher
import app.promo.FunctionObserver
import app.promo.ReferralClickListener
import app.task.CallbackDispatcher
import tracking.AnalyticsTracker

class ReferalActivity: LocaleActivity() {
    lateinit var analyticsManager: AnalyticsManager
    lateinit var binding: FormBinding
    /**
     * Starts at zero, so the first back press always falls outside the two-second window and shows
     * the toast.
     */
    private var lastBackPressTime: Long = 0
    val viewModel by viewModels<InviteViewModel>()

    override fun onBackPressed() {
        // Example: a press at 10000 ms stores 10000; a second at 11500 passes because 12000 >
        // 11500 and exits, while one at 12500 shows the toast again and restarts the window.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed()
            // finishAffinity also closes the activities below this one with the same affinity, so
            // the app exits instead of returning to an earlier screen.
            finishAffinity()
        } else {
            val toast = Toast.makeText(application, resources.getString(R.string.exit_message), Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
            lastBackPressTime = System.currentTimeMillis()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        analyticsManager = AnalyticsManager(this)
        analyticsManager.logScreenView("referral_page")
        binding = DataBindingUtil.setContentView(this, R.layout.activity_referal)
        binding.lifecycleOwner = this
        val code = AppPrefs.getReferralCode()
        if (code != "") {
            binding.editText.setText(code)
            binding.correctionTextView.alpha = 1.0f
            binding.correctionTextView.isEnabled = true
        } else {
            binding.correctionTextView.alpha = 0.3f
            binding.correctionTextView.isEnabled = false
        }
        binding.correctionTextView.setOnClickListener(ReferralClickListener(this, 0))
        viewModel.status.observe(this, FunctionObserver(0, CallbackDispatcher(this, 8)::invoke))
        binding.subtitle.setOnClickListener(ReferralClickListener(this, 1))
        // The asset name, space included, must match the file in assets exactly; open throws
        // IOException when it is missing.
        val istr: InputStream = applicationContext.assets.open("Referral asset.png")
        val bitmap: Bitmap = BitmapFactory.decodeStream(istr)
        binding.imageView.setImageBitmap(bitmap)
        binding.editText.addTextChangedListener(InputTextWatcher(this, 3))
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.currentScreen = "referral_page"
    }
}
