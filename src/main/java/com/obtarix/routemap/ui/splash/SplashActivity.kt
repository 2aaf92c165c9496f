/*
 * Shows the app name in a gradient while startup work runs. It starts a Remote Config
 * fetch-and-activate whose completion goes to ProfileCallback, and asks PremiumRefresher to
 * refresh the premium status with an empty callback. On each resume, a user for whom isWelcome()
 * is true gets a task delayed by two seconds that uses TaskDispatcher. Anyone else goes straight
 * to IntroActivity and this screen finishes.
 */
package com.obtarix.routemap.ui.splash

import android.content.Intent
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.databinding.DataBindingUtil
import app.binding.SingleTextBinding
import app.prefs.AppPrefs
import app.prefs.LocaleActivity
import app.prefs.PremiumRefresher
import app.runner.TaskDispatcher
import app.startup.ProfileCallback
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.obtarix.routemap.R
import com.obtarix.routemap.ui.intro.IntroActivity

class SplashActivity : LocaleActivity() {

    private lateinit var binding: SingleTextBinding

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.single_text)
        binding.lifecycleOwner = this

        FirebaseRemoteConfig.getInstance().apply {
            // An unmodified builder keeps the library's default minimum fetch interval.
            setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().build())
            // With the activity passed as scope, the listener is removed when the activity stops,
            // so ProfileCallback isn't called after that.
            fetchAndActivate().addOnCompleteListener(
                this@SplashActivity,
                ProfileCallback(this, this@SplashActivity)
            )
        }

        // Paint the title with a horizontal gradient as wide as the text
        val proText = binding.textView
        val text = resources.getString(R.string.application_name)
        val textWidth = proText.paint.measureText(text)
        // The gradient runs from x=1 to the measured text width, and its end y is the text size,
        // so the colour change slants. CLAMP holds the end colours beyond that span.
        proText.paint.shader = LinearGradient(
            1f,
            0f,
            textWidth,
            proText.textSize,
            intArrayOf(
                Color.parseColor("#00FF67"),
                Color.parseColor("#00A3FF")
            ),
            null,
            Shader.TileMode.CLAMP
        )
        PremiumRefresher.refreshPremiumStatus(applicationContext) {
        }
    }


    override fun onResume() {
        super.onResume()
        if(AppPrefs.isWelcome()) {
            // Runs on the main looper after 2000 ms. If isValidUser() is false, the anonymous
            // token fetch starts before getPremiumConfig.
            Handler(Looper.getMainLooper()).postDelayed({
                val mainHandler = TaskDispatcher(this)
                if (!AppPrefs.isValidUser()) mainHandler.fetchAnonymousToken()
                mainHandler.getPremiumConfig()
            }, 2000)
        } else {
            Intent(this,IntroActivity::class.java).also {
                startActivity(it)
            }
            finish()
        }
    }
}
