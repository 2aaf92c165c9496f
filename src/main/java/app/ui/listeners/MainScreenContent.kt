package app.ui.listeners

import com.obtarix.routemap.R
import com.obtarix.routemap.ui.main.MainActivity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.ui.DirectionsSheet
import app.ui.SignInSheet
import app.ui.SupportSheet
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily

import profeedback.ProFeedbackOverlay

import promo.ProPromptOverlay

/**
 * Compose content drawn over the main screen: prompts, dialogs and the route loading overlay.
 */
class MainScreenContent(private val activity: MainActivity) {
    @Composable
    operator fun invoke() {
        val showProPrompt = activity.showProPrompt.value
        val premiumState = activity.premiumState
        // The Pro prompt is shown only while it is requested and premium is not yet active;
        // the feedback overlay follows premium state alone.
        ProPromptOverlay.show(showProPrompt && !premiumState.value)
        ProFeedbackOverlay.show(premiumState.value)

        // Callbacks are remembered and recreated only when the activity instance changes. The
        // integer selects which activity action the callback runs (MainDialogProvider for the
        // plain actions, SearchResultHandler for those that receive a value).
        val onFirstDismiss: () -> Unit = remember(activity) { { MainDialogProvider(activity, 4).invoke() } }
        val onFirstChange = remember(activity) { SearchResultHandler(activity, 9) }
        val onFirstConfirm: () -> Unit = remember(activity) { { MainDialogProvider(activity, 5).invoke() } }
        // Saving a route needs a signed-in user; the sign-in sheet is open while setLoading(true)
        // holds (MainClickListener 9).
        SignInSheet(onFirstDismiss, onFirstChange, onFirstConfirm, true, activity.firstDialogOption.value == true)

        // The second dialog is always composed and receives its visibility as an argument,
        // unlike the third dialog. It is the help chat's sign-in prompt, opened through routeState
        // (MainClickListener 1) and closed by MainDialogProvider 6.
        val showSecondDialog = activity.routeState.value
        val onSecondAction: () -> Unit = remember(activity) { { MainDialogProvider(activity, 6).invoke() } }
        val onSecondChange = remember(activity) { SearchResultHandler(activity, 10) }
        SupportSheet(showSecondDialog, onSecondAction, onSecondChange)

        // The third dialog, the Google Maps link form, is opened through premiumFlowState
        // (MainClickListener 13) and is hidden while routes load so it never sits under the
        // loading overlay.
        val showThirdDialog = activity.premiumFlowState.value
        val loadingRoutes = activity.loadingRoutes
        if (showThirdDialog && !loadingRoutes.value) {
            val onThirdAction: () -> Unit = remember(activity) { { MainDialogProvider(activity, 7).invoke() } }
            val onThirdChange = remember(activity) { SearchResultHandler(activity, 11) }
            DirectionsSheet(true, onThirdAction, onThirdChange, activity.routeEditingState.value)
        }

        // The loading overlay is drawn last so it covers everything composed above it.
        if (loadingRoutes.value) {
            // A scrim at 50 percent alpha dims the screen behind the spinner.
            Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)), contentAlignment = Alignment.Center) {
                // Bottom padding of 90 lifts the spinner and label above the vertical centre;
                // spinner and label are separated by 16 units of vertical spacing.
                Column(
                    Modifier.padding(bottom = 90.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator(Modifier.size(48.dp), color = Color(0xFF00D054), strokeWidth = 3.dp)
                    Text(
                        text = "Loading Routes",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily(Font(R.font.app_font_bold)),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
