/*
 * Top-level font families, built once when the file's class initializes and shared by every sheet
 * composable rather than rebuilt on each composition.
 */
package app.ui

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.obtarix.routemap.R

/** Fonts of the main screen's sheets: the app's bold face for titles, its regular face for body text. */
val titleFontFamily: FontFamily = FontFamily(Font(R.font.app_font_bold))
val bodyFontFamily: FontFamily = FontFamily(Font(R.font.app_font))
