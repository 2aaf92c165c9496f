/*
 * A Compose top-dialog card: a full-width rounded column with a dismiss icon centred above the
 * caller's content.
 */
package app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * The card of a dialog pinned to the top of the screen: the icon [iconRes] (a tap dismisses)
 * above the caller's [content].
 */
@Composable
fun TopDialog(onDismiss: () -> Unit, iconRes: Int, content: @Composable () -> Unit) {
    // Modifier order matters here. background comes before padding, so the colour fills the whole
    // card and the padding only insets the children.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFF0F1A20), RoundedCornerShape(16.dp))
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        IconButton(onClick = onDismiss) {
            // A null contentDescription makes accessibility services skip the icon.
            // Color.Unspecified keeps the drawable's own colours.
            Icon(painter = painterResource(iconRes), contentDescription = null, tint = Color.Unspecified)
        }
        content()
    }
}
