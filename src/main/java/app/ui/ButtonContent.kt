/*
 * Holds two composable RowScope lambdas, each laying out an image, an 8 dp gap and a
 * string-resource label in a row, for use as a button's row content slot.
 */
package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

// Button-Inhalt: Bild, Abstand, Beschriftung
val PrimaryButtonContent: @Composable RowScope.() -> Unit = {
    Image(painterResource(R.drawable.task_ai), null)
    Spacer(Modifier.width(8.dp))
    Text(stringResource(2131951930))
}

/**
 * Uses the same drawable and string id as PrimaryButtonContent, so both render identically.
 */
val SecondaryButtonContent: @Composable RowScope.() -> Unit = {
    Image(painterResource(R.drawable.task_ai), null)
    Spacer(Modifier.width(8.dp))
    Text(stringResource(2131951930))
}
