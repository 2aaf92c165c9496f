/*
 * Returns a composable ColumnScope lambda rather than composing directly, so CardContent itself
 * can be called anywhere and the drawing happens when the lambda runs inside a column. Box
 * children stack in declaration order, so the images form background layers and the caller's row
 * is drawn last, on top.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import gradient.gradientBrush

// Karteninhalt: Verlaufshintergrund aus den Farben, optionales Bild mittig
// und unten rechts, darüber eine Zeile mit dem eigentlichen Inhalt.
fun CardContent(
    items:      List<Color>,
    topIconRes: Int?,   // R.drawable.*
    bottomIconRes: Int?,// R.drawable.*
    content:    @Composable RowScope.() -> Unit,
): @Composable ColumnScope.() -> Unit = {
    Box(Modifier.fillMaxWidth().background(gradientBrush(items))) {
        // Skipped when null; otherwise the image fills the whole box, centered and scaled to the
        // box width.
        if (topIconRes != null) {
            Image(
                painterResource(topIconRes),
                null,
                Modifier.fillMaxSize().align(Alignment.Center),
                contentScale = ContentScale.FillWidth
            )
        }
        // Height is capped at 100 dp, with 4 dp padding above and below, in the bottom end corner.
        if (bottomIconRes != null) {
            Image(
                painterResource(bottomIconRes),
                null,
                Modifier.height(100.dp).padding(vertical = 4.dp).align(Alignment.BottomEnd),
                contentScale = ContentScale.Fit
            )
        }
        // Declared after both images so the content draws above them.
        Row(Modifier.align(Alignment.Center).fillMaxWidth()) {
            content()
        }
    }
}
