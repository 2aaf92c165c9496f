/*
 * A full-screen onboarding layer: a dark Box fills the space and pins one rounded card to its
 * bottom edge. The card stacks a bold title, the consent text and a full-width button that calls
 * onAccept. Only the button label depends on showIndustry; the callback is the same either way.
 */
@file:JvmName("ConsentUi")

package actions

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obtarix.routemap.R

/**
 * EU consent card of the onboarding, at the bottom of a dark screen: what the app collects and one
 * accept button. The button says "continue" when the industry question follows.
 */
@Composable
fun showAcceptCard(modifier: Modifier = Modifier, onAccept: () -> Unit, showIndustry: Boolean) {
    // fillMaxSize is applied after the caller's modifier, so the backdrop covers the whole screen,
    // and BottomCenter is what puts the card at the bottom.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFF0F1A20)),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Full width with 16dp padding leaves a margin between the card and the backdrop on every
        // side.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFF1B2A33))
        ) {
            // 24dp of inner padding, and spacedBy puts 12dp between the title, the text and the
            // button without separate spacers.
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(
                    text = stringResource(R.string.consent_title),
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = stringResource(R.string.consent_message),
                    color = Color(0xCCC2DCF7),
                    fontSize = 14.sp
                )
                Button(
                    onClick = onAccept,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(20)
                ) {
                    // showIndustry true picks the continue label, used when another onboarding
                    // question follows; false shows the plain accept label.
                    Text(stringResource(if (showIndustry) R.string.consent_accept_continue else R.string.consent_accept))
                }
            }
        }
    }
}
