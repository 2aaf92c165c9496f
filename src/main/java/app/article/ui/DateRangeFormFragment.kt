/*
 * Parses the calendar card from its JSON argument, keeps the picked dates as epoch milliseconds
 * paired with Date objects, and turns them into the chat's answer. onCreateView must run first,
 * since it fills inputCard and the lateinit views and may move the start to the card's lower
 * bound. The pickers then write the fields and call onFromDateChanged, and Send reads the same
 * fields.
 */
package app.article.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.obtarix.routemap.R
import com.zoho.livechat.android.modules.messages.domain.entities.Message
import com.zoho.livechat.android.utils.LiveChatUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The chat's date-range form; the picked time zone is kept with its label shown as
 * "gmt name".
 *
 * Opened over the chat by a calendar card (InputCardView2, with the card's meta as JSON under "data"): a
 * WidgetCalendar card asks for one date, a WidgetRangeCalendar card for a from and a to date. Each date opens a
 * picker (FromDateClickListener, ToDateClickListener, which write back through DatePickerCallback); Send hands the
 * answer to [callback] and closes the form.
 */
class DateRangeFormFragment : DialogFragment() {
    /** The picked time-zone entry ("gmt", "name", ...); null until one is picked. */
    @JvmField var timeZoneInfo: Map<Any?, Any?>? = null
    lateinit var timeZoneLabel: TextView

    /** Told when the form is done; set by the chat row that opened it. */
    @JvmField var callback: runtime.MultiCallback? = null

    /** The card that asks: its kind, its date bounds and whether it wants the time too. */
    lateinit var inputCard: Message.Meta.InputCard

    /**
     * These views, like timeZoneLabel, exist only after onCreateView; touching them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootView: View
    lateinit var fromDateView: TextView
    lateinit var toDateView: TextView

    /** The picked dates; a range's end starts a day after its start, the pickers keep it so. */
    @JvmField var fromTimeMillis: Long = System.currentTimeMillis()
    /**
     * Each Date mirrors the millisecond field above it, so code that changes one must change the
     * other, as onCreateView and onFromDateChanged do.
     */
    @JvmField var fromDate: Date = Date(fromTimeMillis)
    @JvmField var toTimeMillis: Long = fromTimeMillis + DAY
    @JvmField var toDate: Date = Date(toTimeMillis)

    private val isRange: Boolean
        get() = inputCard.type == Message.Type.WidgetRangeCalendar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.siq_fragment_date_range, container, false)
        // Without a "data" argument Gson receives null and returns null, so the form falls back to
        // an empty card, which counts as a single date.
        val meta = Gson().fromJson(arguments?.getString("data"), Message.Meta::class.java)
        inputCard = meta?.inputCard ?: Message.Meta.InputCard()
        rootView.findViewById<TextView>(R.id.siq_date_form_title).text = inputCard.label ?: getString(R.string.chat_date_card_pick)
        fromDateView = rootView.findViewById(R.id.siq_date_form_from)
        toDateView = rootView.findViewById(R.id.siq_date_form_to)
        timeZoneLabel = rootView.findViewById(R.id.siq_date_form_timezone)
        // A card with a lower bound starts at it (a day offset from today, or epoch milliseconds), as the pickers read it.
        inputCard.from?.let { from ->
            val start = Calendar.getInstance()
            // Only a leading sign picks the day-offset branch: "+2" or "-1" goes through
            // getInteger and is added as days to now, and any other text goes through getLong and
            // replaces the time.
            if (from.startsWith("+") || from.startsWith("-")) start.add(Calendar.DAY_OF_MONTH, LiveChatUtil.getInteger(from)) else start.timeInMillis = LiveChatUtil.getLong(from)
            fromTimeMillis = start.timeInMillis
            fromDate = Date(fromTimeMillis)
            toTimeMillis = fromTimeMillis + DAY
            toDate = Date(toTimeMillis)
        }
        // Shown in the device locale as "dd MMM yyyy"; the sent text uses its own fixed format.
        fromDateView.text = format(fromDate)
        toDateView.text = format(toDate)
        fromDateView.setOnClickListener(FromDateClickListener(this))
        toDateView.setOnClickListener(ToDateClickListener(this))
        // One date: only the first row, without its "From" label.
        if (!isRange) {
            rootView.findViewById<View>(R.id.siq_date_form_from_label).visibility = View.GONE
            rootView.findViewById<View>(R.id.siq_date_form_to_row).visibility = View.GONE
        }
        rootView.findViewById<View>(R.id.siq_date_form_send).setOnClickListener { submit() }
        return rootView
    }

    /** A new start date moves a range's end that is no longer after it (a day later for dates only). */
    fun onFromDateChanged() {
        // With dates only and a start of 1,000,000,000 ms, the earliest end is 1,086,400,000, so
        // an end of 1,050,000,000 moves there. An end at or above that bound stays, and with time
        // an end equal to the start is kept.
        val earliestEnd = if (inputCard.isTime == true) fromTimeMillis else fromTimeMillis + DAY
        if (toTimeMillis < earliestEnd) {
            toTimeMillis = earliestEnd
            toDate = Date(toTimeMillis)
            toDateView.text = format(toDate)
        }
    }

    /** The end picker never offers a day before the start, so the new end stands. */
    fun onToDateChanged() {
    }

    /**
     * Sends the answer as the chat's text, "yyyy-MM-dd" or "yyyy-MM-dd - yyyy-MM-dd" (the form the chat server
     * reads), with the picked milliseconds as the card's reply ("from", "to"), and closes the form.
     */
    private fun submit() {
        // Locale.US keeps the sent digits and layout fixed whatever the device language.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val text = if (isRange) day.format(fromDate) + " - " + day.format(toDate) else day.format(fromDate)
        // For a range starting at 1000 ms with the default end, Gson writes
        // {"from":1000,"to":86401000}.
        val reply = if (isRange) mapOf("from" to fromTimeMillis, "to" to toTimeMillis) else mapOf("from" to fromTimeMillis)
        callback?.onDateFormSubmitted(text, inputCard.type, Gson().toJson(reply))
        // Closing pops the top entry of the manager holding the form, so the form must have been
        // added with a back-stack entry.
        parentFragmentManager.popBackStack()
    }

    private fun format(date: Date): String = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date)

    private companion object {
        // 86,400,000 ms, a Long so it adds straight to epoch milliseconds.
        const val DAY = 24L * 60 * 60 * 1000
    }
}
