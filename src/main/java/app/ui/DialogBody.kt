/*
 * Stacks a dialog model's title, its message and an OK label in a centred column, using the shared
 * title and body fonts; the caller decides what closing does.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.dialog.DialogModel

/** The text of a top dialog; tapping "OK" runs [onClose]. */
@Composable
fun DialogBody(model: DialogModel, onClose: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = model.title, color = Color.White, fontSize = 20.sp, fontFamily = titleFontFamily, textAlign = TextAlign.Center)
        // The 8dp top padding separates the message from the title.
        Text(
            text = model.message,
            modifier = Modifier.padding(top = 8.dp),
            color = Color(0xFFC2DCF7),
            fontFamily = bodyFontFamily,
            textAlign = TextAlign.Center
        )
        // Padding comes before clickable, so only the text itself takes taps, not the 12dp around
        // it.
        Text(text = "OK", modifier = Modifier.padding(12.dp).clickable(onClick = onClose), color = Color.White)
    }
}
