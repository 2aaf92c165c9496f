package app.ui

import androidx.compose.ui.text.font.FontFamily

/**
 * Fonts of the main screen's sheets. The app's own font files are not among this build's
 * resources, so the platform's default family stands in for both.
 */
val titleFontFamily: FontFamily = FontFamily.Default
val bodyFontFamily: FontFamily = FontFamily.Default
