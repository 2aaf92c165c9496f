/*
 * Draws the inside of a button row as one of six fixed variants, chosen by the kind value passed
 * to the private constructor. Only the six shared companion instances exist, with kinds 0 to 5.
 * invoke is composable, so it must be called during composition inside a RowScope. Kinds 0 to 4
 * draw a single text label in the sheet label font, and kind 5 draws an icon, a gap and a label.
 */
package actions

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.b_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.SheetComponents
import com.obtarix.routemap.R
import widgets.Gap

// Button contents; kind selects the label (and, for the last one, an icon).
class ButtonRowContent private constructor(private val kind: Int) {
    @Composable
    fun invoke(scope: RowScope) {
        // Kinds 2, 3 and 4 set the size to 16 sp. Kinds 0 and 1 leave the Text default size.
        when (kind) {
            0 -> Text(
                text = stringResource(R.string.prefs_free_manual), fontFamily = SheetComponents.labelFont
            )

            // Kinds 1 and 3 show the same string. Only kind 3 sets the 16 sp size.
            1 -> Text(
                text = stringResource(R.string.custom_cancel),
                fontFamily = SheetComponents.labelFont
            )

            2 -> {
                val subscribe = stringResource(R.string.prefs_already_subscribed)
                Text(
                    text = subscribe,
                    fontSize = 16.sp,
                    fontFamily = SheetComponents.labelFont
                )
            }

            3 -> {
                val cancel = stringResource(R.string.custom_cancel)
                Text(
                    text = cancel,
                    fontSize = 16.sp,
                    fontFamily = SheetComponents.labelFont
                )
            }

            4 -> {
                val download = stringResource(R.string.download_txt)
                Text(
                    text = download,
                    fontSize = 16.sp,
                    fontFamily = SheetComponents.labelFont
                )
            }

            else -> {
                // The icon has a null content description, so accessibility services treat it as
                // decorative and the label beside it carries the meaning.
                Image(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = null,
                )

                Gap(c_2.k(Modifier, 8.dp))

                Text(
                    text = stringResource(2131951930),
                    modifier = b_2.g(Modifier, 8.dp),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.d,
                    fontFamily = SheetComponents.labelFont
                )
            }
        }
    }

    /**
     * Each instance holds nothing but its kind, so one shared object per variant is enough. Kind
     * 5, like any value outside 0 to 4, falls into the else branch.
     */
    companion object {
        val firstButton = ButtonRowContent(0)
        val secondButton = ButtonRowContent(1)
        val thirdButton = ButtonRowContent(2)
        val fourthButton = ButtonRowContent(3)
        val fifthButton = ButtonRowContent(4)
        val sixthButton = ButtonRowContent(5)
    }
}
