/*
 * A composable card anchored at the bottom of a full-size box, holding a headline and two
 * clickable texts. Its dismissed flag lives in remember, so it survives recomposition but resets
 * when the composable leaves composition. Both buttons set the flag, so the card disappears on the
 * next recomposition.
 */
package promo

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.listeners.MainDialogProvider
import com.obtarix.routemap.ui.main.MainActivity

/**
 * Offers Route Map Pro to a free user: "See Pro" opens the main screen's offer paywall
 * (MainDialogProvider 3), "Not now" only hides the card for this screen.
 */
object ProPromptOverlay {
    @Composable
    fun show(visible: Boolean) {
        val dismissed = remember { mutableStateOf(false) }
        // Returning early emits nothing, so a hidden or dismissed prompt takes no space.
        if (!visible || dismissed.value) return
        val context = LocalContext.current
        // The outer padding keeps the card 16 dp from the screen edges, and the Column's own
        // padding then spaces the texts inside the rounded background.
        Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.BottomCenter) {
            Column(
                Modifier.fillMaxWidth().background(Color(0xFF0F1A20), RoundedCornerShape(16.dp)).padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(text = "Unlock every route feature with Pro", color = Color.White, fontSize = 18.sp)
                Text(
                    text = "See Pro",
                    modifier = Modifier.padding(top = 12.dp).clickable {
                        // The card is dismissed before the paywall opens, so it stays hidden
                        // afterwards; outside a MainActivity the click just hides the card.
                        dismissed.value = true
                        (context as? MainActivity)?.let { MainDialogProvider(it, 3).invoke() }
                    },
                    color = Color(0xFF4C8DFF)
                )
                Text(
                    text = "Not now",
                    modifier = Modifier.padding(top = 8.dp).clickable { dismissed.value = true },
                    color = Color(0x99C2DCF7)
                )
            }
        }
    }
}
