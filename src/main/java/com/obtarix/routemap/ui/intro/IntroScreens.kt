package com.obtarix.routemap.ui.intro

import actions.IntroLoadUserCoroutine
import actions.IntroNavigationAction
import actions.showAcceptCard
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import cards.header
import com.obtarix.routemap.R
import kotlinx.coroutines.launch

/*
 * The three onboarding screens IntroActivity shows with setContent. They do what the compiled
 * lambdas in actions/IntroComposable.java do (default kind, kind 0, kind 1), written in Kotlin
 * because that file cannot build yet (see its kind 1).
 */

/** Consent step (EU countries): accepting stores the consent and moves to the next step. */
@Composable
fun IntroActivity.Consent() {
    val onAccept = remember(this) { IntroNavigationAction(this, 2) }
    showAcceptCard(onAccept = onAccept, showIndustry = showIndustry)
}

/** Industry step; the answer leads to the free-countries login or the main screen. */
@Composable
fun IntroActivity.IndustrySelection() {
    header(showFreeCountries = showFreeCountries)
}

/**
 * Free-countries step: a Google sign-in grants the app for free ("lifetime" access); "maybe
 * later" goes to the main screen without it.
 */
@Composable
fun IntroActivity.FreeCountries() {
    val loading = remember { mutableStateOf(false) }
    val onLogin = remember(this) { { startLogin(this, loading) } }
    val onMaybeLater = remember(this) { IntroNavigationAction(this, 0) }
    LoginPrompt(Modifier, loading.value, onLogin, onMaybeLater)
}

/** Shows the progress at once, then signs in off the click (as MessageHandler kind 2 does). */
private fun startLogin(activity: IntroActivity, loading: MutableState<Boolean>) {
    loading.value = true
    activity.lifecycleScope.launch { IntroLoadUserCoroutine(activity, loading).run() }
}

/**
 * Login offer: a banner picked by device language, a login button (a progress indicator while
 * [loading]), a "maybe later" link and the terms.
 */
@Composable
fun LoginPrompt(modifier: Modifier, loading: Boolean, onLogin: () -> Unit, onMaybeLater: () -> Unit) {
    val configuration = LocalConfiguration.current
    val banner = remember(configuration) {
        when (configuration.locales[0].language) {
            "fil" -> R.drawable.free_countries_banner_fil
            "bn" -> R.drawable.free_countries_banner_bn
            else -> R.drawable.free_countries_banner
        }
    }
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFF0F1A20))
    ) {
        Image(
            painter = painterResource(id = banner),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.FillHeight
        )
        // The space between the banner and the terms holds the actions, centred.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .padding(24.dp)
                    .wrapContentSize(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (loading) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color.Gray)
                } else {
                    Button(
                        onClick = onLogin,
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(20),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color.Gray,
                            contentColor = Color.Black
                        )
                    ) {
                        Text(text = stringResource(id = R.string.login))
                    }
                }
                Text(
                    text = stringResource(id = R.string.maybe_later),
                    modifier = Modifier.clickable { onMaybeLater() },
                    color = Color(0xCCC2DCF7)
                )
            }
        }
        TermsText()
    }
}

private const val TERMS_URL = "https://www.company.example/terms-of-use"
private const val PRIVACY_URL = "https://www.company.example/privacy-policy"

/** "By continuing you agree to ..." with the two names as links; a name missing from a translation stays plain. */
@Composable
private fun TermsText() {
    val terms = stringResource(id = R.string.terms_of_use)
    val privacy = stringResource(id = R.string.privacy_policy)
    val fullText = stringResource(R.string.terms_and_privacy, terms, privacy)
    val linkStyles = TextLinkStyles(
        SpanStyle(color = Color(0xFF3F51B5), textDecoration = TextDecoration.Underline)
    )
    val text = buildAnnotatedString {
        append(fullText)
        for ((name, url) in listOf(terms to TERMS_URL, privacy to PRIVACY_URL)) {
            val start = fullText.indexOf(name)
            if (start >= 0) addLink(LinkAnnotation.Url(url, linkStyles), start, start + name.length)
        }
    }
    Text(
        text = text,
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        style = TextStyle(color = Color(0xFFC2DCF7), fontSize = 12.sp, textAlign = TextAlign.Center)
    )
}
