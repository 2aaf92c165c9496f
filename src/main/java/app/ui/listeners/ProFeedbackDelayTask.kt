/*
 * Suspends for 15000 ms, then sets premiumState to true, which MainScreenContent passes to
 * ProFeedbackOverlay, and saves pro_feedback as true.
 */
package app.ui.listeners

import com.obtarix.routemap.ui.main.MainActivity

import app.prefs.AppPrefs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

import app.util.PrefsHelper

/**
 * Background task for handling Pro feedback delays.
 */
public class ProFeedbackDelayTask(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {

    /**
     * Cancelling the coroutine during the delay skips both writes.
     */
    public override suspend fun invoke(scope: CoroutineScope) {
        delay(15000L)
        activity.premiumState.value = true
        PrefsHelper.saveBoolean(AppPrefs.sharedPref, "pro_feedback", true)
    }
}
