package app.article.ui

import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * The chat's date-range form; the picked time zone is kept with its label shown as
 * "gmt name".
 */
class DateRangeFormFragment : DialogFragment() {
    /** The picked time-zone entry ("gmt", "name", ...); null until one is picked. */
    @JvmField var timeZoneInfo: Map<Any?, Any?>? = null
    lateinit var timeZoneLabel: TextView

    /** Told when the form is done; set by the chat row that opened it. */
    @JvmField var callback: runtime.MultiCallback? = null
}
