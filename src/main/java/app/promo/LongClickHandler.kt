/*
 * Dispatches long clicks by variant on a target whose type depends on the variant: an
 * AboutActivity, an F_2, or a TextView. A target of any other type fails the cast.
 */
package app.promo

import Md.m1_2
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.TooltipCompat
import androidx.lifecycle.lifecycleScope
import app.prefs.AppPrefs
import app.task.CallbackDispatcher
import com.obtarix.routemap.ui.settings.AboutActivity
import app.chat.ui2.F_2
import kotlinx.coroutines.launch

internal class LongClickHandler(private val target: Any, val variant: Int) :
    View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        return when (variant) {
            0 -> {
                val activity = target as AboutActivity
                // Variant 0 clears the shared preferences first, then resets the DataStore in a
                // coroutine; the callback runs only once that coroutine completes, or at once if
                // it already has.
                AppPrefs.editor.clear().apply()
                activity.lifecycleScope.launch {
                    ClearPreferencesCoroutine(activity).invoke()
                }
                    .also {
                        it.invokeOnCompletion(
                            CallbackDispatcher(
                                activity,
                                6
                            )::invoke
                        )
                    }
                true
            }
            1 -> {
                val messageHolder = target as F_2
                val listener = messageHolder.u
                if (listener != null) {
                    (listener as m1_2).Y0(messageHolder.s0)
                }
                true
            }
            else -> {
                val textView = target as TextView
                // Shows the full text as a tooltip only when the first line is ellipsized;
                // returning false leaves the long click unconsumed.
                if (textView.layout.getEllipsisCount(0) > 0) {
                    TooltipCompat.setTooltipText(textView, textView.text.toString())
                }
                false
            }
        }
    }
}
