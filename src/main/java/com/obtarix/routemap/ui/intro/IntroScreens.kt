/*
 * Each screen is an extension on IntroActivity, so it reads the activity's fields and hands the
 * activity to its actions. Objects passed as callbacks are remembered so that recomposition does
 * not rebuild them.
 */
package com.obtarix.routemap.ui.intro

import actions.IntroLoadUserCoroutine
import actions.IntroNavigationAction
import actions.showAcceptCard
import app.support.common.AddressFormatter
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import cards.header
import kotlinx.coroutines.launch

/*
 * The three onboarding screens IntroActivity shows with setContent. They do what the compiled
 * lambdas in actions/IntroComposable.java do (default kind, kind 0, kind 1), written in Kotlin
 * because that file cannot build yet (see its kind 1).
 */

/** Consent step (EU countries): accepting stores the consent and moves to the next step. */
@Composable
fun IntroActivity.Consent() {
    // Keyed on the activity: recomposition reuses one action, and a new activity gets a new one.
    val onAccept = remember(this) { IntroNavigationAction(this, 2) }
    showAcceptCard(onAccept = onAccept, showIndustry = showIndustry)
}

/** Industry step; the answer leads to the free-countries login or the main screen. */
@Composable
fun IntroActivity.IndustrySelection() {
    // The page is dark: its controls (Continue while nothing is chosen, the radio buttons, the field) take dark colours.
    MaterialTheme(colorScheme = darkColorScheme()) { header(showFreeCountries = showFreeCountries) }
}

/**
 * Free-countries step: a Google sign-in grants the app for free ("lifetime" access); "maybe
 * later" goes to the main screen without it.
 */
@Composable
fun IntroActivity.FreeCountries() {
    // Lives in this composition; the prompt shows progress from it, and the sign-in coroutine gets
    // the same state.
    val loading = remember { mutableStateOf(false) }
    // The lambda only wraps startLogin, giving the prompt one stable callback.
    val onLogin = remember(this) { { startLogin(this, loading) } }
    val onMaybeLater = remember(this) { IntroNavigationAction(this, 0) }
    AddressFormatter.showLoginPrompt(Modifier, loading.value, onLogin, onMaybeLater)
}

/** Shows the progress at once, then signs in off the click (as MessageHandler kind 2 does). */
private fun startLogin(activity: IntroActivity, loading: MutableState<Boolean>) {
    // Set before the launch so the progress shows with the tap, not once the coroutine starts.
    loading.value = true
    // lifecycleScope cancels the sign-in when the activity is destroyed.
    activity.lifecycleScope.launch { IntroLoadUserCoroutine(activity, loading).run() }
}
