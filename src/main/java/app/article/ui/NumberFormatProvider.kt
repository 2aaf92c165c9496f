/*
 * Function object returning a general NumberFormat for whichever locale is default when invoked.
 */
package app.article.ui

import java.text.NumberFormat
import java.util.Locale

internal class NumberFormatProvider : () -> NumberFormat {

    override fun invoke(): NumberFormat {
        return NumberFormat.getInstance(Locale.getDefault())
    }
}
