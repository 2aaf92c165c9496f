/*
 * A shared caption style, so every settings hint renders in the same faded gray.
 */
@file:JvmName("SettingsText")

package actions

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** A settings caption: the text in gray at half alpha. */
@Composable
fun FadedText(text: String) {
    Text(text, color = Color.Gray.copy(alpha = 0.5f))
}
